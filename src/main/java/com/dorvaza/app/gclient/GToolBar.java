/*
 * Toolbar tied to a program frame, with an optional name and a dynamic flag that this class only
 * stores. Separators are thin components with an edge border on their east side, and commands are
 * looked up through the frame's program model.
 */
package com.dorvaza.app.gclient;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.app.program.ToolBar;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class GToolBar extends ToolBar {
/**
 * Null when built through the one-argument constructor.
 */
protected String name; // optional name for this ToolBar
protected boolean dynamic;
  
public GToolBar(GProgramFrame gFrame) {
    this(gFrame, null);
  }

  public GToolBar(GProgramFrame gFrame, String name) {
    super(gFrame, true);
    this.name = name;
  }



public boolean isDynamic() {
	return dynamic;
}

public void setDynamic(boolean dynamic) {
	this.dynamic = dynamic;
}

  public String getName() {
    return name;
  }


  public void addSeparator() {
    add(new ToolBarSeparator());
  }

  /**
   * Looked up on each call through the frame's program model, so it follows whatever commander
   * that model holds at the time.
   */
  protected Commander getCommander() {

    return getProgramFrame().getProgramModel().getCommander();
  }
  protected void add(JToggleButton jButton, ProgramAction programAction) {

    super.add(jButton, programAction);
  }


/**
 * Fixed-width separator that can stretch to any height but never grows wider.
 */
static class ToolBarSeparator extends JComponent {
  Dimension minimumSize;
  Dimension maximumSize;
  Dimension preferredSize;
  ToolBarSeparator(int size) {
    // minimum and preferred size share the same instance
    minimumSize = preferredSize = new Dimension(0, 0);
    // Short.MAX_VALUE as the maximum height lets a layout stretch the separator vertically as far
    // as it likes.
    maximumSize = new Dimension(0, Short.MAX_VALUE);
    setBorder(new EdgeBorder(SwingConstants.EAST));
    // Since minimum and preferred are one object, one width assignment sets both; the default size
    // of 2 gives all three sizes a width of 2.
    preferredSize.width = maximumSize.width = minimumSize.width = size;
  }
  ToolBarSeparator() {
    this(2);
  }
  public Dimension getMinimumSize() {
    return minimumSize;
  }
  public Dimension getPreferredSize() {
    return preferredSize;
  }
  public Dimension getMaximumSize() {
    return maximumSize;
  }
}


}
