/*
 * Base for scorecard programs in the client framework. It holds a program's name, label, module id
 * and derived bar names, and it checks the licence. The constructor runs init with the name, label
 * and module id. The framework later calls startProgram, which hands the frame's program model to
 * the subclass's abstract init. The view, version and size methods return defaults that subclasses
 * can override.
 */
package com.dorvaza.scorecard;

import com.dorvaza.app.gclient.GAppMsgListener;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GProgramListenerInstance;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.GVersionInfo;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.scorecard.util.CubeCache;

import dorvaza.licence.LicenceNotFoundException;
import dorvaza.olap.app.O3App;
import dorvaza.olap.app.O3LicenseVerifierApp;
import dorvaza.util.I18N;
import dorvaza.util.app.program.ViewSpec;
import dorvaza.util.log.Log;

import java.awt.Dimension;

public abstract class BSProgramInstance implements GProgramInstance, GProgramListenerInstance, GAppMsgListener {
		
	protected String name;
	protected String label;
	protected String toolBarName;
	protected String menuBarName;
	protected int moduleIdentifier;
	protected CubeCache cubeCache;
	protected GProgramModel programModel;
	
	/**
	 * Created on the first licence check and reused afterwards.
	 */
	protected O3LicenseVerifierApp verifier;
	
	public static I18N rbundle = new I18N(
		"com.dorvaza.scorecard.msg.scorecardInstances");

	public BSProgramInstance(String name, String label, int moduleIdentifier){
		init(name,label,moduleIdentifier);
	}
	
	public void init(String name, String label, int moduleIdentifier){
		this.name = name;
		this.label = label;
		this.moduleIdentifier = moduleIdentifier;

		// Bar names are derived from the program name, so a program named "Viewer" gets
		// "Viewer.toolBar" and "Viewer.menuBar".
		this.toolBarName = name + ".toolBar";
		this.menuBarName = name + ".menuBar";

		cubeCache = CubeCache.getInstance();
	}

	/**
	 * Turns a licence failure into false and logs its message, so callers test a boolean instead
	 * of catching LicenceNotFoundException.
	 */
	public boolean checkInstanceLicense(){
		try{
			checkLicense();
			return true;
		}catch(LicenceNotFoundException e){
			Log.error(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Every message is accepted; it is only logged at debug level.
	 */
	public boolean acceptMsg(String message){
		Log.debug("msg received: "+message);
		return true;
	}
	
	public String getLabel(){
		return this.label;
	}
	
	public String getName(){
		return this.name;
	}
		
	public String getToolBarName(){
		return this.toolBarName;
	}
	
	public String getMenuBarName(){
		return this.menuBarName;
	}

	public GVersionInfo getVersionInfo(){
		return null;
	}
	
	public GViewModel createViewModel(GProgramFrame appFrame){
		return null;
	}
	
	public ViewSpec createView(GViewModel viewModel, GProgramFrame appFrame){
		return null;
	}
		
	/**
	 * Default first size of a view: 650 by 450 pixels.
	 */
	public Dimension getInitialViewSize(){
		return new Dimension(650,450);
	}

	public void startProgram(GProgramFrame appFrame){
		init(appFrame.getGProgramModel());
	}
	
	public void finalizeProgram(){
	}
	
	public abstract void init(GProgramModel programModel);	
	/**
	 * The verifier is created lazily for this module. The O3 license file is tried first and, only
	 * if it is missing, the scorecard license file; a failure there goes to the caller. In a web
	 * program frame no dialog asks for a key or shows the error: the page's user is not at the
	 * server's screen.
	 */
	private void checkLicense() throws LicenceNotFoundException {
		if (verifier == null)
			verifier = O3LicenseVerifierApp.getInstance(moduleIdentifier);
		// Dialogs are also allowed while programModel is still null, not only outside the web
		// environment.
		boolean dialogs = programModel == null || programModel.getEnvironment() != GProgramModel.ENVIRONMENT_WEB;
			
		try	{
			verifier.verifyLicense(O3App.O3_LICENSE_FILE_NAME, false, dialogs);
		}
		catch (LicenceNotFoundException e) 	{
			verifier.verifyLicense(O3App.BSC_LICENSE_FILE_NAME, dialogs, dialogs);
		}
  }
}
