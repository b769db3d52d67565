/*
 * Draws each menu tree cell with the default renderer and then adjusts its colors and icon. A node
 * whose user object is a ProgramAction shows the action's small icon when it has one. Other leaves
 * get the closed-folder icon.
 */
package com.dorvaza.app.gclient.xmlbuilder.tree;

import dorvaza.util.app.program.ProgramAction;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree menu cell (node) render for ProgramActions as userobjects
 * @see TreeMenuNode
 */
public class TreeMenuRenderer extends DefaultTreeCellRenderer {
    
  public Component getTreeCellRendererComponent(JTree tree, 
                                                Object value, 
                                                boolean sel, 
                                                boolean expanded, 
                                                boolean leaf, 
                                                int row, 
                                                boolean hasFocus) {

      // The superclass sets the text, default icon and selection state first, so the code below
      // only overrides colors and icon.
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, 
                                         hasFocus);
      // Every value must be a DefaultMutableTreeNode; any other node type would throw
      // ClassCastException here.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
      if (sel) {
          setForeground(getTextSelectionColor());
          setBackground(getBackgroundSelectionColor());
      }
      else {
          setForeground(getTextNonSelectionColor());
          setBackground(getBackgroundNonSelectionColor());
      }

      // An action node without a small icon keeps the icon the superclass chose. A leaf that is
      // not an action, such as a submenu with no children, looks like a closed folder instead of
      // an item.
      if (node.getUserObject() instanceof ProgramAction) {
          Icon icon = (Icon) ((ProgramAction)node.getUserObject()).getValue(ProgramAction.SMALL_ICON);
          if (icon != null)
              setIcon( icon);
      } else if (leaf)
              setIcon(getClosedIcon());
          
      // One renderer instance serves as the component for every cell, which is why colors are set
      // on both branches above.
      return this;

  }
}
