/*
 * Writes a tree as nested HTML divs. doStartTag opens the outer block and doEndTag closes it; the
 * nodes in between are written through startSubTree, leaf and endSubTree, which ModelTreeTag
 * calls, for one. Each startSubTree leaves two divs open that the matching endSubTree closes, so
 * the calls must pair up or the markup is cut short. All text and attribute values go through
 * escape, and an attribute whose value is null is left out.
 */
package dorvaza.wt.tree.web.taglibs;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A web tree: a block holding sub trees (a button opening and closing them, an icon and a link)
 * and leaves (an icon and a link). The script of TreeDeclarationTag must be on the page.
 */
public class TreeTag extends TagSupport {
    private String name;
    private String baseUri;
    private String target;
    private String openButtonIcon;
    private String closeButtonIcon;
    private String openedIcon;
    private String closedIcon;
    private String leafIcon;
    private String subTreeCssClass;
    private String leafCssClass;
    /** whether the nodes come from nested tags (true) or from a model (false) */
    private boolean model = true;

    public void setName(String name) {
        this.name = name;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setOpenButtonIcon(String openButtonIcon) {
        this.openButtonIcon = openButtonIcon;
    }

    public void setCloseButtonIcon(String closeButtonIcon) {
        this.closeButtonIcon = closeButtonIcon;
    }

    public void setOpenedIcon(String openedIcon) {
        this.openedIcon = openedIcon;
    }

    public void setClosedIcon(String closedIcon) {
        this.closedIcon = closedIcon;
    }

    public void setLeafIcon(String leafIcon) {
        this.leafIcon = leafIcon;
    }

    public void setSubTreeCssClass(String subTreeCssClass) {
        this.subTreeCssClass = subTreeCssClass;
    }

    public void setLeafCssClass(String leafCssClass) {
        this.leafCssClass = leafCssClass;
    }

    public void setModel(boolean model) {
        this.model = model;
    }

    public boolean isModel() {
        return model;
    }

    /** A failed write is left to show on the page as a cut tree. */
    public int doStartTag() {
        try {
            // The id is written only when a name is set.
            pageContext.getOut().print("<div class=\"wtTree\"" + attr("id", name) + ">");
        } catch (IOException e) {
        }
        // When model is true, the body and any nested tags run inside the block; otherwise the
        // body is skipped.
        return model ? EVAL_BODY_INCLUDE : SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            pageContext.getOut().println("</div>");
        } catch (IOException e) {
            throw new JspException(e.toString());
        }
        return EVAL_PAGE;
    }

    /** Opens a sub tree, shown open; its children follow until endSubTree. */
    public void startSubTree(JspWriter out, String label, String href, String title) throws IOException {
        // A sub tree starts open: the button shows openButtonIcon, and the toggle script swaps in
        // closeButtonIcon from data-closed.
        out.print("<div" + attr("class", subTreeCssClass) + ">");
        out.print("<img" + attr("src", openButtonIcon) + attr("data-open", openButtonIcon)
                + attr("data-closed", closeButtonIcon) + " onclick=\"wtTreeToggle(this)\"/>");
        // Printed right after the button with nothing between them, because the toggle script
        // takes the button's next sibling as this icon.
        out.print("<img" + attr("src", openedIcon) + attr("data-open", openedIcon) + attr("data-closed", closedIcon) + "/>");
        link(out, label, href, title);
        // The children's div, indented 16 pixels, is the first div in the sub tree, and that is
        // the one the toggle hides and shows.
        out.println("<div style=\"margin-left:16px\">");
    }

    public void endSubTree(JspWriter out) throws IOException {
        // Closes the children's div and then the sub tree's own.
        out.println("</div></div>");
    }

    public void leaf(JspWriter out, String label, String href, String title) throws IOException {
        out.print("<div" + attr("class", leafCssClass) + ">");
        out.print("<img" + attr("src", leafIcon) + "/>");
        link(out, label, href, title);
        out.println("</div>");
    }

    void link(JspWriter out, String label, String href, String title) throws IOException {
        // Without a link, the label goes in a span, which also leaves out the target.
        if (href == null)
            out.print("<span" + attr("title", title) + ">" + escape(label) + "</span>");
        else
            out.print("<a" + attr("href", href) + attr("target", target) + attr("title", title) + ">"
                    + escape(label) + "</a>");
    }

    static String attr(String name, String value) {
        // attr("title", "x<y") gives title="x&lt;y" with a leading space, while a null value gives
        // "" so the attribute disappears.
        return value == null ? "" : " " + name + "=\"" + escape(value) + "\"";
    }

    /**
     * Escapes the characters that matter in element text and in double-quoted attribute values;
     * null gives "". Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;.
     */
    static String escape(String s) {
        if (s == null)
            return "";
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
