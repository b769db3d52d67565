/*
 * Ends the organizer by asking it to remove itself from its manager when the action fires.
 */
package dorvaza.olap.organizer;

import java.awt.event.ActionEvent;

/**
 * Closes the organizer.
 */
class ExitAction extends NodeAction {
	public ExitAction(Organizer organizer) {
		super(organizer, "ExitAction");
		putValue(LONG_DESCRIPTION, getBundle().getString("ExitAction.LONG_DESCRIPTION"));
	}

	public void actionPerformed(ActionEvent e) {
		organizer.removeFromO3Manager();
	}
}
