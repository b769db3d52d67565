/*
 * Desktop application type for the scorecard viewer whose only working member reports the program
 * instance name "ScorecardViewer". Creating an application, building or reading the init-parameter
 * panel, and saving the desktop all throw UnsupportedOperationException, so callers must not reach
 * those paths.
 */
package com.dorvaza.scorecard.viewer.jdesktop;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.GClientApplicationType;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;

public class BSViewerApplicationType extends GClientApplicationType {
	
	public BSViewerApplicationType() {
		super();
	}

	@Override
	public Application createApplication(String name, JProgramFrame frame) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	@Override
	public JParamPanel getInitParamPanel() {
        // The message names the runtime class, so a subclass reports its own name.
        throw new UnsupportedOperationException(getClass().getName() + ": getInitParamPanel()");
	}

	@Override
	public String getProgramInstanceName() {
		return "ScorecardViewer";
	}

	@Override
	public String makeInitParam(JParamPanel panel) {
        throw new UnsupportedOperationException(getClass().getName() + ": makeInitParam(JParamPanel initParamPanel)");
	}

	public void savingDesktop(Application application) {
		throw new UnsupportedOperationException("Not implemented yet");
	}
}
