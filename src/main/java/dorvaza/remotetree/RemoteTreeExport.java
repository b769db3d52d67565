/*
 * The remote counterpart of TreeExport, with the same three methods, each of which may throw
 * RemoteException.
 */
package dorvaza.remotetree;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * TreeExport reached over RMI.
 */
public interface RemoteTreeExport extends Remote {

	ImportableTree getTree() throws RemoteException;

	TradeableNode getRoot() throws RemoteException;

	TradeableNode[] expandNode(int handlerId) throws RemoteException;
}
