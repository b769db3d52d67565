/*
 * Renders a pane's title bar and wraps the pane's body in a div. The pane comes from an enclosing
 * PaneTag, or from the window stored in the request attribute "currentWindow" when paneId is
 * given. doStartTag finds the window and pane and writes the title div with optional
 * minimize/restore and close icons. Clicking an icon calls the window's processWindowCommand
 * script, or a client-side Pane object. It then opens the body div unless the pane is minimized
 * server-side. doEndTag closes that div under the same rule and, for client-side panes, writes a
 * script that builds the Pane object, so it relies on the window and pane fields set by
 * doStartTag.
 */
package com.dorvaza.web.taglibs.windows;

import com.dorvaza.web.taglibs.windows.model.Pane;
import com.dorvaza.web.taglibs.windows.model.Window;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * I need a tag to render a window pane with default behavior, but not to force you to use the defaults.
 * @jsp.tag name = "paneRender"
 *  body-content="JSP"
 */

public class DefaultPaneRendererTag extends TagSupport {

    /**
     * Read from the "currentWindow" request attribute; its id names the script object that
     * receives pane commands.
     */
    private Window window;

    /**
     * Resolved in doStartTag and read again in doEndTag to decide whether to close the body div.
     */
    private Pane pane;

    /**
     * Inline style for the title div; when null, no style attribute is written.
     */
    private String titleStyle;

    private String paneId;

    private String style;

    private String closeIcon;

    private String restoreIcon;

    private String minimizeIcon;

    /**
     * Only "right" puts the title before the icons; any other value puts the icons first.
     */
    private String titleAlign;  // right or left

    private String showTitle;  // never, normal, minimized, always

    /**
     * Fills defaults only for attributes that are still null, so values from the setters are kept.
     */
    protected void init() {
        if (null == titleAlign) {
            this.titleAlign ="right";
        }
        if (null == showTitle) {
            this.showTitle ="always";
        }

    }

    /**
     * Called at the opening tag
     */
    public int doStartTag() throws JspException {
        this.init();

        // getParent returns only the immediately enclosing tag, so the PaneTag must wrap this tag
        // directly.
        if (null == paneId) {
            Tag p = getParent();

            // In this branch the window is also taken from "currentWindow", because the
            // server-side commands and the doEndTag script below read window.getId().
            if (null != p && p instanceof PaneTag) {
                pane = ((PaneTag) p).getPane();
                window = (Window)super.pageContext.getRequest().getAttribute("currentWindow");
            }
            else {
                throw new JspException("can't find a Pane parent tag for this pane renderer, and no paneId was specified.");
            }
        }
        else {

            // With an explicit paneId, the window is required, because the pane is looked up
            // inside it.
            window = (Window)super.pageContext.getRequest().getAttribute("currentWindow");

            if (null == window) {
                throw new JspException("Window component not found in request.");
            }

            pane = window.getPane(paneId);
            if (null == pane) {
                throw new JspException("Pane component with id " + paneId
                                       + " not found.");
            }
        }

        // An invisible pane writes nothing, and doEndTag also writes nothing for it.
        if (!pane.isVisible()) {
            return SKIP_BODY;
        }

        JspWriter out = pageContext.getOut();

        String icon = null;
        String closeImage = null;
        String title = pane.getTitle();

        // Server-side panes show the restore icon when minimized, even if minimizing is not
        // allowed. They show the minimize icon only when minimizing is allowed. Client-side panes
        // always start with the minimize icon, and the browser script swaps the images.
        if (!pane.isClientSideMinimizeRestore()) {
            if (pane.isMinimized()) {
                icon = restoreIcon;
            } else if (pane.isAllowMinimize()) {
                icon = minimizeIcon;
            }
        } else {
            icon = minimizeIcon;
        }

        if (pane.isAllowClose()) {
            closeImage = closeIcon;
        }


        try {

            String t = null;
            // t stays null, and the title is left out, for "never", for "normal" unless the state
            // is STATE_NORMAL, and for "minimized" unless the state is STATE_MINIMIZED; any other
            // value, such as "always", shows it.
            if (!((showTitle.equals("normal") && pane.getState() != Pane.STATE_NORMAL)
                || (showTitle.equals("minimized") && pane.getState() != Pane.STATE_MINIMIZED)
                || (showTitle.equals("never")))) {
                t = ((null != title)?title:"");
            }

            String imageHTML = "";
            String closeImageHTML = "";

            // For client-side panes the image is written even when no icon is set, with an empty
            // src.
            if (null != icon || pane.isClientSideMinimizeRestore()) {

                String onClick = null;
                if (pane.isClientSideMinimizeRestore()) {
                    // The image's parentNode is the title div, whose myPane property is assigned
                    // by the script that doEndTag writes.
                    onClick = "this.parentNode.myPane.switchState();";
                } else {
                    // command 2 restores, command 1 minimizes
                    onClick = window.getId() + ".processWindowCommand('"
                    + pane.getId() + "', " + (pane.isMinimized() ? 2
                            : 1) + ");";
                }

                imageHTML += "<img ";
                imageHTML += "src=\"" + (icon != null?icon:"") + "\" ";
                imageHTML += "style=\"cursor:pointer; cursor:hand\" ";
                imageHTML += "onClick=\""+onClick+"\">";
            }

            if (null != closeImage) {
                // command 0 closes
                closeImageHTML += "<img ";
                closeImageHTML += "src=\"" + closeImage + "\" ";
                closeImageHTML += "style=\"cursor:pointer; cursor:hand\" ";
                closeImageHTML += "onClick=\"" + window.getId() + ".processWindowCommand('"
                    + pane.getId() + "', " + 0 + ");\">";

            }

            // The "_title" id suffix is what the script in doEndTag uses to find this div.
            out.println("<div"                                                      // Title
                        + (null != titleStyle ? " style=\"" + titleStyle
                           + "\""
                           : "") + " id=\"" + pane.getId()
                        + "_title\" >");


            // t only signals whether the title is shown; the printed text is title itself.
            if (titleAlign.equals("right")) {
                if (null != t) {
                    out.print(title);
                    out.print("&nbsp;");
                }
                out.print(imageHTML);
                out.print(closeImageHTML);
            } else {
                out.print(imageHTML);
                out.print(closeImageHTML);
                if (null != t) {
                    out.print("&nbsp;");
                    out.print(title);
                }
            }
            out.println("</div>");


            boolean showBody = true;
            // A client-side pane keeps its body in the page even when minimized, so the script can
            // toggle it without a request.
            if (pane.isMinimized() && !pane.isClientSideMinimizeRestore()) {
                showBody = false;
            }

            if (!showBody) {
                return SKIP_BODY;
            }

            // The body div opened here is closed in doEndTag, which repeats the same visibility
            // and minimize test.
            out.println("<div"                                                   // Body
                        + (null != this.style ? " style=\"" + this.style
                           + "\""
                           : "") + " id=\"" + pane.getId()
                        + "_body\" >");

        } catch (IOException ioe) {
            throw new JspException(ioe);
        }

        // Tag content is written directly inside the body div.
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Closes the body div only when doStartTag opened it, by repeating the same visibility and
     * minimize checks.
     */
    public int doEndTag() throws JspException {
        JspWriter out = pageContext.getOut();

        boolean showBody = true;

        if (pane.isMinimized() && !pane.isClientSideMinimizeRestore()) {
            showBody = false;
        }

        if (pane.isVisible() && showBody) {
            try {
                out.println("</div>");
                // if this was a client side pane I have to instantiate it by javascript.
                if (pane.isClientSideMinimizeRestore()) {

                    // The minimized flag comes from the initial state rather than the current one.
                    // The script receives both icons so it can switch between them.
                    out.print("<script>"                                                          +
                              " document.getElementById('"+pane.getId()+"_title').myPane = " +
                              "new Pane('"+window.getId()+"', '"+pane.getId()+"', "                   // constructor and args
                              + (pane.getInitialState() == Pane.STATE_MINIMIZED) + ", "           // is minimized
                              + pane.isAllowMinimize()  + ", "                                    // allowMinimize
                              + pane.isAllowClose() + ",'"                                        // allowClose
                              + minimizeIcon + "', '"+restoreIcon             +"');"
                              +"</script>");
                }

            } catch (IOException ioe) {
                throw new JspException(ioe);
            }
        }

        // The rest of the page is always evaluated, whether or not anything was written here.
        return EVAL_PAGE;
    }

    /**
     * @jsp.attribute
     */
    public String getCloseIcon() {
        return closeIcon;
    }

    /**
     * Path of the close image; when null, or when the pane disallows closing, no close icon is
     * written.
     */
    public void setCloseIcon(String closeIcon) {
        this.closeIcon = closeIcon;
    }

    /**
     * @jsp.attribute
     */
    public String getMinimizeIcon() {
        return minimizeIcon;
    }

    public void setMinimizeIcon(String minimizeIcon) {
        // Used for server-side panes that can be minimized, and as the starting image for
        // client-side panes.
        this.minimizeIcon = minimizeIcon;
    }

    /**
     * @jsp.attribute
     */
    public String getRestoreIcon() {
        return restoreIcon;
    }

    public void setRestoreIcon(String restoreIcon) {
        // Shown for minimized server-side panes and passed to the client-side Pane script.
        this.restoreIcon = restoreIcon;
    }

    /**
     * Sets the style that will be applied to the pane body.
     * @jsp.attribute
     */
    public String getStyle() {
        return style;
    }

    /**
     * Inline style for the body div; when null, no style attribute is written.
     */
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * @jsp.attribute required = "false"
     *  rtexprvalue = "false"
     *  description = "Pane id for which this tag will generate titlebar and close/min icons."
     */
    public String getPaneId() {
        return paneId;
    }

    /**
     * When set, the enclosing tag is ignored and the pane is looked up by this id in the current
     * window.
     */
    public void setPaneId(String paneId) {
        this.paneId = paneId;
    }

    /**
     * Sets the style that will be applied to the title bar.
     * @jsp.attribute
     */
    public String getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;
    }


    public String getTitleAlign() {
        return titleAlign;
    }

    public void setTitleAlign(String titleAlign) {
        this.titleAlign = titleAlign;
    }
    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        // "never", "normal" and "minimized" limit when the title appears; any other value shows it
        // always.
        this.showTitle = showTitle;
    }
}
