package com.dorvaza.web.taglibs.windows;

import com.dorvaza.web.taglibs.windows.model.Pane;
import com.dorvaza.web.taglibs.windows.model.Window;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Render html for hidden panes under the window.
 * @jsp.tag name = "panesBarRender"
 *  body-content="JSP"
 */
public class DefaultPanesBarRendererTag extends TagSupport {
    /**
     * Runs after WindowTag has stored "currentWindow" in the request; without it the tag fails.
     */
    private String style;

    private String openIcon;

    protected void init() {

    }

    /**
     * Called at the opening tag
     */
    public int doStartTag() throws JspException {
        this.init();

        JspWriter out = pageContext.getOut();

        // get window component from request
        Window window = (Window)super.pageContext.getRequest().getAttribute("currentWindow");
        if (null == window) {
            throw new JspException("current window component not found in request");
        }

        // get panes
        Collection panes = window.getPanes();
        try {
            out.println("<div" + (null != style?" style=\"" + style + "\"":"") + ">");

            // Only hidden panes are listed, each with an icon that sends command 3 for that pane.
            for (Iterator it = panes.iterator(); it.hasNext();) {
                Pane pane = (Pane) it.next();
                if (pane.isVisible()) {
                    continue;
                }

                // command 3 shows the pane again
                out.print("<span style='padding-right:5px;'>");
                out.print(""                   // opening icon
                        + "<img "
                        + "src=\"" + openIcon + "\" "
                        + "style=\"cursor:pointer; cursor:hand\" "
                        + "onClick=\"" + window.getId() + ".processWindowCommand('" + pane.getId()
                        + "', " + 3 + ");\">");
                // A null title is printed as the text "null".
                out.print("&nbsp;" + pane.getTitle());
                out.println("</span>");
            }

            out.println("</div>");

        } catch (IOException ioe) {
            throw new JspException(ioe);
        }

        return EVAL_BODY_INCLUDE;
    }

    /**
     * Sets extra style info to the div containing the restore icons.
     * @jsp.attribute
     */
    public String getStyle() {
        return this.style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Sets the icon shown next to each hidden pane to open it again.
     * @jsp.attribute
     */
    public String getOpenIcon() {
        return openIcon;
    }

    public void setOpenIcon(String openIcon) {
        this.openIcon = openIcon;
    }
}
