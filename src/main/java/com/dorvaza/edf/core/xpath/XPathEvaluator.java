package com.dorvaza.edf.core.xpath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.JXPathException;
import org.apache.commons.jxpath.Pointer;
import org.w3c.dom.Node;

import com.dorvaza.edf.EdfException;

import dorvaza.util.log.ILog;

/**
 * XPath over DOM nodes (commons-jxpath).
 */
public class XPathEvaluator {

  private ILog log;

  XPathEvaluator(ILog log) {
    this.log = log;
  }

  /** An absolute expression starts from the node's document. */
  private static Node root(Node node, String xpath) {
    // A Document has no owner document, so it is used as it is; "/a" from an element starts at its
    // document, "a" at the element.
    return xpath.startsWith("/") && node.getOwnerDocument() != null ? node.getOwnerDocument() : node;
  }

  /** The value of the expression from node: the string value of a node, or a number or boolean. */
  public Object evaluateXPathExpression(Node node, String xpath) throws EdfException {
    try {
      JXPathContext context = JXPathContext.newContext(root(node, xpath));
      // Lenient, so an expression that selects nothing gives null instead of throwing.
      context.setLenient(true);
      return context.getValue(xpath);
    } catch (JXPathException e) {
      throw new EdfException("Can't evaluate " + xpath, e);
    }
  }

  /** The DOM nodes the expression selects from node, in document order. */
  public List getContainedNodeList(Node node, String xpath) throws EdfException {
    try {
      JXPathContext context = JXPathContext.newContext(root(node, xpath));
      List list = new ArrayList();
      for (Iterator it = context.iteratePointers(xpath); it.hasNext();) {
        Object value = ((Pointer) it.next()).getNode();
        // Pointer values that are not DOM nodes are left out.
        if (value instanceof Node)
          list.add(value);
      }
      // A null log, as the cursor factory passes, skips this message.
      if (log != null)
        log.debug("XPath " + xpath + " selects " + list.size() + " nodes");
      return list;
    } catch (JXPathException e) {
      throw new EdfException("Can't evaluate " + xpath, e);
    }
  }
}
