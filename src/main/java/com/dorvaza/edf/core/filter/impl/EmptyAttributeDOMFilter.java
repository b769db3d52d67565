/*
 * Walks a document depth first from its document element and removes each attribute whose value is
 * null or empty, either in place or on a deep clone when cloneNodes is set; parameters are
 * ignored.
 */
package com.dorvaza.edf.core.filter.impl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.dorvaza.edf.core.filter.DOMFilter;
import com.dorvaza.edf.core.filter.DOMFilterParameter;

/**
 * Removes the attributes whose value is empty from every element.
 */
public class EmptyAttributeDOMFilter implements DOMFilter {

  public Document filterDocument(Document document, boolean cloneNodes) {
    // With cloneNodes false the caller's own document is changed and returned.
    Document doc = cloneNodes ? (Document) document.cloneNode(true) : document;
    filter(doc.getDocumentElement());
    return doc;
  }

  private void filter(Node node) {
    if (node == null)
      return;
    if (node.getNodeType() == Node.ELEMENT_NODE) {
      NamedNodeMap attributes = node.getAttributes();
      // Counts down because a removal shrinks the live attribute map; counting up would skip the
      // attribute after each removed one.
      for (int i = attributes.getLength() - 1; i >= 0; i--) {
        Node attr = attributes.item(i);
        if (attr.getNodeValue() == null || attr.getNodeValue().length() == 0)
          ((Element) node).removeAttributeNode((org.w3c.dom.Attr) attr);
      }
    }
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
      filter(child);
  }

  public void setParameter(DOMFilterParameter param) {
  }
}
