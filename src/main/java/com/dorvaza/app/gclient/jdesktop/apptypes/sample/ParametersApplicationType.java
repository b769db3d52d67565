/*
 * Creates a ParametersApplication bound to the frame's program model and sets up its view model
 * through the inherited createViewModel. No init parameter is needed, so both the panel and the
 * parameter are null.
 */
package com.dorvaza.app.gclient.jdesktop.apptypes.sample;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.GuiApplicationType;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;

public class ParametersApplicationType extends GuiApplicationType
{
  public ParametersApplicationType()
  {
  }

  public Application createApplication(String initParam, JProgramFrame jProgramFrame)
  {
    ParametersApplication application = new ParametersApplication(jProgramFrame.getJProgramModel());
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
