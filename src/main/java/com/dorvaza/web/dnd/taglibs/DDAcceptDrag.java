/*
 * Buffers its body and hands the text to the nearest enclosing DDSourceElement as its acceptDrag
 * script, which that tag places inside the generated acceptDragN function. The body is not written
 * to the page here.
 */
package com.dorvaza.web.dnd.taglibs;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

public class DDAcceptDrag extends BodyTagSupport {
	/**
	 * Filled lazily on the first doAfterBody and then shared by all instances of this tag.
	 */
	static Class sourceElementClass;

	public int doStartTag() throws JspException {
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException {
		DDSourceElement ancestor = (DDSourceElement) TagSupport
				.findAncestorWithClass(
						this,
						sourceElementClass == null ? (sourceElementClass = classForName("com.dorvaza.web.dnd.taglibs.DDSourceElement"))
								: sourceElementClass);
		// findAncestorWithClass searches every enclosing level, so other tags may sit between this
		// tag and the ddsource.
		if (ancestor == null) {
			throw new JspException(
					"the acceptdrag tag didn't find the required ddsource ancestor");
		}
		ancestor.setAcceptDrag(getBodyContent().getString());
		return SKIP_BODY;
	}

	static Class classForName(String parClassName) {
		try {
			return Class.forName(parClassName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
