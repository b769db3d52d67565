/*
 * Serializable record of one client connection. It holds the client, its connection type from the
 * constants below, and a server listener port and ID that are set afterwards.
 */
package com.dorvaza.cs;

import java.io.Serializable;

public final class Connection implements Serializable {
    // the different connection types
    public static final int NONE = 0;
    public static final int PURE_CALLBACK = 1;
    public static final int PURE_POLLING = 2;
    public static final int HYBRID_CONNECTED = 3;
    public static final int HYBRID_POLLING = 4;
    public static final int HYBRID_CONNECTED_POLLING = 5;

    /** The client */
    private Client client;
    private int connectionType;    

    // the server side listener information 
    private int serverListenerPort;
    /**
     * Port and ID both stay 0 until setServerListener is called.
     */
    private int serverListenerID;

    static final long serialVersionUID = 1L;
    
    public Connection(Client client, int connectionType) {
        this.client = client;
        this.connectionType = connectionType;
    }

    public void setServerListener(int port, int id) {
        serverListenerPort = port;
        serverListenerID = id;
    }

    public Client getClient() {
        return client;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public int getServerListenerPort() {
        return serverListenerPort;
    }

    public int getServerListenerID() {
        return serverListenerID;
    }

    /**
     * True only for the three polling types (2, 4 and 5). NONE, PURE_CALLBACK and HYBRID_CONNECTED
     * give false.
     */
    public static boolean isPollingConnectionType(int type) {
        return type == HYBRID_POLLING || type == HYBRID_CONNECTED_POLLING || type == PURE_POLLING;
    }
}
