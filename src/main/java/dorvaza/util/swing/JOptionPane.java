package dorvaza.util.swing;

import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;

import java.awt.Component;

/**
 * Class provides some static methods to clarify use of code
 *
 */
public class JOptionPane {
	
	/**
	 * The message type constants mirror Swing's values so callers of this class need not import
	 * javax.swing.JOptionPane.
	 */
	private static int informationMessageType = javax.swing.JOptionPane.INFORMATION_MESSAGE;
	
	private static int questionMessageType = javax.swing.JOptionPane.QUESTION_MESSAGE;
	
	private static int warningMessageType =  javax.swing.JOptionPane.WARNING_MESSAGE;
	
	private static int errorMessageType = javax.swing.JOptionPane.ERROR_MESSAGE;
	
	/**
	 * These are mutable public statics; reassigning one changes every dialog and every comparison
	 * made in this class.
	 */
	public static int YES_NO_OPTION = javax.swing.JOptionPane.YES_NO_OPTION;
	public static int YES_OPTION  = javax.swing.JOptionPane.YES_OPTION;
	public static int CANCEL_OPTION  = javax.swing.JOptionPane.CANCEL_OPTION;
	public static int NO_OPTION  = javax.swing.JOptionPane.NO_OPTION;
	
	/**
	 * use <code>TaskMonitorUI.resources</code> to get localized messages
	 */
	private static I18N resources = TaskMonitorUI.resources;
	
	
	/**
	 * Shows warning message
	 * @param parentComponent parent component
	 * @param message message to show
	 * @return option
	 */
	public static int warning(Component parentComponent, String message) {
		// The padding spaces widen the single button; the dialog returns 0 when it is pressed and
		// CLOSED_OPTION (-1) when the window is closed.
		Object[] options = {"   " + resources.getString("ok") + "   "};
		return javax.swing.JOptionPane.showOptionDialog(
			parentComponent, 
			message,
			resources.getString("JOptionPane.warning"),
				YES_NO_OPTION, 
				warningMessageType,null,
				options, 
				options[0]);
	}
	
	/**
	 * Shows error message
	 * @param parentComponent parent component
	 * @param message message
	 */
	public static void error(Component parentComponent, String message) {
		// This overload uses the information title and icon rather than the error type, and it
		// ignores the result.
		Object[] options = {"   " + resources.getString("ok") + "   "};
		javax.swing.JOptionPane.showOptionDialog(
			parentComponent, 
			StringUtilities.getStringWithFormat(message),
			resources.getString("JOptionPane.information"),
			YES_NO_OPTION, 
			informationMessageType,null,
			options, 
			options[0]);
	}
	
	/**
	 * Shows error message
	 * @param parentComponent parent component
	 * @param message message
	 * @param title title
	 * @see javax.swing.JOptionPane#showOptionDialog(Component,Object,String,int,int,Icon,Object[],Object)
	 */
	public static void error(Component parentComponent, String message, String title) {
		Object[] options = {"   " + resources.getString("ok") + "   "};
		javax.swing.JOptionPane.showOptionDialog(
			parentComponent, 
			StringUtilities.getStringWithFormat(message),
			title,
			YES_NO_OPTION, 
			informationMessageType,null,
			options, 
			options[0]);
	}
	
	/**
	 * Shows information message
	 * @param parentComponent parent component
	 * @param message information message
	 * @see javax.swing.JOptionPane#showOptionDialog(Component,Object,String,int,int,Icon,Object[],Object)
	 */
	public static int information(Component parentComponent, String message) {
		// The message is passed through StringUtilities.getStringWithFormat, which the warning
		// method skips.
		Object[] options = {"   " + resources.getString("ok") + "   "};
		return javax.swing.JOptionPane.showOptionDialog(
			parentComponent, 
			StringUtilities.getStringWithFormat(message),
			resources.getString("JOptionPane.information"),
			YES_NO_OPTION, 
			informationMessageType,null,
			options, 
			options[0]);
	}
	
	/**
	 * Shows confirm dialog
	 * @param message question to user
	 * @param cancel if true, dialog has CANCEL option
	 * @param parentComponent parent component
	 * @return selected option
	 */
	public static int confirm(String message, boolean cancel, Component parentComponent) {
		String yesString = "   " + resources.getString("yes") + "   ";
		String noString = "   " + resources.getString("no") + "   ";

		Object [] options;
		// Only the cancel label is left unpadded. With cancel set, the returned index is 0 for
		// yes, 1 for no, 2 for cancel and -1 when the dialog is closed.
		if (cancel)
			options = new Object[] {yesString, noString, resources.getString("cancel")};
		else
			options = new Object[] {yesString, noString};
		// With custom options the result is an index into options. Index 0 for yes and 1 for no
		// happen to equal YES_OPTION and NO_OPTION.
		return javax.swing.JOptionPane.showOptionDialog(
			parentComponent,
			StringUtilities.getStringWithFormat(message),
			resources.getString("JOptionPane.confirm_your_option"),
			YES_NO_OPTION, 
			questionMessageType,null,
			options, options[0]);
	}	
	
	/**
	 * @param parent
	 * @param message
	 * @return <code>confirm(message, true, parent)</code>
	 * @see #confirm(String, boolean, Component)
	 */
	public static int confirm(Component parent, String message) {
		// This overload always includes the cancel button.
		return confirm(message, true, parent);
	}
	
	/**
	 * Shows confirm dialog
	 * @param parent parent component
	 * @param message question
	 * @param cancel if true, dialog has CANCEL option
	 * @return true if YES was selected
	 * @see #confirm(String, boolean, Component)
	 */
	public static boolean confirm(Component parent, String message, boolean cancel) {
		
		int option=confirm(message,cancel,parent);
		// Cancel, no and closing the window all give false.
		if (option != YES_OPTION)
			return false;
		else 
			return true;
	}

}
