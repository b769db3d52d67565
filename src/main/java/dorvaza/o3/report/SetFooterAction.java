/*
 * Toggle action that sets the component held by its button model to type 4, which
 * SetFooterButtonModel reads as its selected state.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class SetFooterAction extends RAction {
  
  //////////////////////////////////////////// CONSTRUCTORES
  
  public SetFooterAction( Commander commander) {
    super( commander);
    setOfState(true);
  }

  //////////////////////////////////////////// METODOS PUBLICOS

  public boolean needListener() { return false; }
  
  public void actionPerformed(ActionEvent evento) {
    AbstractActiveComponentButtonModel m =((AbstractActiveComponentButtonModel)actionButtonModel);
    // componentModel must be non-null here; SetFooterButtonModel enables only when it is.
    m.componentModel.setType(4);
  }
  
    protected ButtonModel createButtonModel() {
    return new SetFooterButtonModel();
  }
}
