/*
 * A Swing action that deletes the selected node from its parent in the designer tree and then
 * tells the tree model. The constructor enables it only when a node is selected, that node reports
 * itself removable and AdmServer allows actions. actionPerformed removes the last path element
 * from the one before it and fires an event whose path getEvent builds from the stored path.
 */
package com.dorvaza.cs.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Remove a node from the tree.
 */
public class RemoveNode extends AbstractAction {
    protected JTree designer;
    /**
     * Set on each actionPerformed call; getEvent reads it, so getEvent must not run before it is
     * set.
     */
    protected Object[] childPath;

    private static I18N resources = AddConfig.resources;
    protected final static String REMOVE = resources.getString("remove");
    protected final static String REMOVE_IMAGE = "images/remove.gif";

    public RemoveNode(JTree designer) {
        super(REMOVE);
        putValue("LongDescription", REMOVE);
        this.designer = designer;
        URL url = getClass().getResource(REMOVE_IMAGE);
        if (url != null) {
            putValue(AbstractAction.SMALL_ICON, new ImageIcon(url));
        }
        putValue(ActionUtilities.TOOLTIP_TEXT, REMOVE);
        if (designer.getSelectionPath() != null) {
            setEnabled(((AdmServerNode) designer.getSelectionPath().getLastPathComponent()).isRemovable() &&
                       AdmServer.isEnabledActions());
        } else {
            setEnabled(false);
        }
    }

    public void actionPerformed(ActionEvent evt) {
        childPath = designer.getSelectionPath().getPath();
        int index = childPath.length;

        // The path needs at least two elements: for [root, server, log] index is 3, so server is
        // the parent and log is removed.
        AdmServerNode parent = (AdmServerNode) childPath[index - 2];
        parent.removeChild((AdmServerNode) childPath[index - 1]);

        AdmServerModel model = (AdmServerModel) designer.getModel();
        model.fireContentsChangedEvent(getEvent());
        if (parent instanceof AdmServerUI) {
            AdmServerUI server = (AdmServerUI) designer.getModel().getRoot();
            designer.setSelectionPath(new TreePath(new Object[] {
                    server}));
        }
    }

    protected TreeModelEvent getEvent() {
        // The event path is the removed node's parent path, so [root, server, log] gives [root,
        // server].
        Object[] childs = new Object[childPath.length - 1];
        for (int i = 0; i < childs.length; i++) {
            childs[i] = childPath[i];
        }
        return new TreeModelEvent(this, childs);
    }

}
