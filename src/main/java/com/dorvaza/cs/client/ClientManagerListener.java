package com.dorvaza.cs.client;

/**
 * Listener for listening client logins
 * 
 */
 public interface ClientManagerListener
{
	/**
	 * This method is called to notify
	 * that a client has logged in successfully.
	 * At this point we can add property change listners to the client.
	 * 
	 * @param clientMngr The logged successfully client.
	 */
    public void clientLoggedIn(ClientManager clientMngr);

    /**
     * This method is called to notify
     * that a client has logged out.
     *
     * @param clientMngr The client that has logged out.
     */
    public void clientLoggedOut(ClientManager clientMngr);
}
