/*
 * Moves the current report's page storage to its next page, doing nothing when no storage is
 * current.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class NextPageAction extends RAction {

	public NextPageAction(Commander commander) {
		super(commander);
	}
	
	public void actionPerformed(ActionEvent e) {
		RAbstractPageStorage storage = getCurrentAbstractStorage(e);
		
		if (storage != null)
			storage.nextPage();
	}
	
	protected ButtonModel createButtonModel() {
		return new ChangePageButtonModel();
	}
}
