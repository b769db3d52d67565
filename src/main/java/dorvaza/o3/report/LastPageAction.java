/*
 * Moves the current page storage to its last page, doing nothing when there is none; the button
 * uses a ChangePageButtonModel.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class LastPageAction extends RAction {

  public LastPageAction(Commander commander) {
    super(commander);
  }

  public void actionPerformed(ActionEvent e) {
    RAbstractPageStorage storage = getCurrentAbstractStorage(e);
    if (storage != null) {
      storage.lastPage();
    }
  }
  protected ButtonModel createButtonModel() {
    return new ChangePageButtonModel();
  }

}
