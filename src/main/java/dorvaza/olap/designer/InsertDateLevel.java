/*
 * Action that inserts a new date level right after the selected node, as a child of that node's
 * parent, which is cast to DateDefUI. It names the level NEW_DATE_LEVEL plus an index computed
 * from the existing children, signals a contents change for the parent's path, and expands the
 * tree to show the new node. Unlike InsertDate, it does not turn off the selection listener and
 * does not restore the expanded paths.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

public class InsertDateLevel extends AbstractAction {
    protected JTree designer;
    protected DesignerUI designerUI;
    protected Object[] childPath;

    private static I18N messages = DesignerLauncher.resources;

    protected static final String INSERT_DATE_LEVEL = messages.getString("insertDateLevel");
    protected static final String NEW_DATE_LEVEL = messages.getString("newDateLevel");
    protected static final ImageIcon INSERT_DATE_LEVEL_IMAGE = GUIUtilities.getImageIcon(InsertDateLevel.class,
                                                                            "images/insertDateLevel.gif");

    public InsertDateLevel(JTree designer, DesignerUI designerUI) {
        super(INSERT_DATE_LEVEL);
        putValue(Action.LONG_DESCRIPTION, INSERT_DATE_LEVEL);

        this.designer = designer;
        this.designerUI = designerUI;

        putValue(ActionUtilities.TOOLTIP_TEXT, INSERT_DATE_LEVEL);
        putValue(Action.SMALL_ICON, INSERT_DATE_LEVEL_IMAGE);
    }


    public void actionPerformed(ActionEvent e) {
        // Requires a selection path with at least two elements whose second-to-last element is a
        // DateDefUI.
        childPath = designer.getSelectionPath().getPath();

        int c = childPath.length;
        DesignerNode dateDefUI = (DesignerNode)childPath[c - 2];
        // For a path [root, cube, dimension, date, level], the new level is placed at the selected
        // level's index plus one within the date.
        int idx = dateDefUI.getIndexOfChild((DesignerNode)childPath[c - 1]);

        DateLevelDefUI dateLevelDefUI = new DateLevelDefUI(designer, designerUI, NEW_DATE_LEVEL +
                                                           DesignerUtilities.getIndexOfNewChild(((DateDefUI)dateDefUI).getChilds(), NEW_DATE_LEVEL));
        dateDefUI.insertChild(dateLevelDefUI, idx + 1);

        ((DesignerModel)designer.getModel()).fireContentsChangedEvent(getEvent());

        DesignerUtilities.expandPathForInsertAction(designer, new TreePath(childPath), dateLevelDefUI);

        childPath = null;
    }


    /**
     * Returns an event whose path is childPath without its last element, so it points at the date
     * definition that received the new level.
     */
    protected TreeModelEvent getEvent() {
        Object[] path = new Object [childPath.length - 1];

        for (int i = 0; i < path.length; i++) {
            path[i] = childPath[i];
        }

        return new TreeModelEvent(this, path);
    }
}
