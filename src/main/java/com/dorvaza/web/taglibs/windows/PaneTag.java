package com.dorvaza.web.taglibs.windows;

import com.dorvaza.web.taglibs.windows.model.Pane;
import com.dorvaza.web.taglibs.windows.model.Window;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Pane is not exactly a window.  It can be embeded in the window and it can be part of a window too.
 * I need you to declare a PaneTag for a Pane component to be automatically added to a window if it is
 * declared in a WindowTag. Otherwise, the Tag is only useful for storing {@link Pane} beans in
 * page context attributes.
 *
 * @jsp.tag name = "pane"
 *  body-content="JSP"
 */
public class PaneTag extends TagSupport {

    /**
     * The pane is kept after doStartTag so that nested renderer tags can reach it through getPane.
     */
    private Pane pane;

    private Boolean initVisible;

    private String id;

    private String initialState;

    private Boolean allowClose;

    private Boolean allowMinimize;

    private String title;

    private String clientSideBehaviours;

    private static final String STATE_MINIMIZED = "minimized";
    private static final String STATE_NORMAL = "normal";

    /**
     * Absent attributes default to allowing close and minimize, being visible, having no
     * client-side behaviours and starting normal.
     */
    protected void init() {
        if (null == allowClose) {
            allowClose = new Boolean(true);
        }

        if (null == allowMinimize) {
            allowMinimize = new Boolean(true);
        }

        if (null == initVisible) {
            initVisible = new Boolean(true);
        }

        if (null == clientSideBehaviours) {
            this.clientSideBehaviours = "";
        }

        if (null == initialState) {
            this.initialState = STATE_NORMAL;
        }
    }

    /**
     * Called at the opening tag
     */
    public int doStartTag() throws JspException {
        init();

        Window window = null;
        Pane pane = null;

        // try to find a window parent
        Tag p = getParent();
        // Inside a WindowTag the pane is looked up in that window by id; otherwise it is read from
        // a request attribute of the same name.
        if (null != p && p instanceof WindowTag) {
            window = ((WindowTag) p).getWindow();
            pane = window.getPane(id);
        } else {
            pane = (Pane) super.pageContext.getRequest().getAttribute(
                    id
            );
        }

        // State, visibility and client-side behaviours are applied only when the pane is first
        // created, so later requests keep the state the pane has reached.
        if (null == pane) {
            pane = new Pane(id);

            if (null != window) {
                window.addPane(pane);
            } else {
                // A pane outside a window is stored in the session, yet looked up in the request,
                // so a new one is created on each request.
                super.pageContext.setAttribute(id, pane, PageContext.SESSION_SCOPE);
            }

            int state = parseState(initialState);
            pane.setState(state);
            pane.setInitialState(state);
            pane.setVisible(initVisible.booleanValue());
            // Entries are trimmed before matching, so "a, minimize-restore" works; a blank entry
            // is ignored and any other one only prints a warning.
            String[] ops = clientSideBehaviours.split(",");
            for (int i = 0; i < ops.length; i++) {
                if (ops[i].trim().equals("minimize-restore")) {
                    pane.setClientSideMinimizeRestore(true);
                } else if (!ops[i].equals("")) {
                    System.out.println("WARNING unknown option for clientSideBehaviours: " + ops[i]);
                }

            }

        }

        // Close, minimize and title are taken from the tag on every request, overriding the values
        // already stored on the pane.
        pane.setAllowClose(allowClose);
        pane.setAllowMinimize(allowMinimize);
        pane.setTitle(title);

        if (null != window) {
            super.pageContext.setAttribute(id, pane, PageContext.REQUEST_SCOPE);
        }

        // make the pane reachable by nested renderer tags
        this.pane = pane;

        return EVAL_BODY_INCLUDE;
    }

    public Pane getPane() {
        return pane;
    }

    /**
     * @jsp.attribute required="true" rtexprvalue="true"
     * description="Set to false if you don't want a close button on this pane."
     */
    public Boolean getAllowClose() {
        return allowClose;
    }

    public void setAllowClose(Boolean allowClose) {
        this.allowClose = allowClose;
    }

    /**
     * @jsp.attribute required="true" rtexprvalue="true"
     *  description="Set to false if you don't want a minimize buttons for this pane."
     */
    public Boolean getAllowMinimize() {
        return allowMinimize;
    }

    public void setAllowMinimize(Boolean allowMinimize) {
        this.allowMinimize = allowMinimize;
    }

    /**
     * @jsp.attribute required="false" rtexprvalue="false"
     *  description="Decide if the pane should start in minimized or normal state. Values: minimized|normal"
     */
    public String getInitialState() {
        return initialState;
    }

    public void setInitialState(String initialState) {
        this.initialState = initialState;
    }

    /**
     * @jsp.attribute required="true" rtexprvalue="false"
     *  description="Pane ids are unique per window.  Web applicaions can have many similar windows but they still have different ids"
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @jsp.attribute required="true" rtexprvalue="true"
     *  description="Set to false if you don't want the pane to be visible when first displayed."
     */
    public Boolean getInitVisible() {
        return initVisible;
    }

    public void setInitVisible(Boolean initVissible) {
        this.initVisible = initVissible;
    }

    /**
     * @jsp.attribute required="false" rtexprvalue="false"
     *  description="This value will later be accessible through the Pane component. It can also be used in the DefaultPaneRendererTag."
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Takes a comma separated values.
     * Possible values: minimize-restore
     * @jsp.attribute required="false" rtexprvalue="true"
     */
    public String getClientSideBehaviours() {
        return clientSideBehaviours;
    }

    public void setClientSideBehaviours(String clientSideBehaviours) {
        this.clientSideBehaviours = clientSideBehaviours;
    }

    private int parseState(String state) {
        // A null state throws here, which init prevents by defaulting initialState to "normal".
        if (state.equals(STATE_MINIMIZED)) {
            return Pane.STATE_MINIMIZED;
        } else {
            return Pane.STATE_NORMAL;
        }
    }

    private String formatState(int state) {
        if (state == Pane.STATE_MINIMIZED) {
            return STATE_MINIMIZED;
        } else {
            return STATE_NORMAL;
        }
    }
}
