package com.dorvaza.edf.form.cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

import com.dorvaza.edf.EdfException;
import com.dorvaza.edf.core.env.SessionContext;
import com.dorvaza.edf.core.xpath.XPathEvaluator;
import com.dorvaza.edf.core.xpath.XPathEvaluatorFactory;
import com.dorvaza.edf.data.cursor.api.Cursor;
import com.dorvaza.edf.data.cursor.api.CursorModification;
import com.dorvaza.edf.data.cursor.api.CursorModificationFactory;
import com.dorvaza.edf.data.cursor.api.CursorSpec;
import com.dorvaza.edf.data.cursor.api.ProviderFactory;
import com.dorvaza.edf.form.engine.api.ModelItem;

import dorvaza.util.log.Log;

/**
 * The cursors of the "EDFCursors" family. "NodeSetCursor": the nodes the parameter (an XPath)
 * selects from the "document" parameter (a ModelItem or a Node); each row's value and label are
 * the string value of the "stringValue" parameter (an XPath from the node, "." by default), the
 * label being the "labelValue" XPath when given; column 2 of a row is the node.
 */
public class FormCursorProviderFactory implements ProviderFactory, CursorModificationFactory {

  public Cursor createCursorProvider(CursorSpec spec) {
    // Any other type gets null, so callers must check the result.
    if (!"NodeSetCursor".equals(spec.getType()))
      return null;
    Map params = spec.getResolvedParameters();
    Object document = params.get("document");
    // A null document gives an empty cursor; a value of any other type throws ClassCastException.
    Node context = document instanceof ModelItem ? ((ModelItem) document).getNode() : (Node) document;
    List rows = new ArrayList();
    if (context != null) {
      String valuePath = params.get("stringValue") == null ? "." : String.valueOf(params.get("stringValue"));
      // The label falls back to the value path, so both columns hold the same text when labelValue
      // is absent.
      String labelPath = params.get("labelValue") == null ? valuePath : String.valueOf(params.get("labelValue"));
      // Null log: the evaluator logs nothing.
      XPathEvaluator evaluator = XPathEvaluatorFactory.createEvaluator(null);
      try {
        List nodes = evaluator.getContainedNodeList(context, spec.getParameter());
        for (int i = 0; i < nodes.size(); i++) {
          Node node = (Node) nodes.get(i);
          Object label = evaluator.evaluateXPathExpression(node, labelPath);
          Object value = evaluator.evaluateXPathExpression(node, valuePath);
          // Row layout {label, value, node} matches ListCursor's metadata: label in column 0,
          // value in 1.
          rows.add(new Object[] { label == null ? null : label.toString(), value == null ? null : value.toString(), node });
        }
      } catch (EdfException e) {
        // A failing expression is logged; the cursor keeps the rows made before it, often none.
        Log.debug("Can't make the node set cursor " + spec.getParameter(), e);
      }
    }
    // Never null for this type: a missing context or failed evaluation gives an empty cursor.
    return new ListCursor(spec.getType(), rows);
  }

  /** Node set cursors take their rows from the instance; they have no modification of their own. */
  public CursorModification createCursorModification(CursorSpec spec) {
    return null;
  }

  public void setSessionContext(SessionContext context) {
  }
}
