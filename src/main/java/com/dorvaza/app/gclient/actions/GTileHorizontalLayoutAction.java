/*
 * Tile-layout action that loads its default values and, whenever it is triggered, runs the
 * inherited horizontal tiling.
 */
package com.dorvaza.app.gclient.actions;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.DoTileLayoutAction;

import java.awt.event.ActionEvent;

public class GTileHorizontalLayoutAction
        extends DoTileLayoutAction {
  
  public GTileHorizontalLayoutAction(Commander commander) {
    super(commander);
    readDefaultValues();
  }

  public void actionPerformed(ActionEvent e) {
    super.runHorizontalLayout(e);
  }

}
