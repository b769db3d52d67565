/*
 * Rebuilds its radio buttons from the item's options on each refresh. The button whose option
 * value equals the item's text starts selected, and choosing a button writes that option's value
 * to the item.
 */
package com.dorvaza.edf.tech.jeff.ui.radiobutton;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.ui.Option;
import com.dorvaza.edf.tech.jeff.ui.XControl;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;

/**
 * One radio button for each option the form gives its item, in a column.
 */
public class XRadioButtonGroup extends JPanel implements XControl {

  private XControlModel model = new XControlModel(this);
  /**
   * Zero rows and one column lets GridLayout add as many rows as there are options.
   */
  private GridLayout layout = new GridLayout(0, 1);

  public XRadioButtonGroup() {
    setLayout(layout);
  }

  public XControlModel getXControlModel() {
    return model;
  }

  public void setRef(String ref) {
    model.setRef(ref);
  }

  public void setVGap(int gap) {
    layout.setVgap(gap);
  }

  public void refresh() {
    // The old buttons go first, so each refresh starts from an empty column; the fresh ButtonGroup
    // makes only the new buttons exclusive.
    removeAll();
    ModelItem item = model.getModelItem();
    String value = item == null ? null : item.getTextValue();
    List options = Option.getOptions(item);
    ButtonGroup group = new ButtonGroup();
    for (int i = 0; i < options.size(); i++) {
      final Option option = (Option) options.get(i);
      JRadioButton button = new JRadioButton(option.getLabel(), value != null && value.equals(option.getValue()));
      button.setOpaque(false);
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          model.setValue(option.getValue());
        }
      });
      group.add(button);
      add(button);
    }
    // Needed because the children changed after the panel was laid out.
    revalidate();
  }
}
