package com.dorvaza.edf.tech.jeff.ui.combo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.ui.Option;
import com.dorvaza.edf.tech.jeff.ui.XControl;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;

/**
 * A combo box of the options the form gives its item; choosing one stores its value.
 */
public class XComboBox extends JComboBox implements XControl {

  private XControlModel model = new XControlModel(this);
  private boolean selectFirst;
  private boolean refreshing;

  public XComboBox() {
    addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Writes are suppressed while refresh rebuilds the list. Otherwise adding and selecting
        // items would store values.
        if (!refreshing && e.getStateChange() == ItemEvent.SELECTED && model.getFormControl() != null)
          model.setValue(((Option) e.getItem()).getValue());
      }
    });
  }

  public XControlModel getXControlModel() {
    return model;
  }

  public void setRef(String ref) {
    model.setRef(ref);
  }

  /**
   * Whether a missing item is added when it is bound and an item without a value takes the first
   * option's value.
   */
  public void selectFirstOnCreate(boolean selectFirst) {
    this.selectFirst = selectFirst;
  }

  public void refresh() {
    // With selectFirst, a missing item is added on every refresh.
    ModelItem item = selectFirst ? model.assureModelItem() : model.getModelItem();
    String value = item == null ? null : item.getTextValue();
    List options = Option.getOptions(item);
    int selected = -1;
    refreshing = true;
    try {
      removeAllItems();
      for (int i = 0; i < options.size(); i++) {
        addItem(options.get(i));
        if (value != null && value.equals(((Option) options.get(i)).getValue()))
          selected = i;
      }
      // An index of -1 clears the selection when the value matches no option.
      setSelectedIndex(selected);
    } finally {
      refreshing = false;
    }
    // This runs outside the guard so the listener stores the first option's value. It happens only
    // when the item has no value.
    if (selected < 0 && selectFirst && options.size() > 0 && (value == null || value.length() == 0))
      setSelectedIndex(0);
    // With no item the box stays enabled.
    setEnabled(item == null || !item.getReadOnly());
  }
}
