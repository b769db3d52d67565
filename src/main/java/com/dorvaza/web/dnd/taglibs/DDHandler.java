/*
 * Buffers its body and stores the text on the immediate parent tag with setValue under eventName.
 * DDSourceElement reads the keys onDragStart and onDragEnd.
 */
package com.dorvaza.web.dnd.taglibs;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

public class DDHandler extends BodyTagSupport {
	private String eventName = null;

	public int doStartTag() throws JspException {
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException {
		// getParent gives only the directly enclosing tag, unlike the ancestor search in the
		// acceptdrag and acceptdrop tags.
		TagSupport parent = (TagSupport) getParent();
		if (parent == null) {
			throw new JspException("handler tag didn't find an ancestor.");
		}
		parent.setValue(eventName, getBodyContent().getString());
		return SKIP_BODY;
	}

	public void setEventName(String parEventName) {
		eventName = parEventName;
	}

	public String getEventName() {
		return eventName;
	}
}
