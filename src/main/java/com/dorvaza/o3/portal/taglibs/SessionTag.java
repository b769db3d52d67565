/*
 * Looks up the portal session stored under the name o3PortalSession in any scope and keeps it for
 * nested tags, which read it through getPortalSession.
 */
package com.dorvaza.o3.portal.taglibs;

import com.dorvaza.o3.portal.api.O3PortalSession;

import java.io.IOException;

import javax.servlet.jsp.tagext.TagSupport;

public class SessionTag extends TagSupport {

	private O3PortalSession portalSession;

	public int doStartTag() {
		Object obj = pageContext.findAttribute("o3PortalSession");
		if (obj != null && obj instanceof O3PortalSession) {
			portalSession = (O3PortalSession) obj;
			return EVAL_BODY_INCLUDE;
		}
		try {
			pageContext.getOut().write("<label>Cannot find object named 'o3PortalSession'</label>");
		} catch (IOException e) {
		}
		// After the message, the rest of the page is skipped.
		return SKIP_PAGE;
	}

	/**
	 * getPortalSession
	 */
	protected O3PortalSession getPortalSession() {
		return portalSession;
	}
}
