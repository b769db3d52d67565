/*
 * Exit action that finds the program frame of the event source and asks it whether closing may go
 * ahead. Only when it may does the action hide and dispose the window and then finish the program
 * model.
 */
package com.dorvaza.app.gclient.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramModel;

import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class GExitAction extends GProgramAction {

  public GExitAction(Commander commander) {
    super(commander);
    readDefaultValues();
  }
  
  public Fact getFact() {
    return null;
  }  
  
  public void actionPerformed(ActionEvent e) {
    GProgramModel model = (GProgramModel) getCommander().getProgramModel();
    GProgramFrame frame = (GProgramFrame) AppUtilities
            .getProgramFrame((Component)e.getSource());
    if (frame.closing()) {
      finish(frame.getFrame(), model);
    }
  }

  /**
   * The window is hidden and released before the model is told to finish.
   */
  protected void finish(Frame w, GProgramModel model) {
    w.setVisible(false);
    w.dispose();
    model.finish();
  }

}
