/*
 * Opens a strategy map in a new view of the program frame. actionPerformed asks the user for a
 * location, starting from the home path, and wraps it in an OpenMapMessageData. open is also
 * called by subclasses with message data. It fills in a store resolver if none is set, has the
 * named MapStrategyProgramInstance build a view model in the configured mode, and hands that model
 * to the frame.
 */
package com.dorvaza.scorecard.map.actions;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.map.MapStrategyProgramInstance;
import com.dorvaza.scorecard.map.MapStrategyViewModel;
import com.dorvaza.scorecard.map.messages.OpenMapMessageData;

import dorvaza.util.I18N;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;

public class OpenAction extends GProgramAction  {

	private String programInstanceName;
	/**
	 * The constructor always replaces this initial EDIT_MODE with its mode argument.
	 */
	private int mode = BasicGraphViewModel.EDIT_MODE; 
	
	/**
	 * Constructor
	 * 
	 * @param commander
	 * @param i18n
	 */
	public OpenAction(Commander commander,
					  String programInstanceName,
					  I18N i18n, 
					  int mode) {

		super(commander, i18n);
		this.programInstanceName = programInstanceName;
		this.mode = mode;
		
		readDefaultValues();
	}

	public Fact getFact() {
		return null;
	}

	/**
	 * Invoked when an action occurs. 
	 */
	public void actionPerformed(ActionEvent arg0) {
		GProgramFrame programFrame = ((GProgramModel)getCommander().getProgramModel()).getProgramFrame();
		String lastLocation = ContextUtils.getHomePath();
		// Uses the location chooser from the graph editor's OpenAction; a null result means the
		// user cancelled.
		String code = com.dorvaza.graph.app.edd.actions.OpenAction.getFileLocation(AppUtilities.getFrame(programFrame), lastLocation);
		
		if (code == null){
			return;
		}
				 
		open(new OpenMapMessageData(null, code));
  	 	
	}

	protected void open(OpenMapMessageData openMapMessageData) {
		// Data from a user pick or from a message may carry no resolver; a new BSIStoreResolver is
		// set so createViewModel gets one.
		if (openMapMessageData.getBsResolver() == null) {
			Log.debug("Open Map: Creating a new BSIstoreResolver");
			openMapMessageData.setBsResolver( BSIStoreResolver.getNewInstance(null) );	
		}
		
		GProgramModel programModel = (GProgramModel)getCommander().getProgramModel();
		GProgramFrame programFrame = programModel.getProgramFrame();
		// programInstanceName must name a MapStrategyProgramInstance in the program model, or the
		// cast fails.
		MapStrategyProgramInstance programInstance = (MapStrategyProgramInstance)programModel
	                                                  .getProgramInstance(programInstanceName);       
		
		MapStrategyViewModel viewModel = (MapStrategyViewModel)programInstance.createViewModel(
				openMapMessageData,
				mode, 
				Context.getIEnv(), programFrame);
		// The view model's name becomes the name of the new view in the frame.
		programFrame.createView(programInstance, viewModel.getName(), viewModel);
	}
	
	

}
