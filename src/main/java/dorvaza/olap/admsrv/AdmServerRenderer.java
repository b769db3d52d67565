/*
 * Draws each tree node as an opaque label showing the node's name and icon, with an orange
 * background when the node is selected.
 */
package dorvaza.olap.admsrv;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renderer for trees in ADS applications
 *
 */

public class AdmServerRenderer extends JLabel
		implements TreeCellRenderer, Serializable {

	AdmServerRenderer() {
		super();
		// A JLabel paints its background only when it is opaque, so without this the orange
		// selection colour would never show.
		setOpaque(true);
	}

	public Component getTreeCellRendererComponent(
							JTree tree,
							Object value,
							boolean selected,
							boolean expanded,
							boolean leaf,
							int row,
							boolean hasFocus) {

		// The colours are reset on every call because this single instance paints every row.
		setBackground(tree.getBackground());
		setForeground(Color.black);

		if (selected) {
			setBackground(Color.orange);
			setForeground(Color.black);
		}

        // Any value that is not an AdmServerNode makes this cast throw.
        AdmServerNode node = (AdmServerNode) value;

	    setText(node.getName());
		setIcon(node.getIcon());

		return this;
	}

}
