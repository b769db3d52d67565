/*
 * Wraps a RemoteTreeExport so that callers see the plain TreeExport interface without
 * RemoteException. Each method forwards its call, and a remote failure is reported through failed.
 */
package dorvaza.remotetree;

import java.rmi.RemoteException;

import dorvaza.util.Deactivable;
import dorvaza.util.log.Log;

/**
 * TreeExport on the client side of a RemoteTreeExport. A remote failure is logged, gives null
 * and deactivates the Deactivable given, if any.
 */
public class LocalTreeExport implements TreeExport {

	/**
	 * The RMI stub that every call goes through.
	 */
	protected RemoteTreeExport rTreeExp;
	private Deactivable deactivable;

	public LocalTreeExport(RemoteTreeExport rTreeExp) {
		this(rTreeExp, null);
	}

	public LocalTreeExport(RemoteTreeExport rTreeExp, Deactivable deactivable) {
		this.rTreeExp = rTreeExp;
		this.deactivable = deactivable;
	}

	public ImportableTree getTree() {
		try {
			return rTreeExp.getTree();
		} catch (RemoteException e) {
			failed(e);
			return null;
		}
	}

	public TradeableNode getRoot() {
		try {
			return rTreeExp.getRoot();
		} catch (RemoteException e) {
			failed(e);
			return null;
		}
	}

	public TradeableNode[] expandNode(int handlerId) {
		try {
			return rTreeExp.expandNode(handlerId);
		} catch (RemoteException e) {
			failed(e);
			return null;
		}
	}

	/**
	 * Logs the message as an error and the full exception at debug level. If a Deactivable was
	 * given, it receives the message and is then deactivated.
	 */
	private void failed(RemoteException e) {
		Log.error("Remote tree: " + e.getMessage());
		Log.debug(e);
		if (deactivable != null) {
			deactivable.setMessage(e.getMessage());
			deactivable.deactivate();
		}
	}
}
