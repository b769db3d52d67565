package com.dorvaza.edf.form.engine.control;

import org.w3c.dom.Node;

import com.dorvaza.edf.core.xml.PathAPI;
import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.util.ModelItemUtilities;

/**
 * A control's binding: its bind path read from a context node.
 */
public class FormControlImpl implements FormControl {

  private String name;
  /**
   * Only the context node and path are kept, so the bound node is resolved anew each time.
   */
  private Spec spec;

  /** Where a control is bound: the context node and the path from it. */
  public static class Spec {
    private Node contextNode;
    private String bindPath;

    public Spec(Node contextNode, String bindPath) {
      this.contextNode = contextNode;
      this.bindPath = bindPath;
    }

    public Node getContextNode() {
      return contextNode;
    }

    public String getBindPath() {
      return bindPath;
    }
  }

  public FormControlImpl(String name, Node contextNode, String bindPath) {
    this.name = name;
    this.spec = new Spec(contextNode, bindPath);
  }

  public Spec getSpec() {
    return spec;
  }

  public String getName() {
    return name;
  }

  public String getBindPath() {
    return spec.getBindPath();
  }

  /** The item the bind path names now, or null when it does not exist. */
  public ModelItem getModelItem() {
    // Resolved on each call, so the control follows nodes added or removed since it was made.
    Node node = PathAPI.getExistantPath(spec.getContextNode(), spec.getBindPath());
    // A node outside a form instance gives null.
    return node == null ? null : ModelItemUtilities.getModelItemFromNode(node);
  }

  public String toString() {
    // For example "FormControl total -> /scorecard.total".
    return "FormControl " + name + " -> " + spec.getBindPath();
  }
}
