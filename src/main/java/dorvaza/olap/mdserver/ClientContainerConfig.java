/*
 * Container node that builds each client's node with this package's ClientConfig, so client nodes
 * carry the accepted login as label.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ClientImpl;

import java.rmi.RemoteException;

public class ClientContainerConfig extends com.dorvaza.cs.server.config.ClientContainerConfig {

	public ClientContainerConfig(String name) {
		super(name);
	}

	protected com.dorvaza.cs.server.config.ClientConfig getNewClientConfig(ClientImpl client)
			throws RemoteException {
		return new ClientConfig(client);
	}
}
