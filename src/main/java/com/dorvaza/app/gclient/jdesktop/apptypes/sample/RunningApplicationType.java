/*
 * Creates tree views of the running desktop that all share one DesktopTreeModel. The model and its
 * DesktopTreeModelRealize are built lazily on the first createApplication call, from that call's
 * frame program model. Later calls reuse them whichever frame they receive, and each call wraps
 * the shared model in a new RunningApplication.
 */
package com.dorvaza.app.gclient.jdesktop.apptypes.sample;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.DesktopTreeModel;
import com.dorvaza.app.gclient.jdesktop.DesktopTreeModelRealize;
import com.dorvaza.app.gclient.jdesktop.GuiApplicationType;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;


public class RunningApplicationType extends GuiApplicationType
{
	protected DesktopTreeModel model;
	protected DesktopTreeModelRealize realize;

	public Application createApplication(String initParam, JProgramFrame jProgramFrame)
	{
		RunningApplication application;

		if(model == null)
		{
			model = new DesktopTreeModel("", DesktopTreeModel.APPLICATION_DEPTH);
			realize = new DesktopTreeModelRealize(jProgramFrame.getJProgramModel(), model);
		}

		application = new RunningApplication(jProgramFrame, model);

		createViewModel(application, jProgramFrame);

		return application;
	}

	public JParamPanel getInitParamPanel()
	{
		return null;
	}

	public String makeInitParam(JParamPanel paramPanel)
	{
		return null;
	}
}
