package com.dorvaza.edf.tech.web.taglibs.task;

import java.util.Properties;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.control.FormControlImpl;
import com.dorvaza.edf.tech.web.taglibs.BaseTaskTag;

/**
 * A tag of a control bound to a model item of the enclosing task tag; it gathers its attributes
 * in prop (init) and writes its element when it ends (doReleaseEndTag). Attributes: name, bind,
 * ui (the UI type of the element), tooltip.
 */
public abstract class DinamicControlTag extends TagSupport {

  public static final String UI = "ui";
  public static final String TOOLTIP = "tooltip";

  protected Properties prop = new Properties();
  private String name;
  private String bind;
  private String ui;
  private String tooltip;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setBind(String bind) {
    this.bind = bind;
  }

  public void setUi(String ui) {
    this.ui = ui;
  }

  public void setTooltip(String tooltip) {
    this.tooltip = tooltip;
  }

  /**
   * Only attributes that were given are stored, so a missing one leaves no key.
   */
  public void init() {
    if (ui != null)
      prop.setProperty(UI, ui);
    if (tooltip != null)
      prop.setProperty(TOOLTIP, tooltip);
  }

  public void clear() {
    prop = new Properties();
  }

  public int doStartTag() throws JspException {
    init();
    return SKIP_BODY;
  }

  public int doEndTag() throws JspException {
    try {
      doReleaseEndTag();
    } finally {
      // Cleared even when writing fails, so a reused tag instance starts with empty properties.
      clear();
    }
    return EVAL_PAGE;
  }

  protected abstract void doReleaseEndTag();

  private BaseTaskTag taskTag() {
    // Null when the tag is not nested in a BaseTaskTag; relative binds and resolveFormControlSpec
    // need that enclosing tag.
    return (BaseTaskTag) findAncestorWithClass(this, BaseTaskTag.class);
  }

  /** The bind from the task tag's root ("/scorecard.group" for bind "group"). */
  public String resolveAbsoluteBind() {
    if (bind == null || bind.startsWith("/"))
      return bind;
    return taskTag().getRootPath() + "." + bind;
  }

  /** The binding of the element of that name: the absolute bind in the task's default form. */
  public FormControl resolveFormControlSpec(String elementName) {
    return new FormControlImpl(elementName, taskTag().getTaskContext().getDefaultForm().getInstanceDocument(),
        resolveAbsoluteBind());
  }

  /** A path made into an element name: every character but letters and digits becomes "_". */
  protected String filterName(String path) {
    // "/scorecard.group[1]" becomes "_scorecard_group_1_". Distinct paths such as "a.b" and "a_b"
    // give the same name, and a null path gives "".
    StringBuffer name = new StringBuffer();
    for (int i = 0; path != null && i < path.length(); i++)
      name.append(Character.isLetterOrDigit(path.charAt(i)) ? path.charAt(i) : '_');
    return name.toString();
  }
}
