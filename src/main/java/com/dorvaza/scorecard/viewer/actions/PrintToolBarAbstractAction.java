/*
 * Base for the print toolbar actions. Each starts disabled, listens for view changes in the book
 * and enables itself only when the new current view's model is a JeffViewModel whose task name
 * starts with "viewer". Subclasses find their target by scanning the current view's components for
 * the first BSCViewer.
 */
package com.dorvaza.scorecard.viewer.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.app.JeffViewModel;
import com.dorvaza.scorecard.viewer.BSCViewer;
import com.dorvaza.scorecard.viewer.BSViewerProgramInstance;

import dorvaza.util.app.program.BookEvent;
import dorvaza.util.app.program.BookListener;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.View;

public abstract class PrintToolBarAbstractAction extends GProgramAction implements BookListener {

	private GProgramFrame gProgramFrame;	
	private JeffViewModel jeffViewModel;
	
	public PrintToolBarAbstractAction(GProgramFrame gProgramFrame) {
		super(gProgramFrame.getProgramModel().getCommander(), BSViewerProgramInstance.rbundle);
		this.gProgramFrame= gProgramFrame;
    // Stays disabled until newCurrentView sees a viewer task.
    setEnabled(false);	    
	}

	public void newCurrentView(BookEvent bookEvent) {
    GViewModel oldViewModel = (GViewModel) bookEvent.getPreviusViewModel();
    GViewModel newViewModel = (GViewModel) bookEvent.getCurrentViewModel();
    // Disabling first means a view that is not a JeffViewModel, or that has no task, leaves the
    // action off. For example, a task named "viewer_bsc" enables it and "editor_bsc" does not.
    setEnabled(false);
		if(newViewModel != null && newViewModel instanceof JeffViewModel) {
			jeffViewModel = (JeffViewModel) newViewModel;
			TaskContext taskContext= jeffViewModel.getTask();
			if(taskContext != null) {
		    String taskId = taskContext.getTaskName();
		    setEnabled(taskId != null && taskId.startsWith("viewer"));	    
			}
		}
		else if(jeffViewModel != null) {
			jeffViewModel= null;
		}
	}

	public Fact getFact() {
		return null;
	}
	
  /**
   * Returns the first component of the current view that is a BSCViewer, or null when no component
   * is one.
   */
  protected BSCViewer getBSCViewer() {
  	View view = gProgramFrame.getBook().getCourrentView();
  	int noOfComps = view.getCompCount();
  	BSCViewer bSCViewer = null;
  	for(int CompCount = 0; CompCount < noOfComps; CompCount++) {
  		if(view.getComp(CompCount) instanceof BSCViewer){
  			bSCViewer = (BSCViewer) view.getComp(CompCount);
  			break;
  		}
  	}
  	return bSCViewer;
  }

}
