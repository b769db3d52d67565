/*
 * Action that asks the program frame to create a new view. The view is either for the model's
 * current program instance or for one looked up by the name given at construction.
 */
package com.dorvaza.app.gclient.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Fact;
import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;

public class GNewAction extends GProgramAction {
  protected GProgramFrame gProgramFrame;
  /**
   * Null means the current program instance is used when the action fires.
   */
  protected String programInstanceName;
  public GNewAction(GProgramFrame gProgramFrame) {
    this(gProgramFrame, null);
  }
  public GNewAction(GProgramFrame gProgramFrame, String programInstanceName) {
    this(gProgramFrame, programInstanceName, null);
  }

  public GNewAction(GProgramFrame gProgramFrame, String programInstanceName,
          I18N i18n) {
    super(gProgramFrame.getProgramModel().getCommander(), i18n);
    this.gProgramFrame = gProgramFrame;
    this.programInstanceName = programInstanceName;
    // Default values are read under a key built from the name, e.g. GNewAction.editor; a null name
    // concatenates as GNewAction.null.
    readDefaultValues("GNewAction."+programInstanceName);
    setEnabled(true);
  }
  public Fact getFact() {
    return null;
  }
  public void actionPerformed(ActionEvent e) {
    if (programInstanceName == null) {
      gProgramFrame.createView(gProgramFrame.getGProgramModel().getCurrentProgramInstance(), null);
    } else {
      GProgramInstance programInstance =
              gProgramFrame.getGProgramModel().getProgramInstance(programInstanceName);
      // An unknown name is logged as a warning before the view is requested.
      if (programInstance == null) {
        Log.warning("Program Instance not found: "+programInstanceName);
      }
      gProgramFrame.createView(programInstance, null);
    }
  }
}
