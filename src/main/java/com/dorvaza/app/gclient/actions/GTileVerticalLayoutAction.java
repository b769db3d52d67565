/*
 * Vertical counterpart of the horizontal tile action: whenever it is triggered it runs the
 * inherited vertical tiling.
 */
package com.dorvaza.app.gclient.actions;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.DoTileLayoutAction;

import java.awt.event.ActionEvent;

public class GTileVerticalLayoutAction
        extends DoTileLayoutAction {
  
  public GTileVerticalLayoutAction(Commander commander) {
    super(commander);
    readDefaultValues();
  }

  public void actionPerformed(ActionEvent e) {
    super.runVerticalLayout(e);
  }

}
