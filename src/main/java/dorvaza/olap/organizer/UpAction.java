package dorvaza.olap.organizer;

import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

/**
 * The up action tree is the model application associated with the toolbar button and menu items
 * representing the actions performed upon activation of this button.
 * Changes the path of selected currently in the tree.
 */
class UpAction extends NodeAction implements PropertyChangeListener{
    /**Icon in the toolbar and the menu item when it is active. */
    protected static final ImageIcon MOVE_UP_IMAGE = GUIUtilities.getImageIcon(
            UpAction.class,
            "images/moveUp.gif");
    /**
     * Creates the up action for the given organizer.
     */
    public UpAction(Organizer organizer) {
        // "UpAction" is passed to NodeAction as this action's name.
        super(organizer, "UpAction");
        String longDescription = Organizer.getBundle().getString("UpAction.LONG_DESCRIPTION");
        putValue(LONG_DESCRIPTION, longDescription);
        putValue(ActionUtilities.TOOLTIP_TEXT, longDescription);
        // Only the first character of the bundle's "mnemonics.up" string is used; an empty string
        // there throws.
        Character mnemonic = new Character(Organizer.getBundle().getString("mnemonics.up").charAt(0));
        putValue(ActionUtilities.MNEMONIC, mnemonic);
        putValue(SMALL_ICON, MOVE_UP_IMAGE);
        // Registering makes the enabled state follow later current-path changes.
        getTreeEditor().addPropertyChangeListener(this);
        // A synthetic event with equal old and new values sets the initial enabled state straight
        // away.
        propertyChange(new PropertyChangeEvent(this, "currentPath",
                                               organizer.getTreeEditor().getCurrentPath(),
                                               organizer.getTreeEditor().getCurrentPath()));
    }
    /**
     * Moves the current path up one level in the tree.
     */
    public void actionPerformed(ActionEvent evt) {
        // A path of length 1 is the tree root and has no parent, so nothing happens.
        if (getSelectedPath().getPath().length == 1) {
            return;
        }
        // The parent path keeps every element except the last; a path [root, a, b] gives [root,
        // a].
        Object[] path = new Object[getSelectedPath().getPath().length - 1];
        for (int i = 0; i < path.length; i++) {
            path[i] = getSelectedPath().getPath()[i];
        }
        TreePath upPath = new TreePath(path);
        getTreeEditor().setCurrentPath(upPath);
        getTree().setSelectionPath(upPath);
    }
    /**
     * This method gets called when a bound property is changed.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ("currentPath".equals(evt.getPropertyName())) {
            // JNDINode selections keep the action enabled whatever the path length.
            if (getSelectedObject() instanceof JNDINode) {
                setEnabled(true);
                return;
            }
            getSelectedNode();
            if (getSelectedPath().getPath().length == 1) {
                setEnabled(false);
            }
            else {
                setEnabled(true);
            }
        }
    }
}
