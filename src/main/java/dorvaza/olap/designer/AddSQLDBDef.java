package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * This action adds a {@link SQLDBDefUI}.
 */
public class AddSQLDBDef extends AbstractAction {

    protected CubeDefUI cube;
    // The JTree that stores all the elements
    protected JTree designer;

    /** i18n stuff */
    private static I18N resources = DesignerLauncher.resources;
    protected static final String ADD_SQL_DBDEF = resources.getString("addSQLDBDef");
    protected static final String NEW_SQL_DBDEF = resources.getString("newSQLDBDef");

    protected static final ImageIcon ADD_SQL_DBDEF_IMAGE = GUIUtilities.getImageIcon(AddSQLDBDef.class, "images/addSQLDBDef.gif");

    public AddSQLDBDef(JTree designer, CubeDefUI cube) {
        super(ADD_SQL_DBDEF);
        this.cube = cube;
        putValue(LONG_DESCRIPTION, ADD_SQL_DBDEF);
        this.designer = designer;

        putValue(ActionUtilities.TOOLTIP_TEXT, ADD_SQL_DBDEF);
        putValue(SMALL_ICON, ADD_SQL_DBDEF_IMAGE);
    }

    public void actionPerformed(ActionEvent event) {
        // search the root to add the node
        TreePath path = designer.getSelectionPath();
        // create the node to add to the model
        DesignerNode sender = (DesignerNode) path.getLastPathComponent();
        // The selected node is assumed to be an SQLQuerysUI; any other selection throws
        // ClassCastException. The returned suffix keeps the new default name distinct from
        // existing siblings.
        String i = DesignerUtilities.getIndexOfNewChild( ( (SQLQuerysUI) sender).getChilds(), NEW_SQL_DBDEF);
        SQLDBDefUI newNode = new SQLDBDefUI(designer, NEW_SQL_DBDEF + i, this.cube);
        // add the node to the selected node
        sender.addChild(newNode);
        // add the node to the model
        Enumeration toExpand = designer.getExpandedDescendants(designer.getPathForRow(0).getParentPath());
        DesignerModel model = (DesignerModel) designer.getModel();
        TreeModelEvent e = getEvent();
        model.fireContentsChangedEvent(e);
        // expand the nodes that was expanded before changind the model
        while (toExpand.hasMoreElements()) {
            TreePath nextPath = (TreePath) toExpand.nextElement();
            designer.expandPath(nextPath);
        }
        DesignerUtilities.expandPathForAddAction(designer, path, newNode);
    }

    /**
     * The event path is the selection path, so listeners see the changed node as the one the child
     * was added to.
     */
    protected TreeModelEvent getEvent() {
        Object[] path = designer.getSelectionPath().getPath();
        return new TreeModelEvent(this, path);
    }
}
