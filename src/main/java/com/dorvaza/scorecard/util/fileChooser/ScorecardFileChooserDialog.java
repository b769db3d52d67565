package com.dorvaza.scorecard.util.fileChooser;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.scorecard.BSConstants;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.BSIStoreSessionWrapper;

import dorvaza.util.I18N;
import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public class ScorecardFileChooserDialog extends JPanel implements PropertyChangeListener {

	public static final I18N resources =
			new I18N("com.dorvaza.scorecard.util.fileChooser.msg.fileChooser");

	public static final ImageIcon SCORECARD_EDITOR_IMAGE =
			GUIUtilities.getImageIcon(
					ScorecardFileChooserDialog.class,
					"images/bsEditorIcon.gif");
	public static final ImageIcon SCORECARD_VIEWER_IMAGE =
			GUIUtilities.getImageIcon(
					ScorecardFileChooserDialog.class,
					"images/bsViewerIcon.gif");
	public static final ImageIcon SCORECARD_MAP_IMAGE =
			GUIUtilities.getImageIcon(
					ScorecardFileChooserDialog.class,
			"images/bsViewerIcon.gif");

	public static final String OK_PRESSED = "okPressed";
	public static final String CANCEL_PRESSED = "cancelPressed";
	private static final String[] OS_NAMES = { "Windows 3.1", "Windows 95",
			"Windows NT", "Windows 98", "Windows 2000", "Windows Me" };
	private static int WIN_31 = 0;
	private static int WIN_95 = 1;
	private static int WIN_NT = 2;
	private static int WIN_98 = 3;
	private static int WIN_2k = 4;
	private static int WIN_Me = 5;
	// Windows Me reports itself as Windows 98 with version 4.9, so correct it
	private static String osName = System.getProperty("os.name");
	private static String osVersion = System.getProperty("os.version");
	/**
	 * Windows Me reports its name as "Windows 98" with a version starting "4.9", so both
	 * properties are checked before the name is looked up in OS_NAMES.
	 */
	private static final String OS_NAME =
			(osName.equals(OS_NAMES[WIN_98]) && osVersion.startsWith("4.9"))
					? "Windows Me" : osName;
	/**
	 * The result is -1 for any name not in OS_NAMES, so every non-Windows or later platform falls
	 * below WIN_2k in the comparisons that use it.
	 */
	private static final int OS_LEVEL =
			Arrays.asList(OS_NAMES).indexOf(OS_NAME);

	private static String lastPath = null;
	private int type;
	private JDialog parentDlg;
	private Frame frame;
	private static boolean cancelPressed = true;
	// the selected object uri
	private String uri;
	private int uriType;
	private BSIStoreResolver bsResolver;
	private JPanel fileSelectorPanel;
	private CardLayout cardLayout;
	private JToggleButton cmdO3Server;
	private JToggleButton cmdLocalFile;
	private JToggleButton cmdRecentFile;
	private JButton btnOpen;
	private JButton btnCancel;
	private boolean isOK;
	private JFileChooser filechooser;
	private ServerFileChooser filechooserServer;
	private RecentFileChooser filechooserRecent;
	private static ILog log =
			ILogFactory.getILog(ServerFileChooser.class);
	public static final int DEFAULT_WIDTH = 530;
	public static final int DEFAULT_HEIGHT = 300;

	/**
	 * Build a scorecard file chooser dialog for the parentDlg.
	 * @param parentDlg parent dialog
	 * @param uriType uri type
	 * @param type type
	 */
	public ScorecardFileChooserDialog(
			JDialog parentDlg, int uriType, int type) {
		// Any failure while building the GUI is logged and swallowed, so the panel can be left
		// partly built.
		super(new BorderLayout());
		this.parentDlg = parentDlg;
		this.uriType = uriType;
		this.type = type;
		frame = (Frame) parentDlg.getOwner();
		try {
			initGUI();

		} catch (Exception ex) {
			Log.debug(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the parent dialog.
	 * 
	 * @return the parent dialog
	 */
	public JDialog getParentDlg() {
		return parentDlg;
	}

	/**
	 * Returns the type.
	 * 
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Returns the URI.
	 * 
	 * @return the URI
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * Returns the URI type.
	 * 
	 * @return the URI type
	 */
	public int getUriType() {
		return uriType;
	}

	/**
	 * Set the parent dialog.
	 * 
	 * @param parentDlg the parent dialog to set
	 */
	public void setParentDlg(JDialog parentDlg) {
		this.parentDlg = parentDlg;
	}

	/**
	 * Set the type.
	 * 
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Set the URI.
	 * 
	 * @param uri the URI to set
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * Set the URI type.
	 * 
	 * @param uriType the URI type to set
	 */
	public void setUriType(int uriType) {
		this.uriType = uriType;
	}

	/**
	 * Build the GUI
	 */
	private void initGUI() {
		// Sets the starting size; the Motif branch below replaces it with a taller one.
		setPreferredSize(new Dimension(530, 300));
		new JPanel(new BorderLayout());
		filechooser = new JFileChooser();
		filechooser.setFileFilter(new ScorecardFileFilter(this));

		filechooser.setControlButtonsAreShown(true);
		filechooser.setDialogType(type);
		filechooser.setMultiSelectionEnabled(false);

		filechooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// A null selection is ignored, so pressing approve with nothing chosen leaves the
				// dialog open.
				if (evt.getActionCommand().equals(
						JFileChooser.APPROVE_SELECTION)) {
					if (filechooser.getSelectedFile() == null) {
						return;
					}
					uri = getSelectedFileURI();
					// checkURI may show an error or an overwrite question; the dialog is closed
					// only when it returns true.
					if (checkURI(uri)) {
						// Only local URIs are remembered, so the next dialog does not try to open
						// a server path as a folder.
						if (uri.startsWith("file:")) {
							lastPath = uri;
						}
						btnOpen.doClick();
					}
				} else if (evt.getActionCommand().equals(
						JFileChooser.CANCEL_SELECTION)) {
					btnCancel.doClick();
				}
			}
		});
		filechooserServer = new ServerFileChooser(parentDlg, type, uriType);
		filechooserRecent = new RecentFileChooser(type, uriType);
		Component[] components =	filechooser.getComponents();
		if (UIManager.getLookAndFeel().getID().equals("Windows")) {
			components = filechooser.getComponents();
			// On the Windows look and feel at level WIN_2k or above, the second child of the
			// JFileChooser is hidden; this depends on the child order that look and feel builds,
			// so the index must follow any change to it.
			if (OS_LEVEL >= WIN_2k) {
				components[1].setVisible(false);
			}
		} else if (UIManager.getLookAndFeel().getID().equals("Motif")) {
			// Use a taller dialog size for the Motif JFileChooser
			setPreferredSize(new Dimension(530, 400));
		}

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

		Box box2 = Box.createVerticalBox();
		btnOpen = new JButton(resources.getString("save.button"));
		btnOpen.setMnemonic(btnOpen.getText().charAt(0));
		btnOpen.addActionListener(new OkButtonListener());

		btnCancel = new JButton(resources.getString("cancel.button"));
		btnCancel.setMnemonic(btnCancel.getText().charAt(0));
		btnCancel.addActionListener(new CancelButtonListener());

		Font buttonFont = UIManager.getFont("Button.font");
		ImageIcon imgLocalFile = GUIUtilities.getImageIcon(
				ScorecardFileChooserDialog.class,
				"images/LocalFile.gif");
		cmdLocalFile =
				new JToggleButton(resources.getString("local.button"),
						imgLocalFile, true);
		cmdLocalFile.addActionListener(new LocalFileActionListener());

		ImageIcon imgO3Server = GUIUtilities.getImageIcon(
				ScorecardFileChooserDialog.class,
				"images/O3Server.gif");
		cmdO3Server =
				new JToggleButton(resources.getString("server.button"),
						imgO3Server, false);
		cmdO3Server.addActionListener(new O3ServerActionListener());

		ImageIcon imgRecentFile = GUIUtilities.getImageIcon(
				ScorecardFileChooserDialog.class,
				"images/History.gif");
		cmdRecentFile =
				new JToggleButton(resources.getString("recent.button"),
						imgRecentFile, false);
		cmdRecentFile.addActionListener(new RecentFileActionListener());
		JToggleButton[] tabs =
		{ cmdLocalFile, cmdO3Server, cmdRecentFile };

		ShortCutPanel shortCutPanel = new ShortCutPanel(tabs);

		cardLayout = new CardLayout();
		fileSelectorPanel = new JPanel(cardLayout);
		fileSelectorPanel.add(filechooser, "fileLocation");
		fileSelectorPanel.add(filechooserServer, "o3Server");
		fileSelectorPanel.add(filechooserRecent, "recentFiles");
		cardLayout.show(fileSelectorPanel, "fileLocation");
		mainPanel.add(shortCutPanel, BorderLayout.WEST);
		mainPanel.add(fileSelectorPanel, BorderLayout.CENTER);
		add(mainPanel, BorderLayout.CENTER);
		installListeners();

	}

	/**
	 * Installs listeners for the file chooser panels and the file chooser
	 * itself.
	 */
	private void installListeners() {
		filechooserRecent.addPropertyChangeListener(this);
		filechooserServer.addPropertyChangeListener(this);
		filechooser.addPropertyChangeListener(this);
	}

	/**
	 * Listen changes in the file chooser.
	 * 
	 * @param event  event
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String propertyName = event.getPropertyName();
		if (propertyName.equals(CANCEL_PRESSED)) {
			btnCancel.doClick();
		} else if (propertyName.equals(OK_PRESSED)) {
			// Server and recent panels send the chosen URI as the new value of OK_PRESSED;
			// String.valueOf turns a null value into the text "null", which then goes through
			// checkURI.
			uri = String.valueOf(event.getNewValue());
			if (checkURI(uri)) {
				try {
					if (BSIStoreResolver.isLocalURI(uri)) {
						lastPath = uri;
					}
				} catch (IStoreException e) {}
				btnOpen.doClick();
			}
		}
	}

	public String getURI() {
		return uri;
	}

	/*
	 * static creator methods
	 */
	public static String showOpenDialog(JFrame frame, int uriType, String mask, BSIStoreResolver resolver,
			String[] recentFiles) {
		return ScorecardFileChooserDialog.showDialog(frame, uriType, mask, resolver, recentFiles,
				JFileChooser.OPEN_DIALOG, null);
	}

	public static String showSaveDialog(JFrame frame, int uriType, String mask, BSIStoreResolver resolver,
			String[] recentFiles) {
		return ScorecardFileChooserDialog.showDialog(frame, uriType, mask, resolver, recentFiles, JFileChooser.SAVE_DIALOG, null);
	}

	public static String showSaveDialog(JFrame frame, int uriType, String mask, BSIStoreResolver resolver,
			String[] recentFiles, String uriName) {
		return ScorecardFileChooserDialog.showDialog(frame, uriType, mask, resolver, recentFiles, JFileChooser.SAVE_DIALOG,
				uriName);
	}

	private static String showDialog(JFrame frame, int uriType, String mask,
			BSIStoreResolver resolver, String[] recentFiles, int type, String uriName) {
		final JDialog dialog =
				new JDialog(frame,
						getChooserTitle(uriType, type), true);
		ScorecardFileChooserDialog chooser =
				new ScorecardFileChooserDialog(dialog, uriType, type);
		chooser.setStoreResolver(resolver);
		chooser.setRecentFiles(recentFiles);
		dialog.getContentPane().add(chooser);
		// lastPath is static and shared by every dialog in the process. With no earlier selection
		// the chooser starts in the home path; a "file:" uriName is shown as the selected file;
		// otherwise the folder of the last local selection is used.
		if (lastPath == null) {
			File file = new File(ContextUtils.getHomePath());
			chooser.getFilechooser().setCurrentDirectory(file);
		} else if (uriName != null) {
			if (uriName.startsWith("file:")) {
				// Removes the five-character "file:" prefix, so "file:/a/b.bsDef" becomes
				// "/a/b.bsDef" and the chooser opens in "/a".
				lastPath = uriName.substring(5);
				File file = new File(lastPath);
				chooser.getFilechooser().setCurrentDirectory(file.getParentFile());
				chooser.getFilechooser().setSelectedFile(file);
			}
		} else {
			File file;
			if (lastPath.startsWith("file:")) {
				// lastPath is kept with the "file:" prefix when a selection is made, so it is
				// removed here before it is turned into a File.
				lastPath = lastPath.substring(5);
			}
			file = new File(lastPath);
			chooser.getFilechooser().setCurrentDirectory(file.getParentFile());
		}

		dialog.addComponentListener(new ComponentAdapter() {
			// Keeps the dialog from shrinking below DEFAULT_WIDTH by DEFAULT_HEIGHT; a 400 by 250
			// resize is set back to 530 by 300. Only the dimension that is too small changes.
			public void componentResized(ComponentEvent event) {
				JDialog component = (JDialog) event.getComponent();
				// get the new size of the dialog
				Dimension size = event.getComponent().getSize();
				int errors = 0;
				int width = size.width;
				int height = size.height;
				if (size.width < DEFAULT_WIDTH) {
					errors++;
					width = DEFAULT_WIDTH;
				}
				if (size.height < DEFAULT_HEIGHT) {
					errors++;
					height = DEFAULT_HEIGHT;
				}
				if (errors > 0) {
					component.setSize(width, height);
				}
			}
		});
		dialog.pack();
		GUIUtilities.setLocation(frame, dialog);
		chooser.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce) {
				// The modal setVisible(true) below returns only after this hides the dialog; setOK
				// fires "close" from both the OK and Cancel paths, so any new way of finishing
				// must also go through setOK or the call never returns.
				if (pce.getPropertyName().equals("close")) {
					dialog.setVisible(false);
				}
			}
		});
		dialog.setVisible(true);
		// Closing the window by its frame control never calls setOK, so isOK stays false and the
		// result is null, the same as Cancel.
		if (chooser.isOK()) {
			return chooser.getURI();
		}
		return null;
	}

	public void setStoreResolver(BSIStoreResolver bsResolver) {
		this.bsResolver = bsResolver;
		filechooserServer.setStoreResolver(bsResolver);
	}

	public void setRecentFiles(String[] recentFiles) {
		filechooserRecent.setRecentFiles(recentFiles);
	}

	/**
	 * Returns null unless the local tab is selected and a file is chosen. The extension for the
	 * URI type is added when it is missing and "file:" is put in front, so "C:\\x\\plan" with
	 * uriType DEF_URI becomes "file:C:\\x\\plan.bsDef".
	 */
	private String getSelectedFileURI() {
		if (cmdLocalFile.isSelected()) {
			File f = filechooser.getSelectedFile();
			String name = f == null ? null : f.getAbsolutePath();
			if (name != null) {
				// DEF_URI means definition files, DAT_URI data files, and any other value map files,
				// the same mapping as the title and the filter.
				if (uriType == BSIStoreResolver.DEF_URI) {
					if (!name.toLowerCase().endsWith(BSConstants.LOWER_CASE_DEF_FILE_EXTENSION)) {
						name = name + ".bsDef";
					}
				} else if (uriType == BSIStoreResolver.DAT_URI) {
					if (!name.toLowerCase().endsWith(BSConstants.LOWER_CASE_DATA_FILE_EXTENSION)) {
						name = name + ".bsDat";
					}
				} else {
					if (!name.toLowerCase().endsWith(BSConstants.LOWER_CASE_MAP_FILE_EXTENSION)) {
						name = name + ".bsMap";
					}
				}
				if (!name.toLowerCase().startsWith("file:")) {
					name = "file:" + name;
				}
				return name;
			}
		}

		return null;
	}

	private boolean isOK() {
		return isOK;
	}

	private void setOK(boolean isOK) {
		this.isOK = isOK;
		firePropertyChange("close", null, isOK);
	}

	/**
	 * Check for the URI.
	 * 
	 * @param uri the URI to check
	 * @return <code>true</code> if the URI is valid
	 */
	private boolean checkURI(String uri) {
		boolean valid;
		try {
			// if it's a local file
			valid = BSIStoreResolver.isLocalURI(uri)
					? checkLocalURI(uri)
					: checkRemoteURI(uri);
		} catch (IStoreException ex) {
			showErrorMsg(resources.getString("invalidURI", uri));
			valid = false;
		}
		return valid;
	}

	/**
	 * Check for the local URI.
	 * 
	 * @param uri the local URI
	 * @return <code>true</code> if the URI is valid
	 */
	private boolean checkLocalURI(String uri) {
		// Everything after the first colon is the path, so "file:C:\\a.bsDef" gives "C:\\a.bsDef".
		File file = new File(uri.substring(uri.indexOf(":") + 1));
		int option = JOptionPane.NO_OPTION;
		// Opening needs an existing regular file. Saving over an existing file needs a Yes in the
		// overwrite question; a new file is accepted without asking.
		if (type == JFileChooser.OPEN_DIALOG) {
			if (!file.exists() || !file.isFile()) {
				showErrorMsg(resources.getString("LocalPanel.openScorecard"));
				return false;
			}
		} else if (file.exists()) // save the scorecard
		{
			option =
					JOptionPane.showConfirmDialog(parentDlg, resources
							.getString("LocalPanel.saveScorecard"),
							getChooserTitle(uriType, type),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
			return (option == JOptionPane.YES_OPTION);
		}
		return true;
	}

	/**
	 * Check for the remote URI.
	 * 
	 * @param uri the remote URI
	 * @return <code>true</code> if the URI is valid
	 */
	private boolean checkRemoteURI(String uri) {
		int option = JOptionPane.NO_OPTION;
		// The text after the last slash is used only as the name shown in messages.
		String uriName = uri.substring(uri.lastIndexOf("/") + 1);
		BSIStoreSessionWrapper isSession;
		try {
			isSession =
					(BSIStoreSessionWrapper) bsResolver.getIStoreSession(uri,
							uriType, frame, Context.getIEnv());
			if (type == JFileChooser.OPEN_DIALOG) {
				if (isSession == null) {
					showErrorMsg(resources.getString("ServerPanel.error." + "7"));
					return false;
				}
				if (!isSession.existsScorecard()) {
					// The message key suffix follows uriType: DEF_URI gives "1", DAT_URI gives "2", and any
					// other value gives "3".
					String number =
							uriType == BSIStoreResolver.DEF_URI
									? "1"
									: uriType == BSIStoreResolver.DAT_URI
											? "2"
											: "3";
					showErrorMsg(resources.getString("ServerPanel.error."
							+ number, uriName));
					return false;
				}
			} else {
				// When saving, a missing scorecard on the server is accepted without asking, a
				// null session is rejected with error 7, and an existing scorecard needs a Yes to
				// be overwritten.
				if (isSession == null || !isSession.existsScorecard()) {
					if (isSession == null) {
						showErrorMsg(resources
								.getString("ServerPanel.error." + "7"));
						return false;
					}
					return true;
				}
				option =
						JOptionPane.showConfirmDialog(parentDlg, resources
								.getString("ServerPanel.saveScorecard", uriName),
								getChooserTitle(uriType, type),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
				return (option == JOptionPane.YES_OPTION);
			}
		} catch (IStoreException ex) {
			log.debug("Can't check for URI: " + uriName, ex);
			showErrorMsg(resources.getString("ServerPanel.error." + "7"));
			return false;
		}
		return true;
	}

	/**
	 * Returns the dialog title.
	 * 
	 * @param uriType the URI type
	 * @param mode the mode
	 * @return the dialog title
	 */
	static String getChooserTitle(int uriType, int mode) {
		String typeStr =
				uriType == BSIStoreResolver.DEF_URI
						? "scorecard.editor"
						: uriType == BSIStoreResolver.DAT_URI
								? "scorecard.viewer"
								: "scorecard.map";
		String operation = mode == JFileChooser.OPEN_DIALOG ? "open" : "save";
		return resources.getString(
				"fileChooser.title",
				resources.getString(operation),
				resources.getString(typeStr));
	}

	/**
	 * Displays an error message.
	 * 
	 * @param message the message to be shown
	 */
	private void showErrorMsg(String message) {
		String title = getChooserTitle(uriType, type);
		JOptionPane.showMessageDialog(parentDlg, message,
				title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Return the file chooser.
	 * @return file chooser
	 */
	public JFileChooser getFilechooser() {
		return filechooser;
	}

	/**
	 * A FileFilter that accepts directories and the scorecard files matching
	 * the chooser's URI type.
	 */
	static class ScorecardFileFilter extends FileFilter {
		private final ScorecardFileChooserDialog chooser;

		ScorecardFileFilter(ScorecardFileChooserDialog chooser) {
			this.chooser = chooser;
		}

		/**
		 * Accepts.
		 * @param file file
		 * @return <code>true</code> if accepted
		 */
		@Override
		public boolean accept(File file) {
			String f = file.getAbsolutePath().toLowerCase();
			boolean ok = false;
			switch (chooser.uriType) {

			case BSIStoreResolver.DEF_URI:
				ok = f.endsWith(BSConstants.LOWER_CASE_DEF_FILE_EXTENSION);
				break;

			case BSIStoreResolver.DAT_URI:
				ok = f.endsWith(BSConstants.LOWER_CASE_DATA_FILE_EXTENSION);
				break;

			case BSIStoreResolver.MAP_URI:
				ok = f.endsWith(BSConstants.LOWER_CASE_MAP_FILE_EXTENSION);
				break;

			default:
				break;

			}
			// Directories are always accepted so the user can browse; for an unknown uriType only
			// directories pass.
			return file.isDirectory() || ok;
		}

		@Override
		public String getDescription() {
			switch (chooser.uriType) {
			case BSIStoreResolver.DEF_URI:
				return "Scorecard Editor Files";
			case BSIStoreResolver.DAT_URI:
				return "Scorecard Viewer Files";
			case BSIStoreResolver.MAP_URI:
				return "Scorecard Map Files";
			default:
				return "Mode Undefined";
			}
		}
	}

	/**
	 * 
	 * Recent file listener.
	 */
	class RecentFileActionListener implements ActionListener {
		/**
		 * Handles an action.
		 * 
		 * @param e event
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			cardLayout.show(fileSelectorPanel, "recentFiles");
		}
	}

	/**
	 * 
	 * Local file listener.
	 */
	class LocalFileActionListener implements ActionListener {
		/**
		 * Handles an action.
		 * 
		 * @param e event
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			cardLayout.show(fileSelectorPanel, "fileLocation");
		}
	}

	/**
	 * 
	 * O3 server listener.
	 */
	class O3ServerActionListener implements ActionListener {
		/**
		 * Handles an action.
		 * 
		 * @param e event
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Connects each time the server tab is chosen, after its card is shown.
			cardLayout.show(fileSelectorPanel, "o3Server");
			filechooserServer.connect();
		}
	}

	/**
	 * 
	 * Cancel button listener.
	 */
	class CancelButtonListener implements ActionListener {

		/**
		 * Handles an action.
		 * 
		 * @param e event
		 */
		public void actionPerformed(ActionEvent e) {
			setOK(false);
		}
	}

	/**
	 * 
	 * OK button listener.
	 */
	class OkButtonListener implements ActionListener {
		/**
		 * Handles an action.
		 * 
		 * @param e event
		 */
		public void actionPerformed(ActionEvent e) {
			setOK(true);
		}
	}
}
