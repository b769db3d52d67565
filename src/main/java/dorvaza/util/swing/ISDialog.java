/*
 * A dialog whose content pane holds one transparent ISPanel that fills it through a one-row
 * GridLayout. Callers put content in getMainContainer, and texture or background image changes go
 * to that panel before the dialog is laid out again and repainted.
 */
package dorvaza.util.swing;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.JDialog;

public class ISDialog extends JDialog
{
	private ISPanel mainContainer;

	public ISDialog(Frame frame, String title, boolean modal)
	{
		super(frame,title,modal);
		getContentPane().setLayout(new GridLayout(1,0));
		mainContainer = new ISPanel();
		mainContainer.setOpaque(false);
		getContentPane().add(mainContainer);
	}

	public ISPanel getMainContainer()
	{
		return mainContainer;
	}

	public void setTexture(Image texture)
	{
		mainContainer.setTexture(texture);
		invalidate();
		validate();
		repaint();
	}

	public void setBackgroundImage(Image img)
	{
		mainContainer.setBackgroundImage(img);
		invalidate();
		validate();
		repaint();
	}

	public void setVisible(boolean b)
	{
		// startFocus runs before the dialog is shown, so an override acts while it is still
		// hidden; hiding skips it.
		if (b)
			startFocus();
		super.setVisible(b);
	}

	protected void startFocus(){}

	public void setBusyCursor(boolean appendMode)
	{
		setCursor(Cursor.getPredefinedCursor(appendMode ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	protected boolean canClose()
	{
		return false;
	}
}
