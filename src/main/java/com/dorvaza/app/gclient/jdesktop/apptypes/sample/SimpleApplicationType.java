/*
 * Defines the image-viewer application type. It creates SimpleApplication views, supplies an
 * init-parameter panel where a gif or jpg path is typed or picked, and adds an Image menu whose
 * action changes the image of the current view. One path text field, owned by the type, is shared
 * by the panel, makeInitParam and both choosers, so its text seeds the next choice.
 * installMenuActions adds a menu entry under the same key, SimplePI.confImage, that loadActions
 * registers the action under.
 */
package com.dorvaza.app.gclient.jdesktop.apptypes.sample;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.GuiApplicationType;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.JViewModel;
import com.dorvaza.app.gclient.jdesktop.util.BasicFileFilter;
import com.dorvaza.app.gclient.jdesktop.util.swing.ImageFileChooser;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;

import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.Menu;
import dorvaza.util.app.program.ProgramAction;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;


public class SimpleApplicationType extends GuiApplicationType
{
	private JTextField pathField;

	public SimpleApplicationType()
	{
		pathField = new JTextField(32);
	}

	public void installMenuActions(Menu menu, String actionGroup)
	{
		// Only the jdesktopapp.actions group gets the Image submenu; other groups are left
		// unchanged.
		if(actionGroup.equals("jdesktopapp.actions"))
		{
			Menu myMenu = new Menu(menu.getProgramFrame(), "Image");
			myMenu.add("SimplePI.confImage");
			menu.add(myMenu);
		}
	}

	public void loadActions(GProgramFrame programFrame)
	{
		programFrame.getProgramModel().getCommander().addProgramAction("SimplePI.confImage", new SimpleProgramAction(programFrame));
	}

	public Application createApplication(String initParam, JProgramFrame jProgramFrame)
	{
		SimpleApplication application;

		// With no init parameter, the label starts without an icon.
		if(initParam == null)
			application = new SimpleApplication();
		else
			application = new SimpleApplication(initParam);

		createViewModel(application, jProgramFrame);

		return application;
	}

	public JParamPanel getInitParamPanel()
	{
		return new JParamPanel()
		{
			public JPanel getJPanel()
			{
				JPanel panel = new JPanel();
				JLabel iconLabel = new JLabel(" ... ");

				panel.add(pathField);
				panel.add(iconLabel);
				iconLabel.setBorder(BorderFactory.createEtchedBorder());
				iconLabel.setFont(iconLabel.getFont().deriveFont(Font.BOLD));
				iconLabel.addMouseListener(new MouseAdapter()
					{
						public void mousePressed(MouseEvent e)
						{
							iconLabelMousePressed(e);
						}
					});

				return panel;
			}

			public String getTitle()
			{
				return "Select the Image Path";
			}

			// The typed path is valid when it passes a filter set up for the gif and jpg
			// extensions.
			public boolean isValid()
			{
				BasicFileFilter filter = new BasicFileFilter();
				filter.add("gif");
				filter.add("jpg");
				return filter.accept(new File(pathField.getText()));
			}
		};
	}

	public String makeInitParam(JParamPanel paramPanel)
	{
		return pathField.getText();
	}

	public void iconLabelMousePressed(MouseEvent e)
	{
		String lastPathName = pathField.getText();
		String pathName = ImageFileChooser.chooseImage((Component)e.getSource(), lastPathName);

		// A null result from the chooser leaves the field unchanged.
		if(pathName != null)
		{
			pathField.setText(pathName);
		}
	}


	private class SimpleProgramAction extends GProgramAction
	{
		private GProgramFrame frame;

		public SimpleProgramAction(GProgramFrame programFrame)
		{
			super(programFrame.getProgramModel().getCommander());
			this.frame = programFrame;

			putValue(ProgramAction.SMALL_ICON, new ImageIcon("c:/proyects/images/SampleLogo.gif"));
			putValue(ProgramAction.LONG_DESCRIPTION, "Set Path...");
			putValue(ProgramAction.TOOLTIP_TEXT, "Configure the Image Path");
		}

		public void actionPerformed(ActionEvent e)
		{
			// The current view model is cast to JViewModel and its application to
			// SimpleApplication. The chosen path changes the image, and changes the init parameter
			// only if loading succeeds.
			SimpleApplication application = (SimpleApplication)((JViewModel)frame.getProgramModel().getBookModel().getCurrentViewModel()).getApplication();
            Frame parentFrame = (Frame)SwingUtilities.getWindowAncestor(application.getComponent());

            // The shared field seeds the chooser, but this action does not write the chosen path
            // back into it.
            String lastPathName = pathField.getText();
            String pathName = ImageFileChooser.chooseImage(parentFrame, lastPathName);

            if(pathName != null)
            {
                application.setImage(pathName);
            }
		}

		public Fact getFact()
		{
			return null;
		}
	}

}
