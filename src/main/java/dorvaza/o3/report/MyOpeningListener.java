/*
 * Handles cube-opening events for an AddO3CompAction, reading that action's storage and view
 * fields and its static file and report model. A FINISHED_OK event adds a component for the opened
 * browser cube to the current panel and repaints the view. On any event, a pending unverified file
 * that is a directory becomes the current directory.
 */
package dorvaza.o3.report;

import dorvaza.o3.browser.OpeningEvent;
import dorvaza.o3.browser.OpeningListener;
import dorvaza.util.log.Log;

class MyOpeningListener implements OpeningListener
{
  private AddO3CompAction action = null;

  public MyOpeningListener(AddO3CompAction action)
  {
    this.action = action;
  }
  public void openingEvent(OpeningEvent evt)
  {
  	Log.debug("### (AddO3CompAction) open finished ONLY_BROWSER_CUBE: " + evt);
  	// A finished-OK open adds a new component for the opened cube to the current panel.
  	if(evt.getType() == OpeningEvent.FINISHED_OK){
      RPanelPageStorage storage = action.currentStorage;
      if (storage != null)
      {
      	storage.getActualRPanel().addRComponent(new RO3ComponentModel(evt.getOpeningResult().getBrowserCube()));
      	action.actualView.repaint();
      }
  	}
  	if(AddO3CompAction.currentFileNotVerify != null){
  		boolean isDirectory = false;
  		  		
  		// A SecurityException during the check counts as not a directory, so the current directory
  		// stays unchanged.
  		try{
  			isDirectory = AddO3CompAction.currentFileNotVerify.isDirectory();
  			}catch(SecurityException from){}
        if(isDirectory)
  			AddO3CompAction.o3reportModel.setCurrentDirectory(AddO3CompAction.currentFileNotVerify);
  	}
  }
}
