/*
 * Modal dialog for editing a bookmark's name and description. The constructor builds the two text
 * fields and hands them, with the bookmark, to a BookMarkPropertiesPanel in editor mode. It then
 * adds OK and Cancel buttons and wires the listeners. The caller shows the dialog and, once a
 * listener hides it, reads getExitStatus; on OK it reads getNameText and getDescriptionText. The
 * status starts as CANCEL, so closing the window or pressing Cancel leaves it as CANCEL.
 */
package dorvaza.olap.organizer;

import dorvaza.util.I18N;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class BookMarkPropertiesDialog extends JDialog {
	protected BookMark bookMark;
	/**
	 * Holds Constants.OK or Constants.CANCEL and is meant to be read after setVisible(true)
	 * returns.
	 */
	private int exitStatus;
	private JTextField nameField;
	private JTextArea descriptionField;
	private JButton okButton;
	private JButton cancelButton;
	public static final int VISUALIZER = 0;
	public static final int EDITOR = 1;
	private static final I18N i18n = Organizer.getBundle();

	public BookMarkPropertiesDialog(final JFrame frame, final BookMark book) {
		// Passing true makes the dialog modal, so setVisible(true) blocks the caller until a
		// listener hides the dialog.
		super(frame, true);
		exitStatus = Constants.CANCEL;
		setTitle(i18n.getString("BookMarkPropertiesDialog.title"));
		getContentPane().setLayout(new GridBagLayout());
		bookMark = book;
		nameField = new JTextField();
		// Using one size for the preferred, minimum and maximum values pins the name field at 160
		// by 22 pixels whatever the layout does.
		final Dimension labelSize = new Dimension(160, 22);
		nameField.setPreferredSize(labelSize);
		nameField.setMinimumSize(labelSize);
		nameField.setMaximumSize(labelSize);
		descriptionField = new JTextArea(3, 15);
		addBookMarkPropertiesPanel();
		addButtons();
		addListeners();
		setLocation(250, 100);
		setSize(330, 380);
		setResizable(false);
	}

	public int getExitStatus() {
		return exitStatus;
	}

	protected void addBookMarkPropertiesPanel() {
		final BookMarkPropertiesPanel bookMarkPropPanel = new BookMarkPropertiesPanel(BookMarkPropertiesPanel.EDITOR);
		// The panel lays out fields that this dialog owns, so getNameText and getDescriptionText
		// read exactly what the user typed into the panel.
		bookMarkPropPanel.setComponents(nameField, null, descriptionField, bookMark);
		// The panel sits in grid cell (0,0) with weights 1.0 in both directions, so it absorbs all
		// extra space.
		GridBagUtilities.addComponent(getContentPane(), bookMarkPropPanel, 0, 0, 1, 1, 1, 18, new Insets(5, 5, 5, 5), 1.0D, 1.0D);
	}

	protected void addButtons() {
		final JPanel buttonPanel = new JPanel();
		okButton = new JButton(i18n.getString("BookMarkPropertiesDialog.ok"));
		cancelButton = new JButton(i18n.getString("BookMarkPropertiesDialog.cancel"));
		final Dimension preferredSize = new Dimension(85, 20);
		okButton.setPreferredSize(preferredSize);
		okButton.setMaximumSize(preferredSize);
		okButton.setMinimumSize(preferredSize);
		buttonPanel.setLayout(new GridLayout(1, 2, 3, 3));
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);
		// The buttons sit at grid row 4 with vertical weight 0, so they keep their height while
		// the properties panel takes any spare room.
		GridBagUtilities.addComponent(getContentPane(), buttonPanel, 0, 4, 1, 1, 0, 13, new Insets(5, 5, 5, 5), 1.0D, 0.0D);
	}

	protected void addListeners() {
		// Keeps OK enabled only while the name field holds text.
		nameField.addKeyListener(new KeyAdapter() {

			public void keyTyped(final KeyEvent e) {
				if (nameField.getText().length() == 0) {
					okButton.setEnabled(false);
				} else {
					okButton.setEnabled(true);
				}
			}

		});
		// Pressing Enter in the name field accepts the dialog, but only when a name has been
		// entered.
		nameField.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				if (nameField.getText().length() != 0) {
					exitStatus = Constants.OK;
					setVisible(false);
				}
			}
		});
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				exitStatus = Constants.OK;
				// The dialog closes only when a name is present; with an empty name it stays open.
				if (nameField.getText().length() > 0) {
					setVisible(false);
				}
			}
		});
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				exitStatus = Constants.CANCEL;
				setVisible(false);
			}
		});
		// Closing the window counts as Cancel. On opening, focus moves to the name field so the
		// user can type at once.
		addWindowListener(new WindowAdapter() {

			public void windowClosing(final WindowEvent e) {
				exitStatus = Constants.CANCEL;
				setVisible(false);
			}

			public void windowOpened(final WindowEvent e) {
				nameField.requestFocus();
			}

		});
	}

	String getNameText() {
		return nameField.getText();
	}

	String getDescriptionText() {
		return descriptionField.getText();
	}
}
