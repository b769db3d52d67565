/*
 * Serializable holder for the TradeableNode that PasteNodeCommand.execute creates for the pasted
 * subtree, read back through getNodeResult.
 */
package dorvaza.olap.organizer;

import dorvaza.remotetree.TradeableNode;

import java.io.Serializable;

public class PasteNodeCommandResult implements CommandResult, Serializable {
    
    private TradeableNode node;
    
    PasteNodeCommandResult(TradeableNode node) {
        this.node = node;
    }
    
    public TradeableNode getNodeResult() {
        return node;
    }        
}
