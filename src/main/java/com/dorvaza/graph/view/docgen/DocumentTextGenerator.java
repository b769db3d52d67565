package com.dorvaza.graph.view.docgen;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The frame of a document showing a graph as an image with a clickable map of its nodes.
 */
public interface DocumentTextGenerator {

    public String getProccesName();

    public String getUsemap();

    public String getImagePath();

    public String getImageEmbebbed();

    public boolean getIncludeHeader();

    public Element getRootElement(Document doc);

    public Element getBodyElement(Document doc);

    /**
     * The generator that fills each node's area of the map.
     */
    public AreaGenerator getAreaGenerator();
}
