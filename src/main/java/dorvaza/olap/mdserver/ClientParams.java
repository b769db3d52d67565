/*
 * Client parameter group for this package, built directly from the given client.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ClientImpl;

import java.rmi.RemoteException;

public class ClientParams extends com.dorvaza.cs.server.config.ClientParams {

	public ClientParams(ClientImpl client) throws RemoteException {
		super(client);
	}
}
