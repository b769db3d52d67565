/*
 * Builds a HeaderImpl and a FooterImpl from an XML definition. loadXML parses the stream, takes
 * the first header and footer elements, and lets fill copy each band's height, separator flag and
 * text lines into them. getHeader and getFooter then return the results, null for a band the XML
 * lacks.
 */
package dorvaza.wt.print.xml;

import dorvaza.wt.print.FooterImpl;
import dorvaza.wt.print.HeaderImpl;
import dorvaza.wt.print.PrintTextObject;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the definition of a page header and footer:
 * <pre>
 * &lt;document&gt;
 *   &lt;header height="30" separator="true"&gt;
 *     &lt;text horizontalSticky="0" verticalSticky="3"&gt;%CubeName%&lt;/text&gt; ...
 *   &lt;/header&gt;
 *   &lt;footer&gt; ... &lt;/footer&gt;
 * &lt;/document&gt;
 * </pre>
 * Stickies take the PrintObject values (0 left, 1 right, 2 centre or middle, 3 top, 4 bottom).
 */
public class DocumentParser {
    private HeaderImpl header;
    private FooterImpl footer;

    public void loadXML(InputStream in) {
        // Cleared first so a band missing from this input reads as null instead of being left over
        // from an earlier load.
        header = null;
        footer = null;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            Element h = first(doc.getDocumentElement(), "header");
            if (h != null) {
                header = new HeaderImpl();
                fill(h, header);
            }
            Element f = first(doc.getDocumentElement(), "footer");
            if (f != null) {
                footer = new FooterImpl();
                fill(f, footer);
            }
        } catch (Exception e) {
            // Any failure, whether unreadable XML or a non-numeric height or sticky, comes out as
            // an IllegalArgumentException.
            throw new IllegalArgumentException("Invalid header and footer definition: " + e);
        }
    }

    private static Element first(Element parent, String name) {
        // getElementsByTagName searches all descendants in document order, so a nested band still
        // counts and only the first of each name is used.
        NodeList l = parent.getElementsByTagName(name);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    private static void fill(Element band, dorvaza.wt.print.BasicObject target) {
        if (band.hasAttribute("height")) {
            target.setHeight(Integer.parseInt(band.getAttribute("height")));
        }
        // The separator is on only for the exact value "true"; a missing attribute reads as "" and
        // gives false. Any target that is not a HeaderImpl is cast to FooterImpl.
        if (target instanceof HeaderImpl) {
            ((HeaderImpl) target).setShowSeparator("true".equals(band.getAttribute("separator")));
        } else {
            ((FooterImpl) target).setShowSeparator("true".equals(band.getAttribute("separator")));
        }
        NodeList texts = band.getElementsByTagName("text");
        for (int i = 0; i < texts.getLength(); i++) {
            Element t = (Element) texts.item(i);
            PrintTextObject o = new PrintTextObject();
            o.setText(t.getTextContent());
            // Both stickies are required: a missing attribute reads as "", and parseInt throws on
            // it.
            o.setHorizontalSticky(Integer.parseInt(t.getAttribute("horizontalSticky")));
            o.setVerticalSticky(Integer.parseInt(t.getAttribute("verticalSticky")));
            o.setParent(target);
            target.addChild(o);
        }
    }

    public HeaderImpl getHeader() {
        return header;
    }

    public FooterImpl getFooter() {
        return footer;
    }
}
