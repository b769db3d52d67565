/*
 * Font values whose defaults are SansSerif, plain, 11 and black.
 */
package com.dorvaza.graph.manager;

/**
 * Font of a node kind as the visual language spec gives it.
 */
public class FontSpec {
    private String name = "SansSerif";
    private String style = "plain";
    private int size = 11;
    private String color = "black";

    /**
     * Each default is replaced only by a non-empty string or a positive size; GraphContext.load
     * passes null, null, 0, null when a kind has no font child.
     */
    public FontSpec(String name, String style, int size, String color) {
        if (name != null && name.length() > 0) this.name = name;
        if (style != null && style.length() > 0) this.style = style;
        if (size > 0) this.size = size;
        if (color != null && color.length() > 0) this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getStyle() {
        return style;
    }

    public int getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }
}
