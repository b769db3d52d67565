/*
 * Action that stays disabled until a BookModel it listens to reports more than one view model;
 * each change event re-checks the count, so dropping back to one view disables it again.
 */
package dorvaza.util.app.program;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractWindowsAction extends ProgramAction implements ChangeListener{

  public AbstractWindowsAction(Commander commander) {
    super(commander);
    setEnabled(false);
	}

	public Fact getFact() {
    return null;
  }

 	public void stateChanged(ChangeEvent e) {
 		if (e.getSource() instanceof BookModel) {
 			Vector viewsModel = ((BookModel)e.getSource()).getViewsModels();
 			setEnabled(viewsModel != null && viewsModel.size() > 1);	
 		}
  }
	

}
