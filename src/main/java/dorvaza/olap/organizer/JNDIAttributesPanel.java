package dorvaza.olap.organizer;

import dorvaza.util.log.Log;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Right pane of the organizer for a directory entry: its attributes, read from the directory
 * when the entry becomes the current one.
 */
class JNDIAttributesPanel implements PropertyChangeListener {
	protected TreeEditor treeEditor;
	protected DefaultTableModel model;
	protected JScrollPane scrollPane;

	public JNDIAttributesPanel(TreeEditor treeEditor) {
		this.treeEditor = treeEditor;
		model = new DefaultTableModel(new Object[] {
				Organizer.getBundle().getString("JNDIPropertiesAction.attribute"),
				Organizer.getBundle().getString("JNDIPropertiesAction.value")}, 0) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		scrollPane = new JScrollPane(new JTable(model));
		treeEditor.addPropertyChangeListener(this);
	}

	public Component getComponent() {
		return scrollPane;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (!Constants.CURRENT_PATH_NAME.equals(e.getPropertyName())) {
			return;
		}
		Object last = treeEditor.getCurrentPath().getLastPathComponent();
		if (!(last instanceof JNDINode)) {
			return;
		}
		model.setRowCount(0);
		InitialDirContext ctx = Organizer.getInitialDirContext();
		if (ctx == null) {
			return;
		}
		try {
			for (NamingEnumeration en = ctx.getAttributes(((JNDINode) last).getName()).getAll(); en.hasMore();) {
				Attribute attr = (Attribute) en.next();
				model.addRow(new Object[] {attr.getID(), String.valueOf(attr.get())});
			}
		} catch (NamingException ne) {
			Log.trace("JNDIAttributesPanel: " + ne.getMessage());
		}
	}
}
