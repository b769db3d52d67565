/*
 * Copy action that is disabled on construction, ignores its events and supplies no button model.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class CopyAction extends RAction {

  public CopyAction(Commander commander) {
    super(commander);
    setEnabled(false);
  }

  public void actionPerformed(ActionEvent ae) {
    // Don't use this action now
  }
  protected ButtonModel createButtonModel(){
    return null;
  }
}
