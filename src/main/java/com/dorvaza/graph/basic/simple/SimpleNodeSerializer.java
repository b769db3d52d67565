/*
 * Converts a SimpleNode to and from a DOM element tagged with the node kind's type, which
 * GraphContext.load sets so GraphUnmarshaller can find the kind by element name.
 */
package com.dorvaza.graph.basic.simple;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a SimpleNode as an element named by its kind's type, with id, info and label attributes,
 * and reads it back.
 */
public class SimpleNodeSerializer {
    private String tagName = "simpleNode";

    public Element marshall(Object data, Document doc) {
        SimpleNode node = (SimpleNode) data;
        Element e = doc.createElement(getTagName());
        e.setAttribute("id", String.valueOf(node.getNodeId()));
        if (node.getInfo() != null) {
            e.setAttribute("info", node.getInfo());
        }
        if (node.getLabel() != null) {
            e.setAttribute("label", node.getLabel());
        }
        return e;
    }

    public Object unmarshall(Element e, Object old) {
        String aux = e.getAttribute("id");
        // An absent or empty id reads as null; a non-numeric one throws NumberFormatException.
        Integer id = (aux.length() != 0) ? new Integer(aux) : null;
        aux = e.getAttribute("info");
        SimpleNode node = createNode(aux);
        node.initialize(id, aux);
        // getAttribute returns an empty string for an absent attribute, so a read label is never
        // null.
        node.setLabel(e.getAttribute("label"));
        return node;
    }

    /**
     * Hook given the info text before initialize runs, for subclasses choosing the node class by
     * it.
     */
    protected SimpleNode createNode(String info) {
        return new SimpleNode();
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    protected String getTagName() {
        return tagName;
    }
}
