/*
 * Keeps a tree of named values in an in-memory DOM document under a single "root" element, queried
 * through Commons JXPath and changed by walking simple slash-separated paths. assurePath and
 * removePath split paths on "/" themselves and accept only steps of the form tag or
 * tag[@name='x']. getValue, lookup and setValue hand the whole path to JXPath, so the same path
 * has to resolve the same way in both. String values are stored as DOM attributes and other
 * objects through the inherited user-data calls, and setValue reports each change through
 * fireEvent with event name "onsValueChanged".
 */
package com.dorvaza.app.gclient.jdesktop.ons.impl;

import com.dorvaza.app.gclient.jdesktop.JProgramModel;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.JXPathIntrospector;
import org.apache.commons.jxpath.Pointer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.DocumentEvent;

/**
 * This is an OnsContext implementation using Commons JXPath for path syntax
 * evaluation (that is, the query the passed path references).
 *
 * It is not thread safe: a new instance have to be created per thread.
 */
public class OnsContextImpl extends AbstractOnsContext implements OnsContext {
    /**
     * The DOM document owning every element; created once in init and dropped by close.
     */
    private Document document;
    /**
     * JXPath context built around the document's "root" element, the start point for the paths
     * passed to getValue, lookup and setValue.
     */
    private JXPathContext xpathContext;

    /**
     * Creates a new instance of OnsContextImpl
     */
    public OnsContextImpl()
                   throws OnsException {
        super();

        // init has to run here because every other method relies on document and xpathContext
        // being set.
        init();
    }

    /**
     * Clears the user data and both the DOM and JXPath references, so any later query or path call
     * on this instance fails.
     */
    public void close() {
        userData = null;

        xpathContext = null;
        document = null;
    }

    public void setJProgramModel(JProgramModel programModel) {
        // do nothing
    }

    /**
     * Returns the document event
     */
    protected DocumentEvent getDocumentEvent()
                                      throws OnsException {
        // Events can only be created when the DOM implementation also implements DocumentEvent;
        // otherwise callers get an OnsException rather than a ClassCastException.
        if (!(document instanceof DocumentEvent)) {
            throw new OnsException("The used DOM implementation does not support the DocumentEvent");
        }

        return (DocumentEvent) document;
    }

    private boolean hasNameAttribute(Object o) {
        if (o instanceof Element) {
            return ((Element) o).getAttribute("name") != null;
        } else if ((o instanceof Attr) && ((Attr) o).getName().equals("name")) {
            return true;
        }

        return false;
    }

    private void init()
               throws OnsException {
        // Builds an empty document through the platform's default JAXP factory and gives it one
        // "root" element, which is the start of both the path walks and the JXPath queries.
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

        DocumentBuilder documentBuilder = null;

        try {
            documentBuilder = builderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException pce) {
            log.debug(pce);
            // Wraps the configuration failure so the constructor only needs to declare
            // OnsException.
            throw new OnsException("Failed to create a new DocumentBuilder: " + pce, pce);
        }

        this.document = documentBuilder.newDocument();

        Element root = document.createElement("root");
        document.appendChild(root);

        // Registers the concrete DOM element class of this implementation with JXPath before the
        // context is built around root.
        JXPathIntrospector.registerDynamicClass(root.getClass(), OnsContextImpl.class);
        this.xpathContext = JXPathContext.newContext(root);
    }

    private static String stripLeadingSlash(String xPath) {
        return xPath.startsWith("/") ? xPath.substring(1) : xPath;
    }

    private static String stripPredicate(String token) {
        int index = token.indexOf('[');

        return (index == -1) ? token : token.substring(0, index);
    }

    /**
     * Looks for a predicate in the form @name='valueOfName' and returns
     * valueOfName.
     *
     * Return null is no name filter is found.
     */
    private static String parseNameFilter(String token)
                                   throws OnsException {
        // For "a[@name='a_name']" the predicate is "@name='a_name'"; skipping its first 7
        // characters (@name= plus the opening quote) and its last one yields "a_name". A step
        // without '[' yields null, meaning an element without a name.
        int index = -1;

        if ((index = token.indexOf('[')) != -1) {
            // The predicate has to close the token, so "a[@name='x']b" is rejected.
            if (!token.endsWith("]")) {
                throw new OnsException("Invalid Token: " + token + ": ']' is not the last character");
            }

            String predicate = token.substring(index + 1, token.length() - 1);

            // Only a name filter is supported; any other predicate such as [1] or [@id='x']
            // throws.
            if (!predicate.startsWith("@name=")) {
                throw new OnsException("Invalid attribute specification, must start with @name=");
            }

            return predicate.substring(7, predicate.length() - 1);
        }

        return null;
    }

    private Element findChild(Element parent, String elementName, String name)
                       throws OnsException {
        return findOrCreateChild(parent, elementName, name, false);
    }

    private Element ensureChild(Element parent, String elementName, String name)
                         throws OnsException {
        return findOrCreateChild(parent, elementName, name, true);
    }

    /**
     * Scans only the direct element children of parent. A child matches when its tag equals
     * elementName and either name is null and its name attribute is empty, or its name attribute
     * equals name.
     */
    private Element findOrCreateChild(Element parent, String elementName, String name, boolean create)
                               throws OnsException {
        NodeList childNodes = parent.getChildNodes();
        int n = childNodes.getLength();

        Element match = null;

        for (int i = 0; i < n; i++) {
            Node node = childNodes.item(i);

            if (!(node instanceof Element)) {
                continue;
            }

            String nodeName = node.getNodeName();

            if (nodeName.equals(elementName)) {
                String nodeNameAttribute = ((Element) node).getAttribute("name");

                if (((name == null) && (nodeNameAttribute.length() == 0)) || nodeNameAttribute.equals(name)) {
                    // The whole child list is scanned so that a second match throws instead of one
                    // being picked; each step of a path must identify at most one child.
                    if (match != null) {
                        throw new OnsException("Multiple child found on " + parent.getTagName() + " matching tagName=" +
                                               elementName + " name=" + name);
                    }

                    match = (Element) node;
                }
            }
        }

        // Only in create mode is a missing child appended, at the end of parent, with its name
        // attribute set when a name was given; find mode returns null.
        if ((match == null) && create) {
            Element newElem = document.createElement(elementName);
            parent.appendChild(newElem);

            if (name != null) {
                newElem.setAttribute("name", name);
            }

            return newElem;
        }

        return match;
    }

    /**
     * Used by lookup. An attribute node yields its string value, an element yields the user data
     * kept under attr, and any other node is returned as JXPath gave it; a null pointer gives
     * null.
     */
    private Object valueOf(Pointer pointer, String attr) {
        if (pointer == null) {
            return null;
        }

        Object pointedValue = pointer.getNode();

        if (pointedValue instanceof Attr) {
            return ((Attr) pointedValue).getValue();
        } else if (pointedValue instanceof Element) {
            Object value = getUserData((Element) pointedValue, attr);

            return value;
        } else {
            return pointedValue;
        }
    }

    /**
     * Returns null if nothing is found, the matching Pointer when one is found.
     *
     * @throws OnsException
     *             when multiple Nodes match the supplied XPath.
     */
    private Pointer getSinglePointer(String xPath)
                              throws OnsException {
        // Pointers are read lazily, so the exception is thrown as soon as a second match appears,
        // without reading the rest.
        Iterator itr = xpathContext.iteratePointers(xPath);

        Pointer result = null;

        while (itr.hasNext()) {
            if (result != null) {
                throw new OnsException("Multiple instances found for path: " + xPath);
            }

            result = (Pointer) itr.next();
        }

        return result;
    }

    /**
     * Returns the Element identified by the passed XPath expression
     */
    protected Element getElementForXPath(String xPath)
                                  throws OnsException {
        // Unlike getSinglePointer, a missing or non-element match is an error here, since callers
        // need an element to write to.
        Pointer singlePointer = getSinglePointer(xPath);

        if (singlePointer == null) {
            throw new OnsException("Element not found for xPath: " + xPath);
        }

        Object obj = singlePointer.getNode();

        if (obj instanceof Element) {
            return (Element) obj;
        } else {
            throw new OnsException("The path " + xPath + " is not referencing an element, found: " + obj + " (Class: " +
                                   ((obj == null) ? "null" : obj.getClass().getName()) + ")");
        }
    }

    public void assurePath(String xPath)
                    throws OnsException {
        // Walks from the root element, creating each missing step. For
        // "/a[@name='a_name']/b[@name='b_name']" it ensures root/a(name=a_name)/b(name=b_name) and
        // leaves existing elements untouched. StringTokenizer drops empty tokens, so leading,
        // trailing or doubled slashes are ignored.
        Element elem = document.getDocumentElement();

        StringTokenizer tk = new StringTokenizer(xPath, "/", false);

        while (tk.hasMoreTokens()) {
            String token = tk.nextToken();

            elem = ensureChild(elem, stripPredicate(token), parseNameFilter(token));
        }
    }

    /**
     * Removes the element identified by the passed XPath expression
     */
    public void removePath(String xPath)
                    throws OnsException {
        // Walks the same way but without creating anything. The first missing step leaves elem
        // null and nothing is removed. A path with no steps, such as "/", leaves elem at the root
        // element, which is then removed from the document.
        Element elem = document.getDocumentElement();

        StringTokenizer tk = new StringTokenizer(xPath, "/", false);

        while (tk.hasMoreTokens()) {
            String token = tk.nextToken();

            elem = findChild(elem, stripPredicate(token), parseNameFilter(token));

            if (elem == null) {
                break;
            }
        }

        if (elem != null) {
            Node parent = elem.getParentNode();
            parent.removeChild(elem);
        }
    }

    public Object getValue(String xPath, String attribute)
                    throws OnsException {
        // A path that matches nothing gives null, not an exception; more than one match throws.
        Pointer singlePointer = getSinglePointer(xPath);

        if (singlePointer == null) {
            return null;
        }

        Object pointedValue = singlePointer.getNode();

        // For an element, a DOM attribute wins over user data under the same key. setValue keeps
        // only one of the two per key, so after setValue(p, "number", 120) no "number" attribute
        // exists and 120 comes from user data.
        if (pointedValue instanceof Element) {
            if (attribute == null) {
                throw new OnsException("The xPath " + xPath + " points to an element, but the attribute was not specified");
            }

            Element e = (Element) pointedValue;

            if (e.hasAttribute(attribute)) {
                return e.getAttribute(attribute);
            }

            return getUserData((Element) pointedValue, attribute);
        } else if (pointedValue instanceof Attr) {
            return ((Attr) pointedValue).getValue();
        } else {
            throw new OnsException("The path " + xPath + " is not referencing an element or attribute, found: " +
                                   pointedValue);
        }
    }

    public Collection lookup(String xPath) {
        ArrayList l = new ArrayList();
        Iterator iter = xpathContext.iteratePointers(xPath);

        while (iter.hasNext()) {
            l.add(valueOf((Pointer) iter.next(), "name"));
        }

        return l;
    }

    public void setValue(String xPath, String attribute, Object data)
                  throws OnsException {
        // The target element must already exist, e.g. through assurePath; a missing path throws
        // instead of being created.
        Element elem = getElementForXPath(xPath);

        // Null clears both storage places for the key. A String goes into a DOM attribute, so
        // JXPath can query it as @attribute. Any other object replaces an attribute of that name
        // and is stored as user data.
        if (data == null) {
            elem.removeAttribute(attribute);
            setUserData(elem, attribute, null);
        } else if (data instanceof String) {
            elem.setAttribute(attribute, (String) data);
        } else {
            elem.removeAttribute(attribute);
            setUserData(elem, attribute, data);
        }

        // The event fires after the change, including when data is null.
        fireEvent(OnsContextImpl.this, xPath, attribute, "onsValueChanged", data);
    }
}
