package com.dorvaza.edf.tech.jeff.ui.label;

import javax.swing.JLabel;

import com.dorvaza.edf.tech.jeff.ui.XControl;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;

/**
 * The caption of the item it is bound to (the "label" the form's spec gives the item).
 */
public class XLabel extends JLabel implements XControl {

  private XControlModel model = new XControlModel(this);

  public XControlModel getXControlModel() {
    return model;
  }

  public void setRef(String ref) {
    model.setRef(ref);
  }

  public void refresh() {
    String caption = model.getCaption();
    // A null caption clears the text instead of keeping the old one.
    setText(caption == null ? "" : caption);
  }
}
