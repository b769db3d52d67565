/*
 * A word-wrapping text area that mirrors one bound model item. Both refresh and any
 * TextFieldChangeEvent passed to stateChanged copy the item's text in, with null shown as empty,
 * and set editability from the item's read-only flag. On focus loss, the typed text goes back
 * through the control model only if it differs from the item's text.
 */
package com.dorvaza.edf.tech.jeff.ui.text;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.ui.XControl;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;
import com.dorvaza.edf.tech.jeff.ui.text.event.TextFieldChangeEvent;

/**
 * A text area bound to an item; a change of the item reaches it as a TextFieldChangeEvent
 * through stateChanged, and its text is written when it loses the focus.
 */
public class XTextArea extends JTextArea implements XControl, ChangeListener {

  private XControlModel model = new XControlModel(this);

  public XTextArea() {
    setLineWrap(true);
    setWrapStyleWord(true);
    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        ModelItem item = model.getModelItem();
        String old = item == null ? null : item.getTextValue();
        // Nothing is written without a form control. A null item text counts as different only
        // when the area holds text, so an empty area over an unset item writes nothing.
        if (model.getFormControl() != null && (old == null ? getText().length() > 0 : !old.equals(getText())))
          model.setValue(getText());
      }
    });
  }

  public XControlModel getXControlModel() {
    return model;
  }

  public void setRef(String ref) {
    model.setRef(ref);
  }

  public void stateChanged(ChangeEvent e) {
    if (e instanceof TextFieldChangeEvent) {
      ModelItem item = model.getModelItem();
      String text = item == null ? null : item.getTextValue();
      setText(text == null ? "" : text);
      // With no bound item the area stays editable.
      setEditable(item == null || !item.getReadOnly());
    }
  }

  public void refresh() {
    // Refresh goes through stateChanged, so both update paths share one body.
    stateChanged(new TextFieldChangeEvent(this));
  }
}
