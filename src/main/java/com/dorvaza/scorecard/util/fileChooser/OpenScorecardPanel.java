/*
 * Shows a modal dialog that lets the user pick one scorecard to open and returns its URI, or null.
 * The URI can come from the recent-files combo, a local file chooser, or a list of paths read from
 * an istore session. showOpenDialog builds the panel, gives it the session and the recent files,
 * then blocks on the modal dialog. Each browse path writes the uri field and then clicks OK, so
 * the dialog listener clears cancelPressed and hides the dialog. The mode (editor or viewer)
 * chooses the file extension, the chooser filter and the list icons.
 */
package com.dorvaza.scorecard.util.fileChooser;

import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.scorecard.BSConstants;
import com.dorvaza.scorecard.istore.BSIStoreSessionWrapper;

import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.basic.ButtonsPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public class OpenScorecardPanel extends ButtonsPanel {
	private BSIStoreSessionWrapper istoreSession;
	/**
	 * Static, so every dialog shares it; it starts true and showOpenDialog sets it back to true
	 * after reading a confirmed result, so the next dialog again defaults to returning null.
	 */
	private static boolean cancelPressed = true;
	private JButton cmdBrowseLocal;
	private JButton cmdBrowseServer;
	private JComboBox cmbRecentFiles;
	private JComboBox cmbServer;
	/**
	 * Filled by store() before initGUI runs, so the editable server combo starts with the single
	 * entry "localhost".
	 */
	private ArrayList serverList = new ArrayList();
	private JFrame frame;
	/**
	 * The pending answer: set by the recent-files combo and by both browse listeners, and read by
	 * showOpenDialog through getURI once OK was pressed.
	 */
	private String uri;
	private int mode;
	public static final int SCORECARD_EDITOR_MODE = 0;
	public static final int SCORECARD_VIEWER_MODE = 1;
	/**
	 * These icons are built during class initialisation; the conditional caches the Class object
	 * in scorecardPanelClass, and because that field has no initializer of its own, the value
	 * stored here survives and the second icon reuses it.
	 */
	public static final ImageIcon SCORECARD_EDITOR_IMAGE =
		GUIUtilities.getImageIcon(
			(OpenScorecardPanel.scorecardPanelClass == null)
				? (OpenScorecardPanel.scorecardPanelClass =
					loadClass("com.dorvaza.scorecard.util.fileChooser.OpenScorecardPanel"))
				: OpenScorecardPanel.scorecardPanelClass,
			"images/bsEditorIcon.gif");
	public static final ImageIcon SCORECARD_VIEWER_IMAGE =
		GUIUtilities.getImageIcon(
			(OpenScorecardPanel.scorecardPanelClass == null)
				? (OpenScorecardPanel.scorecardPanelClass =
					loadClass("com.dorvaza.scorecard.util.fileChooser.OpenScorecardPanel"))
				: OpenScorecardPanel.scorecardPanelClass,
			"images/bsViewerIcon.gif");

	public OpenScorecardPanel(JFrame frame, int mode) {
		super(false);
		this.frame = frame;
		this.mode = mode;
		// Must run before initGUI, because cmbServer is built from serverList's contents at
		// construction time.
		store();
		// A failure while building the widgets is only logged at debug level; the constructor
		// still sets the 400x230 preferred size.
		try {
			initGUI();
		} catch (Exception ex) {
			Log.debug(ex);
		}
		setPreferredSize(new Dimension(400, 230));
	}

	/**
	 * showServerEnabled enables server browsing only when a session is given.
	 */
	public void setStoreSession(BSIStoreSessionWrapper istoreSession) {
		showServerEnabled(istoreSession != null);
		this.istoreSession = istoreSession;
	}

	/**
	 * Fills the combo and preselects the first entry, which also becomes the uri. With null or an
	 * empty array the combo stays empty and the ButtonsPanel apply button is disabled.
	 */
	public void setRecentFiles(String[] recentFiles) {
		cmbRecentFiles.removeAllItems();
		if (recentFiles != null && recentFiles.length > 0) {
			for (int i = 0; i < recentFiles.length; i++) {
				String file = recentFiles[i];
				cmbRecentFiles.addItem(file);
			}
			cmbRecentFiles.setSelectedIndex(0);
			uri = recentFiles[0];
		} else {
			getApplyButton().setEnabled(false);
		}

	}

	/**
	 * Lists the session's repository entries for the empty path and collects each entry's path
	 * string. On IStoreException it prints the stack trace and returns null instead of a list.
	 */
	public ArrayList getFilesBSIStoreSession() {
		try {
			ArrayList list = new ArrayList();
			IRepositoryEntry[] entrys = istoreSession.list("", null);
			for (int i = 0; i < entrys.length; i++) {
				list.add(entrys[i].getPath());
			}
			return list;
		} catch (IStoreException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private void initGUI() {
		JPanel panel = new JPanel(new BorderLayout());
		JLabel lblRecent = new JLabel("Recent Files: ");
		cmbRecentFiles = new JComboBox();
		// JComboBox reports a deselection before the new selection, so uri ends on the newly
		// chosen item.
		cmbRecentFiles.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				uri = e.getItem().toString();
			}
		});
		JLabel lblServer = new JLabel("Server");
		cmbServer = new JComboBox(serverList.toArray());
		cmbServer.setEditable(true);
		cmdBrowseLocal =
			new JButton(
				"Browse Local ",
				GUIUtilities.getImageIcon(this.getClass(), "images/LocalFile16.gif"));
		cmdBrowseLocal.setMnemonic('L');
		cmdBrowseServer =
			new JButton(
				"Browse Server",
				GUIUtilities.getImageIcon(this.getClass(), "images/O3Server16.gif"));
		cmdBrowseServer.setMnemonic('S');

		JLabel lblQuestion =
			new JLabel(GUIUtilities.getImageIcon(this.getClass(), "images/Question.gif"));
		JTextPane textPane = new JTextPane();
		textPane.setText(
			"Type the URL of the file you wish to open and click OK or either Browse remotelly or locally.");
		textPane.setFont(UIManager.getFont("Label.font"));
		textPane.setBackground(UIManager.getColor("Panel.background"));
		textPane.setBorder(BorderFactory.createEmptyBorder());
		textPane.setEditable(false);
		textPane.setPreferredSize(new Dimension(0, 40));
		textPane.setMinimumSize(new Dimension(0, 40));
		textPane.setMaximumSize(new Dimension(Integer.MAX_VALUE, 40));
		Box top = Box.createHorizontalBox();
		top.add(lblQuestion);
		top.add(textPane);
		lblQuestion.setBorder(BorderFactory.createEmptyBorder(2, 5, 5, 15));
		top.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		Box recentBox = Box.createHorizontalBox();
		recentBox.add(lblRecent);
		recentBox.add(cmbRecentFiles);
		recentBox.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel center = new JPanel(new GridBagLayout());

		center.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createTitledBorder("Browse Files")));
		// Grid layout: the server label sits in column 1 and the combo in column 2, which takes
		// all horizontal weight. Vertical glue below the combo absorbs extra height. The browse
		// buttons sit in column 3, where gridheight 0 (REMAINDER) lets them span down to the last
		// row.
		center.add(
			lblServer,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0,
				0,
				GridBagConstraints.WEST,
				0,
				new Insets(5, 5, 5, 5),
				0,
				0));
		center.add(
			cmbServer,
			new GridBagConstraints(
				2,
				1,
				1,
				1,
				1,
				0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5),
				0,
				0));
		center.add(
			Box.createVerticalGlue(),
			new GridBagConstraints(
				2,
				2,
				1,
				1,
				1,
				1,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));
		JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 5, 5));
		buttonPanel.add(cmdBrowseServer);
		buttonPanel.add(cmdBrowseLocal);
		center.add(
			buttonPanel,
			new GridBagConstraints(
				3,
				1,
				1,
				0,
				0,
				1,
				GridBagConstraints.NORTHEAST,
				0,
				new Insets(5, 5, 5, 5),
				0,
				0));

		Box cmp = Box.createVerticalBox();
		cmp.add(top);
		cmp.add(recentBox);
		cmp.add(center);

		panel.add(cmp, BorderLayout.CENTER);

		setPanel(panel);
		installListener();
	}

	private void store() {
		String localServer = "localhost";
		serverList.add(localServer);
	}

	public String getURI() {
		return uri;
	}

	/**
	 * With no recent files, setRecentFiles(null) leaves the apply button disabled until a browse
	 * action supplies a URI.
	 */
	public static String showOpenDialog(JFrame frame, int mode, String fileName, BSIStoreSessionWrapper istoreSession) {
		return showOpenDialog(frame, mode, fileName, istoreSession, null);
	}

	public static String showOpenDialog(
		JFrame frame,
		int mode,
		String fileName,
		BSIStoreSessionWrapper istoreSession, String []recentFiles) {

		// Any mode other than SCORECARD_EDITOR_MODE gets the viewer title.
		String defTitle = (mode == SCORECARD_EDITOR_MODE) ? "Open Scorecard Editor" :
			 "Open Scorecard Viewer";
		final JDialog dialog = new JDialog(frame, defTitle, true);

		final OpenScorecardPanel panel = new OpenScorecardPanel(frame, mode);
		dialog.getContentPane().add(panel);
		// The session and recent files are set before pack, so the server widgets' enabled state
		// and the combo contents are in place when the dialog is sized.
		panel.setStoreSession(istoreSession);
		panel.setRecentFiles(recentFiles);
		dialog.pack();
		GUIUtilities.setLocation(dialog);
		panel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Any ButtonEvent type other than OK and CANCEL still hides the
				// dialog but leaves cancelPressed unchanged.
				if (e instanceof ButtonEvent) {
					switch (((ButtonEvent) e).getType()) {
						case ButtonEvent.OK : // OK
							cancelPressed = false;
							break;
						case ButtonEvent.CANCEL : // cancel
							cancelPressed = true;
							break;
					}
					dialog.setVisible(false);
				}
			}

		});

		// The dialog is modal, so this call blocks until the button listener hides the dialog.
		dialog.setVisible(true);

		// Only an OK event clears the flag; closing the window or pressing Cancel leaves it true,
		// and null is returned.
		if (!cancelPressed) {
			String result = panel.getURI();
			cancelPressed = true;
			return result;

		}

		return null;
	}

	private void showServerEnabled(boolean value) {
		cmdBrowseServer.setEnabled(value);
		cmbServer.setEnabled(value);
		cmbServer.setToolTipText(value ? null : "Unable to locate server.");
	}

	private void installListener() {
		cmdBrowseLocal.addActionListener(new BrowseLocalActionListener());
		cmdBrowseServer.addActionListener(new BrowseServerActionListener());
	}

	/**
	 * Turns a chosen path into a URI. A local path gets the mode's extension when it lacks it and
	 * then a file: prefix; a server path only gets an istore: prefix. For example, a local
	 * "/data/q1" in editor mode that does not end with the definition extension becomes
	 * "file:/data/q1.bsDef", and a server "cards/q1" becomes "istore:cards/q1". A null path yields
	 * null.
	 */
	private String getSelectedPathAsURI(boolean local, String path) {
		if (path == null)
			return null;
		if (local) {
			if (mode == SCORECARD_EDITOR_MODE) {
				if (!path
					.toLowerCase()
					.endsWith(BSConstants.LOWER_CASE_DEF_FILE_EXTENSION)) {
					path += ".bsDef";
				}
			} else {
				if (!path
					.toLowerCase()
					.endsWith(BSConstants.LOWER_CASE_DATA_FILE_EXTENSION)) {
					path += ".bsDat";
				}
			}
		}
		// The prefix test is case-insensitive, so a path already starting with "FILE:" or
		// "ISTORE:" is not prefixed twice.
		if (local && !path.toLowerCase().startsWith("file:"))
			path = "file:" + path;
		else if (!local && !path.toLowerCase().startsWith("istore:"))
			path = "istore:" + path;
		return path;
	}

	class BrowseLocalActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			fileChooser.setFileFilter(new ScorecardFileFilter(OpenScorecardPanel.this));
			// On approve, the absolute path is converted to a URI and OK is clicked, closing the
			// outer dialog with that result. Error and cancel leave the open dialog showing so the
			// user can choose again.
			int result = fileChooser.showOpenDialog(frame);
			switch (result) {
				case JFileChooser.APPROVE_OPTION :
					uri =
						getSelectedPathAsURI(true, fileChooser.getSelectedFile().getAbsolutePath());
					getOKButton().doClick();
					break;
				case JFileChooser.ERROR_OPTION :
					break;
				case JFileChooser.CANCEL_OPTION :
					break;
			}
		}

	}

	static class ScorecardFileFilter extends FileFilter {
		private final OpenScorecardPanel owner;

		ScorecardFileFilter(OpenScorecardPanel owner) {
			this.owner = owner;
		}

		/**
		 * Directories are always accepted so the user can navigate. Files must end with "bsDef" in
		 * editor mode or "bsDat" in viewer mode. This test is case-sensitive, unlike the extension
		 * check in getSelectedPathAsURI. Any other mode shows directories only.
		 */
		public boolean accept(File f) {
			return f.isDirectory()
				|| (owner.mode == SCORECARD_EDITOR_MODE && f.getAbsolutePath().endsWith("bsDef")
					|| (owner.mode == SCORECARD_VIEWER_MODE && f.getAbsolutePath().endsWith("bsDat")));
		}

		public String getDescription() {
			if (owner.mode == SCORECARD_EDITOR_MODE)
				return "Scorecard Editor Files";
			else if (owner.mode == SCORECARD_VIEWER_MODE)
				return "Scorecard Viewer Files";

			return "Mode Undefined";

		}

	}
	class BrowseServerActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// The files dialog is modal, so getFileSelected is read only after the user closes it;
			// it returns null on cancel, and then uri is left untouched.
			ScorecardFilesDialog dialog = new ScorecardFilesDialog(OpenScorecardPanel.this,
				frame, getFilesBSIStoreSession());
			dialog.setVisible(true);
			String file = dialog.getFileSelected();
			if (file != null) {
				uri = getSelectedPathAsURI(false, file);
				getOKButton().doClick();
			}
		}
	}

	/**
	 * Modal picker over the server paths; fileSelected holds the chosen path after an OK event and
	 * null after a cancel.
	 */
	static class ScorecardFilesDialog extends JDialog {

		JList list;
		private ArrayList listdata;
		String fileSelected;
		private final OpenScorecardPanel owner;

		public ScorecardFilesDialog(
			OpenScorecardPanel owner,
			JFrame frame,
			ArrayList listdata) {
			super(frame, "Scorecard Files", true);
			this.owner = owner;
			fileSelected = null;
			this.listdata = listdata;
			try {
				initGUI();
			} catch (Exception ex) {
				Log.debug(ex.getMessage());
			}

			GUIUtilities.setLocation(this);
		}

		public String getFileSelected() {
			return fileSelected;
		}

		private void initGUI() {
			setSize(260, 280);
			final ButtonsPanel bp = new ButtonsPanel(false);
			JPanel panel = bp.jPanel1;
			panel.setLayout(new BorderLayout());

			MyListModel model = new MyListModel(this.owner, listdata);
			list = new JList(model);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The first path is preselected; with no paths the apply button is disabled.
			if (listdata.size() > 0) {
				list.setSelectedIndex(0);
			} else {
				bp.getApplyButton().setEnabled(false);
			}
			MyListCellRenderer renderer = new MyListCellRenderer(this.owner);
			list.setCellRenderer(renderer);
			JPanel listPanel = new JPanel(new BorderLayout());
			JLabel lblList = new JLabel("Scorecard Files in localhost");
			lblList.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
			listPanel.add(lblList, BorderLayout.NORTH);
			listPanel.add(new JScrollPane(list), BorderLayout.CENTER);

			panel.add(listPanel, BorderLayout.CENTER);
			getContentPane().add(bp);
			bp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Every event from the buttons panel is cast to ButtonEvent, and the dialog is
				// hidden for any event type.
				switch (((ButtonEvent) e).getType()) {
					case ButtonEvent.OK : // OK
						fileSelected = String.valueOf(list.getSelectedValue());
						break;
					case ButtonEvent.CANCEL : // cancel
						fileSelected = null;
				}
				ScorecardFilesDialog.this.setVisible(false);
			}
		});
		}
	}
	
	/**
	 * Converts a ClassNotFoundException into a NoClassDefFoundError, so a failure surfaces as an
	 * error during class initialisation of the icon fields.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class scorecardPanelClass;
	/**
	 * Read-only list model that keeps a reference to the given list rather than a copy, and fires
	 * no change events.
	 */
	static class MyListModel extends AbstractListModel {
		private ArrayList data;
		private final OpenScorecardPanel owner;

		public MyListModel(OpenScorecardPanel owner, ArrayList data) {
			this.owner = owner;
			this.data = data;
		}

		/**
		 * Returns the length of the list.
		 */
		public int getSize() {
			return data.size();
		}

		/**
		 * Returns the value at the specified index.
		 */
		public Object getElementAt(int i) {
			return data.get(i);
		}

	}
	/**
	 * Keeps the default text rendering and only swaps the icon by the owner's mode; any other mode
	 * keeps the default icon.
	 */
	static class MyListCellRenderer extends DefaultListCellRenderer {
		private final OpenScorecardPanel owner;

		MyListCellRenderer(OpenScorecardPanel owner) {
			this.owner = owner;
		}

		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (OpenScorecardPanel.SCORECARD_EDITOR_MODE == owner.mode) {
				setIcon(SCORECARD_EDITOR_IMAGE);
			} else if (OpenScorecardPanel.SCORECARD_VIEWER_MODE == owner.mode) {
				setIcon(SCORECARD_VIEWER_IMAGE);
			}
			return this;
		}

	}
}
