/*
 * Shows an image file in a label aligned to the top-left corner. setImage records the path as the
 * init parameter only when loadImage reports success.
 */
package com.dorvaza.app.gclient.jdesktop.apptypes.sample;

import com.dorvaza.app.gclient.jdesktop.GuiApplication;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;


class SimpleApplication extends GuiApplication
{
	private JLabel label;

	public SimpleApplication()
	{
		this(null);
	}

	public SimpleApplication(String imagePath)
	{
		label = new JLabel();

		label.setAlignmentY(Component.TOP_ALIGNMENT);
		label.setAlignmentX(Component.LEFT_ALIGNMENT);

		loadImage(imagePath);
	}

	public Component getComponent()
	{
		return label;
	}

	public void setImage(String imagePath)
	{
		if(loadImage(imagePath))
		{
			getSpec().setInitParam(imagePath);
		}
	}

	private boolean loadImage(String imagePath)
	{
		boolean loaded = true;

		try
		{
			// A null path leaves the label without an icon and reports failure, which the
			// no-argument constructor relies on.
			if(imagePath == null)
				return false;

			ImageIcon image = new ImageIcon(imagePath);
			if(image == null)
				return false;

			label.setIcon(image);
		}
		catch(Exception ex)
		{
			loaded = false;
		}

		return loaded;
	}

}
