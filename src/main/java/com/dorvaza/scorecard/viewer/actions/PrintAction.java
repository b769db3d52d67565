/*
 * Toolbar action that prints the viewer in the current view. With no viewer it returns at once,
 * and print failures are logged rather than thrown.
 */
package com.dorvaza.scorecard.viewer.actions;

import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;

public class PrintAction extends PrintToolBarAbstractAction {
	
	public PrintAction(GProgramFrame gProgramFrame) {
	    super(gProgramFrame);
	    
	    readDefaultValues();
	}

	public void actionPerformed(ActionEvent event) {
		if (getBSCViewer() == null)
			return;
		try{

      getBSCViewer().print();
	    }catch(Exception e){
	      Log.logStackTrace(e, 1);
	    }

	}

}
