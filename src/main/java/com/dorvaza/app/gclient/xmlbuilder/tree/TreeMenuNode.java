package com.dorvaza.app.gclient.xmlbuilder.tree;

import dorvaza.util.app.program.ProgramAction;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Program tree menu node (terminal node). 
 * Basically it keeps a reference to the ProgramAction that is called when 
 * this menu node is selected.
 */
public class TreeMenuNode extends DefaultMutableTreeNode {
    
    /**
     * The action becomes the user object; the renderer and mouse listener both rely on it being a
     * ProgramAction.
     */
    TreeMenuNode(ProgramAction action) {
        userObject = action;
    }
    
    public String toString() {
        // An empty short description falls back to the long one, which may itself be null.
        String sn = (String)(((ProgramAction)userObject).getValue(ProgramAction.SHORT_DESCRIPTION));
        if (sn != null && sn.length() != 0)
            return sn;
        return (String)(((ProgramAction)userObject).getValue(ProgramAction.LONG_DESCRIPTION));
    }
}
