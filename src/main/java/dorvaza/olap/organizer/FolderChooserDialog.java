package dorvaza.olap.organizer;

import dorvaza.util.I18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Modal dialog to choose a folder of the organizer tree.
 */
class FolderChooserDialog extends JDialog {
	private static final I18N i18n = Organizer.getBundle();

	protected NodeChooserPanel chooserPanel;
	protected int exitStatus = Constants.CANCEL;

	public FolderChooserDialog(JFrame frame, TreeEditor treeEditor) {
		super(frame, i18n.getString("FolderChooserDialog.title"), true);
		JTree tree = new JTree();
		tree.setModel(new JTreeModelAdapter(tree, treeEditor, new FolderChooserFilter()));
		tree.setCellRenderer(new JTreeCellRenderer());
		chooserPanel = new NodeChooserPanel(tree);
		final JButton okButton = new JButton(i18n.getString("FolderChooserDialog.ok"));
		JButton cancelButton = new JButton(i18n.getString("FolderChooserDialog.cancel"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (getSelectionPath() != null) {
					exitStatus = Constants.OK;
					setVisible(false);
				}
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exitStatus = Constants.CANCEL;
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(chooserPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(frame);
	}

	public int getExitStatus() {
		return exitStatus;
	}

	public TreePath getSelectionPath() {
		return chooserPanel.getSelectionPath();
	}
}
