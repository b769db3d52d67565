/*
 * A non-modal, fixed-size dialog that shows a status text above an OK button at a fixed screen
 * position. The layout is built once by the constructor, and setMessage swaps the label in the
 * same grid cell. The OK button and the window close box both go through close, which hides and
 * disposes the dialog.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class ProcessMonitor extends JDialog {

	/**
	 * Acts on the action command rather than on the source, so only components whose command was
	 * set to OK close the dialog.
	 */
	protected ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (event.getActionCommand().equals(OK))
					close();
			}
		};

	protected JLabel message;

	private static I18N i18n = DesignerLauncher.resources;

	protected final static String OK = i18n.getString("ok");
	protected final static String SHOW_DETAILS = i18n.getString("showDetails");
	protected final static String HIDE_DETAILS = i18n.getString("hideDetails");

	protected final static int X = 200;
	protected final static int Y = 200;

	public ProcessMonitor(JFrame owner, String title) {
		super(owner, title, false);
		setResizable(false);
		setLocation(X, Y);
		addWindowListener(new DialogListener());
		createLayout();
	}

	protected void createLayout() {
		getContentPane().setLayout(new GridBagLayout());
		try
		{
			message = new JLabel(i18n.getString("ProcessMonitor.starting"));
			message.setPreferredSize(new Dimension(400, 40));
			GridBagUtilities.addComponent(getContentPane(), message,
			0,0,1,1, 0,
			10,new Insets(20, 20, 20, 20));

			JButton settings = new JButton(OK);

			Dimension dim = new Dimension(85,24);
			settings.setPreferredSize(dim);
			settings.setMinimumSize(dim);
			settings.setMaximumSize(dim);
			settings.setActionCommand(OK);
			settings.addActionListener(buttonListener);
			GridBagUtilities.addComponent(getContentPane(), settings,
			0,1,1,1, 0,
			10,
			new Insets(0, 20, 0, 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setMessage( JLabel message )
	{
		// The old label has to come out first, or both labels would occupy the same grid cell.
		getContentPane().remove(this.message);
		this.message = message;

		GridBagUtilities.addComponent(getContentPane(), message,
		0,0,1,1, 0,
		10,new Insets(20, 20, 20, 20));
		// The content changed after the dialog was laid out, so validate lays it out again and
		// repaint shows the new label.
		validate();
		repaint();
	}

	protected void close() {
		setVisible(false);
		dispose();
	}

	protected final class DialogListener extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			close();
		}
	}

}
