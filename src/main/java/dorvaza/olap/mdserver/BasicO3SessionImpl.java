/*
 * A client session base that tells the license verifier the client's execution ended on close or
 * cancel, before the superclass releases the session. A verifier failure is logged at debug level
 * and never blocks the superclass call.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.SessionImpl;

import dorvaza.olap.mdserver.license.LicenseVerifierException;
import dorvaza.olap.mdserver.license.ServerLicenseVerifier;
import dorvaza.util.log.Log;

import java.rmi.RemoteException;

public
abstract class BasicO3SessionImpl extends SessionImpl {

	public BasicO3SessionImpl(ClientImpl client) throws RemoteException {
		super(client);
	}

	/**
	* Closes an open session, removing its allocated resources.<p>
	*/
	public void close() throws RemoteException {
		try {
			ServerLicenseVerifier.notifyEndOfExecution(client);
		} catch (LicenseVerifierException ex) {
			// Swallowed so that super.close() always runs, even when the license notice fails.
			Log.debug(ex);
		}
		super.close();
	}

	/**
	* Cancels an open session, removing its allocated resources.<p>
	*/
	public void cancel() throws RemoteException {
		try {
			ServerLicenseVerifier.notifyEndOfExecution(client);
		} catch (LicenseVerifierException ex) {
			// Swallowed so that super.cancel() always runs.
			Log.debug(ex);
		}
		super.cancel();
	}

}
