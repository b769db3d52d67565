/*
 * Local tree export that can execute commands directly, without going through RMI.
 */
package dorvaza.olap.organizer;

import dorvaza.remotetree.TreeExport;

public interface CommandableTreeExport extends TreeExport {
	CommandResult execute(Command c) throws CommandException;
}
