/*
 * Finds the page storage of the current report from the event and zooms it out, passing the event
 * source along; with no current storage nothing happens.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

/**
 * Zooms the current report out by one step of 25%.
 */
public class ZoomOutAction extends RAction {

	public ZoomOutAction(Commander commander) {
		super(commander);
	}

	public void actionPerformed(ActionEvent event) {
		RAbstractPageStorage storage = getCurrentAbstractStorage(event);
		if (storage == null)
			return;
		storage.zoomOut(event.getSource());
		// Repaint after the zoom so the page is drawn at its new factor.
		storage.repaint();
	}

	protected ButtonModel createButtonModel() {
		return new AbstractReportButtonModel();
	}
}
