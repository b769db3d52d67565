/*
 * Toggle action that sets the component held by its button model to type 2, the value
 * SetBackCompButtonModel reads to show the button selected.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class SetBackCompAction extends RAction {
  
  //////////////////////////////////////////// CONSTRUCTORES
  
  public SetBackCompAction( Commander commander) {
    super( commander);
    setOfState(true);
  }


  //////////////////////////////////////////// METODOS PUBLICOS
  public boolean needListener() { return false; }
  
  public void actionPerformed(ActionEvent evento) {
    AbstractActiveComponentButtonModel m =((AbstractActiveComponentButtonModel)actionButtonModel);
    // componentModel must be non-null here; SetBackCompButtonModel enables only when it is.
    m.componentModel.setType(2);
  }

  
  protected ButtonModel createButtonModel() {
    return new SetBackCompButtonModel();
  }
}
