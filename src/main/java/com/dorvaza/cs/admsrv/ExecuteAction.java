package com.dorvaza.cs.admsrv;

import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Action that executes an action of a node.
 */
public class ExecuteAction extends AbstractAction {
  // Image for this action
  protected static final String EXECUTE_IMAGE = "images/red-ball.gif";

  protected ConfigNode node;
  protected int type;

  public ExecuteAction(ConfigNode node, String name, int type) {
    super(name);
    // Remember the node
    this.node = node;
    this.type = type;
    // Try to get an image
    URL url = getClass().getResource(EXECUTE_IMAGE);
    // The icon is optional; without the resource the action shows only its name.
    if (url != null) {
      ImageIcon image = new ImageIcon(url);
      putValue(Action.SMALL_ICON, image);
    }
    putValue(Action.LONG_DESCRIPTION, name);
    putValue(ActionUtilities.TOOLTIP_TEXT, name);
  }

  /**
   * The type index given at construction selects which node action runs.
   */
  public void actionPerformed(ActionEvent evt) {
    // Invoke node.executeAction;
    node.executeAction(type);
  }

}
