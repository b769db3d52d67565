/*
 * Node whose id and info are set together by initialize after construction, while the label has
 * its own setter.
 */
package com.dorvaza.graph.basic.simple;

import com.dorvaza.graph.basic.BasicNode;

/**
 * Plain node with an id, a free info text and a label.
 */
public class SimpleNode implements BasicNode, Cloneable {
    private Object nodeId;
    private String info;
    private String label;

    public void initialize(Object id, String info) {
        this.nodeId = id;
        this.info = info;
    }

    public Object getNodeId() {
        return nodeId;
    }

    public String getInfo() {
        return info;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Object.clone gives a shallow copy sharing the id object; the catch cannot be reached because
     * the class is Cloneable.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
