package com.dorvaza.edf.tech.jeff.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.w3c.dom.Node;

import com.dorvaza.edf.core.events.EDFEvent;
import com.dorvaza.edf.core.events.EDFEventListener;
import com.dorvaza.edf.core.xml.PathAPI;
import com.dorvaza.edf.form.engine.FormModelImpl;
import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.control.FormControlImpl;
import com.dorvaza.edf.form.engine.events.FormEvent;
import com.dorvaza.edf.form.util.ModelItemUtilities;

/**
 * The binding of a control: its ref and id, the FormControl made when it is bound to a context
 * node, and the changes of the bound item, told as "value" property changes; a new binding is
 * told as "formControlChanged".
 */
public class XControlModel implements EDFEventListener {

  private XControl control;
  private String ref;
  private String id;
  private FormControlImpl formControl;
  private FormModelImpl formModel;
  private PropertyChangeSupport support = new PropertyChangeSupport(this);

  public XControlModel(XControl control) {
    this.control = control;
  }

  public String getRef() {
    return ref;
  }

  public void setRef(String ref) {
    this.ref = ref;
  }

  public String getID() {
    return id;
  }

  public void setID(String id) {
    this.id = id;
  }

  /** Binds the control's ref from a node of a form's instance. */
  public void bind(Node contextNode) {
    // The control stops listening to its old form first, so a control that is bound again never
    // hears two forms.
    if (formModel != null)
      formModel.removeEDFEventListener(this);
    FormControl old = formControl;
    // Without an id, the FormControl is named by the ref.
    formControl = new FormControlImpl(id != null ? id : ref, contextNode, ref);
    ModelItem context = ModelItemUtilities.getModelItemFromNode(contextNode);
    // When the context node belongs to no form, formModel stays null. The control then hears no
    // events and absolute refs cannot be added.
    formModel = context == null ? null : (FormModelImpl) context.getFormModel();
    if (formModel != null)
      formModel.addEDFEventListener(this);
    // The old value is the previous FormControl, which is null on the first bind.
    support.firePropertyChange("formControlChanged", old, formControl);
  }

  /** A skipped control is neither shown nor enabled. */
  public void setSkip(boolean skip) {
    ((java.awt.Component) control).setVisible(!skip);
    ((java.awt.Component) control).setEnabled(!skip);
  }

  public FormControl getFormControl() {
    return formControl;
  }

  public ModelItem getModelItem() {
    return formControl == null ? null : formControl.getModelItem();
  }

  public FormModelImpl getFormModel() {
    return formModel;
  }

  public Object getValue() {
    ModelItem item = getModelItem();
    return item == null ? null : item.getValue();
  }

  /** Writes the value; a missing last step of the ref is added to its parent first. */
  public void setValue(Object value) {
    ModelItem item = assureModelItem();
    if (item != null)
      item.setValue(value);
  }

  /** The bound item, added to its parent when it is missing and the parent exists. */
  public ModelItem assureModelItem() {
    ModelItem item = getModelItem();
    // Absolute refs are added through the form model. An invalid path yields null instead of an
    // exception.
    if (item == null && formControl != null && ref.startsWith("/") && formModel != null) {
      try {
        item = formModel.assureModelItem(ref);
      } catch (com.dorvaza.edf.core.exceptions.EdfInvalidPathException e) {
        item = null;
      }
    } else if (item == null && formControl != null) {
      // Relative refs are dot-separated. For "a.b.c", "a.b" is resolved from the context node and
      // "c" is added to it. For "c" alone, it is added to the context node's own item.
      int dot = ref.lastIndexOf('.');
      Node parent = dot < 0 ? formControl.getSpec().getContextNode()
          : PathAPI.getExistantPath(formControl.getSpec().getContextNode(), ref.substring(0, dot));
      ModelItem parentItem = ModelItemUtilities.getModelItemFromNode(parent);
      // Only the last step is added. If the parent is missing, nothing is created and null is
      // returned.
      if (parentItem != null)
        item = parentItem.addChild(ref.substring(dot + 1));
    }
    return item;
  }

  /**
   * The caption the form gives the bound item ("label" of its item spec; for a missing item, of
   * the path the ref names from the context), else its name.
   */
  public String getCaption() {
    ModelItem item = getModelItem();
    String caption = null;
    if (item != null && formModel != null)
      caption = formModel.getItemProperty(ModelItemUtilities.getEDFDefinitionPath(item), "label");
    else if (ref != null && formControl != null && formModel != null) {
      ModelItem context = ModelItemUtilities.getModelItemFromNode(formControl.getSpec().getContextNode());
      if (context != null)
        caption = formModel.getItemProperty(ref.startsWith("/") ? ref : ModelItemUtilities.getEDFDefinitionPath(context) + "." + ref, "label");
    }
    if (caption == null && ref != null)
      caption = ref.substring(ref.lastIndexOf('.') + 1);
    return caption;
  }

  /** Whether the event changes what the control shows. */
  protected boolean concerns(EDFEvent event) {
    ModelItem item = getModelItem();
    // Any instance change concerns every control. Otherwise only events that target or carry the
    // bound item do.
    return event.getType().equals(FormEvent.INSTANCE_CHANGED) || event.getTarget() == item
        || (item != null && event.getEventData() == item);
  }

  public void handleEvent(EDFEvent event) {
    if (concerns(event)) {
      // The control is refreshed before listeners hear "value", so they see the new display. The
      // old value is null, so the change is always fired.
      control.refresh();
      support.firePropertyChange("value", null, formControl);
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    support.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    support.removePropertyChangeListener(listener);
  }
}
