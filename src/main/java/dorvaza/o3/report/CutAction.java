/*
 * Cut action built on the active-component action base; it is disabled on construction, ignores
 * its events and supplies no button model.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class CutAction extends RActiveAction {

  public CutAction(Commander commander) {
    super(commander);
    this.setEnabled(false);
  }

  public void actionPerformed(ActionEvent ae) {
    // Don't use this action now
  }

  protected ButtonModel createButtonModel(){
    return null;
  }
}
