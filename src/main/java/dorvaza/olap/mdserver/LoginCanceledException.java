/*
 * Signals that a login was cancelled, as an MdmException built from a message, a root cause, or
 * both.
 */
package dorvaza.olap.mdserver;

import dorvaza.olap.mdm.MdmException;

public class LoginCanceledException extends MdmException {
	public LoginCanceledException(String msg) {
		super(msg);
	}
	public LoginCanceledException(Throwable rootException) {
		super(rootException);
	}
	public LoginCanceledException(String msg, Throwable rootException) {
		super(msg, rootException);
	}
}
