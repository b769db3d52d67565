/*
 * Save-as command: enabled under the same view rules as the save action, and on use always asks
 * for a new target URI before saving.
 */
package com.dorvaza.scorecard.editor.actions;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.scorecard.editor.BSEditorProgramInstance;

import dorvaza.util.app.program.BookEvent;

import java.awt.event.ActionEvent;

public class EDFEditorSaveAsAction
		extends EDFAbstractSaveAction {

	public EDFEditorSaveAsAction(GProgramFrame framesModel, String baseName) {
		super(framesModel, baseName + "SaveAs", BSEditorProgramInstance.rbundle);
		jeffViewModel = null;
		setEnabled(false);
	}

	public void newCurrentView(BookEvent e) {
		super.newCurrentView(e);
		setEnabled(jeffViewModel != null);
		// Whenever a current view exists, this call replaces the Jeff-view result; the
		// checkContext guard in actionPerformed covers views that are not Jeff views.
		if (e.getCurrentViewModel() != null) {
			setEnabled(!e.getCurrentViewModel().getName().startsWith("Viewer"));
		}
	}

	public void actionPerformed(ActionEvent event) {
		if (!checkContext()) {
			return;
		}
		saveAsAction();
	}

}
