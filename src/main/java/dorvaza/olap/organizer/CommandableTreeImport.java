/*
 * Client-side counterpart that forwards commands to the CommandableTreeExport given at
 * construction and caches each node it receives by handler id. getTree and expandNode set this
 * import as the handler of every arriving node before storing it, so later calls on those nodes
 * come back here. getTradeableNode only finds nodes already fetched through those two methods.
 */
package dorvaza.olap.organizer;

import dorvaza.remotetree.ImportableTree;
import dorvaza.remotetree.TradeableNode;
import dorvaza.remotetree.TreeImport;

import java.util.Hashtable;

public class CommandableTreeImport extends TreeImport
{
    private Hashtable nodesById = new Hashtable();


    public CommandableTreeImport(CommandableTreeExport source) {
        super(source);
    }


    public CommandResult execute(Command command) throws CommandException {
        // The cast holds because the constructor only accepts a CommandableTreeExport; a node
        // carried in the result is re-pointed at this import.
        CommandResult ret = ((CommandableTreeExport) super.source).execute(command);
        if (ret != null) {
            TradeableNode tnode = ret.getNodeResult();
            if (tnode != null)
                tnode.setHandler(this);
        }
        return ret;
    }


    public ImportableTree getTree() {
        ImportableTree tree = super.source.getTree();
        TradeableNode root = super.source.getRoot();
        // If either the tree or the root is missing, the result is null and nothing is cached.
        if (tree == null || root == null) {
            return null;
        }
        root.setHandler(this);

        tree.setRoot(root);

        nodesById.put(new Integer(root.getHandlerId()), root);

        return tree;
    }


    public void expandNode(TradeableNode node) {
        TradeableNode[] childs = super.source.expandNode(node.getHandlerId());
        if (childs != null) {
            for (int i = 0; i < childs.length; i++) {
                TradeableNode child = childs[i];

                child.setHandler(this);
                node.addChild(child);

                nodesById.put(new Integer(child.getHandlerId()), child);
            }
        }
    }


    public TradeableNode getTradeableNode(int id) {
        return (TradeableNode) nodesById.get(new Integer(id));
    }

}
