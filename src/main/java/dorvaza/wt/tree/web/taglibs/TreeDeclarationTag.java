/*
 * Writes the wtTreeToggle script that the sub-tree buttons written by TreeTag call when clicked,
 * and skips its own body.
 */
package dorvaza.wt.tree.web.taglibs;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes the script the trees of a page use to open and close their sub trees; once a page,
 * before the trees.
 */
public class TreeDeclarationTag extends TagSupport {

    public int doStartTag() throws JspException {
        try {
            doStartTag(pageContext.getOut(), ((HttpServletRequest) pageContext.getRequest()).getContextPath());
        } catch (IOException e) {
            // A failed write is reported as a JspException rather than left to cut the page.
            throw new JspException(e.toString());
        }
        return SKIP_BODY;
    }

    public static void doStartTag(JspWriter out, String baseUri) throws IOException {
        out.println("<script type=\"text/javascript\">");
        out.println("function wtTreeToggle(button) {");
        out.println("  var node = button.parentNode;");
        // The first div inside a sub tree's block is its children's div, because the button, icon
        // and link before it are not divs.
        out.println("  var children = node.getElementsByTagName('div')[0];");
        out.println("  var open = children.style.display != 'none';");
        out.println("  children.style.display = open ? 'none' : 'block';");
        // Each image keeps its open and closed sources in data-open and data-closed, so one script
        // serves any set of icons.
        out.println("  button.src = open ? button.getAttribute('data-closed') : button.getAttribute('data-open');");
        out.println("  var icon = button.nextSibling;");
        // The check skips a sibling that is text or carries no data-open.
        out.println("  if (icon && icon.getAttribute && icon.getAttribute('data-open'))");
        out.println("    icon.src = open ? icon.getAttribute('data-closed') : icon.getAttribute('data-open');");
        out.println("}");
        out.println("</script>");
    }
}
