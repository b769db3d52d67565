package com.dorvaza.graph.model;

/**
 * A horizontal lane of the diagram: a label and a height in unzoomed pixels.
 */
public class Swimlane {
    private String label;
    /**
     * Height in unzoomed pixels; views multiply it by the zoom. It is not checked, so zero or a
     * negative value is kept.
     */
    private int size;

    public Swimlane(String label, int size) {
        this.label = label;
        this.size = size;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
