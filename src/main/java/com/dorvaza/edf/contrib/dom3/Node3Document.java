/*
 * Builds Xerces DOM documents whose element and attribute factory methods return subclasses that
 * also implement Node3. Every element or attribute created through these methods can therefore be
 * cast to Node3. The three-argument variants ignore the localName they receive and delegate to the
 * two-argument forms.
 */
package com.dorvaza.edf.contrib.dom3;

import org.apache.xerces.dom.AttrImpl;
import org.apache.xerces.dom.AttrNSImpl;
import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.apache.xerces.dom.ElementNSImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * A DOM document whose elements and attributes are Node3 (the instance documents of forms).
 */
public class Node3Document extends DocumentImpl {

  public Element createElement(String name) {
    return new Element3(this, name);
  }

  public Element createElementNS(String namespaceURI, String qualifiedName) {
    return new ElementNS3(this, namespaceURI, qualifiedName);
  }

  /**
   * Xerces derives the local name from the qualified name; for example, "f:item" gives "item".
   */
  public Element createElementNS(String namespaceURI, String qualifiedName, String localName) {
    return createElementNS(namespaceURI, qualifiedName);
  }

  public Attr createAttribute(String name) {
    return new Attr3(this, name);
  }

  public Attr createAttributeNS(String namespaceURI, String qualifiedName) {
    return new AttrNS3(this, namespaceURI, qualifiedName);
  }

  public Attr createAttributeNS(String namespaceURI, String qualifiedName, String localName) {
    return createAttributeNS(namespaceURI, qualifiedName);
  }

  /**
   * Each nested class only adds the Node3 marker to its Xerces base class and keeps that class's
   * behaviour unchanged.
   */
  static class Element3 extends ElementImpl implements Node3 {
    Element3(CoreDocumentImpl document, String name) {
      super(document, name);
    }
  }

  static class ElementNS3 extends ElementNSImpl implements Node3 {
    ElementNS3(CoreDocumentImpl document, String namespaceURI, String qualifiedName) {
      super(document, namespaceURI, qualifiedName);
    }
  }

  static class Attr3 extends AttrImpl implements Node3 {
    Attr3(CoreDocumentImpl document, String name) {
      super(document, name);
    }
  }

  static class AttrNS3 extends AttrNSImpl implements Node3 {
    AttrNS3(CoreDocumentImpl document, String namespaceURI, String qualifiedName) {
      super(document, namespaceURI, qualifiedName);
    }
  }
}
