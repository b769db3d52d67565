/*
 * Checked exception that either wraps another exception and reports that exception's message, or
 * carries its own message text.
 */
package dorvaza.olap.mdserver.net;

public class CommanderAgentException extends Exception {

	private Exception cause;
	
	public CommanderAgentException(Exception cause) {
		this.cause = cause;
	}
	
	public CommanderAgentException(String message) {
		super(message);
		this.cause = null;
	}	
	
	/**
	 * The wrapped exception's message takes precedence; if null was passed as the cause, the own
	 * message is used, which is null for that constructor.
	 */
	public String getMessage() {
		if (cause != null)
			return cause.getMessage();
		return super.getMessage();
	}
}
