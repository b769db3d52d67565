/*
 * Draws each tree row as a label showing the node's name and icon; the same label is reconfigured
 * and returned for every row, so colours are reset on each call.
 */
package com.dorvaza.cs.admsrv;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

//
// This class draws the name and icon of each node in the tree panel.
//
public class AdmServerRenderer extends JLabel
    implements TreeCellRenderer, Serializable
{

    AdmServerRenderer() {
        // A JLabel is transparent by default, so without this the per-row background would not be
        // painted.
        setOpaque(true);
    }

    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        setBackground(tree.getBackground());
	setForeground( Color.black );

	// Only selection changes the look: orange background, black text.
	if( sel )
	{
	    setBackground( Color.orange );
	    setForeground( Color.black );
	}
        AdmServerNode node = (AdmServerNode) value;
        setText( node.getName());
        setIcon( node.getIcon());

        return this;
    }


}
