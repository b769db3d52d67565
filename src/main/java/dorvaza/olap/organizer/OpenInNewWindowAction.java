package dorvaza.olap.organizer;

/**
 * Opens the selected bookmark in a new browser window.
 */
class OpenInNewWindowAction extends OpenAction {
	public OpenInNewWindowAction(Organizer organizer) {
		// Works like OpenAction, with its own bundle keys and newWindow set to true.
		super(organizer, "OpenInNewWindowAction", true);
	}
}
