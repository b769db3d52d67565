package com.dorvaza.edf.tech.jeff.ui.text.event;

import javax.swing.event.ChangeEvent;

/**
 * The value a text control is bound to has changed.
 */
public class TextFieldChangeEvent extends ChangeEvent {

  /**
   * XTextArea redraws only on this subclass, not on a plain ChangeEvent.
   */
  public TextFieldChangeEvent(Object source) {
    super(source);
  }
}
