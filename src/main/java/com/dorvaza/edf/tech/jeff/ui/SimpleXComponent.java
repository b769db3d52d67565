package com.dorvaza.edf.tech.jeff.ui;

import javax.swing.JPanel;

import com.dorvaza.edf.form.engine.api.ModelItem;

/**
 * A panel bound to one item, drawn by its subclass; setXControlModel is called again each time
 * it is bound, so subclasses read their item there.
 */
public class SimpleXComponent extends JPanel implements XControl {

  private XControlModel model;

  public SimpleXComponent() {
    // Each component starts with its own model, bound to itself.
    model = new SimpleXComponentModel(this);
  }

  public XControlModel getXControlModel() {
    return model;
  }

  public void setXControlModel(XControlModel model) {
    this.model = model;
  }

  public void setRef(String ref) {
    model.setRef(ref);
  }

  public ModelItem getModelItem() {
    // Null-checked because setXControlModel accepts null.
    return model == null ? null : model.getModelItem();
  }

  public void refresh() {
    // Refresh passes the same model back to setXControlModel, so subclasses that read their item
    // there redraw.
    setXControlModel(model);
  }
}
