package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

/**
 * Invierte el modo de visualizacion actual entre Fronpage y Backpage.
 * @see RPanelPageStorage#goToBackPage(boolean)
 *
 */

public class ViewPageBackAction extends RAction {

	/**
	 * Creates a ViewPageBackAction.
	 * @param commander
	 */
	public ViewPageBackAction(Commander commander) {
		super(commander);
		// Marks this as a state (toggle) action, paired with a button model that tracks selection.
		setOfState(true);
	}
    
    /* No necesita listeners. */
    public boolean needListener() {
        return false;
    }
	
	/**
	 * Se delega al storage si existe.
	 * @see dorvaza.o3.report.RPanelPageStorage#goToBackPage(boolean)
	 */
	public void actionPerformed(ActionEvent e) {
		RPanelPageStorage storage = getCurrentStorage(e);
		if (storage != null) {
			RPanelPageStorageModel model = storage.getModel();
			// Entering the back page from preview first runs the preview action, which is expected
			// to leave preview mode.
			if (model.isPreviewMode() && !model.isBackPageEdited()) {
					((RAction)getCommander().getProgramAction(PreviewAction.class.getName())).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
				}
				// Toggles: passing the negation of the current state flips between front and back
				// page.
				storage.goToBackPage(!model.isBackPageEdited());
		}
	}

    @Override
	protected ButtonModel createButtonModel() {
        return new ViewBackPageButtonModel();    
    }
    
}
