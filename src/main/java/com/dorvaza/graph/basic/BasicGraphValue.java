package com.dorvaza.graph.basic;

/**
 * The data a basic graph carries as a whole: its name.
 */
public class BasicGraphValue {
    /**
     * A graph read from a file without a name attribute gets the empty string here.
     */
    private String name;

    public BasicGraphValue(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
