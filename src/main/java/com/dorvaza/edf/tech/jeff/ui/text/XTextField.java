package com.dorvaza.edf.tech.jeff.ui.text;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.ui.XControl;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;

/**
 * A text field bound to an item: it shows the item's text and writes what is typed when it loses
 * the focus or Enter is pressed.
 */
public class XTextField extends JTextField implements XControl {

  private XControlModel model = new XControlModel(this);

  public XTextField() {
    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        XTextField.this.focusLost();
      }
    });
    // Enter writes as well. The focus loss that follows writes nothing more unless the text
    // changed again.
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        focusLost();
      }
    });
  }

  public XControlModel getXControlModel() {
    return model;
  }

  public void setRef(String ref) {
    model.setRef(ref);
  }

  public void setID(String id) {
    model.setID(id);
  }

  /** Writes the text to the bound item when it differs from the item's text. */
  public void focusLost() {
    if (model.getFormControl() == null)
      return;
    ModelItem item = model.getModelItem();
    String text = getText();
    String old = item == null ? null : item.getTextValue();
    // A null item text and an empty field count as equal.
    if (old == null ? text.length() > 0 : !old.equals(text))
      model.setValue(text);
  }

  public void refresh() {
    ModelItem item = model.getModelItem();
    String text = item == null ? null : item.getTextValue();
    // setText runs only on a real difference, so a matching field keeps its caret and fires no
    // document events.
    if (!getText().equals(text == null ? "" : text))
      setText(text == null ? "" : text);
    setEditable(item == null || !item.getReadOnly());
  }
}
