/*
 * Save command: enabled while a view whose name does not start with "Viewer" is current, and on
 * use saves to the view's known URI or falls back to save-as.
 */
package com.dorvaza.scorecard.editor.actions;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.scorecard.editor.BSEditorProgramInstance;

import dorvaza.util.app.program.BookEvent;

import java.awt.event.ActionEvent;

public class EDFEditorSaveAction
		extends EDFAbstractSaveAction {

	public EDFEditorSaveAction(GProgramFrame framesModel, String baseName) {
		super(framesModel, baseName + "Save", BSEditorProgramInstance.rbundle);
		jeffViewModel = null;
		setEnabled(false);
	}

	public void newCurrentView(BookEvent e) {
		super.newCurrentView(e);
		setEnabled(jeffViewModel != null);
		// Whenever a current view exists, this call replaces the Jeff-view result; checkContext in
		// actionPerformed still turns the action into a no-op for views that are not Jeff views.
		if (e.getCurrentViewModel() != null) {
			setEnabled(!e.getCurrentViewModel().getName().startsWith("Viewer"));
		}
	}

	public void actionPerformed(ActionEvent event) {
		if (!checkContext()) {
			return;
		}
		saveAction();
	}
}
