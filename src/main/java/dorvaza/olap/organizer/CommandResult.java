/*
 * Outcome of an executed command, giving access to a resulting tree node.
 */
package dorvaza.olap.organizer;

import dorvaza.remotetree.TradeableNode;

public interface CommandResult {
	TradeableNode getNodeResult();
}
