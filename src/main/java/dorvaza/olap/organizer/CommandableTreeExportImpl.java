/*
 * Server-side tree export that makes its nodes addressable by integer handler id, so commands sent
 * from a client can name them. Each time the superclass creates an exportable node, the override
 * records the pair in two maps kept in step, id to node and node to id, and removeNode drops both
 * entries of a known id. Commands run on this side through their own execute method.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.remotetree.ExportableTree;
import dorvaza.remotetree.TradeableNode;
import dorvaza.remotetree.TreeExportImpl;
import dorvaza.remotetree.TreeNode;

import java.util.Hashtable;

public class CommandableTreeExportImpl extends TreeExportImpl
implements CommandableTreeExport
{
    private Hashtable nodesById = new Hashtable();
    private Hashtable idsByNode = new Hashtable();


    public CommandableTreeExportImpl(ExportableTree tree) {
        super(tree);
    }


    public Node getNode(int id) {
        return (Node) nodesById.get(new Integer(id));
    }


    public void removeNode(int id) {
        Object removed = nodesById.remove(new Integer(id));
        if (removed != null) {
            idsByNode.remove(removed);
        }
    }


    /**
     * A node with no recorded id gives -1, so callers must treat -1 as not exported.
     */
    public int getHandlerId(Node node) {
        Integer id = (Integer) idsByNode.get(node);
        if (id == null)
            return -1;

        return id.intValue();
    }


    public CommandResult execute(Command command) throws CommandException {
        return command.execute();
    }


    protected TradeableNode createExportableNode(TreeNode node) {

        TradeableNode tnode = super.createExportableNode(node);

        Integer id = new Integer(tnode.getHandlerId());
        nodesById.put(id, node);
        idsByNode.put(node, id);

        return tnode;
    }

}
