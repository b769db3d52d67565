/*
 * Describes an application type flagged as internal that carries only a program instance name. The
 * name is supplied at construction and returned unchanged by its getter, and the type offers no
 * init-parameter panel and builds no init parameter.
 */
package com.dorvaza.app.gclient.jdesktop.apptypes;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.GClientApplicationType;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;


public class InternalGClientApplicationType extends GClientApplicationType
{
	private String programInstanceName;

	public InternalGClientApplicationType(String programInstanceName)
	{
		this.programInstanceName = programInstanceName;
		// Flags the type as internal in the state it inherits.
		setInternal(true);
	}

	public Application createApplication(String initParam, JProgramFrame jProgramFrame)
	{
		throw new UnsupportedOperationException("Method createApplication() not yet implemented.");
	}

	public JParamPanel getInitParamPanel()
	{
		return null;
	}

	public String makeInitParam(JParamPanel paramPanel)
	{
		return null;
	}

	public String getProgramInstanceName()
	{
		return programInstanceName;
	}

}
