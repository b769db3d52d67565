/*
 * Puts the selected node on the organizer's clipboard as a NodeSelection. It then sends the paste
 * action a selectedPath event, so that action re-evaluates its state right away. The enabled state
 * follows the same selection rules as CopyAction, driven by the tree editor's property changes.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;

class CopyAction2 extends NodeAction implements PropertyChangeListener {
    protected static final ImageIcon COPY_IMAGE = GUIUtilities.getImageIcon(CopyAction2.class, "images/copy.gif");

    public CopyAction2(Organizer organizer) {
        super(organizer, "CopyAction2");
        String description = Organizer.getBundle().getString("CopyAction2.LONG_DESCRIPTION");
        this.putValue(LONG_DESCRIPTION, description);
        this.putValue(ActionUtilities.TOOLTIP_TEXT, description);
        this.putValue(SMALL_ICON, COPY_IMAGE);
        Character mnemonic = new Character(Organizer.getBundle().getString("mnemonics.specialCopy").charAt(0));
        this.putValue(ActionUtilities.MNEMONIC, mnemonic);
        TreeEditor treeEditor = this.getTreeEditor();
        treeEditor.addPropertyChangeListener(this);
        // Runs the listener once, so the action starts with the right enabled state for the
        // current selection.
        this.propertyChange(new PropertyChangeEvent(this, "selectedPath", this.getSelectedPath(), this.getSelectedPath()));
    }

    public void actionPerformed(ActionEvent actionEvent) {
        Node node = this.getSelectedNode();
        // Nodes whose first predecessor is a subgraph are not put on the clipboard.
        if (node.getPredeccessor(0).isSubGraph()) {
            return;
        }
        NodeSelection nodeSelection = new NodeSelection(node);
        this.organizer.clipboard.setContents(nodeSelection, null);
        // The event's old and new values are both the current path, so it reports no actual change
        // of selection.
        this.organizer.pasteFolderAction.propertyChange(new PropertyChangeEvent(this, "selectedPath", this.getSelectedPath(), this.getSelectedPath()));
    }

    /**
     * A JNDINode selection disables the action for any event. For selectedPath events, a folder
     * with a nonzero modify mode disables it, and any other node enables it.
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if (this.getSelectedObject() instanceof JNDINode) {
            this.setEnabled(false);
            return;
        }
        String propertyName = propertyChangeEvent.getPropertyName();
        if ("selectedPath".equals(propertyName)) {
            Node node = this.getSelectedNode();
            if (node instanceof Folder) {
                Folder folder = (Folder) node;
                if (folder.getModifyMode() != 0) {
                    this.setEnabled(false);
                } else {
                    this.setEnabled(true);
                }
            } else {
                this.setEnabled(true);
            }
        }
    }
}
