/*
 * Connects the client side to a remote Server and logs in through an AccessReq. It connects either
 * directly through `Server.getClientConnection` or through a pluggable ClientManagerSupport, then
 * opens sessions on the result. Callers set the access request, task monitor and optional
 * ClientInfo, then call connectTo, then getSession; close tears everything down. Server messages
 * reach receiveMessage in one of three ways, chosen by the connection type in configureConnection:
 * PollingManager calling executePolling, a started MessageChannel, or RMI callbacks on the
 * published ClientDescriptorImpl. LogEvent messages end up in the TaskMonitor. The client,
 * connection, loginOk and closed fields are shared by all of these paths.
 */
package com.dorvaza.cs.client;

import com.dorvaza.cs.Client;
import com.dorvaza.cs.ClientDescriptor;
import com.dorvaza.cs.ClientInfo;
import com.dorvaza.cs.Connection;
import com.dorvaza.cs.Server;
import com.dorvaza.cs.ServerException;
import com.dorvaza.cs.Session;
import com.dorvaza.cs.client.core.ClientDescriptorImpl;
import com.dorvaza.cs.client.core.MessageChannel;
import com.dorvaza.cs.client.core.MessageReceiver;
import com.dorvaza.cs.client.core.PollingManager;
import com.dorvaza.cs.server.SecurityServerException;

import dorvaza.util.DPT;
import dorvaza.util.env.AccessReq;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogAdapter;
import dorvaza.util.log.LogEvent;
import dorvaza.util.polling.PollingEvent;
import dorvaza.util.polling.PollingListener;
import dorvaza.util.task.TaskMonitor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

/*
 * A client manager class is the entry point on the client side to the server
 * and its session.
 *
 *
 */
public class ClientManager extends LogAdapter
    implements 	MessageReceiver, PollingListener
{

    /**
     * When still null at connectTo, it is built from the access request's source, IP and user; its
     * allowRMICallbacks answer decides whether the descriptor is handed to the server.
     */
    ClientInfo clientInfo;
    /**
     * Callback endpoint created in the constructor with this manager as receiver; null when
     * publishing failed, and then no descriptor is ever offered to the server.
     */
    ClientDescriptor clientDescriptor;
    AccessReq accessReq;
    /**
     * Remote client taken from the connection; null before connectTo and after close.
     */
    Client client;
    Connection connection;
    String serverHost;
    /**
     * Set only for the three hybrid connection types; closed and cleared by close.
     */
    MessageChannel messageChannel;

    TaskMonitor taskMonitor;
	/**
	 * Caller-owned key/value store; no connection or login code reads it.
	 */
	HashMap managerAttributes = new HashMap();
    /**
     * Set by connectTo; getSession refuses to work unless it is true.
     */
    boolean loginOk;
    /**
     * Becomes true only at the end of close; every setter resets it to false, so after a setter
     * call close runs its teardown again.
     */
    boolean closed;
    private ClientManagerSupport clientManagerSupport;
    /**
     * Created lazily by addPropertyChangeListener; close fires it once and then drops it, which
     * discards every registered listener.
     */
    private PropertyChangeSupport propertyChangeSupport;
    /**
     * Fired by close with old value false and new value true; the factory's close listener watches
     * for this name.
     */
    final static public String CLOSE_PROPERTY = "close";

	/**
	 * The descriptor is published before anything else so that connectTo can offer it; a
	 * RemoteException only disables callbacks and does not fail construction.
	 */
	public ClientManager(String serverHost){
        setServerHost(serverHost);

        try
        {
            clientDescriptor = new ClientDescriptorImpl(this);
        }
        catch (RemoteException e)
        {
            clientDescriptor = null;
            Log.warning("Unable to publish the ClientDescriptor, so callbacks are not allowed.");
        }
        closed = false;
    }

    public ClientManager(AccessReq accessReq, TaskMonitor taskMonitor, String serverHost)
    {
        // A null ClientInfo makes connectTo derive one from the access request.
        this(accessReq, taskMonitor, null, serverHost);
    }

    public ClientManager(AccessReq accessReq, TaskMonitor taskMonitor, ClientInfo clientInfo, String serverHost)
    {
        // Chains to the host constructor first so the callback descriptor exists before the other
        // fields are set.
        this(serverHost);
        setAccessReq(accessReq);
        setTaskMonitor(taskMonitor);
        setClientInfo(clientInfo);
    }

    public void setClientManagerSupport(ClientManagerSupport clientManagerSupport)
    {
        this.clientManagerSupport = clientManagerSupport;
    }

    public ClientManagerSupport getClientManagerSupport()
    {
        return clientManagerSupport;
    }

    /**
     * A null message is how a ping arrives and is only logged; LogEvent messages go to the task
     * monitor, and any other type is ignored.
     */
    public void receiveMessage(Object message)
    {
        if (message == null)
        {
            Log.debug("Ping received");
            return;
        }
        if (message instanceof LogEvent)
        {
            log((LogEvent)message);
        }
    }

    /**
     * Runs on each polling tick for PURE_POLLING connections. It fetches the server's queued
     * messages and feeds them to receiveMessage in vector order. A RemoteException drops that
     * tick, and a null vector counts as empty.
     */
    public void executePolling(PollingEvent pollingEvent)
    {
        if (client != null)
        {
            Vector pendingMessages = null;
            try
            {
                pendingMessages = client.getPendingMessages();
            }
            catch (RemoteException e)
            {
                Log.error("Unable to obtain the pending messages. RemoteException: " + e);
                return;
            }

            int size = (pendingMessages == null) ? 0 : pendingMessages.size();
            for (int i = 0; i < size; i++)
            {
                receiveMessage(pendingMessages.elementAt(i));
            }
        }
    }

    public void log(LogEvent logEvent)
    {
        // Without a monitor, for example after close, log events are dropped.
        if (taskMonitor != null)
        {
            taskMonitor.log(logEvent);
        }
    }
    
    /** 
     * Do not call this method directly,
     * Use ClientManagerFactory.getNewClientManager() instead 
     */	
	public boolean connectTo(Server server) throws RemoteException
	{
        if (clientInfo == null)
        {
            // Needs accessReq to be set when no ClientInfo was supplied.
            clientInfo = new ClientInfo(accessReq.getSource(), accessReq.getIP(), accessReq.getUser());
        }

        ClientDescriptor desc = (clientInfo.allowRMICallbacks()) ? clientDescriptor : null;
        // Two paths: without support, the given server hands out the connection and login happens
        // further down. With support, the server argument is not used, and support.connect does
        // the login itself, a null connection meaning it failed.
        if (clientManagerSupport == null)
        {
        	connection = server.getClientConnection(desc, clientInfo);
        }
        else
        {
            try
            {
                connection = clientManagerSupport.connect(accessReq, desc, clientInfo);
            }
            catch (ServerException e)
            {
                Log.debug(e);
                // Support-side ServerExceptions are rethrown as RemoteException with the original
                // as cause, matching this method's signature.
                throw new RemoteException("Server Exception: " + e.getMessage(), e);
            }
            Log.debug("ClientManager, connection from support: " + connection);
            if (connection == null)
            {
                loginOk = false;
                return false;
            }
            loginOk = true;
        }
        // Both paths need a client; a null one is reported as a class-version mismatch and thrown.
        client = connection.getClient();
        if(client == null) 
        {
            Log.error("ClientManager.connectTo() The Client received is null. Possible Reason: Incompatible classes version");
            throw new RemoteException("The Client received is null. Possible Reason: Incompatible class version");
        }
        // Message delivery is wired up here, before the direct-path login below runs.
        configureConnection();
		if (client != null && clientManagerSupport == null)
		{
            // Direct path: the client is wrapped so the password is encoded before the remote
            // login. Any exception counts as a failed login and leaves loginOk unchanged.
            LocalEncrypLoginRequestor loginRequestor = new LocalEncrypLoginRequestor(client);
            try
            {
                return loginOk = accessReq.loginTo(loginRequestor);
            }
            catch (Exception e)
            {
                Log.debug(e);
                Log.error("Unable to login, exception: " + e);
                return false;
            }
		}
        // Reached only on the support path, because client is non-null here, so it returns true.
        return clientManagerSupport != null;
	}

    /**
     * Needs a completed connectTo with loginOk true, otherwise it throws a RemoteException
     * wrapping a SecurityServerException. The session comes from the support or from the client.
     * The same access request then logs into the session, and a failed session login only logs a
     * warning, so the session is still returned; a null session is returned without a login.
     */
    public Session getSession(String sessionName, Object sessionObject) throws RemoteException
	{
		if(client != null && loginOk)
		{
            Session session = null;
            if (clientManagerSupport != null)
            {
                try
                {
                    session = clientManagerSupport.getSession(sessionName, sessionObject);
                }
                catch (ServerException e)
                {
                    throw new RemoteException("ServerException: " + e.getMessage(), e);
                }
            }
            else
            {
                session = client.getSession(sessionName, sessionObject);
            }
			if (session != null)
			{
				LocalEncrypLoginRequestor loginRequestor = new LocalEncrypLoginRequestor(session);
				if (!accessReq.loginTo(loginRequestor))
                {
                    Log.warning("Login for session failed");
                }
			}
			return session;
		}
        throw new RemoteException("Login failed", new SecurityServerException("Login failed"));
    }

    public Client getClient()
    {
        return client;
    }

    public Connection getConnection()
    {
        return connection;
    }

    public String getServerHost()
    {
        return serverHost;
    }

    public boolean isClosed()
    {
        return closed;
    }

    /**
     * Closed managers report false without contacting the server; otherwise a ping on the client
     * decides, and a RemoteException means not alive.
     */
    public boolean isAlive()
    {
        if (isClosed())
        {
            Log.debug("ClientManager is not alive, is closed");    
            return false;    
        }
        try
        {
            getClient().ping();
            return true;
        }
        catch (RemoteException e)
        {
            Log.debug(e);
            Log.warning("ClientManager is not alive, error: " + e.getMessage());
            return false;
        }
    }

    public boolean isLoginOk()
    {
        return loginOk;
    }

    public void setTaskMonitor(TaskMonitor taskMonitor)
    {
        // Each setter also clears the closed flag.
        this.taskMonitor = taskMonitor;
        closed = false;
    }

    public void setAccessReq(AccessReq accessReq)
    {
        this.accessReq = accessReq;
        closed = false;
    }

    public AccessReq getAccessReq()
    {
        return accessReq;
    }

    public void setClientInfo(ClientInfo clientInfo)
    {
        this.clientInfo = clientInfo;
        closed = false;
    }

    public void setServerHost(String serverHost)
    {
        this.serverHost = serverHost;
        closed = false;
    }

    public TaskMonitor getTaskMonitor()
    {
        return taskMonitor;
    }

    /**
     * Repeated calls are ignored until a setter reopens the manager. Close listeners are notified
     * first, while the fields are still intact. The remote side is then released through the
     * support or the client, with failures only logged. Finally polling, the message channel and
     * references are dropped; serverHost, loginOk and the support object are kept.
     */
    public void close()
    {
        if (closed)
        {
            Log.debug("Trying to close an already closed client");    
            return;
        }

        if (propertyChangeSupport != null)
        {
        	propertyChangeSupport.firePropertyChange(CLOSE_PROPERTY, false, true);
        	propertyChangeSupport = null;
        }

        if (clientManagerSupport != null)
        {
            // On the support path the client reference is dropped without calling client.close;
            // the support's own close handles the remote side.
            client = null;
            try
            {
                clientManagerSupport.close();
            }
            catch (Exception e)
            {
                // do nothing if unable to close
                Log.error("Unable to close the client, Exception: " + e);
            }
        }
        else
        {
            try
            {
                if (client != null)
                {
                    client.close();
                }
                client = null;
            }
            catch (RemoteException e)
            {
                // do nothing if unable to close
                Log.error("Unable to close the client, RemoteException: " + e);
            }
        }
        // a polling connection leaves the polling manager
        if (connection != null && connection.getConnectionType() == Connection.PURE_POLLING)
        {
            // Undoes the registration made in configureConnection, so that executePolling stops
            // being called.
            PollingManager.removePollingListener(this);
        }
        if (messageChannel != null)
        {
            messageChannel.close();
        }

        // Cleared references make a later log call a no-op and require fresh setters before
        // another connectTo.
        clientDescriptor = null;
        taskMonitor = null;
        accessReq = null;
        clientInfo = null;
        connection = null;
        messageChannel = null;
        closed = true;
    }

    public void setClientDescriptor(ClientDescriptor clientDescriptor)
    {
        this.clientDescriptor = clientDescriptor;
        closed = false;
    }

    /**
     * The support object is created on first registration; close discards it together with every
     * registered listener.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener pcl)
    {
        if (propertyChangeSupport == null)
        {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(pcl);
    }
    public synchronized void removePropertyChangeListener(PropertyChangeListener pcl)
    {
        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.removePropertyChangeListener(pcl);
        }
    }

    public void addManagerAttribute(String key, Object value)
    {
    	managerAttributes.put(key, value);
    }

    public void removeManagerAttribute(String key)
    {
    	managerAttributes.remove(key);
    }

    public Object getManagerAttribute(String key)
    {
    	return managerAttributes.get(key);
    }

    /**
     * Picks how server messages reach this client: NONE means none, PURE_CALLBACK RMI callbacks,
     * PURE_POLLING polling, and the three hybrid types a dedicated message channel.
     */
    private void configureConnection()
    {
        // Called from connectTo once a non-null client exists, so the connection is already set.
        int connectionType = connection.getConnectionType();
        switch (connectionType)
        {
            case Connection.NONE :
            {
                Log.warning("Connection type is NONE, messages from server will never arrive");
                break;
            }
            case Connection.PURE_POLLING :
            {
                // Registers this manager so that PollingManager drives executePolling.
                PollingManager.addPollingListener(this);
                break;
            }
            case Connection.PURE_CALLBACK :
            {
                Log.trace("Callbacks from server allowed.");
                break;
            }
            case Connection.HYBRID_CONNECTED :
            case Connection.HYBRID_POLLING :
            case Connection.HYBRID_CONNECTED_POLLING :
            {
                boolean secure = (connectionType != Connection.HYBRID_CONNECTED);
                int port = connection.getServerListenerPort();
                // The channel gets this manager as its message receiver and is started at once;
                // close stops it.
                messageChannel = new MessageChannel(this, clientInfo, connection, serverHost);
                messageChannel.start();
                break;
            }
            default:
            {
                // Any other type value goes to DPT.abnormal.
                DPT.abnormal("Not supported yet");
            }
        }
    }
}
