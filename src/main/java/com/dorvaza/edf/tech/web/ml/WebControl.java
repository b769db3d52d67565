package com.dorvaza.edf.tech.web.ml;

import java.util.Properties;

import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.tech.web.ml.task.WebTaskContext;

/**
 * A web element bound to a model item; subclasses write it in display.
 */
public abstract class WebControl implements WebElement {

  protected String name;
  protected WebTaskContext context;
  protected FormControl fControl;
  /**
   * setProperties replaces this object rather than merging into it.
   */
  protected Properties properties = new Properties();
  /** The state the last display left the control in (0 when shown normally). */
  protected int elementState;

  public WebControl(String name, WebTaskContext context) {
    this.name = name;
    this.context = context;
  }

  public String getName() {
    return name;
  }

  public void setFormControl(FormControl control) {
    this.fControl = control;
  }

  public void setProperties(Properties properties) {
    this.properties = properties;
  }

  public int getSessionEnviroment() {
    return context.getSessionEnvironment();
  }

  /**
   * Only the binding is dropped; the name and context remain.
   */
  public void dispose() {
    fControl = null;
  }
}
