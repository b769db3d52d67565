package dorvaza.olap.organizer;

import dorvaza.util.I18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Modal dialog showing a folder's name and description for editing; the result is 0 when
 * accepted and 1 when cancelled.
 */
class FolderPropertiesDialog extends JDialog {
	private static final I18N i18n = Organizer.getBundle();

	protected JTextField labelField;
	protected JTextArea descriptionArea;
	protected int result = Constants.CANCEL;

	public FolderPropertiesDialog(JFrame frame, Folder folder) {
		super(frame, i18n.getString("FolderPropertiesDialog.title"), true);
		labelField = new JTextField(folder.getLabel(), 20);
		labelField.setEditable(folder.canBeRenamed());
		descriptionArea = new JTextArea(folder.getDescription() == null ? "" : folder.getDescription(), 3, 20);
		JPanel fields = new JPanel(new GridBagLayout());
		fields.add(new JLabel(i18n.getString("FolderPropertiesDialog.name")), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		fields.add(labelField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		fields.add(new JLabel(i18n.getString("FolderPropertiesDialog.description")), new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		fields.add(new JScrollPane(descriptionArea), new GridBagConstraints(1, 1, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		JButton okButton = new JButton(i18n.getString("FolderPropertiesDialog.ok"));
		JButton cancelButton = new JButton(i18n.getString("FolderPropertiesDialog.cancel"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				result = Constants.OK;
				setVisible(false);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				result = Constants.CANCEL;
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(frame);
	}

	public int getResult() {
		return result;
	}

	String getLabelText() {
		return labelField.getText();
	}

	String getDescriptionText() {
		return descriptionArea.getText();
	}
}
