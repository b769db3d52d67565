/*
 * Checked failure that a command raises, optionally carrying a message.
 */
package dorvaza.olap.organizer;

public class CommandException extends Exception {

	public CommandException(String message) {
		super(message);
	}

	public CommandException() {
	}
}
