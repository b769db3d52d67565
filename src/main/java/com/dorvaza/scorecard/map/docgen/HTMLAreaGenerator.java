/*
 * Builds one HTML image-map area element per graph node: a polygon whose coordinates are the node
 * renderer's points shifted by a fixed offset, plus an optional link. The offset comes from
 * getInitialPosition, which is 50 horizontally when the header is included and zero otherwise, so
 * areas line up with an image drawn after a header strip. Link target and href encoding are set
 * through setters before fillArea runs.
 */
package com.dorvaza.scorecard.map.docgen;

import com.dorvaza.graph.basic.BasicNode;
import com.dorvaza.graph.view.ViewNode;
import com.dorvaza.graph.view.docgen.AreaGenerator;
import com.dorvaza.scorecard.map.SimpleNodeMap;

import java.awt.Point;
import java.net.URLEncoder;

import org.w3c.dom.Element;

public class HTMLAreaGenerator implements AreaGenerator
{
    private String hrefBase;
    private String target;
    private boolean encode;
    private boolean includeHeader=true;

    public HTMLAreaGenerator(String hrefBase, 
        boolean includeNodeName)
    {
        this.hrefBase=hrefBase;
        this.includeHeader=includeNodeName;
    }

    public void setLinkTarget(String target)
    {
        this.target=target;
    }

    public void setEncodeHref(boolean encode)
    {
        this.encode=encode;
    }

    public void fillArea(org.w3c.dom.Element arElem, BasicNode node, 
        ViewNode vNode, double scale)
    {
        arElem.setAttribute("id", node.getLabel());
        arElem.setAttribute("shape", "poly");
        Point []points=vNode.getRenderer().getPoints();
        int nPoints=points.length;
        Point current;
        StringBuffer buf=new StringBuffer(100);
        // Coordinates are written as "x, y, x, y, ..." with the offset added to each point; for
        // example, points (10,20) and (30,40) with the header included give "60, 20, 80, 40".
        for (int i=0;i<nPoints;i++)
        {
            current=points[i];
            buf.append((i==0?"":", ")+(current.x+getInitialPosition().x)+", ");
            buf.append(""+(current.y+getInitialPosition().y));
        }
        arElem.setAttribute("coords", buf.toString());
        // Only SimpleNodeMap nodes get an href. The base is prefixed unencoded, and only the
        // node's own href part is URL-encoded when encoding is on. The target attribute is added
        // only when one was set.
        if (node instanceof SimpleNodeMap)
        {
            String nodeHref=((SimpleNodeMap) node).getHRef();
            if (encode) nodeHref=URLEncoder.encode(nodeHref);
            arElem.setAttribute("href", hrefBase+nodeHref);
            if (target!=null) arElem.setAttribute("target", target);
        }
    }
    
    public Point getInitialPosition()
    {
        if (includeHeader) return new Point(50, 0);
        else return new Point(0, 0);
    }
}
