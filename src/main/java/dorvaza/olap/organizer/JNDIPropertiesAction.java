package dorvaza.olap.organizer;

import java.awt.event.ActionEvent;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the attributes of a directory entry in a table and writes back the edited values.
 */
class JNDIPropertiesAction extends NodeAction {
	public JNDIPropertiesAction(Organizer organizer) {
		super(organizer, "JNDIPropertiesAction");
		putValue(LONG_DESCRIPTION, getBundle().getString("JNDIPropertiesAction.LONG_DESCRIPTION"));
	}

	public void actionPerformed(ActionEvent e) {
		if (getSelectedObject() instanceof JNDINode) {
			modifyAttributes(((JNDINode) getSelectedObject()).getName(), null);
		}
	}

	/**
	 * Edits the attributes of the entry; with attrs null they are read from the directory.
	 */
	public void modifyAttributes(String name, Attributes attrs) {
		InitialDirContext ctx = Organizer.getInitialDirContext();
		if (ctx == null) {
			return;
		}
		try {
			if (attrs == null) {
				attrs = ctx.getAttributes(name);
			}
			DefaultTableModel model = new DefaultTableModel(new Object[] {
					getBundle().getString("JNDIPropertiesAction.attribute"),
					getBundle().getString("JNDIPropertiesAction.value")}, 0);
			for (NamingEnumeration en = attrs.getAll(); en.hasMore();) {
				Attribute attr = (Attribute) en.next();
				model.addRow(new Object[] {attr.getID(), String.valueOf(attr.get())});
			}
			JTable table = new JTable(model);
			int option = JOptionPane.showConfirmDialog(getJFrame(), new JScrollPane(table), name,
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			if (option == JOptionPane.OK_OPTION) {
				if (table.isEditing()) {
					table.getCellEditor().stopCellEditing();
				}
				Attributes changed = new BasicAttributes(true);
				for (int row = 0; row < model.getRowCount(); row++) {
					String value = (String) model.getValueAt(row, 1);
					Attribute old = attrs.get((String) model.getValueAt(row, 0));
					if (old != null && !value.equals(String.valueOf(old.get()))) {
						Attribute attr = (Attribute) old.clone();
						attr.remove(0);
						attr.add(value);
						changed.put(attr);
					}
				}
				if (changed.size() > 0) {
					ctx.modifyAttributes(name, DirContext.REPLACE_ATTRIBUTE, changed);
				}
			}
		} catch (NamingException ne) {
			JOptionPane.showMessageDialog(getJFrame(), ne.getMessage());
		}
	}
}
