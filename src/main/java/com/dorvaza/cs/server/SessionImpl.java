package com.dorvaza.cs.server;

import com.dorvaza.cs.Client;
import com.dorvaza.cs.ClientDescriptor;
import com.dorvaza.cs.EncryptUtilities;
import com.dorvaza.cs.Session;

import dorvaza.util.env.AccessInfo;
import dorvaza.util.log.LogListener;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
   <p>Class SessionImpl provides a very basic skeletal implementation of the
      class Session.</p>
*/
public class SessionImpl extends UnicastRemoteObject implements Session {

  /**
     <p>The remote reference to the Client owning this Session.</p>
  */
  protected ClientImpl client;

  /**
     <p>Client's descriptor.</p>
  */
  protected ClientDescriptor clientDesc;

  /**
     <p>Used to monitor client's interaction (execution).</p>
  */
  protected TaskMonitor taskMonitor;

  /**
     <p>Current task running in this session</p>
  */
  protected Task currentTask;

  /**
     <p>Boolean used to verify the session login status.</p>
  */
  protected boolean loginOk;

  /**
     <p>The Unique Session Identifier.</p>
  */
  protected int sessionID;

  /**
     <p>Flag used for holding and resuming connections.</p>
  */
  protected boolean hold;

  /**
     <p>The listener of close/cancel events of this session.</p>
  */
  private SessionListener sessionListener;

  /**
     <p>Constructs a new SessionImpl.</p>
     @param client The ClientImpl remote reference of the user asking for this
                   session.
  */
  public SessionImpl(ClientImpl client)
    throws RemoteException {
    // client must be non-null; its descriptor and task monitor are read once and kept.
    this.client = client;
    clientDesc = client.getClientDescriptor();
    taskMonitor = client.getTaskMonitor();
    loginOk = false;
  }

  /**
     <p>Returns the client descriptor.</p>
  */
  public ClientDescriptor getClientDescriptor() {
    return clientDesc;
  }

  /**
     <p>Returns the remote reference of the client.</p>
  */
  public Client getClient() {
    return client;
  }

  /**
     <p>Returns the task monitor of the session.</p>
  */
  public TaskMonitor getTaskMonitor() {
    return taskMonitor;
  }

  /**
     <p>Launches the specified task.</p>
  */
  public void launchTask(Task task) {
    // The task is recorded before it starts so cancel and close can stop it; only the latest
    // launched task is tracked.
    this.currentTask = task;
    task.start();
  }

  /**
     <p>Returns the service of specified name.</p>
  */
  public Service getService(String serviceName)
    throws UnavailableServiceException {
    return client.services.getService(serviceName);
  }

  /**
     <p>Decodes the password of the given access info and performs the login
        through {@link #doLogin doLogin}.</p>
  */
  final public AccessInfo login(AccessInfo ai) throws RemoteException {
    // The password is decoded in place on the given object before doLogin; a null ai goes to
    // doLogin unchanged.
    if(ai != null)
      ai.setPassword(EncryptUtilities.decode(ai.getPassword()));
    return doLogin(ai);
  }

  /**
     <p>Returns the login status of the session.</p>
  */
  public boolean isLoginOk() {
    return loginOk;
  }

  /**
     <p>Sets the unique identifier of the session.</p>
  */
  public void setSessionID(int id) {
    sessionID = id;
  }

  /**
     <p>Returns the unique identifier of the session.</p>
  */
  public int getSessionID() throws RemoteException {
    return sessionID;
  }

  /**
     <p>Holds the connection for the given time in milliseconds, or until it
        is resumed if the time is -1.</p>
     @see #resumeConnection
  */
  synchronized public void holdConnection(long time) throws RemoteException {
    // A time of -1 waits until resumeConnection, and 0 also waits indefinitely, as Object.wait(0)
    // does. Other negative times make wait throw IllegalArgumentException. An interrupt ends the
    // hold without an error.
    try {
      hold = true;
      if(time != -1) wait(time);
      else wait();
      hold = false;
    } catch(InterruptedException e) {}
  }

  /**
     <p>Resumes previously held connection.</p>
     @return <b>true</b> if a held connection was resumed,
       <b>false</b> if no connection is held.
     @see #holdConnection
  */
  synchronized public boolean resumeConnection() throws RemoteException {
    if(hold) {
      // notify wakes a single waiting holder.
      notify();
      return true;
    } else {
      return false;
    }
  }

  /**
     <p>This method auto disposes the Session, freeing all its resources and
        allowing for the definitive shutdown of the session on the server side.
        </p>
     <p>Multiple calls of this method are ignored.</p>
     @see Session#cancel()
  */
  public void cancel() throws RemoteException {
    // Each step clears what it used and the references are nulled at the end, so a repeated call
    // finds nothing left and does nothing.
    if(currentTask != null) {
      currentTask.cancel();
      currentTask = null;
    }
    if(sessionListener != null) {
      sessionListener.sessionCancelled(this);
      sessionListener = null;
    }
    if(client != null) {
      if(client instanceof LogListener)
        client.log(new ServerEvent(ServerEvent.SESSION_CANCELED, sessionID));
      client.removeSession(this);
    }
    client = null;
    clientDesc = null;
    taskMonitor = null;
  }

  /**
    Sets a listener to trace session close/cancel.
  */
  public void setSessionListener(SessionListener sessionListener) {
    this.sessionListener = sessionListener;
  }

  /**
     <p>This method auto disposes the Session, freeing all its resources and
        allowing for the definitive shutdown of the session on the server side.
        </p>
     <p>Multiple calls of this method are ignored.</p>
     @see Session#close()
  */
  public void close() throws RemoteException {
    // Unlike cancel, the client drops the session before the listener hears of it, and no event is
    // logged.
    if(currentTask != null) {
      currentTask.cancel();
      currentTask = null;
    }
    if(client != null) {
      client.removeSession(this);
    }
    if(sessionListener != null) {
      sessionListener.sessionClosed(this);
      sessionListener = null;
    }
    client = null;
    clientDesc = null;
    taskMonitor = null;
  }

  /**
     <p>Performs the login to the session and returns an eventual message for
        the user. By default this implementation always accepts the user and
        returns null.</p>
     @see #login
  */
  protected AccessInfo doLogin(AccessInfo ai) throws RemoteException {
    // Subclasses override this to check credentials; checkLogin relies on loginOk being set here.
    loginOk = true; // Always accepts the user..
    return null;    // No messages to the user.
  }

  /**
     <p>Checks whether the session is correctly opened (login ok).</p>
     @see #login
  */
  protected void checkLogin() throws RemoteException{
    // Subclass methods call this to refuse work before a successful login.
    if(!loginOk)
      throw new RemoteException("Login not performed",
                                new SecurityServerException(
                                  "Login to session not performed"));
  }

}
