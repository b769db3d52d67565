/*
 * Info action that shows the heap and properties panel in a modal dialog. When the model is a
 * GProgramModel, the panel's product label comes from the localized application title.
 */
package com.dorvaza.app.gclient.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramModel;

import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.ISDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class GInfoAction extends GProgramAction {

  public GInfoAction(Commander commander) {
    super(commander);
    readDefaultValues();
  }

  public Fact getFact() {
    return null;
  }

  public void actionPerformed(ActionEvent e) {
    // The panel is built without buttons, so only Force GC appears, and its refresh thread starts
    // here.
    HeapInstrospectorPanel introspector = new HeapInstrospectorPanel(false);
    Frame parent = AppUtilities.getFrame((Component)e.getSource());
    // Any other model type keeps the panel's default product label.
    if (commander.getProgramModel() instanceof GProgramModel) {
      GProgramModel gProgramModel = (GProgramModel)commander
              .getProgramModel();
      introspector.setProductName(commander.getProgramModel().getI18N()
              .getString(gProgramModel.getProgramFrame().getAppTitle()));
    }
    ISDialog infoDialog = new ISDialog(parent,
            (String)this.getValue(ProgramAction.LONG_DESCRIPTION), true);
    infoDialog.setTitle("Info");
    infoDialog.getContentPane().setLayout(new BorderLayout());
    infoDialog.getContentPane().add(introspector);
    GUIUtilities.setLocation(infoDialog);
    infoDialog.pack();
    GUIUtilities.setLocation(infoDialog);
    // The dialog is modal, so this call returns only after it is closed. close() then stops the
    // panel's refresh thread.
    infoDialog.setVisible(true);
    introspector.close();
  }

}
