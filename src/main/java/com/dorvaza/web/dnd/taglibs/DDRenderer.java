/*
 * Base for renderer tags. It writes a script that stores the subclass's instancingScript result in
 * a numbered renderManN variable. It then hands that name, with a trailing semicolon, to the
 * parent ddsource or ddtarget tag, whose own script refers to it. The rendCount request attribute
 * keeps the numbers distinct within one request.
 */
package com.dorvaza.web.dnd.taglibs;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public abstract class DDRenderer extends TagSupport {

	public int doStartTag() throws JspException {
		// With no rendCount yet, the first renderer becomes renderMan0 and leaves rendCount at 1
		// for the next.
		int i = 0;
		Integer integer = (Integer) pageContext.getRequest().getAttribute(
				"rendCount");
		if (integer != null) {
			i = integer.intValue();
		}
		String s = instancingScript();
		try {
			JspWriter out = pageContext.getOut();
			out.println("<script>");
			out.println(new StringBuffer().append("var renderMan").append(
					String.valueOf(i)).append(" = ").append(s).toString());
			out.println("</script>");
		} catch (IOException ioexception) {
			throw new JspException("error trying to write tag content.",
					ioexception);
		}
		Tag tag = getParent();
		if (tag != null) {
			// Any parent that is not a DDSourceElement is cast to DDTargetElement.
			if (tag instanceof DDSourceElement) {
				((DDSourceElement) tag).setRenderer(new StringBuffer().append(
						"renderMan").append(i).append(";").toString());
			} else {
				((DDTargetElement) tag).setRenderer(new StringBuffer().append(
						"renderMan").append(i).append(";").toString());
			}
			// rendCount advances only after a parent has received the name.
			pageContext.getRequest().setAttribute("rendCount",
					new Integer(i + 1));
			return SKIP_BODY;
		} else {
			throw new JspException(
					"renderer tag must have a parent  of type ddsource or ddtarget");
		}
	}

	public int doEndTag() {
		return EVAL_PAGE;
	}

	protected abstract String instancingScript();

}
