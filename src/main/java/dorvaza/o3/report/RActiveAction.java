package dorvaza.o3.report;

import dorvaza.util.app.program.BookEvent;
import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Report action that is enabled only while the current report is not in preview mode. */
public abstract class RActiveAction extends RAction implements PropertyChangeListener {

	/** Constructor
	 */
	public RActiveAction(Commander commander) {
		super(commander);
	}

	/** Rechecks the enabled state when a property of the report model changes.<br><br>
	@param evt the event object
	*/
	public void propertyChange(PropertyChangeEvent evt) {
		checkEnabled();
 	}

	/** Listener to View change events.
	 */
	public void newCurrentView(BookEvent ev) {
		// Moves the listener from the previous report model to the current one so that only the
		// active report drives the enabled state.
		if (ev.getPreviusViewModel() != null && ev.getPreviusViewModel() instanceof ReportViewModel) {
			((ReportViewModel)ev.getPreviusViewModel()).getModel().removePropertyChangeListener(this);
		}
		if (ev.getCurrentViewModel() != null && ev.getCurrentViewModel() instanceof ReportViewModel) {
			((ReportViewModel)ev.getCurrentViewModel()).getModel().addPropertyChangeListener(this);
		}
		checkEnabled();
	}

	protected void checkEnabled() {
		RPanelPageStorage rps;
		// A synthetic event with this action as its source is built only to find the current
		// storage.
		RAbstractPageStorage ras = getCurrentAbstractStorage(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
		// A preview storage is unwrapped to the storage it shows so that its preview flag is
		// checked.
		if (ras instanceof RPreviewPageStorage) {
			rps = ((RPreviewPageStorage)ras).rPanelPageStorage;
		} else {
			rps = (RPanelPageStorage)ras;
		}
		// With no report storage the action stays enabled.
		if (rps == null) {
			setEnabled(true);  // change to false if results are unpredictables
		} else {
			setEnabled(!rps.getModel().isPreviewMode());
		}
	}
}
