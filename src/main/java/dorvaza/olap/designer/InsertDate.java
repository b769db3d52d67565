/*
 * Action that inserts a new date definition right after the selected node, as a child of that
 * node's parent, which is cast to DimensionUI. The new node's name is NEW_DATE plus an index that
 * getIndexOfNewChild computes from the existing children. The designer's selection listener is
 * turned off during the insertion, the tree's expanded paths are saved before the change event and
 * restored after it, and a selection event is then fired by hand. childPath holds the selection
 * path only while actionPerformed runs, for getEvent to use.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

public class InsertDate extends AbstractAction {
    protected JTree designer;
    protected DesignerUI designerUI;
    protected Object[] childPath;

    private static I18N messages = DesignerLauncher.resources;

    protected static final String INSERT_DATE = messages.getString("insertDate");
    protected static final String NEW_DATE = messages.getString("newDate");
    protected static final ImageIcon INSERT_DATE_IMAGE = GUIUtilities.getImageIcon(InsertDate.class,
                                                                            "images/insertDate.gif");

    public InsertDate(JTree designer, DesignerUI designerUI) {
        super(INSERT_DATE);
        putValue(Action.LONG_DESCRIPTION, INSERT_DATE);

        this.designer = designer;
        this.designerUI = designerUI;

        putValue(ActionUtilities.TOOLTIP_TEXT, INSERT_DATE);
        putValue(Action.SMALL_ICON, INSERT_DATE_IMAGE);
    }


    public void actionPerformed(ActionEvent e) {
        // Requires a selection path with at least two elements, since the parent is read from the
        // second-to-last element.
        TreePath selectedPath = designer.getSelectionPath();

        childPath = selectedPath.getPath();

        int c = childPath.length;
        // For a path [root, cube, dimension, item], c is 4: the parent is the dimension, and the
        // new node goes in at the item's index plus one.
        DesignerNode dimensionUI = (DesignerNode)childPath[c - 2];
        int idx = dimensionUI.getIndexOfChild((DesignerNode)childPath[c - 1]);
        Designer designerPanel = DesignerUtilities.getDesigner(designerUI);

        designerPanel.setEnableSelectionListener(false);

        DateDefUI dateDefUI = new DateDefUI(designer, designerUI, NEW_DATE +
                                            DesignerUtilities.getIndexOfNewChild(((DimensionUI)dimensionUI).getChilds(), NEW_DATE));
        dimensionUI.insertChild(dateDefUI, idx + 1);

        // The expanded descendants are recorded before the change event and expanded again after
        // it, so the tree keeps the expansion state it had before.
        Enumeration expanded = designer.getExpandedDescendants(designer.getPathForRow(0).getParentPath());

        ((DesignerModel)designer.getModel()).fireContentsChangedEvent(getEvent());

        while (expanded.hasMoreElements()) {
            designer.expandPath((TreePath)expanded.nextElement());
        }

        DesignerUtilities.expandPathForInsertAction(designer, new TreePath(childPath), dateDefUI);

        designerPanel.setEnableSelectionListener(true);
        // The listener was off during the insertion, so a selection event from the old path to the
        // current one is fired by hand once the listener is back on.
        designerPanel.getDesignerTree().fireDesignerValueChanged(new TreeSelectionEvent(this, designer.getSelectionPath(),
            false, selectedPath, designer.getSelectionPath()));

        childPath = null;
    }


    /**
     * Builds the event's path from childPath without its last element, so for [root, cube,
     * dimension, item] the event points at [root, cube, dimension], the parent that changed.
     */
    protected TreeModelEvent getEvent() {
        Object[] path = new Object [childPath.length - 1];

        for (int i = 0; i < path.length; i++) {
            path[i] = childPath[i];
        }

        return new TreeModelEvent(this, path);
    }
}
