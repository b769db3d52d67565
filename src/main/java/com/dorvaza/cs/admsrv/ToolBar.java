/*
 * Toolbar that rebuilds its buttons each time the tree selection changes. It registers itself as a
 * selection listener on the designer tree and fills itself once from the root. Each rebuild
 * removes everything and adds the root's file actions, a GAP-wide strut, the root's edit actions
 * and another strut. It then adds the selected node's own actions, except when that node is an
 * AdmServerUI.
 */
package com.dorvaza.cs.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;

import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * View tools to launch the file and edit operations and those associated to the selected tree node.
 */
public class ToolBar extends JToolBar implements TreeSelectionListener{
    protected JTree designer;

    private static I18N resources = AddConfig.resources;
    protected final static String NEW = resources.getString("newCube");
    protected final static String OPEN = resources.getString("open");
    protected final static String SAVE = resources.getString("save");
    protected final static int GAP = 10;

    public ToolBar(JTree designer) {
        this.designer = designer;
        designer.addTreeSelectionListener(this);
        // The model root must be an AdmServerUI; before any selection the bar shows only its file
        // and edit actions.
        updateItems((AdmServerUI) designer.getModel().getRoot());
    }

    public void valueChanged(TreeSelectionEvent e) {
        updateItems((AdmServerNode) e.getPath().getLastPathComponent());
    }

    protected void updateItems(AdmServerNode node) {
        removeAll();

        Enumeration allActions = ((AdmServerUI) designer.getModel().getRoot()).getFileActions();
        while (allActions.hasMoreElements()) {
            ActionUtilities.add(this, (AbstractAction) allActions.nextElement());
        }
        add(Box.createHorizontalStrut(GAP));

        allActions = ((AdmServerUI) designer.getModel().getRoot()).getEditActions();
        while (allActions.hasMoreElements()) {
            ActionUtilities.add(this, (AbstractAction) allActions.nextElement());
        }
        add(Box.createHorizontalStrut(GAP));

        if (!(node instanceof AdmServerUI)) {
            allActions = node.getActions();
            while (allActions.hasMoreElements()) {
                Object tmp = allActions.nextElement();
                // Elements in a node's action list that are not actions act as separators, and
                // each becomes a GAP-wide strut.
                if (tmp instanceof AbstractAction)
                    ActionUtilities.add(this, (AbstractAction) tmp);
                else
                    add(Box.createHorizontalStrut(GAP));
            }
        }
        // Components were removed and added after layout, so the toolbar must be laid out and
        // painted again to show them.
        revalidate();
        repaint();
    }
}
