package com.dorvaza.web.taglibs.windows;

import com.dorvaza.web.taglibs.windows.model.Window;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag initializes the windows id and models.
 * <br>
 * It also writes some javascripts to the response's writer.
 *
 * @jsp.tag name = "window" body-content="JSP"
 */
public class WindowTag extends TagSupport {

    private String id;

    private String redirect;

    private String controllerUrl;

    private Window window;

    protected void init() {
    }


    /**
     * Stores the window model in session for this window
     * @throws JspException
     */
    public int doStartTag() throws JspException {
        init();

        HttpSession session = pageContext.getSession();

        // One Window per id is kept in the session, so its pane states carry over from one request
        // to the next.
        Window window = (Window) session.getAttribute(id);

        if (null == window) {
            window = new Window(id);

            session.setAttribute(id, window);
        }

        window.setRedirect(redirect);
        // save window reference to be accessible by inner tags
        this.window = window;

        // The renderer tags find the window through this request attribute, so they must appear
        // after this tag on the page.
        super.pageContext.setAttribute("currentWindow", this.window, PageContext.REQUEST_SCOPE);

        // print some javascripts needed for windows state manipulation
        JspWriter out = pageContext.getOut();
        try {

            out.print("<script");
            out.print(" src=\"");
            out.print(((HttpServletRequest) pageContext.getRequest()).getContextPath());
            out.print("/scripts/cookiesUtil.js\">");

            out.println("</script>");

            out.print("<script");
            out.print(" src=\"");
            out.print(((HttpServletRequest) pageContext.getRequest()).getContextPath());
            out.print("/scripts/panes.js\">");

            out.println("</script>");
            out.println("<script>");

            // Creates a global JavaScript object named after the window id; renderer onClick
            // handlers call id.processWindowCommand, so the id has to be a valid script
            // identifier.
            out.println("window['" + this.id + "']= {");
            out.println("\tprocessWindowCommand : function(paneId, command) {");
            // A command sends the browser to contextPath + controllerUrl with pane_id, window_id
            // and state set to the command number, for example state=1 to minimize.
            out.println("\t   location.href = '" + ((HttpServletRequest) pageContext.getRequest()).getContextPath() + controllerUrl + "?pane_id=' + paneId + '&window_id=" + this.id + "&state=' + command;");
            out.println("\t}, ");

            out.println("\tcookie : new Cookie(this.document, '" + window.getId() + "')");
            out.println("};");
            out.println("</script>");

        } catch (IOException ioe) {
            throw new JspException(ioe);
        }

        return EVAL_BODY_INCLUDE;
    }

    public Window getWindow() {
        return window;
    }

    /**
     * @jsp.attribute required="true"
     * rtexprvalue="false"
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * @jsp.attribute required="false"
     * rtexprvalue="false"
     */
    public String getRedirect() {
        return redirect;
    }


    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }


    /**
     * Points out the url, relative to the context path, that is hit when a pane command
     * (minimize, restore, close, show) is sent for this window.
     *
     * @jsp.attribute required="true"
     * rtexprvalue="false"
     */
    public String getControllerUrl() {
        return controllerUrl;
    }

    public void setControllerUrl(String controllerUrl) {
        this.controllerUrl = controllerUrl;
    }
}
