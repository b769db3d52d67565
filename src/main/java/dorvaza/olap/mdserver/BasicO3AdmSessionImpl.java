/*
 * An admin session base that tells the license verifier that the client's execution ended whenever
 * the session is closed or cancelled, before the superclass releases the session. A verifier
 * failure is logged at debug level and does not stop the close or cancel.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.adm.AdmService;
import com.dorvaza.cs.server.adm.AdmSessionImpl;

import dorvaza.olap.mdserver.license.LicenseVerifierException;
import dorvaza.olap.mdserver.license.ServerLicenseVerifier;
import dorvaza.util.log.Log;

import java.rmi.RemoteException;

public abstract class BasicO3AdmSessionImpl extends AdmSessionImpl {

	public BasicO3AdmSessionImpl(ClientImpl client, ServerImpl server, AdmService admService) throws RemoteException {
		super(client, server, admService);
	}

	/**
	* Closes an open session, removing its allocated resources.<p>
	*/
	public void close() throws java.rmi.RemoteException {
		try {
			ServerLicenseVerifier.notifyEndOfExecution(client);
		} catch (LicenseVerifierException ex) {
			// Swallowed here so that super.close() still runs and the session's resources are
			// still released.
			Log.debug(ex);
		}
		super.close();	
	}

	/**
	* Cancels an open session, removing its allocated resources.<p>
	*/
	public void cancel() throws java.rmi.RemoteException {
		try {
			ServerLicenseVerifier.notifyEndOfExecution(client);
		} catch (LicenseVerifierException ex) {
			// Swallowed for the same reason, so super.cancel() always runs.
			Log.debug(ex);
		}
		super.cancel();	
	}

}
