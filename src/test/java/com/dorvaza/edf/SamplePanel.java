/*
 * A form view with one text field whose ref "item.name" binds it to a model item; setTaskContext
 * keeps the task the view was opened for, which the test reads back.
 */
package com.dorvaza.edf;

import javax.swing.JPanel;

import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.ui.text.XTextField;

/** The view of the sample form: the first item's name. */
public class SamplePanel extends JPanel implements JeffBean {

  XTextField name = new XTextField();
  TaskContext task;

  public SamplePanel() {
    name.setColumns(20);
    name.setRef("item.name");
    add(name);
  }

  public void setTaskContext(TaskContext task) {
    this.task = task;
  }
}
