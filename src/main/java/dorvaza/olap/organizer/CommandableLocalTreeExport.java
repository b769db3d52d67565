/*
 * Wraps a remote commandable tree export so commands can run through a local object, turning RMI
 * failures into CommandException.
 */
package dorvaza.olap.organizer;

import dorvaza.remotetree.LocalTreeExport;

import java.rmi.RemoteException;

public class CommandableLocalTreeExport extends LocalTreeExport implements
		CommandableTreeExport {

	public CommandableLocalTreeExport(CommandableRemoteTreeExport rte) {
		super(rte);
	}

	public CommandResult execute(Command c) throws CommandException {
		try {
			// The cast holds only while rTreeExp is the export given to the constructor.
			return ((CommandableRemoteTreeExport) super.rTreeExp).execute(c);
		} catch (RemoteException re) {
			// Only the RemoteException's message is carried over; its stack trace is dropped.
			throw new CommandException(re.getMessage());
		}
	}
}
