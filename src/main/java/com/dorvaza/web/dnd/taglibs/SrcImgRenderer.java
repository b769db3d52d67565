/*
 * Supplies DDRenderer with the script that constructs a DraggableImgRenderer from the normal and
 * selected image values.
 */
package com.dorvaza.web.dnd.taglibs;

public class SrcImgRenderer extends DDRenderer{
    private String imagenNormal = null, imagenSel = null;

    /**
     * Values are concatenated as script expressions, and an unset one prints as null; for example,
     * 'a.gif' and an unset value give new DraggableImgRenderer('a.gif', null);.
     */
    protected String instancingScript() {
        return "new DraggableImgRenderer("+imagenNormal+", "+imagenSel+");";
    }

    public void setImagenNormal(String imagenNormal) {
        this.imagenNormal = imagenNormal;
    }

    public String getImagenNormal() {
        return imagenNormal;
    }

    public void setImagenSel(String imagenSel) {
        this.imagenSel = imagenSel;
    }

    public String getImagenSel() {
        return imagenSel;
    }
}
