/*
 * Keeps a check box and its bound item in step: a click writes the selection as a Boolean, and
 * refresh reads the item's text back into the box.
 */
package com.dorvaza.edf.tech.jeff.ui.checkbox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.ui.XControl;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;

/**
 * A check box bound to a boolean item, enabled while the item is relevant and not read-only.
 */
public class XCheckBox extends JCheckBox implements XControl {

  private XControlModel model = new XControlModel(this);

  public XCheckBox() {
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Before the first bind there is no FormControl, so clicks made then are not written
        // anywhere.
        if (model.getFormControl() != null)
          model.setValue(Boolean.valueOf(isSelected()));
      }
    });
  }

  public XControlModel getXControlModel() {
    return model;
  }

  public void setRef(String ref) {
    model.setRef(ref);
  }

  public void refresh() {
    ModelItem item = model.getModelItem();
    // Only the text "true", after trimming, selects the box: " true " does, while "TRUE", "1" or a
    // missing item leave it clear.
    setSelected(item != null && "true".equals(item.getTextValue() == null ? null : item.getTextValue().trim()));
    setEnabled(item == null || (item.getRelevant() && !item.getReadOnly()));
  }
}
