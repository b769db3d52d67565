package com.dorvaza.edf.tech.jeff.ui;

/**
 * The binding of a SimpleXComponent; its listeners hear "formControlChanged" and "value".
 */
public class SimpleXComponentModel extends XControlModel {

  public SimpleXComponentModel(XControl control) {
    // Adds nothing to XControlModel.
    super(control);
  }
}
