package com.dorvaza.edf.tech.jeff.ui.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

import com.dorvaza.edf.form.engine.FormModelImpl;
import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.events.FormEvent;
import com.dorvaza.edf.tech.jeff.ui.XControl;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;

/**
 * A button bound to an item (added when missing, so handlers reach the items beside it):
 * pressing it fires "edf:buttonPressed" in the task with its
 * FormControl (named by its id) as the target, so "formControl:&lt;id&gt;" handlers run.
 */
public class XButton extends JButton implements XControl {

  private XControlModel model = new XControlModel(this);

  public XButton() {
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Presses go through pressed() so subclasses can act before the event is fired.
        pressed();
      }
    });
  }

  /** A button set up by a text: "&lt;setText&gt;Label" sets its text to "Label". */
  public XButton(String text, Icon icon) {
    this();
    // "<setText>Save" shows "Save". Other texts, including null, are used as given.
    setText(text != null && text.startsWith("<setText>") ? text.substring("<setText>".length()) : text);
    setIcon(icon);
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

  protected void pressed() {
    FormControl control = model.getFormControl();
    FormModelImpl form = model.getFormModel();
    // A button with no FormControl or no form dispatches nothing.
    if (control != null && form != null)
      form.getTaskContext().dispatchEvent(new FormEvent(FormEvent.BUTTON_PRESSED, control, control.getModelItem()));
  }

  /**
   * Without a text of its own, the button shows the label the form gives its item; it is enabled
   * while its item is not read-only.
   */
  public void refresh() {
    // Refreshing adds a missing item, so binding a button creates its item.
    ModelItem item = model.assureModelItem();
    if (item != null && (getText() == null || getText().length() == 0))
      setText(model.getFormModel().getItemProperty(model.getFormModel().getDefinitionPath(item), "label"));
    // An unbound button stays enabled.
    setEnabled(item == null || !item.getReadOnly());
  }
}
