package com.dorvaza.edf.tech.jeff.ui.label;

import javax.swing.JLabel;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.ui.XControl;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;

/**
 * Shows the value of the item it is bound to (its option label when it has options).
 */
public class XOutput extends JLabel implements XControl {

  private XControlModel model = new XControlModel(this);

  public XControlModel getXControlModel() {
    return model;
  }

  public void setRef(String ref) {
    model.setRef(ref);
  }

  public void refresh() {
    ModelItem item = model.getModelItem();
    String text = item == null ? null : item.getValueDsc();
    // With no item, or no value, the label shows empty text.
    setText(text == null ? "" : text);
  }
}
