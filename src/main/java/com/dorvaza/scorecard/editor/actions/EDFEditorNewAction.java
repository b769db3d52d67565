/*
 * Opens an empty scorecard-definition editor: under a wait cursor it checks the editor instance's
 * license, then opens the "editor_bsc" task with mode "0" and no "initial.instance" parameter.
 */
package com.dorvaza.scorecard.editor.actions;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.actions.GNewAction;
import com.dorvaza.edf.tech.jeff.app.actions.OpenAction;
import com.dorvaza.scorecard.editor.BSEditorProgramInstance;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.HashMap;

public class EDFEditorNewAction
		extends GNewAction {

	public EDFEditorNewAction(GProgramFrame framesModel, String baseName) {
		super(framesModel, baseName + "New", BSEditorProgramInstance.rbundle);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			gProgramFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			newBSDef(null, gProgramFrame);
		} finally {
			// Runs in finally, so the default cursor comes back even if opening the task throws.
			gProgramFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	static public void newBSDef(String url, GProgramFrame gProgramFrame) {
		BSEditorProgramInstance instance = ((BSEditorProgramInstance) gProgramFrame.getGProgramModel()
				.getProgramInstance("ScorecardEditor"));
		// A failed license check returns without opening anything or telling the user here.
		if (!instance.checkInstanceLicense()) {
			return;
		}
		HashMap<String, String> initialParams = new HashMap<>();
		// Mode "0" marks a new document; the open action uses "1" and also supplies
		// "initial.instance".
		initialParams.put("mode", String.valueOf(0));
		OpenAction.openTask(gProgramFrame, "editor_bsc",
				initialParams);
	}
}
