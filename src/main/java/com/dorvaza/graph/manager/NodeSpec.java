/*
 * Holds the settings of one node kind, all fixed by the constructor and only read back by getters.
 * The model, view, renderer and editor are kept as class names in strings, while the serializer is
 * kept as a ready object.
 */
package com.dorvaza.graph.manager;

import com.dorvaza.graph.basic.simple.SimpleNodeSerializer;

/**
 * One node kind of a visual language: the element name its nodes take in the graph file, the
 * classes that read, show, draw and edit them, and its look.
 */
public class NodeSpec {
    private String type;
    private String modelClass;
    /**
     * This is the only role stored as a live object rather than a class name, so callers use it as
     * it comes back.
     */
    private SimpleNodeSerializer serializer;
    private String viewClass;
    private String rendererClass;
    private String editorClass;
    private String color;
    private FontSpec font;
    private int width;
    private int height;

    /**
     * Stores every argument as given, with no checks, so null names or a zero width or height
     * reach readers unchanged.
     */
    public NodeSpec(String type, String modelClass, SimpleNodeSerializer serializer, String viewClass, String rendererClass,
            String editorClass, String color, FontSpec font, int width, int height) {
        this.type = type;
        this.modelClass = modelClass;
        this.serializer = serializer;
        this.viewClass = viewClass;
        this.rendererClass = rendererClass;
        this.editorClass = editorClass;
        this.color = color;
        this.font = font;
        this.width = width;
        this.height = height;
    }

    public String getType() {
        return type;
    }

    public String getModelClass() {
        return modelClass;
    }

    public SimpleNodeSerializer getSerializer() {
        return serializer;
    }

    public String getViewClass() {
        return viewClass;
    }

    public String getRendererClass() {
        return rendererClass;
    }

    public String getEditorClass() {
        return editorClass;
    }

    public String getColor() {
        return color;
    }

    public FontSpec getFont() {
        return font;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
