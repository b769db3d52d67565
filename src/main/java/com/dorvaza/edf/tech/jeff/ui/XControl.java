package com.dorvaza.edf.tech.jeff.ui;

/**
 * A Swing control bound by its ref (a model path) to a model item.
 */
public interface XControl {

  public XControlModel getXControlModel();

  /**
   * The ref is kept on the model and takes effect at the next bind.
   */
  public void setRef(String ref);

  /** Shows the bound item's current value. */
  public void refresh();
}
