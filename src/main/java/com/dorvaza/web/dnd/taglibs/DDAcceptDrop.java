/*
 * Buffers its body and passes the text to the nearest enclosing DDTargetElement through
 * setAcceptDrop. The body is not written to the page here, and a missing ddtarget ancestor ends
 * the tag with a JspException.
 */
package com.dorvaza.web.dnd.taglibs;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

public class DDAcceptDrop extends BodyTagSupport {
	static Class targetElementClass;

	public int doStartTag() throws JspException {
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException {
		DDTargetElement ancestor = (DDTargetElement) TagSupport
				.findAncestorWithClass(
						this,
						targetElementClass == null ? (targetElementClass = classForName("com.dorvaza.web.dnd.taglibs.DDTargetElement"))
								: targetElementClass);
		// The ancestor search covers every enclosing level, not only the direct parent.
		if (ancestor == null) {
			throw new JspException(
					"The acceptdrop tag dind't find the required ddtarget ancestor.");
		}
		ancestor.setAcceptDrop(getBodyContent().getString());
		return SKIP_BODY;
	}

	static Class classForName(String parClassName) {
		try {
			return Class.forName(parClassName);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an Error rather than a checked exception, so it is not
			// reported as a JspException.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
