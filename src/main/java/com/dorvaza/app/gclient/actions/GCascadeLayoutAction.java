/*
 * Cascade-layout action that keeps all of its inherited behaviour and only loads its default
 * values on construction.
 */
package com.dorvaza.app.gclient.actions;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.DoCascadeLayoutAction;

public class GCascadeLayoutAction
        extends DoCascadeLayoutAction {
  
  public GCascadeLayoutAction(Commander commander) {
    super(commander);
    readDefaultValues();
  }

}
