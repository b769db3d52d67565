package com.dorvaza.web.taglibs.windows;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Container tag for panes.
 * @jsp.tag name = "panes"
 *  body-content="JSP"
 */
public class PanesTag extends TagSupport {

    private void init() {

    }

    /**
     * Called at the opening tag
     */
    public int doStartTag() throws JspException {
        init();
        return EVAL_BODY_INCLUDE;
    }
}
