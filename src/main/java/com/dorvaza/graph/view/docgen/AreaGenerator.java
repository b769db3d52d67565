package com.dorvaza.graph.view.docgen;

import com.dorvaza.graph.basic.BasicNode;
import com.dorvaza.graph.view.ViewNode;

import java.awt.Point;

import org.w3c.dom.Element;

/**
 * Fills the image-map area element of a node.
 */
public interface AreaGenerator {

    public void fillArea(Element areaElement, BasicNode node, ViewNode viewNode, double scale);

    /** Where the graph starts in the image. */
    public Point getInitialPosition();
}
