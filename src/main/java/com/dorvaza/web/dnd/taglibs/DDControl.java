/*
 * Page-level setup tag that emits script includes for draggit.js and renderingLib.js under the
 * application's context path. It can also emit a script block that assigns the drag cursors
 * top.cursorOk and top.cursorNo. It then includes its body, so the output of nested drag-and-drop
 * tags follows these includes in the page.
 */
package com.dorvaza.web.dnd.taglibs;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class DDControl extends TagSupport {
	private String dragOkCursor = null;
	private String dragForbiddenCursor = null;

	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			// Prefixing the context path keeps the script URLs pointing at the application root
			// wherever the page lives.
			String contextPath = ((HttpServletRequest) pageContext
					.getRequest()).getContextPath();

			out.println(new StringBuffer()
					.append("<script language='JavaScript' src='").append(
							contextPath).append(
							"/scripts/draggit.js'></script>").toString());
			out
					.println(new StringBuffer().append(
							"<script language='JavaScript' src='").append(
							contextPath).append(
							"/scripts/renderingLib.js'></script>").toString());
			// The block is written only when at least one cursor is set. Each value is inserted
			// verbatim, so it must be a JavaScript expression, for example a quoted string.
			if (dragOkCursor != null || dragForbiddenCursor != null) {
				out.println("<script>");
				if(dragOkCursor != null){
					out.println(new StringBuffer().append(
							"    top.cursorOk = ").append(dragOkCursor).append(
									";").toString());
				}
				if(dragForbiddenCursor != null){
					out.println(new StringBuffer().append(
							"    top.cursorNo = ").append(dragForbiddenCursor)
							.append(";").toString());
				}
				out.println("</script>");
			}
			return EVAL_BODY_INCLUDE;
		} catch (IOException e) {
			// Only the IOException message is carried into the JspTagException.
			throw new JspTagException(new StringBuffer().append("DDControl tag: ").append(e.getMessage()).toString());
		}
	}

	public String getDragOkCursor() {
		return dragOkCursor;
	}

	public void setDragOkCursor(String parDragOkCursor) {
		dragOkCursor = parDragOkCursor;
	}

	public String getDragForbiddenCursor() {
		return dragForbiddenCursor;
	}

	public void setDragForbiddenCursor(String parDragForbiddenCursor) {
		dragForbiddenCursor = parDragForbiddenCursor;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

}
