/*
 * Adds a new SQL guard node under the SQL DB definition node selected in the designer tree. When
 * run, the action names the new node from a localized base name plus a suffix, attaches it to the
 * selected node, and fires a contents-changed event on the selected path. It then asks
 * DesignerUtilities to expand the tree so the new node shows.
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

public class AddSQLGuard extends AbstractAction {

    protected CubeDefUI cube;
    // The JTree that stores all the elements
    protected JTree designer;

    private static I18N resources = DesignerLauncher.resources;
    protected static final String ADD_SQL_GUARD = resources.getString("addSQLGuard");
    protected static final String NEW_SQL_GUARD = resources.getString("newSQLGuard");

    protected static final ImageIcon ADD_SQL_GUARD_IMAGE = GUIUtilities.getImageIcon(AddSQLGuard.class, "images/addSQLGuard.gif");

    public AddSQLGuard(JTree designer, CubeDefUI cube) {
        super(ADD_SQL_GUARD);
        this.cube = cube;
        putValue(LONG_DESCRIPTION, ADD_SQL_GUARD);
        this.designer = designer;

        putValue(ActionUtilities.TOOLTIP_TEXT, ADD_SQL_GUARD);
        putValue(SMALL_ICON, ADD_SQL_GUARD_IMAGE);
    }

    public void actionPerformed(ActionEvent event) {
        // search the root to add the node
        TreePath path = designer.getSelectionPath();
        // create the node to add to the model
        DesignerNode sender = (DesignerNode) path.getLastPathComponent();
        // The selected node must be a SQLDBDefUI, or the cast throws ClassCastException. The
        // suffix comes from DesignerUtilities, using the selected node's existing children and the
        // base name.
        String nodeName = DesignerUtilities.getIndexOfNewChild( ( (SQLDBDefUI) sender).getChilds(), NEW_SQL_GUARD);
        // The selected DB definition is passed in as the guard's owner, along with the cube this
        // action was built with.
        SQLGuardUI newNode = new SQLGuardUI(designer, NEW_SQL_GUARD + nodeName, (SQLDBDefUI) sender, this.cube);
        // add the node to the selected node
        sender.addChild(newNode);
        // add the node to the model
        DesignerModel model = (DesignerModel) designer.getModel();
        TreeModelEvent e = getEvent();
        // The event is fired only after addChild, so listeners see the tree with the new child
        // already in place.
        model.fireContentsChangedEvent(e);
        DesignerUtilities.expandPathForAddAction(designer, path, newNode);
    }

    /**
     * The selection is read again here, so this must run before anything changes the selection.
     * The event's path ends at the new node's parent, not at the new node.
     */
    protected TreeModelEvent getEvent() {
        Object[] path = designer.getSelectionPath().getPath();
        return new TreeModelEvent(this, path);
    }
}
