/*
 * Exports itself over RMI when constructed and forwards each remote call to the local TreeExport
 * it holds. Calling dispose withdraws it from RMI.
 */
package dorvaza.remotetree;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Serves a TreeExport over RMI.
 */
public class RemoteTreeExportImpl extends UnicastRemoteObject implements RemoteTreeExport {

	protected TreeExport tExp;

	public RemoteTreeExportImpl(TreeExport tExp) throws RemoteException {
		// The UnicastRemoteObject constructor exports this object on an anonymous port.
		super();
		this.tExp = tExp;
	}

	public ImportableTree getTree() throws RemoteException {
		return tExp.getTree();
	}

	public TradeableNode getRoot() throws RemoteException {
		return tExp.getRoot();
	}

	public TradeableNode[] expandNode(int handlerId) throws RemoteException {
		return tExp.expandNode(handlerId);
	}

	/** Stops serving the export */
	public void dispose() {
		try {
			// Passing true forces the unexport even while calls are still running.
			unexportObject(this, true);
		} catch (NoSuchObjectException e) {
			// not exported any more
		}
	}
}
