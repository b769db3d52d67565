/*
 * Toggles the expandible flag on the current component of the storage's actual panel, falling back
 * to the panel's selected component.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class SetExpandibleAction extends RAction {
  
  //////////////////////////////////////////// CONSTRUCTORES
  
  public SetExpandibleAction(Commander commander) {
    super(commander);
    setOfState(true);
  }


  //////////////////////////////////////////// METODOS PUBLICOS
  public boolean needListener() { return false; }

  public void actionPerformed(ActionEvent evento) {
    RPanelPageStorage rps=getCurrentStorage(evento);
    // A missing storage, panel, or current and selected component each end the action silently
    // with nothing toggled.
    if (rps!=null) {
        
        // get the current panel
	  RPanel rp=rps.getActualRPanel();
	  if (rp==null) return;

        // get current component. If none selected try use last selected component
	  RComponent rc=rp.getCurrent();
        if (rc==null) {
          rc=rp.getSelected();
          if (rc==null) return;
        }

        rc.setExpandible(!rc.isExpandible());
    }
  }
  
  protected ButtonModel createButtonModel() {
    return new SetExpandibleButtonModel();
  }
}
