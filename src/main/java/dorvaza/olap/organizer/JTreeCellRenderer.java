package dorvaza.olap.organizer;

import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows folders and bookmarks of the organizer tree by label, with the icon of their kind.
 */
class JTreeCellRenderer extends DefaultTreeCellRenderer {
	public static final ImageIcon CUBE_SMALL_ICON_GIF = GUIUtilities.getImageIcon(JTreeCellRenderer.class, "images/CUBE_SMALL_ICON.gif");
	public static final ImageIcon DEFAULT_ICON_GIF = GUIUtilities.getImageIcon(JTreeCellRenderer.class, "images/DEFAULT_ICON.gif");

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		String text = String.valueOf(value);
		if (value instanceof Folder) {
			text = ((Folder) value).getLabel();
		} else if (value instanceof BookMark) {
			text = ((BookMark) value).getLabel();
		} else if (value instanceof JNDINode) {
			text = JNDINode.getCustomName(((JNDINode) value).getName());
		}
		super.getTreeCellRendererComponent(tree, text, sel, expanded, value instanceof BookMark, row, hasFocus);
		if (value instanceof Folder && ((Folder) value).getIcon() != null) {
			setIcon(((Folder) value).getIcon());
		} else if (value instanceof BookMark && ((BookMark) value).getObjectInfo() != null) {
			setIcon(((BookMark) value).getTypeIcon());
		}
		return this;
	}
}
