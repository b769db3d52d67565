/*
 * Applies the zoom factor picked in a combo box to the current abstract page storage and repaints
 * it, quietly doing nothing when no storage is current, the event did not come from a JComboBox,
 * or the combo has no selection.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;
import javax.swing.JComboBox;

public class SetZoomFactorAction extends RAction {

	/**
	 * Creates a new SetZoomFactorAction.
	 * @param commander
	 */
	public SetZoomFactorAction(Commander commander) {
		super(commander);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		RAbstractPageStorage storage = getCurrentAbstractStorage(event);
		if (storage == null)
			return;
		if (!(event.getSource() instanceof JComboBox))
			return;
		JComboBox combo = (JComboBox) event.getSource();		
		if (combo.getSelectedItem() == null)
		    return;
		// The combo's items must be Integer; any other item type throws ClassCastException here.
		int zoomFactor = ((Integer)combo.getSelectedItem()).intValue();
		storage.setZoomFactor(combo, zoomFactor);
		storage.repaint();
	}

	/**
	 * Template method.
	 */
	protected ButtonModel createButtonModel() {
		return new AbstractReportButtonModel();
	}
}
