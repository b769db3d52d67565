package com.dorvaza.edf.form.util;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.dorvaza.edf.form.engine.FormModelImpl;
import com.dorvaza.edf.form.engine.api.ModelItem;

/**
 * Paths of model items and the way back from a node to its item.
 */
public class ModelItemUtilities {

  /** The path with positions, such as "/scorecard.group[2].indicator.label". */
  public static String getEDFRuntimePath(ModelItem item) {
    // Works only for items of a FormModelImpl; any other model throws ClassCastException.
    return ((FormModelImpl) item.getFormModel()).getRuntimePath(item);
  }

  /** The path without positions, such as "/scorecard.group.indicator.label". */
  public static String getEDFDefinitionPath(ModelItem item) {
    return ((FormModelImpl) item.getFormModel()).getDefinitionPath(item);
  }

  /** The item of a node of a form instance, or null for a node of another document. */
  public static ModelItem getModelItemFromNode(Node node) {
    if (node == null)
      return null;
    Document document = node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();
    // A form instance document carries its model as user data "edf.formModel". Nodes of other
    // documents have none.
    Object model = document == null ? null : document.getUserData("edf.formModel");
    if (!(model instanceof FormModelImpl))
      return null;
    // The document node stands for its root element.
    if (node == document)
      node = document.getDocumentElement();
    return ((FormModelImpl) model).item(node);
  }

  /**
   * Whether a spec path names a definition path: the same path, or for a spec path "//x.y" any
   * definition path that ends with "x.y" at a step boundary.
   */
  public static boolean matchesPath(String specPath, String definitionPath) {
    if (specPath == null || definitionPath == null)
      return false;
    // Without "//" only an exact match counts. A spec path with positions such as "[2]" never
    // matches, since definition paths have none.
    if (!specPath.startsWith("//"))
      return specPath.equals(definitionPath);
    String tail = specPath.substring(2);
    // "//indicator.label" matches "/indicator.label" and "/scorecard.group.indicator.label". The
    // "." keeps "/scorecard.myindicator.label" from matching.
    return definitionPath.equals("/" + tail) || definitionPath.endsWith("." + tail);
  }
}
