/*
 * Opens an existing scorecard definition. After the license check, the user picks a URI in a
 * shared URIChooser, and the "editor_bsc" task is opened in mode "1" with that URI as
 * "initial.instance". The URI is then added to the recent files. The last chosen URI is kept
 * statically for getLastOpenUrl, which EditorGenerateAction reads to set its file chooser's
 * starting directory.
 */
package com.dorvaza.scorecard.editor.actions;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.actions.GNewAction;
import com.dorvaza.edf.tech.jeff.app.actions.OpenAction;
import com.dorvaza.scorecard.editor.BSCEditor;
import com.dorvaza.scorecard.editor.BSEditorProgramInstance;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.URIChooser;

import dorvaza.util.I18N;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.HashMap;

public class EDFEditorOpenAction
		extends GNewAction {
	/**
	 * Static and created on the first open, so every instance and later call reuses the same
	 * chooser.
	 */
	private static URIChooser uriChooser;
	/**
	 * Changes only when the user confirms a URI, and stays null until the first successful choice.
	 */
	private static String lastOpenUrl = null;
	private final static I18N i18n = BSCEditor.i18n;

	private final static String ISTORE_RESOLVER_KEY = "bsc_resolver";

	public EDFEditorOpenAction(GProgramFrame framesModel, String baseName) {
		super(framesModel, baseName + "Open", BSEditorProgramInstance.rbundle);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			gProgramFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			OpenBSDef(null, gProgramFrame);
		} finally {
			gProgramFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	static public void OpenBSDef(String url, GProgramFrame gProgramFrame) {
		BSEditorProgramInstance bsei = (BSEditorProgramInstance) gProgramFrame.getGProgramModel()
				.getProgramInstance("ScorecardEditor");
		if (!bsei.checkInstanceLicense()) {
			return;
		}

		if (uriChooser == null) {
			uriChooser = new URIChooser(gProgramFrame, BSIStoreResolver.DEF_URI, false);
		}
		String[] recents = bsei.getRecentFiles();
		// url is the chooser's initial value; actionPerformed passes null.
		String newUrl = uriChooser.getBSURISourceInfo(url, null, recents);
		// A cancelled choice opens nothing and leaves lastOpenUrl unchanged.
		if (newUrl == null) {
			return;
		}
		lastOpenUrl = newUrl;
		HashMap<String, String> initialParams = new HashMap<>();
		initialParams.put("mode", String.valueOf(1));
		initialParams.put("initial.instance", newUrl);
		OpenAction.openTask(gProgramFrame, "editor_bsc",
				initialParams);
		// Recorded only after openTask returns normally, so an exception there keeps the URI out
		// of the recent list.
		bsei.addRecentFile(newUrl);
	}

	public static String getLastOpenUrl() {
		return lastOpenUrl;
	}
}
