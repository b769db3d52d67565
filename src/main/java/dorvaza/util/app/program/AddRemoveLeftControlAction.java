/*
 * Toggles the program model's left-control-hidden flag and revalidates the frame. When built with
 * addHistory, it wraps the change in a PropertyFact registered with the commander. That fact's
 * apply and revert also revalidate the frame, so undo and redo redraw the layout.
 */
package dorvaza.util.app.program;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Esta acción es la encargada de ocultar o desocultar el control izquierdo :)
 * Este hecho modifica el layout.
 */
public class AddRemoveLeftControlAction extends ProgramAction {
   
	protected ProgramFrame programFrame;
	protected Component leftControl;
  protected boolean addHistory;
  
  protected PropertyFact currentFact;

	public AddRemoveLeftControlAction(Commander comander, ProgramFrame programFrame, Component ctrlLeft,boolean addHistory) {
		super(comander);
		this.programFrame = programFrame;
		this.leftControl = ctrlLeft;
		this.addHistory = addHistory;
	}
	
	public void actionPerformed(ActionEvent e) {
	 	if (addHistory) {
        // The fact is created before the toggle and readNewValue is called after it; without
        // addHistory no fact is made, and getFact keeps returning the previous one, or null.
        currentFact=new PropertyFact(programFrame.getProgramModel(),"LeftControlHidden") {
          public void apply() {
            super.apply();
            programFrame.validate();
          }

          public void revert() {
            super.revert();
            programFrame.validate();
          }
        };         
      }
	 	 
		programFrame.getProgramModel().setLeftControlHidden(!programFrame.getProgramModel().isLeftControlHidden());
    
    if (addHistory) {
      currentFact.readNewValue();
      getCommander().addFact(getFact());
    }
    
		programFrame.validate();
	}

  public Fact getFact() {
    return currentFact;
  }

}
