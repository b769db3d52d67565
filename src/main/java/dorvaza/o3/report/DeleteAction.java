/*
 * Deletes the selected component from the current page, or the whole page when nothing is
 * selected. The edited-page-or-component button model decides when the action is enabled.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class DeleteAction extends RAction {

  public DeleteAction(Commander commander) {
    super(commander);
  }

  public void actionPerformed(ActionEvent e) {
    RPanelPageStorage rPanel = getCurrentStorage(e);
    if (rPanel != null) {
      RPanel panel = rPanel.getActualRPanel();
      if(panel == null){
        return;
      }
      RComponent rComp = panel.getSelected();
      // With no selected component, the page itself is deleted.
      if (rComp == null) {
        rPanel.deleteActualPage();
      } else {
        if (rComp.isSelect() || rComp.isEditable()) {
          // Edit mode is left before the component's model is removed from the page model, and the
          // panel is then repainted.
          rComp.unEditable();
          panel.getRPanelModel().removeComponent(rComp.getModel());
          panel.repaint();
        }
      }
    }
  }

  protected ButtonModel createButtonModel() {
    return new EditedPageOrCompButtonModel();
  }
}
