/*
 * Remote tree export that also lets clients run commands on the server through RMI.
 */
package dorvaza.olap.organizer;

import dorvaza.remotetree.RemoteTreeExport;

import java.rmi.RemoteException;

public interface CommandableRemoteTreeExport extends RemoteTreeExport {

	public CommandResult execute(Command c) throws RemoteException,
			CommandException;
}
