package com.dorvaza.edf.core.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Model paths: names joined by "." ("/scorecard.group.label"); a leading "/" starts at the
 * document element, otherwise at the given node. A name may carry a 1-based position among the
 * children of that name ("group[2]"); ".." is the parent, "." the node itself. The last name may
 * be an attribute.
 */
public class PathAPI {

  /** The node the path names from contextNode, or null when some step does not exist. */
  public static Node getExistantPath(Node contextNode, String path) {
    if (contextNode == null || path == null)
      return null;
    Node node = contextNode;
    String rest = path;
    if (rest.startsWith("/")) {
      // Starts from a Document or any node of one; the first name must equal the document
      // element's name.
      Element root = (node.getNodeType() == Node.DOCUMENT_NODE ? (org.w3c.dom.Document) node
          : node.getOwnerDocument()).getDocumentElement();
      rest = rest.substring(1);
      String first = firstStep(rest);
      if (root == null || !stepName(first).equals(root.getNodeName()))
        return null;
      node = root;
      // Drops the first name and its following '.', so "scorecard.group" leaves "group".
      rest = rest.length() > first.length() ? rest.substring(first.length() + 1) : "";
    }
    // A step that finds nothing gives null, which ends the walk and is returned.
    while (node != null && rest.length() > 0) {
      String step;
      // A parent step may be written "../"; otherwise ".." is followed by the '.' separator, as in
      // "...label".
      if (rest.startsWith("../")) {
        step = "..";
        rest = rest.substring(3);
      } else {
        step = firstStep(rest);
        rest = rest.length() > step.length() ? rest.substring(step.length() + 1) : "";
      }
      node = step(node, step);
    }
    return node;
  }

  /**
   * The first name of a path, up to the first '.'; "." and ".." are whole steps.
   */
  static String firstStep(String path) {
    if (path.equals("."))
      return ".";
    if (path.startsWith(".."))
      return "..";
    int dot = path.indexOf('.');
    return dot < 0 ? path : path.substring(0, dot);
  }

  public static String stepName(String step) {
    int i = step.indexOf('[');
    return i < 0 ? step : step.substring(0, i);
  }

  public static int stepIndex(String step) {
    int i = step.indexOf('[');
    // Without brackets the index is 1; "group[2]" gives 2, and text that is not a number throws
    // NumberFormatException.
    return i < 0 ? 1 : Integer.parseInt(step.substring(i + 1, step.indexOf(']')));
  }

  /** One step down (or up with "..") from node; null when there is no such child. */
  public static Node step(Node node, String step) {
    if (step.equals(".."))
      return node.getNodeType() == Node.ATTRIBUTE_NODE ? ((Attr) node).getOwnerElement() : node.getParentNode();
    if (step.equals("."))
      return node;
    String name = stepName(step);
    int index = stepIndex(step);
    int count = 0;
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name) && ++count == index)
        return child;
    }
    // An attribute is tried only when no child element has the name and no index above 1 was
    // asked.
    if (count == 0 && index == 1 && node.getNodeType() == Node.ELEMENT_NODE)
      return ((Element) node).getAttributeNode(name);
    return null;
  }
}
