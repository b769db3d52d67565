/*
 * A minimal program instance named "basic" that returns null for its label, menu bar name, tool
 * bar name and view, does no GUI setup, and only builds a plain GViewModel tied to itself and the
 * frame.
 */
package com.dorvaza.app.gclient.basic;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GVersionInfo;
import com.dorvaza.app.gclient.GViewModel;

import dorvaza.util.app.program.ViewSpec;

public class BasicProgramInstance implements GProgramInstance {
	
	public String getLabel() {
		return null;
	}
	
	public String getName() {
		return "basic";
	}
	
	public GVersionInfo getVersionInfo() {
		return new GVersionInfo();
	}
	
	public String getMenuBarName() {
		return null;
	}
	
	public String getToolBarName() {
		return null;
	}
	
	public void initGUI(GProgramFrame gProgramFrame) {
	}
	
	public GViewModel createViewModel(GProgramFrame gProgramFrame) {
		// The view model is the only thing this instance creates, and createView returns no view
		// for it.
		return new GViewModel(this, gProgramFrame);
	}
	
	public ViewSpec createView(GViewModel viewModel, GProgramFrame gProgramFrame) {
		return null;
	}
}
