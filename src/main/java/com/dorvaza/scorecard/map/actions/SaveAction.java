package com.dorvaza.scorecard.map.actions;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.graph.app.edd.EddViewModel;
import com.dorvaza.graph.app.edd.actions.ViewModelAction;
import com.dorvaza.graph.basic.BasicGraphValue;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.IStoreSecurityException;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.URIChooser;
import com.dorvaza.scorecard.map.MapStrategyBuilder;
import com.dorvaza.scorecard.map.MapStrategyStoreException;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Saves the map of the current view model, asking for a store location when it has none.
 */
public class SaveAction extends ViewModelAction {

	private boolean saveAs;
	private URIChooser uriChooser;

	/**
	 * Constructor
	 * 
	 * @param commander
	 * @param i18n
	 */
	public SaveAction(Commander commander, I18N i18n) {
		this(commander, i18n, false);
		
		
	}		

	/**
	 * Constructor
	 * 
	 * @param commander
	 * @param i18n
	 */
	public SaveAction(Commander commander, I18N i18n ,boolean saveAs) {
		super(commander, i18n);
		this.saveAs = saveAs;

		// The label and other defaults read here differ; save() also asks for a new location when saveAs is set.
		if (saveAs) {
			readDefaultValues("SaveAction_SaveAs");
		} else { 
			readDefaultValues();
		}

	}		

	public Fact getFact() {
		return null;
	}

	/**
	 * Invoked when an action occurs. 
	 */
	public void actionPerformed(ActionEvent arg0) {
		save(eddViewModel);
	}
	
	/**
	 * Save the map in some place
	 * 
	 * @param eddViewModel
	 */
	public void save(EddViewModel eddViewModel){
		GProgramFrame programFrame = eddViewModel.getProgramFrame();
		// A map without a location, or a Save As, asks for one each time; later saves reuse the stored location.
		if (saveAs || eddViewModel.getFileLocation() == null) {
			ensureURIChooser(programFrame);

			BasicGraphValue gModel = (BasicGraphValue)eddViewModel.getGraphModel().getGraphData();
			// A graph with no data suggests "map" as the name.
			String initialChoice = (gModel == null) ? "map" : gModel.getName();

			String code = uriChooser.getBSURISourceInfo(null, initialChoice);	
			// Null means the user cancelled, so nothing is saved.
			if (code == null){
				return;
			}
			// Sets the location on the action's own eddViewModel field, not on the parameter; the
			// two match only when called from actionPerformed.
			this.eddViewModel.setFileLocation(code);
		}
		try {
			eddViewModel.save();
		} catch (MapStrategyStoreException mStoreEx) {
			Throwable cause = mStoreEx.getCause();
			String message = mStoreEx.getMessage();
			// Security failures show a fixed access-denied text; other store errors show their
			// cause's message, and a null message falls back to the unknown-error text.
			if (cause instanceof IStoreSecurityException) {
				message = MapStrategyBuilder.i18n.getString("SaveAction.accessDeniedError");
			} else if (cause instanceof IStoreException) {
				message = cause.getMessage();
			}
			if (message == null) {
				message = MapStrategyBuilder.i18n.getString("SaveAction.unknownError");
			}
			JOptionPane.showMessageDialog(
				programFrame,
				MapStrategyBuilder.i18n.getString("SaveAction.canNotSave",message),
				MapStrategyBuilder.i18n.getString("SaveAction.canNotSave.title"),
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Creates the chooser on first use and reuses it after, so one chooser serves all saves of
	 * this action.
	 */
	private void ensureURIChooser(GProgramFrame programFrame) {
		if (uriChooser == null) {
			uriChooser = new URIChooser(
				programFrame, 
				BSIStoreResolver.MAP_URI, 
				true);
		}
	}	

}
