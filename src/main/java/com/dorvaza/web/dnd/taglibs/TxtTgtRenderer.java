/*
 * Supplies DDRenderer with the script that constructs a TargetTxtRenderer from the normal and
 * selected background values.
 */
package com.dorvaza.web.dnd.taglibs;

public class TxtTgtRenderer extends DDRenderer {
    private String fondoNormal = null;
    private String fondoSel = null;

    /**
     * Values are concatenated as script expressions, and an unset one prints as null; for example,
     * 'white' and 'yellow' give new TargetTxtRenderer('white', 'yellow');.
     */
    protected String instancingScript() {
        return "new TargetTxtRenderer("+fondoNormal+", "+fondoSel+");";
    }

    public void setFondoNormal(String fondoNormal) {
        this.fondoNormal = fondoNormal;
    }

    public String getFondoNormal() {
        return fondoNormal;
    }

    public void setFondoSel(String fondoSel) {
        this.fondoSel = fondoSel;
    }

    public String getFondoSel() {
        return fondoSel;
    }
}
