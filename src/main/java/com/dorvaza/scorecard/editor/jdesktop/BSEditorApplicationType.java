/*
 * Declares the scorecard editor as an application type of the desktop client by extending
 * GClientApplicationType; the one member that returns a value reports a fixed program instance
 * name.
 */
package com.dorvaza.scorecard.editor.jdesktop;

import com.dorvaza.app.gclient.jdesktop.GClientApplicationType;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;

public class BSEditorApplicationType extends GClientApplicationType
{
	public BSEditorApplicationType()
	{
	}
	public  com.dorvaza.app.gclient.jdesktop.Application createApplication(
		String initParam,com.dorvaza.app.gclient.jdesktop.JProgramFrame toFront)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
	public  JParamPanel getInitParamPanel() 
	{
		throw new UnsupportedOperationException(getClass().getName()+": getInitParamPanel()");
	}

	public  String makeInitParam(JParamPanel initParamPanel) 
	{
		throw new UnsupportedOperationException(getClass().getName()+": makeInitParam(JParamPanel initParamPanel)");
	}

	/**
	 * The name is a constant, so every instance of this type reports the same "ScorecardEditor"
	 * value.
	 */
	public  String getProgramInstanceName() { return "ScorecardEditor"; }

	public  void savingDesktop(
		com.dorvaza.app.gclient.jdesktop.Application application)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}
