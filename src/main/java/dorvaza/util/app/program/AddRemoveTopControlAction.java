package dorvaza.util.app.program;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Esta acción es la encarga de ocultar o desocultar el control superior.
 * Crea un hecho al respecto.
 */
public class AddRemoveTopControlAction extends ProgramAction {

	protected ProgramFrame programFrame;
	protected Component topControl;
	/**
	 * Toggle state, refreshed from the model's top control hidden flag before each action so
	 * that it stays correct after an undo.
	 */
	protected boolean added;
	
  protected PropertyFact currentFact;

	public AddRemoveTopControlAction(Commander comander, ProgramFrame programFrame,Component ctrlTop	) {
		super(comander);
		this.programFrame = programFrame;
		this.topControl = ctrlTop;
		added = false;
	}	

	public void actionPerformed(ActionEvent e) {
	  // Created before the change so the property's old value is captured; always recorded in the
	  // history.
	  currentFact=new PropertyFact(programFrame.getProgramModel(),"TopControlHidden") {
        public void apply() {
          super.apply();
          programFrame.validate();
        }
  
        public void revert() {
          super.revert();
          programFrame.validate();
        }
      };         
	 
		
		added = programFrame.getProgramModel().isTopControlHidden();
		if (added) {
            programFrame.getProgramModel().setTopControlHidden(false);
		} else {
		    programFrame.getProgramModel().setTopControlHidden(true);
		}
		added  = !added;
    
    // Must run after the model change so the fact holds both old and new values.
    currentFact.readNewValue();
		getCommander().addFact(getFact());
		
		programFrame.validate();
	}

  public Fact getFact() {
    return currentFact;
  }

}
