/*
 * Emits, when the tag closes, an inline script that makes one page element a drop target. It fills
 * dropTemplate's |name| markers from a map built from the tag attributes and from the onDrop,
 * onDragEnter, onDragExit and onDragOver values stored on this tag. doStartTag only checks that
 * the element is identified, and all output happens in doEndTag. A request attribute numbers the
 * targets so each gets its own drop, acceptDrop and ie_ functions, and the generated code
 * registers the target in colTargetNames under that number. After writing, doEndTag clears the
 * per-element state.
 */
package com.dorvaza.web.dnd.taglibs;

import dorvaza.util.string.Replacer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class DDTargetElement extends javax.servlet.jsp.tagext.TagSupport {
    private String elementName = null, elementId = null, acceptDrop = null;
    private Boolean validateDrop = null;
    private String renderer = null;

    /**
     * Requires elementId or elementName, then includes the body in the output so that it is
     * processed before doEndTag builds the script.
     */
    public int doStartTag() throws JspException {
        if (elementId == null &&elementName == null) {
            throw new JspException("ddtarget tag must have set the elementId attribute or the elementName attribute");
        }
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        // Request-wide counter so each target on the page gets its own set of handler functions
        int hCounter = 0;
        // A missing attribute means this is the first target in the request, so numbering starts
        // at 0; the attribute is only written back after the script has been printed.
        Integer hCounterInt = (Integer)super.pageContext.getRequest().getAttribute("hCounter");
        if (hCounterInt != null) {
            hCounter = hCounterInt.intValue();
        }
        // Keys match the |name| markers in dropTemplate and in the fragments below, and Replacer
        // is built with the same '|' delimiter.
        java.util.HashMap values = new java.util.HashMap();
        values.put("handlerNo", String.valueOf(hCounter));
        values.put("onDropText", getValue("onDrop"));
        // The validTarget line is emitted only when validateDrop was set, and its validateValue
        // entry then reads true or false; String.valueOf of a null Boolean would give "null", but
        // in that case the line is not emitted at all.
        values.put("validateDrop", (validateDrop == null) ? "" : validTargetTemplate);
        values.put("acceptDrop", (acceptDrop == null) ? "" : acceptDrop);
        // When both attributes are set, elementId wins: useElemName becomes false and elemIDorName
        // holds the id, which the script passes to top.buscarElemento.
        values.put("useElemName", (elementId == null) ? "true" : "false");
        values.put("elemIDorName", (elementId == null) ? elementName : elementId);
        // Enter and exit need a real function whenever a renderer or handler text exists, because
        // the function bodies hold both; otherwise a null variable is declared so the generated
        // 'if (dragEnterN)' test skips the call. For example, a renderer with no onDragEnter text
        // gives dragEnterTemplate with an empty onDragEnterText.
        values.put("dragEnterTemplate", ((getValue("onDragEnter") == null) && (getRenderer() == null)) ? dragEnterNullTemplate : dragEnterTemplate);
        values.put("dragExitTemplate", ((getValue("onDragExit") == null) && (getRenderer() == null)) ? dragExitNullTemplate : dragExitTemplate);
        // Drag-over has no renderer step, so only the onDragOver text decides which fragment is
        // used.
        values.put("dragOverTemplate", (getValue("onDragOver") == null) ? dragOverNullTemplate : dragOverTemplate);
        values.put("validateValue", String.valueOf(validateDrop));
        values.put("renderEnterTemplate", (getRenderer() == null) ? "" : renderSelectedTemplate);
        // Missing handler texts become empty strings so the generated function bodies stay valid
        // script.
        values.put("onDragEnterText", (getValue("onDragEnter") == null) ? "" : getValue("onDragEnter"));
        values.put("renderExitTemplate", (getRenderer() == null) ? "" : renderNormalTemplate);
        values.put("onDragExitText", (getValue("onDragExit") == null) ? "" : getValue("onDragExit"));
        values.put("onDragOverText", (getValue("onDragOver") == null) ? "" : getValue("onDragOver"));
        values.put("rendererName", getRenderer());
        // Produces the whole handler set for this element, numbered by handlerNo; for example, the
        // fourth target in the request gets drop3, acceptDrop3 and ie_dragOver3.
        String script = new Replacer('|').replace(dropTemplate, values);

        try {
            JspWriter out = super.pageContext.getOut();
            out.println("<script>");
            out.println(script);
            out.println("</script>");
        } catch (java.io.IOException e) {
            // A write failure surfaces as a JspException with the IOException as its cause, and
            // the counter is then not advanced.
            throw new JspException("Error en tag DDTarget", e);
        }
        // The counter is advanced only after a successful write, so the next target in this
        // request gets the next handler number.
        hCounter++;
        super.pageContext.getRequest().setAttribute("hCounter", new Integer(hCounter));
        // A pooled handler is reused for later elements: what this element's body set goes with it.
        renderer = null;
        acceptDrop = null;
        removeValue("onDrop");
        removeValue("onDragEnter");
        removeValue("onDragExit");
        removeValue("onDragOver");
        return EVAL_PAGE;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getAcceptDrop() {
        return acceptDrop;
    }

    public void setAcceptDrop(String acceptDrop) {
        this.acceptDrop = acceptDrop;
    }

    public Boolean getValidateDrop() {
        return validateDrop;
    }

    public void setValidateDrop(Boolean validateDrop) {
        this.validateDrop = validateDrop;
    }

    public String getRenderer() {
        return renderer;
    }

    public void setRenderer(String renderer) {
        this.renderer = renderer;
    }

    /**
     * Fragment placed at the top of acceptDrop: it sets validTarget to the fixed validateDrop
     * value, and the acceptDrop text follows it.
     */
    private static final String validTargetTemplate = "    oDragNDrop.validTarget = |validateValue|;";

    /**
     * The renderer fragments call setElement and then renderSelected or renderNormal on the object
     * named by the renderer attribute, which is inserted as a script expression.
     */
    private static final String renderSelectedTemplate =
            "        var renderer = |rendererName|;\n" +
            "        renderer.setElement(elemento);\n" +
            "        renderer.renderSelected();\n";
    private static final String renderNormalTemplate =
            "        var renderer = |rendererName|;\n" +
            "        renderer.setElement(elemento);\n" +
            "        renderer.renderNormal();\n";

    /**
     * The null declarations keep the names defined so the 'if (dragEnterN)' and 'if (dragOverN)'
     * guards in dropTemplate can test them.
     */
    private static final String dragEnterNullTemplate = "var dragEnter|handlerNo| = null;\n";
    private static final String dragEnterTemplate =
            "function dragEnter|handlerNo|(oDragNDrop, elemento) {\n" +
            "    if (top.dndWindow.dragNDrop.validTarget) {\n" +
            "|renderEnterTemplate|\n" +
            "    }\n" +
            "|onDragEnterText|\n" +
            "}\n";
    private static final String dragExitNullTemplate = "var dragExit|handlerNo| = null;";
    /**
     * ie_dragExit re-runs acceptDrop before dragExit so that validTarget reflects this element
     * when dragExit decides whether to restore the normal rendering.
     */
    private static final String dragExitTemplate =
            "function dragExit|handlerNo|(elemento) {\n" +
            "    if (top.dndWindow.dragNDrop.validTarget) {\n" +
            "        |renderExitTemplate|\n" +
            "    }\n" +
            "|onDragExitText|\n" +
            "}\n" +
            "\n" +
            "function ie_dragExit|handlerNo|() {\n" +
            "    if (top.dndWindow.dragNDrop.dragData == null) return;\n" +
            "    var elemento = top.buscarElemento({isName : |useElemName|, value : '|elemIDorName|', ventana : window});\n" +
            "    acceptDrop|handlerNo|(top.dndWindow.dragNDrop, elemento);\n" +
            "    dragExit|handlerNo|(elemento);\n" +
            "}";
    private static final String dragOverNullTemplate = "var dragOver|handlerNo| = null;";
    private static final String dragOverTemplate =
            "function dragOver|handlerNo|(oDragNDrop, elemento) {\n" +
            "|onDragOverText|\n" +
            "}";

    /**
     * ie_drop, ie_dragOver and ie_dragEnter return early when no drag data is set, look the
     * element up by id or name, and run acceptDrop to set validTarget; when the target is valid
     * they set event.returnValue to false. ie_drop also calls dragExit first, so any exit
     * rendering runs before drop. The final line appends this target's lookup data and handlerNo
     * to colTargetNames.
     */
    private static final String dropTemplate =
            "function drop|handlerNo|(oDragNDrop, elemento) {\n" +
            "|onDropText|\n" +
            "}\n" +
            "function ie_drop|handlerNo|() {\n" +
            "    if (top.dndWindow.dragNDrop.dragData == null) return;\n" +
            "    var oDragNDrop = top.dndWindow.dragNDrop;\n" +
            "    var elemento = top.buscarElemento({isName : |useElemName|, value : '|elemIDorName|', ventana : window});\n" +
            "    if (dragExit|handlerNo|) dragExit|handlerNo|(elemento);\n" +
            "    acceptDrop|handlerNo|(oDragNDrop, elemento);\n" +
            "    if (oDragNDrop.validTarget) {\n" +
            "        drop|handlerNo|(oDragNDrop, elemento);\n" +
            "        event.returnValue = false;\n" +
            "    }\n" +
            "}\n" +
            "\n" +
            "function acceptDrop|handlerNo|(oDragNDrop, elemento) {\n" +
            "|validateDrop|\n" +
            "|acceptDrop|\n" +
            "}\n" +
            "\n" +
            "|dragEnterTemplate|\n" +
            "|dragExitTemplate|\n" +
            "|dragOverTemplate|\n" +
            "\n" +
            "function ie_dragOver|handlerNo|() {\n" +
            "    if (top.dndWindow.dragNDrop.dragData == null) return;\n" +
            "    var elemento = top.buscarElemento({isName : |useElemName|, value : '|elemIDorName|', ventana : window});\n" +
            "    acceptDrop|handlerNo|(top.dndWindow.dragNDrop, elemento);\n" +
            "    if (top.dndWindow.dragNDrop.validTarget) {\n" +
            "        event.returnValue = false;\n" +
            "    }\n" +
            "    if (dragOver|handlerNo|) dragOver|handlerNo|(top.dndWindow.dragNDrop, elemento);\n" +
            "}\n" +
            "\n" +
            "function ie_dragEnter|handlerNo|() {\n" +
            "    if (top.dndWindow.dragNDrop.dragData == null) return;\n" +
            "    var elemento = top.buscarElemento({isName : |useElemName|, value : '|elemIDorName|', ventana : window});\n" +
            "    acceptDrop|handlerNo|(top.dndWindow.dragNDrop, elemento);\n" +
            "    if (top.dndWindow.dragNDrop.validTarget) {\n" +
            "        event.returnValue = false;\n" +
            "    }\n" +
            "    if (dragEnter|handlerNo|) dragEnter|handlerNo|(top.dndWindow.dragNDrop, elemento);\n" +
            "}\n" +
            "\n" +
            "colTargetNames[colTargetNames.length] = {isName : |useElemName|, value : '|elemIDorName|', handlerNo : |handlerNo|, ventana : window};";
}
