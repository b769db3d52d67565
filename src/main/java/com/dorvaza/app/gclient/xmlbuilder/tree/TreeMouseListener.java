package com.dorvaza.app.gclient.xmlbuilder.tree;

import dorvaza.util.app.program.ProgramAction;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;

/**
 * Mouse listener to be attached to the menu tree (performs the actions 
 * of the tree nodes)
 * @see TreeMenuNode
 */
public class TreeMouseListener extends MouseAdapter {
    /**
     * Only a double click on a selected TreeMenuNode fires its action. The event id is 1 with an
     * empty command string.
     */
    public void mouseClicked(MouseEvent me) {
        // call action on double click
        if (me.getClickCount() == 2) {
            JTree tree = (JTree) me.getSource();
            if (tree != null && tree.getSelectionPath() != null && 
                tree.getSelectionPath().getLastPathComponent() instanceof TreeMenuNode)
            {
                ((ProgramAction)((TreeMenuNode)tree.getSelectionPath().getLastPathComponent()).getUserObject()).actionPerformed(new ActionEvent(me.getSource(), 1, ""));
            }
        }
    }

}
