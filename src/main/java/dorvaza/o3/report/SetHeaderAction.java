/*
 * Toggle action that marks the component held by its button model with type 3. needListener
 * returns false, and a SetHeaderButtonModel supplies its button state.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class SetHeaderAction extends RAction {
  
  //////////////////////////////////////////// CONSTRUCTORES
  
  public SetHeaderAction( Commander commander) {
    super( commander);
    setOfState(true);
  }

  //////////////////////////////////////////// METODOS PUBLICOS
  public boolean needListener() { return false; }
  
  public void actionPerformed(ActionEvent evento) {
    AbstractActiveComponentButtonModel m =((AbstractActiveComponentButtonModel)actionButtonModel);
    // Assumes the button model's componentModel is non-null when the action runs.
    m.componentModel.setType(3);
  }
  
  protected ButtonModel createButtonModel() {
    return new SetHeaderButtonModel();
  }
}
