/*
 * Copies the selected organizer node into a folder the user picks in a FolderChooserDialog. Before
 * the local copy, resolveCopyMode looks at the descriptors of source and destination to decide
 * whether a server has to be involved. It may send a copy or paste command through a descriptor,
 * or have the source cloned without remote references. The local copy then fires a structure
 * change on the destination path and, for some modes, saves the tree. The action's enabled state
 * follows the editor's selection through propertyChange.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.util.StringUtilities;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

class CopyAction extends NodeAction implements PropertyChangeListener {
    /**
     * Copy modes as bit flags; MODE_BOTH is 3, the union of cloning and reusing.
     */
    static final int MODE_DIRECT = 0x00;
    static final int MODE_CLONE = 0x01;
    static final int MODE_REUSE = 0x02;
    static final int MODE_BOTH = MODE_CLONE | MODE_REUSE;

    public CopyAction(Organizer org) {
        super(org, "CopyAction");

        putValue(LONG_DESCRIPTION, Organizer.getBundle().getString("CopyAction.LONG_DESCRIPTION"));

        Character mnemonic = new Character(Organizer.getBundle().getString("mnemonics.copy").charAt(0));
        putValue(ActionUtilities.MNEMONIC, mnemonic);

        TreeEditor te = getTreeEditor();
        te.addPropertyChangeListener(this);

        // Invoca al listener para setear el estado del action
        propertyChange(new PropertyChangeEvent(
                this,
                Constants.SELECTED_PATH_NAME,
                getSelectedPath(),
                getSelectedPath()));
    }


    public void actionPerformed(ActionEvent evnt) {
        Node srcNode = getSelectedNode();
        // A node whose first predecessor is a subgraph is not copied, and the user is shown no
        // message.
        if (srcNode.getPredeccessor(0).isSubGraph())//not pastable
            return;

        FolderChooserDialog fcd = new FolderChooserDialog(getJFrame(), getTreeEditor());
        fcd.setVisible(true);

        // The destination is the last component of the chosen path; with any other exit status
        // nothing happens.
        if (fcd.getExitStatus() == Constants.OK) {
            TreePath path = fcd.getSelectionPath();
            Node destNode = (Node) path.getLastPathComponent();

            // Only a Folder can refuse the new child; any other destination passes canAcceptNode.
            if (!canAcceptNode(destNode)) {
                String msg = StringUtilities.getStringWithFormat(Organizer.getBundle().getString("CopyAction.errorMessage"));
                JOptionPane.showMessageDialog(organizer.getJFrame(), msg,
                        Organizer.getBundle().getString("CopyAction.titleErrorMessage"), JOptionPane.ERROR_MESSAGE);

                return;
            }

            boolean isRemote = false;
            Node srcObj = srcNode;

            try {
                // Determina qué acción debemos tomar con el server o los servers a los que pertenecen
                // el nodo destino o el nodo origen y ejecuta el comando
                CopyModeResult copyMode = resolveCopyMode(srcObj, destNode);
                switch (copyMode.mode) {
                    // Neither node has a descriptor, so the node is copied as it is and the tree
                    // is saved afterwards.
                    case MODE_DIRECT:
                        isRemote = true;
                        break;

                    case MODE_CLONE:
                        // Only the source has a descriptor, so a copy of its subtree, with its
                        // remote references cleared, is what gets pasted.
                        srcObj = srcObj.cloneSubTree(0);
                        //Limpia las referencias remotas
                        if (srcObj instanceof BookMark) {
                            ((BookMark) srcObj).clearRemoteReferences();
                        } else {
                            ((Folder) srcObj).clearRemoteReferences();
                        }
                        isRemote = true;
                        break;

                    case MODE_REUSE:
                        // Only the destination has a descriptor, so the node built from the paste
                        // command's result is copied instead of the selection.
                        srcObj = copyMode.node;
                        break;
                }//end switch
            } catch (CommandException cex) {
                // Display the error message in a dialog
                JOptionPane.showMessageDialog(organizer.getJFrame(), cex.getMessage());

                return;
            }

            srcObj.copy(destNode);

            // Listeners are told that the structure under the destination path changed, so views
            // reload it.
            TreeModelEvent event = new TreeModelEvent(this, path);
            getTreeEditor().fireTreeStructureChanged(event);

            if (isRemote)
                getTreeEditor().save();
        }

        return;
    }


    /**
     * A JNDINode selection disables the action whatever the event. Otherwise only selectedPath
     * events change the state, disabling the action for a folder whose modify mode is not 0.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (getSelectedObject() instanceof JNDINode) {
            setEnabled(false);
            return;
        }

        String propName = event.getPropertyName();
        if (Constants.SELECTED_PATH_NAME.equals(propName)) {
            Node selectedNode = getSelectedNode();
            if (selectedNode instanceof Folder) {
                Folder folder = (Folder) selectedNode;
                if (folder.getModifyMode() != 0)
                    setEnabled(false);
                else
                    setEnabled(true);
            } else
                setEnabled(true);
        }

    }


    /**
     * Each node is taken to be a Folder or a BookMark. With both descriptors present, the server
     * copies through CopyNodeCommand and MODE_BOTH is returned; it matches no case in
     * actionPerformed's switch, so the plain selection is copied locally and nothing is saved.
     * With only the source descriptor, the result is MODE_CLONE. With only the destination
     * descriptor, a PasteNodeCommand carries a descriptor built from the source, and MODE_REUSE
     * returns the resulting node. With neither, the result is MODE_DIRECT.
     */
    private CopyModeResult resolveCopyMode(Node selNode, Node pastedNode) throws CommandException {
        // Obtiene el descriptor de los nodos para en base a ellos
        // indagar a qué server pertenecen.
        Descriptor selDescriptor;
        if (selNode instanceof Folder) {
            selDescriptor = ((Folder) selNode).getDescriptor();
        } else {
            selDescriptor = ((BookMark) selNode).getDescriptor();
        }//end if

        Descriptor pastedDescriptor;
        if (pastedNode instanceof Folder) {
            pastedDescriptor = ((Folder) pastedNode).getDescriptor();
        } else {
            pastedDescriptor = ((BookMark) pastedNode).getDescriptor();
        }//end if

        CopyModeResult res = null;

        if (selDescriptor != null) {
            if (pastedDescriptor != null) {
                CopyNodeCommand cmd = new CopyNodeCommand(selDescriptor.getHandlerId(),
                        pastedDescriptor.getHandlerId());
                selDescriptor.execute(cmd);

                res = new CopyModeResult(this, CopyAction.MODE_BOTH);
            } else {
                res = new CopyModeResult(this, CopyAction.MODE_CLONE);
            }
        } else {
            if (pastedDescriptor != null) {
                PasteNodeCommand cmd = new PasteNodeCommand(pastedDescriptor.getHandlerId(),
                        PasteFolderAction.buildDescriptor(selNode));
                CommandResult cres = pastedDescriptor.execute(cmd);
                PasteNodeCommandResult pres = (PasteNodeCommandResult) cres;
                // The result's node is cast to Descriptor and asked for its node within the
                // subgraph of the selected node's graph.
                Descriptor pastedTradeableObject = (Descriptor) pres.getNodeResult();//hnd del que contiene el objeto

                res = new CopyModeResult(this, CopyAction.MODE_REUSE, pastedTradeableObject.getNode(selNode.getGraph().getSubGraph()));
            } else {
                res = new CopyModeResult(this, CopyAction.MODE_DIRECT);
            }
        }//end if

        return res;
    }


    private static boolean canAcceptNode(Node newNode) {
        if (newNode instanceof Folder) {
            Folder folder = (Folder) newNode;
            if (!folder.canChildBeAdded()) {
                return false;
            }
        }

        return true;
    }

}
