/*
 * Opens a scorecard definition in the viewer. The menu action shows a wait cursor and calls the
 * static routine, which checks the license and asks the user for a location through a shared
 * chooser. It then starts the "viewer_bsc" task with that location, records the location as a
 * recent file and stores it on the new view's model. The static routine can also be called
 * directly with an initial instance to preselect.
 */
package com.dorvaza.scorecard.viewer.actions;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.actions.GNewAction;
import com.dorvaza.edf.tech.jeff.app.JeffViewModel;
import com.dorvaza.edf.tech.jeff.app.actions.OpenAction;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.URIChooser;
import com.dorvaza.scorecard.viewer.BSCViewer;
import com.dorvaza.scorecard.viewer.BSViewerProgramInstance;

import dorvaza.util.I18N;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

public class EDFViewerOpenAction extends GNewAction {
  private static final I18N i18n = BSCViewer.i18n;
	
	/**
	 * Created on first use and then shared by every instance of this action, so the same chooser
	 * is reused on each opening.
	 */
	private static URIChooser uriChooser;

	public EDFViewerOpenAction(GProgramFrame gProgramFrame, String prefix) {
		super(gProgramFrame, prefix + "Open", BSViewerProgramInstance.rbundle);
	}

	public void actionPerformed(ActionEvent event) {
		try{
			// The finally block restores the default cursor even when opening throws.
			gProgramFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
			// Null means no instance is preselected in the chooser.
			OpenBSDef(null, gProgramFrame);
		}finally{
			gProgramFrame.setCursor(Cursor.getDefaultCursor());			
		}
	}
  
  public static void OpenBSDef(String strInitInstance, GProgramFrame gProgramFrame) {
    BSViewerProgramInstance bsViewerProgramInstance = 
      (BSViewerProgramInstance) gProgramFrame.getGProgramModel().getProgramInstance("ScorecardViewer");
    
    // Without a valid license the routine returns before showing anything.
    if(!bsViewerProgramInstance.checkInstanceLicense())
      return;
    
    String[] recentFiles = bsViewerProgramInstance.getRecentFiles();
    if (uriChooser == null){
      uriChooser = 
        new URIChooser(gProgramFrame, BSIStoreResolver.DAT_URI, false);
    }
		        
    // Null means the user cancelled, so no task is opened and nothing is recorded.
    String location = uriChooser.getBSURISourceInfo(strInitInstance, null, recentFiles);
    if (location == null){
      return;
    }

    Map context = new HashMap();
    // The mode goes into the task context as the string "1".
    context.put("mode", String.valueOf(1));
    context.put("initial.instance", location);
    
    // The view model is read from the book's current view after openTask returns, so the location
    // is set only once the task has been opened.
    OpenAction.openTask(gProgramFrame, "viewer_bsc", context);
    bsViewerProgramInstance.addRecentFile(location);
    
    ((JeffViewModel) gProgramFrame.getBook().getCourrentView().getViewModel())
    	.setFileLocation(location);
  }

}
