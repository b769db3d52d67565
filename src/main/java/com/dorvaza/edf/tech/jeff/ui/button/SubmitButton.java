package com.dorvaza.edf.tech.jeff.ui.button;

import com.dorvaza.edf.form.engine.FormModelImpl;
import com.dorvaza.edf.form.engine.api.FormModel;

/**
 * Pressing it runs a submission of a form of the task.
 */
public class SubmitButton extends XButton {

  private String submitID;
  private String formModel;

  public void setSubmitID(String submitID) {
    this.submitID = submitID;
  }

  /** The name of the form to submit; the bound item's form when not set. */
  public void setFormModel(String formModel) {
    this.formModel = formModel;
  }

  protected void pressed() {
    FormModelImpl bound = getXControlModel().getFormModel();
    // An unbound button does nothing, not even the pressed event.
    if (bound == null)
      return;
    // A named form is opened through the task of the bound form.
    FormModel form = formModel == null ? bound : bound.getTaskContext().openForm(formModel);
    // The submission runs before the pressed event is fired.
    if (form != null)
      ((FormModelImpl) form).submit(submitID);
    super.pressed();
  }
}
