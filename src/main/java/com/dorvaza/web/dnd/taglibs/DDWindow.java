/*
 * Writes the script includes for the drag-and-drop libraries when the tag opens. If cursor
 * attributes are set, it also writes an inline script assigning them to top.dndWindow.cursorOk and
 * cursorNo. The body is then evaluated normally, and doEndTag just continues the page.
 */
package com.dorvaza.web.dnd.taglibs;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DDWindow extends TagSupport {
    private String dragOkCursor = null;
    private String dragForbiddenCursor = null;

    public int doStartTag() throws JspException {
        try {
            javax.servlet.jsp.JspWriter out = super.pageContext.getOut();
            String contextPath = ((javax.servlet.http.HttpServletRequest)super.pageContext.getRequest()).getContextPath();
            // Paths are prefixed with the request's context path so the scripts resolve under
            // whatever path the application is deployed at.
            out.println("<script language='JavaScript' src='" + contextPath + "/scripts/draggit.js'></script>");
            out.println("<script language='JavaScript' src='" + contextPath + "/scripts/renderingLib.js'></script>");
            if ((dragOkCursor != null) || (dragForbiddenCursor != null)) {
                out.println("<script>");
                // Cursor values are emitted as raw script expressions, so a string cursor must
                // carry its own quotes.
                if (dragOkCursor != null) out.println("    top.dndWindow.cursorOk = " + dragOkCursor + ";");
                if (dragForbiddenCursor != null) out.println("    top.dndWindow.cursorNo = " + dragForbiddenCursor + ";");
                out.println("</script>");
            }
            return EVAL_BODY_INCLUDE;

        } catch (java.io.IOException x) {
            // Only the message of the IOException is kept; the cause is not attached.
            throw new javax.servlet.jsp.JspTagException ("DDWindow tag: " + x.getMessage());
        }
    }

    public String getDragOkCursor() {
        return dragOkCursor;
    }

    public void setDragOkCursor(String dragOkCursor) {
        this.dragOkCursor = dragOkCursor;
    }

    public String getDragForbiddenCursor() {
        return dragForbiddenCursor;
    }

    public void setDragForbiddenCursor(String dragForbiddenCursor) {
        this.dragForbiddenCursor = dragForbiddenCursor;
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
}
