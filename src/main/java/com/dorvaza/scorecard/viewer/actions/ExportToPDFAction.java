/*
 * Toolbar action that asks the viewer in the current view to export itself to PDF. It does nothing
 * when no viewer is present and logs any failure instead of propagating it.
 */
package com.dorvaza.scorecard.viewer.actions;

import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;

public class ExportToPDFAction extends PrintToolBarAbstractAction {
	public ExportToPDFAction(GProgramFrame gProgramFrame) {
	    super(gProgramFrame);
	    
	    readDefaultValues();
	}

	public void actionPerformed(ActionEvent event) {
		if (getBSCViewer() == null)
			return;
		try{
			getBSCViewer().exportToPDF();
		}catch(Exception e){
			Log.logStackTrace(e, 1);
		}
	}
	
}
