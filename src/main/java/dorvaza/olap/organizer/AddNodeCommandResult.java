package dorvaza.olap.organizer;

import dorvaza.remotetree.TradeableNode;

import java.io.Serializable;

/**
 * Contruye un <i>resultado</i> para el thread cliente a partir de un nodo <b>TradeableNode</b>
 * <p>
 * @see TradeableNode
 * @see dorvaza.remotetree
 */
public class AddNodeCommandResult implements CommandResult, Serializable {

	/** nodo cliente */
	private TradeableNode nodeResult;

	/**
	 * Assings a result node.
	 */
	AddNodeCommandResult(TradeableNode nr) {
		// Package-private, so only commands in this package create results.
		this.nodeResult = nr;
	}

	/**
	 * @return Returns the nodeResult.
	 */
	public TradeableNode getNodeResult() {
		return nodeResult;
	}
}
