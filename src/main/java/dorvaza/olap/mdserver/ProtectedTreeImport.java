package dorvaza.olap.mdserver;

import dorvaza.o3.schema.Member;
import dorvaza.olap.mdm.TreeMember;
import dorvaza.remotetree.TradeableNode;
import dorvaza.remotetree.TreeExport;
import dorvaza.remotetree.TreeImport;

/**
 * A tree import that substitutes placeholder children when the source will not return the real
 * ones.
 */
public class ProtectedTreeImport extends TreeImport {
    // Placeholder node used as a child when the source does not expose the real children.
    private class InnerTradeableNode extends TreeMember {
        public InnerTradeableNode(int level, int dimensionNumber, int childNumber) {
            super.name = "...";
            label = "...";
            description = "...";
            longDescription = "...";
            // The placeholder sits one level below its parent, in the same dimension, with the
            // child index as its number and no children.
            this.level = level;
            this.dimensionNumber = dimensionNumber;
            childsCount = 0;
            this.childNumber = childNumber;
            uniqueName = "...";
            leaf = true;
        }
    }

    /**
     * Construttore standard
     * @param source Oggetto al quale son 'vedute' le chiamate a <code>expandNode</code>.
     */
    public ProtectedTreeImport(TreeExport source) {
        super(source);
    }

    /**
     * Espande un nodo: chiede i figli alla sorgente; se non disponibili crea nodi
     * segnaposto.
     */
    public void expandNode(TradeableNode node) {
        // A null result means the children are withheld, and then as many "..." leaves are created
        // as the node reports children.
        TradeableNode[] result = super.source.expandNode(node.getHandlerId());
        if (result == null) {
            // The node must be a Member for the level and dimension lookups.
            Member treeNode = (Member) node;
            int childsCount = node.getChildrenCount();
            result = new TradeableNode[childsCount];
            for (int i = 0; i < result.length; i++) {
                result[i] = new InnerTradeableNode(treeNode.getLevel() + 1,
                                                   treeNode.getDimensionNumber(),
                                                   i);
            }
        }

        for (int i = 0; i < result.length; i++) {
            TradeableNode n = result[i];

            // Each child is bound to this import so its own expansion also goes through the
            // placeholder logic.
            n.setHandler(this);
            node.addChild(n);
        }
    }
}
