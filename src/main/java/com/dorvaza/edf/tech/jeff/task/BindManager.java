package com.dorvaza.edf.tech.jeff.task;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

import org.w3c.dom.Node;

import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.api.JeffBindListener;
import com.dorvaza.edf.tech.jeff.ui.XControl;

/**
 * Binds the controls inside a component to the items their refs name from a node.
 */
public class BindManager {

  private static final String BOUND = "edf.bound";

  private TaskContext task;

  public BindManager(TaskContext task) {
    this.task = task;
  }

  public void rebindComponent(Node node, Component component) {
    rebindComponent(node, component, true);
  }

  /**
   * Binds component (and, when recursive, the components inside it) from node. JeffBeans get the
   * task first; JeffBindListeners are told bindStarted/bindFinished the first time and
   * rebindStarted/rebindFinished later.
   */
  public void rebindComponent(Node node, Component component, boolean recursive) {
    // A component that is not a JComponent cannot hold the marker, so it counts as bound for the
    // first time on every call.
    boolean first = !(component instanceof JComponent) || ((JComponent) component).getClientProperty(BOUND) == null;
    if (component instanceof JComponent)
      ((JComponent) component).putClientProperty(BOUND, Boolean.TRUE);
    if (first && component instanceof JeffBean)
      ((JeffBean) component).setTaskContext(task);
    if (component instanceof JeffBindListener) {
      if (first)
        ((JeffBindListener) component).bindStarted();
      else
        ((JeffBindListener) component).rebindStarted();
    }
    // Controls without a ref are neither bound nor refreshed.
    if (component instanceof XControl && ((XControl) component).getXControlModel().getRef() != null) {
      ((XControl) component).getXControlModel().bind(node);
      ((XControl) component).refresh();
    }
    // Recursion stops at an XControl, so the Swing parts inside a control such as SimpleXComponent
    // are never bound on their own.
    if (recursive && component instanceof Container && !(component instanceof XControl)) {
      Component[] children = ((Container) component).getComponents();
      for (int i = 0; i < children.length; i++)
        rebindComponent(node, children[i], true);
    }
    // Finished is told only after the whole subtree is bound, so listeners see every child already
    // bound.
    if (component instanceof JeffBindListener) {
      if (first)
        ((JeffBindListener) component).bindFinished();
      else
        ((JeffBindListener) component).rebindFinished();
    }
  }
}
