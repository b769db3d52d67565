/*
 * Toolbar action that shows a print preview of the viewer in the current view. Any exception
 * raised by the lookup or by the preview is caught and logged.
 */
package com.dorvaza.scorecard.viewer.actions;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.scorecard.viewer.BSCViewer;

import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;

public class PrintPreviewAction extends PrintToolBarAbstractAction {
	public PrintPreviewAction(GProgramFrame gProgramFrame) {
	    super(gProgramFrame);

	    readDefaultValues();
	}

	public void actionPerformed(ActionEvent event) {
		try{
			BSCViewer bSCViewer = getBSCViewer();

			bSCViewer.printPreview();
		}catch(Exception e){
			Log.logStackTrace(e, 1);
		}
	}
}
