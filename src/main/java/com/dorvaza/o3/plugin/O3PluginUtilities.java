/*
 * Static Swing helpers for plugins: a word-wrapping formatter used by the error dialog, lookup of
 * the JFrame holding a component, a GridBagConstraints factory and a modal login dialog. The
 * dialog lays out its widgets with getConstraints and sends clicks and Enter presses to one
 * listener class. That listener records the outcome through static accessors on the dialog and
 * then hides it. Hiding ends the modal wait, so the code that showed the dialog reads the results
 * afterwards.
 */
package com.dorvaza.o3.plugin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class O3PluginUtilities {
	/**
	 * Defaults for the one-argument getStringWithFormat: a break is placed at the first space
	 * found after 45 characters.
	 */
	private static int wrapWidth = 45;
	private static String wrapSeparator = " ";
	private static int messageType = JOptionPane.INFORMATION_MESSAGE;
	private static int questionMessageType = JOptionPane.QUESTION_MESSAGE;
	private static int warningMessageType = JOptionPane.WARNING_MESSAGE;
	private static int errorMessageType = JOptionPane.ERROR_MESSAGE;
	public static int YES_NO_OPTION = JOptionPane.YES_NO_OPTION;
	/**
	 * These values equal JOptionPane's YES_OPTION, NO_OPTION and CANCEL_OPTION, so they compare
	 * directly with what its dialogs return.
	 */
	public static int YES_OPTION = 0;
	public static int CANCEL_OPTION = 2;
	public static int NO_OPTION = 1;
	/**
	 * Read once at class load; getStringWithFormat checks its length to choose which newline to
	 * emit.
	 */
	public static String LINE_SEPARATOR =
	System.getProperty("line.separator");
	
	/**
	 * Filled with the JFrame class on the first getFrame call and reused afterwards.
	 */
	static Class frameClassCache;


	public O3PluginUtilities() {
	}

	/**
	 * Shows msg wrapped at 45 characters, with c as the title and one Ok button; with a single
	 * option the returned choice is ignored, and the call only waits for dismissal.
	 */
	public static void error(Component parent, String msg, String c) {
		Object[] options = { "   Ok   " };
		JOptionPane.showOptionDialog(parent, getStringWithFormat(msg), c, YES_NO_OPTION, messageType, null, options, options[0]);
	}
	public static String getStringWithFormat(String text) {
		return getStringWithFormat(text, wrapWidth, wrapSeparator);
	}
	
	/**
	 * Each line takes at least wrapWidth characters and then runs on to the next separator. Trace
	 * with width 5 and "abcdefgh ij": the loop takes "abcde", then "fgh" up to the space, adds a
	 * newline and drops the space, leaving "ij", which fits and is appended, giving "abcdefgh" and
	 * "ij". Null gives null; text no longer than wrapWidth comes back unchanged.
	 */
	public static String getStringWithFormat(String text, int wrapWidth,
	String wrapSeparator) {
		if (text == null) return null;
		String newText = new String();
		StringBuffer sb = new StringBuffer(text.toString());
		int len = sb.length();
		
		while (wrapWidth < len) {
			newText += sb.substring(0, wrapWidth);
			sb = new StringBuffer(sb.substring(wrapWidth));
			int firstSpace = sb.indexOf(wrapSeparator);
			// No separator after the cut: stop, and the final append adds the rest unsplit, so a
			// tail without spaces stays on one line.
			if (firstSpace < 0) break;
			else {
				newText += sb.substring(0, firstSpace);
				// A two-character separator such as \r\n is reduced to its second character, so \n
				// is emitted.
				if (LINE_SEPARATOR.length() == 2)
					newText += LINE_SEPARATOR.substring(1);
				else newText += LINE_SEPARATOR;
				// Skips the separator itself, so the next line starts with the following word.
				sb = new StringBuffer(sb.substring(firstSpace + 1));
				len = sb.length();
			}
		}
		// Appends whatever remains, which is the whole text when the loop never ran.
		newText += sb.substring(0, sb.length());
		return newText;
	}
	
	/**
	 * Climbs the parent chain from c until it meets a JFrame, returning null when c is null or no
	 * ancestor is a frame.
	 */
	public static JFrame getFrame(Component c) {
		if (c == null) return null;
		Component parent = c;
		Component comp = c;
		Class frameClass =
		(frameClassCache == null) ?
		(frameClassCache = classForName("javax.swing.JFrame")) :
		frameClassCache;
		
		while ((parent != null) && (!frameClass.isInstance(parent))) {
			comp = parent;
			parent = parent.getParent();
			// When the chain ends at a JPopupMenu, the walk continues from the popup's invoker, so
			// an item inside a popup still finds the frame of the component that opened it.
			if ((parent == null) && (comp instanceof JPopupMenu))
			parent = ((JPopupMenu) comp).getInvoker();
		}
		// The loop leaves parent either null or a JFrame instance, so this cast cannot fail.
		return (JFrame) parent;
	}
	

	/**
     * Return a GridBagConstraints object initializated with a set of values
     * The i_pad is 0 for both dimensions 
     * @param c_x int - the grid position where the Component should be placed
     * @param c_y int - 
     * @param c_width int - the number of grid cells a Component occupies in its row
     * @param c_height int - the number of grid cells a Component occupies in its column
     * GridBagLayout combines these 5 last parameters with the weight values to determine where 
     * it will place each component
     * @param w_width int - the relative horizontal size
     * @param w_height int - the relative vertical size
     * @param c_anchor int - to place the component when it does not fill its display area
     * @param c_fill int - to resize the component in a loose display area
     * @param insets Insets - the external padding of the component
     */
  public static GridBagConstraints getConstraints(
      int c_x,
      int c_y,
      int c_width,
      int c_height,
      double w_width,
      double w_height,
      int c_anchor,
      int c_fill,
      Insets insets)
  {
    
    // Arguments follow the GridBagConstraints constructor's positional order; the two trailing
    // zeros are ipadx and ipady.
    return new GridBagConstraints(
      c_x,c_y,
      c_width,c_height,
      w_width,w_height,
      c_anchor,c_fill,
      insets,
      0,0);
  }



	/**
	 * Turns the checked ClassNotFoundException into an Error, so getFrame needs no throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * Shared by the buttons and text fields of one LoginDialog; it reaches the dialog's private
	 * state only through LoginDialog's static accessors.
	 */
	private static class myListener implements ActionListener{

		private LoginDialog dialog;
		public myListener(LoginDialog dialog){
			this.dialog=dialog;
			
		}
		public void actionPerformed(ActionEvent ae) {
			Object source = ae.getSource(); 
			if (source instanceof JButton) { 
				// A JButton's action command defaults to its label, so comparing with the Ok and
				// Cancel texts tells them apart; any other command sets both flags false.
				if (ae.getActionCommand().equals(LoginDialog.getOkButton(dialog).getText())) {
					LoginDialog.setCancelPressed(dialog, false);
					LoginDialog.setLoginStatus(dialog, true);
				} 
				else if (ae.getActionCommand().equals(LoginDialog.getCancelButton(dialog).getText())) {
					LoginDialog.setCancelPressed(dialog, true);
					LoginDialog.setLoginStatus(dialog, false);
				} else {
					LoginDialog.setCancelPressed(dialog, false);
					LoginDialog.setLoginStatus(dialog, false);
				} 
			} else if (source instanceof JTextField) {
				// Enter in either text field counts as Ok; JPasswordField extends JTextField, so
				// this branch covers both.
				LoginDialog.setCancelPressed(dialog, false);
				LoginDialog.setLoginStatus(dialog, true);
			} 
			// Runs for every event; for the modal dialog it returns control to whoever called
			// setVisible(true).
			dialog.setVisible(false);
		}
	}

	/**
	 * Modal login prompt: construct it, optionally call setLogin, call setVisible(true), which
	 * blocks, then read getLoginStatus, isCancelPressed, getLogin and getPassword.
	 */
	public static class LoginDialog extends JDialog {

		/**
		 * Starts true, so closing the window before any press still reports cancel; windowClosing
		 * only clears loginStatus.
		 */
		private boolean cancelPressed = true;
		private boolean loginStatus;

		/**
		 * Each dialog has its own fields, and getLogin reads those.
		 */
		private JTextField loginField;
		private JPasswordField passwordField;
		private JButton okButton;
		private JButton cancelButton;
		private JLabel subtitleLabel;

		public LoginDialog(Frame parent, String title) {
			this(parent, title, "");
		}

		public LoginDialog(Frame parent, String title, String subtitle) {

			super(parent, title);
			setModal(true);
			loginStatus = false;
			getContentPane().setLayout(new BorderLayout());
			setResizable(true);
			JPanel mainPanel = new JPanel(new GridBagLayout());
			JLabel loginLabel = new JLabel("Login");
			JLabel passwordLabel = new JLabel("Password");
			loginField = new JTextField();

			// Selecting all on focus lets typing replace the previous entry.
			loginField.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					getLoginField().selectAll();
				}
			});
			passwordField = new JPasswordField();
			passwordField.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					getPasswordField().selectAll();
				}
			});
			passwordField.setEchoChar('*');
			okButton = new JButton("Ok");
			cancelButton = new JButton("Cancel");

			JPanel buttonPanel = new JPanel(new GridBagLayout());
    
			buttonPanel.add(
				okButton,
				getConstraints(
					0,
					0,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets(1, 1, 1, 1)));
      
			buttonPanel.add(
				cancelButton,
				getConstraints(
					0,
					1,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets(1, 1, 1, 1)));

			// Resolved relative to this class's package on the classpath.
			URL imageURL = getClass().getResource("images/PASSWORD.gif");
			mainPanel.add(
				new JLabel(new ImageIcon(imageURL)),
				getConstraints(
					0,
					0,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.EAST,
					GridBagConstraints.NONE,
					new Insets(10, 60, 1, 1)));

			subtitleLabel = new JLabel(subtitle);
			mainPanel.add(
				subtitleLabel,
				getConstraints(
					1,
					0,
					2,
					1,
					0.0,
					0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					new Insets(10, 10, 1, 1)));


			JPanel inputPanel = new JPanel(new GridBagLayout());

			inputPanel.add(
				loginLabel,
				getConstraints(
					0,
					0,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					new Insets(1, 1, 1, 1)));

			inputPanel.add(
				loginField,
				getConstraints(
					1,
					0,
					1,
					1,
					1.0,
					0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(1, 1, 1, 1)));

			inputPanel.add(
				passwordLabel,
				getConstraints(
					0,
					1,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					new Insets(1, 1, 1, 1)));

			inputPanel.add(
				passwordField, 
				getConstraints(
					1,
					1,
					1,
					1,
					1.0,
					0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(1, 1, 1, 1)));  

			// The only cell with non-zero weight on both axes, so the input fields take the extra
			// space when the dialog grows.
			mainPanel.add(
				inputPanel,
				getConstraints(
					0,
					1,
					2,
					1,
					1.0,
					1.0,
					GridBagConstraints.SOUTH,
					GridBagConstraints.BOTH,
					new Insets(1, 10, 1, 1)));

			// Column 2, spanning both rows, to the right of the icon and the inputs.
			mainPanel.add(
				buttonPanel,
				getConstraints(
					2,
					0,
					1,
					2,
					0.0,
					0.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets(1, 15, 1, 10)));

			okButton.addActionListener(new myListener(this));
			cancelButton.addActionListener(new myListener(this));
			loginField.addActionListener(new myListener(this));
			passwordField.addActionListener(new myListener(this));
			// Size must be set before centerDialog, which reads getSize; at zero size the dialog's
			// corner rather than its middle would land at the screen center.
			setSize(360, 160);

			centerDialog();
			getContentPane().add(mainPanel, BorderLayout.CENTER);

			// Closing the window counts as a failed login; cancelPressed keeps whatever value it
			// had.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					loginStatus = false;
					setVisible(false);
				}
				// Focus goes where input is still needed: the login field when empty, else the
				// password field.
				public void windowOpened(WindowEvent e) {
					if (getLoginField().getText() == null || getLoginField().getText().equals("")) {
						getLoginField().requestFocus();
					} else {
						getPasswordField().requestFocus();
					}
				}
			});
		}

		/**
		 * For example, a 1920x1080 screen and the 360x160 size give location (780, 460).
		 */
		public void centerDialog() {
			Dimension frameSize = new Dimension();
			Dimension dialogSize = new Dimension();
			Dimension screenSize = getToolkit().getScreenSize();
			dialogSize = getSize();
			setLocation(
				screenSize.width / 2 - dialogSize.width / 2,
				screenSize.height / 2 - dialogSize.height / 2);
		}

		public boolean getLoginStatus() {
			return loginStatus;
		}

		public void setSubtitle(String subtitle) {
			subtitleLabel.setText(subtitle);
		}

		public String getLogin() {
			return loginField.getText();
		}

		public void setLogin(String login) {
			loginField.setText(login);
		}

		/**
		 * Copies the characters into a String, then zeroes the array JPasswordField returned; the
		 * returned String still holds the password.
		 */
		public String getPassword() {
			char[] pass;
			pass = passwordField.getPassword();
			String password = new String(pass);
			for (int i = 0; i < pass.length; i++)
				pass[i] = 0;
			return password;
		}
		/**
		 * Each showing clears the password and focuses the first field still needing input, so a
		 * reused dialog never shows an earlier password.
		 */
		public void setVisible(boolean visible) {
			if (visible) {
				passwordField.setText("");
				if (loginField.getText() == null || loginField.getText().equals("")) {
					loginField.requestFocus();
				} else {
					passwordField.requestFocus();
				}
			}
			super.setVisible(visible);
		}
		public boolean isCancelPressed() {
			return cancelPressed;
		}
		JTextField getLoginField() {
			return loginField;
		}
		JPasswordField getPasswordField() {
			return passwordField;
		}
		/**
		 * These static accessors take the dialog explicitly so myListener can set and read its
		 * private fields; each setter returns the value it stored.
		 */
		static boolean setLoginStatus(LoginDialog dialog,boolean loginStatus) {
			dialog.loginStatus=loginStatus;
			return loginStatus;
		}
		static JButton getOkButton(LoginDialog dialog) {
			return dialog.okButton;
		}
		static boolean setCancelPressed(LoginDialog dialog,boolean cancelPressed) {
			dialog.cancelPressed=cancelPressed;
			return cancelPressed;
		}
		static JButton getCancelButton(LoginDialog dialog) {
			return dialog.cancelButton;
		}
	} 


}
