/*
 * Adds a new SQL query node under the SQL DB definition node selected in the designer tree. The
 * action builds the name from a localized base name and a suffix derived from the selected node's
 * children. It creates the SQLQueryUI, adds it as a child, and fires a contents-changed event for
 * the selected path. Last, it expands the tree to show the new node.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

public class AddSQLQuery extends AbstractAction {

    protected CubeDefUI cube;
    // The JTree that stores all the elements
    protected JTree designer;

    private static I18N resources = DesignerLauncher.resources;
    protected static final String ADD_SQL_QUERY = resources.getString("addSQLQuery");
    protected static final String NEW_SQL_QUERY = resources.getString("newSQLQuery");

    protected static final ImageIcon ADD_SQL_QUERY_IMAGE = GUIUtilities.getImageIcon(AddSQLQuery.class, "images/addSQLQuery.gif");


    public AddSQLQuery(JTree designer, CubeDefUI cube) {
        super(ADD_SQL_QUERY);
        this.cube = cube;
        putValue(LONG_DESCRIPTION, ADD_SQL_QUERY);
        this.designer = designer;

        putValue(ActionUtilities.TOOLTIP_TEXT, ADD_SQL_QUERY);
        putValue(SMALL_ICON, ADD_SQL_QUERY_IMAGE);
    }

    public void actionPerformed(ActionEvent event) {
        // search the root to add the node
        TreePath path = designer.getSelectionPath();
        // create the node to add to the model
        DesignerNode sender = (DesignerNode) path.getLastPathComponent();
        // This action requires a selected node that is a SQLDBDefUI; anything else makes both
        // casts throw ClassCastException. With no selection, the path is null and the call above
        // it fails first.
        SQLQueryUI newNode = new SQLQueryUI(designer, NEW_SQL_QUERY + DesignerUtilities.getIndexOfNewChild( ( (SQLDBDefUI) sender).getChilds(), NEW_SQL_QUERY), (SQLDBDefUI) sender, this.cube);
        // add the node to the selected node
        sender.addChild(newNode);
        // add the node to the model
        DesignerModel model = (DesignerModel) designer.getModel();
        TreeModelEvent e = getEvent();
        // The model is notified only after the child is added, so the refreshed tree already
        // contains the new query.
        model.fireContentsChangedEvent(e);
        DesignerUtilities.expandPathForAddAction(designer, path, newNode);
    }

    /**
     * The path is read from the current selection, which at this point is still the parent of the
     * new node.
     */
    protected TreeModelEvent getEvent() {
        Object[] path = designer.getSelectionPath().getPath();
        return new TreeModelEvent(this, path);
    }
}
