/*
 * Body tag that buffers its own body and, at its end tag, passes the text to the nearest enclosing
 * TabStripTag, which prints it in its content cell. Without such an ancestor it throws
 * JspTagException.
 */
package com.dorvaza.web.taglibs.tabs;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

public class TabContent extends BodyTagSupport {

	public int doStartTag() throws JspException {
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException {
		TabStripTag parent = (TabStripTag) TagSupport.findAncestorWithClass(this, TabStripTag.class);
		if (parent != null) parent.setTabContent(getBodyContent().getString());
		else throw new JspTagException("Error: no se pudo encontrar un ancestro de tipo tabstrip");
		return EVAL_PAGE;
	}
  
}
