/*
 * Appends a new page to the current report storage. Its button model enables the action only
 * outside preview mode and while no back page is being edited.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class AddPageAction extends RAction {

  public AddPageAction(Commander commander) {
    super(commander);
  }

  public void actionPerformed(ActionEvent e) {
    RPanelPageStorage rPanel = getCurrentStorage(e);
    // Without current storage, no page is added.
    if (rPanel != null) {
      rPanel.addNewPanelPage();
    }
  }
  protected ButtonModel createButtonModel(){
    return new AddPageButtonModel();
  }
}
