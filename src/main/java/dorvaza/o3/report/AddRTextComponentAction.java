/*
 * Adds a new, empty text component to the current page and repaints the view so that it appears.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class AddRTextComponentAction extends RAction {

  public AddRTextComponentAction(Commander commander) {
    super(commander);
  }

  public void actionPerformed(ActionEvent e) {
    RPanelPageStorage rPanel = getCurrentStorage(e);
    // With no current storage, nothing is added and nothing is repainted.
    if (rPanel != null) {
      rPanel.getActualRPanel().addRComponent(new RTextComponentModel());
      actualView.repaint();
    }
  }
  protected ButtonModel createButtonModel(){
    return new ReportEditionButtonModel();
  }
}
