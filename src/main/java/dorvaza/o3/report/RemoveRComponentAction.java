/*
 * An RAction bound to a Commander that starts disabled and returns null as its button model.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class RemoveRComponentAction extends RAction {

   public RemoveRComponentAction(Commander commander) {
      super(commander);
      setEnabled(false);
   }

   public void actionPerformed(ActionEvent e) {
      
   }
   
   protected ButtonModel createButtonModel() {
      return null;
   }

}
