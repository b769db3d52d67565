/*
 * Opens the initial dialog on the frame that holds the event's source; the action's long
 * description gets the application's long name appended.
 */
package dorvaza.o3.report;

import dorvaza.olap.OlapApp;
import dorvaza.olap.app.InitialDialog;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class AboutHelpAction extends ProgramAction {

  public AboutHelpAction(Commander commander) {
    super(commander);
     this.readDefaultValues();
    // Appends to the description loaded by readDefaultValues, so that call must come first.
    this.putValue(LONG_DESCRIPTION, getValue(LONG_DESCRIPTION)+" "+ OlapApp.LONG_NAME);
  }

  public void actionPerformed(ActionEvent ae) {
    JFrame olapFrame = GUIUtilities.getFrame((Component) ae.getSource());
    // Without a frame there is nothing to attach the dialog to, so the action does nothing.
    if (olapFrame == null) return;

    new InitialDialog(olapFrame, 1);
  }

  public Fact getFact(){
    return null;
  }
}
