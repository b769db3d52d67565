/*
 * Creates logged-in ClientManagers. Server host, port, name and credentials come from IEnv
 * properties, and the connection goes through either a reflectively loaded ClientManagerSupport or
 * an RMI lookup. In single-client mode one manager is cached and reused while the host and port
 * are unchanged and its client answers a ping; otherwise it is replaced. ClientManagerListeners
 * hear about fresh logins and, through a close listener on CLOSE_PROPERTY, about the cached
 * manager closing. Log events from every created manager's TaskMonitor pass through one shared
 * MyLogListener to the registered LogListeners.
 */
package com.dorvaza.cs.client;

import com.dorvaza.app.Context;
import com.dorvaza.app.IEnv;
import com.dorvaza.cs.Server;

import dorvaza.util.env.AccessReq;
import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.ILog;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.task.StreamTaskMonitorListener;
import dorvaza.util.task.TaskMonitor;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * Class used to get a Client Manager from a Server.
 * 
 */
public class IClientManagerFactory {

	/**
	 * Single-client cache; the close listener resets it to null when the cached manager closes.
	 */
	protected ClientManager uniqueClientMngr;
	/**
	 * Port recorded by the last verifyUniqueConnection, or -1 when nothing is cached; isSameServer
	 * compares against it.
	 */
	protected int uniqueClientMngrPort;
	protected String uniqueClientMngrHost;
	/**
	 * Null whenever it holds no listener.
	 */
	private ArrayList clientManagerListeners;
	/**
	 * Shared by every TaskMonitor this factory creates. Once it empties it is dropped, and a later
	 * getLogListener call makes a new one that earlier monitors do not reference.
	 */
	private MyLogListener logListener;
	/**
	 * Created once and reused for each successive cached manager.
	 */
	private PropertyChangeListener closeListener;
	private IEnv env;
	private ILog log;

	public final static String GCLIENT_SUPPORT_CLASS_PROPERTY = "gclient.support.class";

	/**
	 * When present, this property decides single-client mode and the uniqueClientManager property
	 * is ignored.
	 */
	private final static String SINGLE_CLIENT_PROPERTY =
		"gclient.singleSignOn";
	private static final String UNIQUE_CLIENT_PROPERTY = "uniqueClientManager";

	public IClientManagerFactory() {
		this(Context.getIEnv(), Log.getILog());
	}
	public IClientManagerFactory(IEnv env, ILog log) {
		this.env = env;
		this.log = log;
	}
	
	public void setIEnv(IEnv env) {
		this.env = env;
	}
	public void setILog(ILog log) {
		this.log = log;
	}

	public synchronized void addClientManagerListener(ClientManagerListener listener) {
		if (clientManagerListeners == null) {
			clientManagerListeners = new ArrayList();
		}
		clientManagerListeners.add(listener);
	}

	public synchronized void removeClientManagerListener(ClientManagerListener listener) {
		if (clientManagerListeners != null) {
			clientManagerListeners.remove(listener);
			if (clientManagerListeners.size() == 0) {
				clientManagerListeners = null;
			}
		}
	}

	public synchronized void addLogListener(LogListener listener) {
		getLogListener().addLogListener(listener);
	}

	public synchronized void removeLogListener(LogListener listener) {
		getLogListener().removeLogListener(listener);
		if (getLogListener().size() == 0) {
			logListener = null;
		}
	}

	public ClientManager getNewClientManager() throws RemoteException {
		return getNewClientManager(null, null, null);
	}

	public ClientManager getNewClientManager(Frame parentFrame)
		throws RemoteException {
		return getNewClientManager(null, null, parentFrame);
	}

	public ClientManager getNewClientManager(String user, String pwd)
		throws RemoteException {
		return getNewClientManager(user, pwd, null);
	}

	public ClientManager getNewClientManager(
		String user,
		String pwd,
		Frame parentFrame)
		throws RemoteException {
		// Both values are read from the environment only when no user is passed. A password
		// without a user is replaced, and a user without a password leads to the GUI prompt.
		if (user == null) {
			user = env.getProperty("gclient.server.user");
			pwd = env.getProperty("gclient.server.pass");
		}
		// Example: user "a" with a null password yields an AccessReqGUI prompting over
		// parentFrame.
		AccessReq accessReq =
			(user != null && pwd != null)
				? new AccessReq(user, pwd)
				: new AccessReqGUI(parentFrame);
		return getNewClientManager(accessReq);
	}

	/**
	 * Returns a client manager for the given access request. In single client
	 * mode the shared client manager is returned, or null if it could not be obtained.
	 * @param accessReq Access request used for the login.
	 */
	public ClientManager getNewClientManager(AccessReq accessReq)
		throws RemoteException {
		// A failed login returns null in both modes rather than throwing.
		if (isSingleClient()) {
			return verifyUniqueConnection(accessReq) ? uniqueClientMngr : null;
		} else {
			return createClientMngr(accessReq);
		}
	}

	public int getServerPort() {
		// Each server setting falls back to a built-in default when its property is absent.
		return env.getIntProperty("gclient.server.port", 3030);
	}
	public String getServerHost() {
		return env.getProperty("gclient.server.host", "localhost");
	}

	public String getServerName() {
		return env.getProperty("gclient.server.name", "GServer");
	}

	public boolean hasSingleClientPropetySet() {
		return env.getProperty(SINGLE_CLIENT_PROPERTY) != null
		|| env.getProperty(UNIQUE_CLIENT_PROPERTY) != null;
	}

	/** Returns true if we must connect just with a single server independently of the login
	 * and there is only one connection per server and host;
	 */
	public boolean isSingleClient() {
		// Example: singleSignOn set to false and uniqueClientManager set to true gives false,
		// because the first property wins whenever it exists.
		return (env.getProperty(SINGLE_CLIENT_PROPERTY) != null)
		? env.getBooleanProperty(SINGLE_CLIENT_PROPERTY, false)
		: env.getBooleanProperty(UNIQUE_CLIENT_PROPERTY, false);
	}

	public static String getSingleClientPropetyName() {
		return SINGLE_CLIENT_PROPERTY;
	}

	/**
	 * A new manager is made when none is cached or the configured host or port has changed. A
	 * cached one is pinged, and any failure triggers a rebuild. The current host and port are then
	 * recorded, or null and -1 on failure.
	 */
	protected boolean verifyUniqueConnection(AccessReq accessReq)
		throws RemoteException {
		if (uniqueClientMngr == null || !isSameServer())
				{
			if (uniqueClientMngr != null) {
				// Detaching first keeps a later close of the old manager from clearing the new
				// cache.
				unregisterCloseListener();
			}
			uniqueClientMngr = null;
			uniqueClientMngr = createClientMngr(accessReq);
			if (uniqueClientMngr != null) {
				// Listeners are told only about this fresh login; the reconnect after a failed
				// ping below does not notify them.
				notifyListeners(uniqueClientMngr, true);
				registerCloseListener();
			}
		}
		if (uniqueClientMngr != null) {
			try {
				uniqueClientMngr.getClient().ping();
			} catch (Exception ex) {
				log.debug("Connection to server lost, reconnecting ...");
				unregisterCloseListener();
				uniqueClientMngr = createClientMngr(accessReq);
				if (uniqueClientMngr != null) {
					registerCloseListener();
				}
			}
		}
		// Recorded from the current environment so that the next call can detect a changed server.
		uniqueClientMngrHost =
			(uniqueClientMngr == null) ? null : getServerHost();
		uniqueClientMngrPort =
			(uniqueClientMngr == null) ? -1 : getServerPort();
		return uniqueClientMngr != null;
	}

	protected ClientManager createClientMngr(AccessReq accessReq)
		throws RemoteException {
		// Used only for the log line, in the form host:port/name.
		String lookupString =
			getServerHost() + ":" + getServerPort() + "/" + getServerName();
		log.notice(
			"ClientManagerFactory: Connecting to: "
				+ lookupString
				+ " with user="
				+ accessReq.getLogin());

		ClientManager clientMngr = null;
		try {
			// Each manager gets its own monitor, feeding the shared log listener and a stream
			// listener unless the disable property is true.
			TaskMonitor monitor = new TaskMonitor();
			monitor.addLogListener(getLogListener());
			if (!env.getBooleanProperty(
					"gclient.addStreamTaskMonitorListener.disabled",
					false)) {
				monitor.addLogListener(new StreamTaskMonitorListener());
			}

			clientMngr = new ClientManager(accessReq, monitor, getServerHost());
			Server server;
			String supportClass =
				env.getProperty(GCLIENT_SUPPORT_CLASS_PROPERTY);
			// The support class is instantiated through its public no-arg constructor and
			// initialised with this factory's environment and log. The server stays null because
			// connectTo does not use it on this path. Any failure becomes a RemoteException naming
			// the class.
			if (supportClass != null && supportClass.length() > 0) {
				try {
					ClientManagerSupport clientManagerSupport =
						(ClientManagerSupport) Class
							.forName(supportClass)
							.newInstance();
					clientManagerSupport.init(env, log);
					clientMngr.setClientManagerSupport(clientManagerSupport);
					server = null;
				} catch (Exception ex) {
					log.debug(ex);
					throw new RemoteException(
						"Unable to install ClientManagerSupport class: "
							+ supportClass
							+ ", error: "
							+ ex);
				}

			} else {
				// Without a support class the server is found by an RMI registry lookup.
				server =
					new ServerLookup(
						getServerHost(),
						getServerPort(),
						getServerName(),
						clientMngr.getTaskMonitor())
						.getServer();
			}

			if (clientMngr.connectTo(server)) {
				// Stores the login name so later calls without a user read it back; they still
				// need the password property to avoid the prompt.
				env.setProperty("gclient.server.user", accessReq.getLogin());
			} else {
				log.error("Unable to login to the server");
				clientMngr = null;
			}
			return clientMngr;
		} catch (MalformedURLException ex) {
			log.error("Cannot connect to the server.");
			throw new RemoteException(ex.getMessage(), ex);
		} catch (NotBoundException ex) {
			log.error("Cannot connect to the server.");
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * notifyLogin selects clientLoggedIn when true and clientLoggedOut when false.
	 */
	private void notifyListeners(ClientManager clientMngr, boolean notifyLogin) {
		ArrayList listeners;
		// Locks on the same monitor that addClientManagerListener and
		// removeClientManagerListener use. A copy of the list is taken so listeners run outside the lock
		// and may add or remove listeners.
		synchronized (this) {
			listeners =
				(clientManagerListeners == null)
					? null
					: (ArrayList)clientManagerListeners.clone();
		}
		if (listeners != null) {
			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				if (notifyLogin) {
					((ClientManagerListener)listeners.get(i)).clientLoggedIn(clientMngr);
				} else {
					((ClientManagerListener)listeners.get(i)).clientLoggedOut(clientMngr);
				}
			}
		}
	}

	/**
	 * The listener clears the cache before notifying logout, passing the manager that closed. It
	 * requires uniqueClientMngr to be non-null here.
	 */
	private void registerCloseListener() {
		if (closeListener == null) {
			closeListener=new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					if (evt.getPropertyName().equals(ClientManager.CLOSE_PROPERTY))
					{
						ClientManager clientMngr = uniqueClientMngr;
						uniqueClientMngr = null;
						notifyListeners(clientMngr, false);
					}
				}
			};
		}
		uniqueClientMngr.addPropertyChangeListener(closeListener);
	}

	private void unregisterCloseListener() {
		uniqueClientMngr.removePropertyChangeListener(closeListener);
	}

	/**
	 * False while nothing is recorded (null host or port -1), which forces a new manager.
	 */
	private boolean isSameServer() {
		boolean host =
			(uniqueClientMngrHost != null
				&& getServerHost().equals(uniqueClientMngrHost));
		boolean port =
			(uniqueClientMngrPort != -1 && getServerPort() == uniqueClientMngrPort);
		return port && host;
	}

	/**
	 * Lazily created under the factory lock, shared with the add and remove methods.
	 */
	private synchronized MyLogListener getLogListener() {
		if (logListener == null) {
			logListener = new MyLogListener();
		}
		return logListener;
	}

	/**
	 * Turns a missing class into a NoClassDefFoundError carrying the original message.
	 */
	static Class lookupClass(String string) { 
		try {
			return Class.forName(string);
		} 
		catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
	/**
	 * Static bridge giving same-package code access to the private instance notifyListeners.
	 */
	static void notifyListeners(IClientManagerFactory factory, ClientManager clientMngr, boolean notifyLogin) {
		factory.notifyListeners(clientMngr, notifyLogin);
	}

	/**
	 * Fans each log event out to its registered listeners in the order they were added; additions
	 * skip a listener already present by identity.
	 */
	private static class MyLogListener implements LogListener {

		private ArrayList listeners = new ArrayList();

		public MyLogListener() {
		}

		public void log(LogEvent logEvent) {
			dispatch(logEvent);
		}

		public void addLogListener(LogListener logListener) {
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				LogListener listener = (LogListener) it.next();
				if (listener == logListener) {
					return;
				}
			}
			listeners.add(logListener);
		}

		public void removeLogListener(LogListener logListener) {
			listeners.remove(logListener);
		}

		public void terminate() {
		}

		public int size() {
			return (listeners == null) ? 0 : listeners.size();
		}

		private void dispatch(LogEvent logEvent) {
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				LogListener listener = (LogListener) it.next();
				listener.log(logEvent);
			}
		}
	}

}
