package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.SessionImpl;

import java.rmi.RemoteException;

/**
 * Server client config that builds the mdserver variant of ClientParams.
 */
public class ClientConfig extends com.dorvaza.cs.server.config.ClientConfig {

	/**
	 * The node is named after the client's local user, which a client may not give; it is
	 * labelled with the login the server accepted.
	 */
	public ClientConfig(ClientImpl client) throws RemoteException {
		super(client);
		setLabel(client.getClientLogin());
	}

	public ClientConfig(SessionImpl session) throws RemoteException {
		super(session);
		setLabel(client.getClientLogin());
	}

	/**
	 * Overridden so client parameters are created as this package's ClientParams.
	 */
	protected com.dorvaza.cs.server.config.ClientParams getNewClientParams(ClientImpl client)
        throws RemoteException {
		return new ClientParams(client);
	}
}
