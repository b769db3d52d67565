/*
 * Supplies the HTML pieces a document generator needs: the html root, a body attached to it, the
 * image-map name, the image path and a configured area generator. getRootElement must run before
 * getBodyElement, because the body is appended to the root stored by the earlier call.
 */
package com.dorvaza.scorecard.map.docgen;

import com.dorvaza.graph.view.docgen.AreaGenerator;
import com.dorvaza.graph.view.docgen.DocumentTextGenerator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HTMLTextGenerator implements DocumentTextGenerator
{
    Element root;
    String processName, imagePath;
    String hrefBase, target;
    boolean includeHeader=true;
    boolean encodeHRef=false;

    public HTMLTextGenerator(String processName, String imagePath, 
        String hrefBase, boolean includeNodeName)
    {
        this.processName=processName;
        this.imagePath=imagePath;
        this.hrefBase=hrefBase;
        this.includeHeader=includeNodeName;
    }

    public String getProccesName()
    {
        return processName;
    }

    public String getUsemap()
    {
        // The usemap reference is "#" plus the process name; for example, "Sales" gives "#Sales".
        return "#"+processName;
    }

    public String getImagePath()
    {
        return imagePath;
    }

    public String getImageEmbebbed()
    {
        // Always returns null; the image is described here only by its path.
        return null;
    }

    public void setLinkTarget(String target)
    {
        this.target=target;
    }

    public boolean getIncludeHeader()
    {
        return includeHeader;
    }

    public Element getRootElement(Document doc)
    {
        return root=doc.createElement("html");
    }

    public Element getBodyElement(Document doc)
    {
        Element body=doc.createElement("body");
        root.appendChild(body);
        return body;
    }   

    public AreaGenerator getAreaGenerator()
    {
        // Each call builds a new generator from the current settings. Setters called later do not
        // change generators already returned.
        HTMLAreaGenerator agen=new HTMLAreaGenerator(hrefBase, includeHeader);
        agen.setLinkTarget(target);
        agen.setEncodeHref(encodeHRef);
        return agen;
    }

    public void setEncodeHRef(boolean encode)
    {
        this.encodeHRef=encode;
    }
}
