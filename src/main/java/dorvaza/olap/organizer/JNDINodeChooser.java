package dorvaza.olap.organizer;

import dorvaza.util.I18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Modal dialog to choose an entry of the directory: the entries under the directory's base,
 * below the given root. The chosen path ends with the JNDINode of the entry.
 */
class JNDINodeChooser extends JDialog {
	protected JTree tree;
	protected int exitStatus = Constants.CANCEL;

	public JNDINodeChooser(JFrame frame, I18N bundle, Folder root) {
		super(frame, bundle.getString("JNDINodeChooser.title"), true);
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root);
		InitialDirContext ctx = Organizer.getInitialDirContext();
		if (ctx != null) {
			try {
				for (NamingEnumeration en = ctx.list(""); en.hasMore();) {
					NameClassPair pair = (NameClassPair) en.next();
					rootNode.add(new DefaultMutableTreeNode(new JNDINode(pair.getName(), pair.getClassName()), false));
				}
			} catch (NamingException ne) {
				dorvaza.util.log.Log.trace("JNDINodeChooser: " + ne.getMessage());
			}
		}
		tree = new JTree(rootNode);
		JButton okButton = new JButton(bundle.getString("FolderChooserDialog.ok"));
		JButton cancelButton = new JButton(bundle.getString("FolderChooserDialog.cancel"));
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
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(new NodeChooserPanel(tree), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(frame);
	}

	public int getExitStatus() {
		return exitStatus;
	}

	/** The chosen path, made of the user objects (the root folder and a JNDINode); null if none. */
	public TreePath getSelectionPath() {
		TreePath path = tree.getSelectionPath();
		if (path == null || !(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof JNDINode)) {
			return null;
		}
		Object[] nodes = path.getPath();
		Object[] objects = new Object[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			objects[i] = ((DefaultMutableTreeNode) nodes[i]).getUserObject();
		}
		return new TreePath(objects);
	}
}
