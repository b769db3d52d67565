/*
 * Log event wrapping an executed command and its result; only the command is serialized, because
 * the result field is transient.
 */
package dorvaza.olap.organizer;

import dorvaza.util.log.LogEvent;

import java.io.Serializable;

public class CommandLogEvent extends LogEvent implements Serializable {
	private Command command;
	private transient CommandResult result;

	public CommandLogEvent(String info, Command com, CommandResult res) {
		super(10, info);
		command = com;
		result = res;
	}

	public Command getCommand() {
		return command;
	}
}
