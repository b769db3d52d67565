package dorvaza.util.swing;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Dialog showing a message about a running process
 */
public class ProcessMonitor extends JDialog {
	/**
	 * Message shown in the monitor
	 */
	protected JLabel message;

	/**
	 * Listens buttons
	 */
	protected ActionListener buttonListener = new ActionListener() {
		// Commands are compared with the localized label, because the OK button's action command
		// is set to that same text.
		public void actionPerformed(ActionEvent event) {
			final String command = event.getActionCommand();
			if (command.equals(OK)) {
				close();
			}
		}
	};
	
	/**
	 * The bundle is loaded when the class initialises, so a missing bundle or key fails class
	 * loading.
	 */
	private static ResourceBundle messages = ResourceBundle.getBundle("dorvaza.olap.designer.msg.designer");
	
	protected static final String OK = messages.getString("ok");
	protected static final String SHOW_DETAILS = messages.getString("showDetails");
	protected static final String HIDE_DETAILS = messages.getString("hideDetails");
	
	/**
	 * Default x position of monitor
	 */
	protected static final int X = 200;
	/**
	 * Default y position of monitor
	 */
	protected static final int Y = 200;
	
	/**
	 * Constructs process monitor
	 * @param owner owner of process monitor
	 * @param title title of the monitor
	 */
	public ProcessMonitor(JFrame owner, String title) {
		// Passing false makes the dialog non-modal, so the caller keeps running while it is shown.
		super(owner, title, false);
		setResizable(false);
		setLocation(X, Y);
		addWindowListener(new DialogListener());
		createLayout();
	}
	
	/**
	 * Changes final message
	 * @param message a label to change
	 */
	public void setMessage(JLabel message) {
		// The label being replaced must be the one currently in the content pane. If createLayout
		// failed, this.message may be null.
		getContentPane().remove(this.message);
		this.message = message;
		GridBagUtilities.addComponent(getContentPane(), message, 
			0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 
			new Insets(20, 20, 20, 20));
		// validate() is needed because the content pane changed after the dialog was laid out.
		validate();
		repaint();
	}
	
	/**
	 * Builds layout
	 */
	protected void createLayout() {
		getContentPane().setLayout(new GridBagLayout());

		try {
			//message
			message = new JLabel(messages.getString("ProcessMonitor.starting"));
			message.setPreferredSize(new Dimension(400 ,40));
			GridBagUtilities.addComponent(getContentPane(), message, 
				0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER,
				new Insets(20, 20, 20, 20));
			
			//OK button
			JButton okButton = new JButton(OK);
			okButton.setActionCommand(OK);
			okButton.addActionListener(buttonListener);
			GridBagUtilities.addComponent(getContentPane(), okButton, 
				0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 
				new Insets(0, 20, 0, 0));
 
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}		
	
	/**
	 * Closes monitor
	 */
	protected void close() {
		setVisible(false);
		dispose();
	}
	
	/**
	 * Listens monitor
	 */
	protected final class DialogListener extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			close();
		}
	};

}
