/*
 * Opens scorecard files dropped onto a program frame. Data files go to the viewer action and
 * definition files go to the editor action, but only when the program model holds that program;
 * otherwise an information dialog appears. Files with other extensions are skipped without notice.
 */
package com.dorvaza.scorecard;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.scorecard.editor.actions.EDFEditorOpenAction;
import com.dorvaza.scorecard.viewer.actions.EDFViewerOpenAction;

import dorvaza.o3.browser.dnd.FileDropHandler;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class BSDropHandler implements FileDropHandler
{
  public void handleFileDrop(GProgramFrame programFrame, List files){

    Iterator it = files.iterator();
    while (it.hasNext()) {
      File file = (File) it.next();
      String fileName = file.getAbsolutePath();
      
      // A null path returns at once, so any files after it in the list are left unhandled.
      if (fileName == null) {
        return;
      }

      // The path is lower-cased before the suffix test, so "Plan.BSDAT" counts as a data file.
      if (fileName.toLowerCase().endsWith(BSConstants.LOWER_CASE_DATA_FILE_EXTENSION)) {
				if(programFrame.getGProgramModel().getProgramInstance(
              "ScorecardViewer") != null)
					EDFViewerOpenAction.OpenBSDef(fileName, programFrame);
				else
					JOptionPane.showMessageDialog(programFrame,
              "Can't open this file. Scorecard Viewer is not installed.",
              "Information", JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				if (fileName.toLowerCase().endsWith(BSConstants.LOWER_CASE_DEF_FILE_EXTENSION)) {
  	 	    if(programFrame.getGProgramModel().getProgramInstance(
                "ScorecardEditor") != null)
  	  	    EDFEditorOpenAction.OpenBSDef(fileName, programFrame);
  				else
  					JOptionPane.showMessageDialog(programFrame,
                "Can't open this file. Scorecard Editor is not installed.",
                "Information", JOptionPane.INFORMATION_MESSAGE);
        }
			}
    }
  }
}
