package com.dorvaza.cs.server;

import com.dorvaza.cs.Client;
import com.dorvaza.cs.ClientDescriptor;
import com.dorvaza.cs.ClientInfo;
import com.dorvaza.cs.EncryptUtilities;
import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.core.ClientLogListener;
import com.dorvaza.cs.server.security.Privileges;
import com.dorvaza.cs.server.security.SecurityMngrService;
import com.dorvaza.cs.server.security.SubjectSecurityManager;

import dorvaza.util.env.AccessInfo;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.task.Monitor;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.security.Principal;
import java.util.Date;
import java.util.Vector;

import javax.security.auth.Subject;

/**
 * Implementation of a client.
 * Normally created by a server, it handles some login features
 * and grants access to a session with a particular service.
*/
public class ClientImpl extends UnicastRemoteObject implements Client, LogListener,
        Unreferenced {

    /** Description of the client */
    protected ClientDescriptor clientDesc;

    //sessions container to control closing
    protected SessionContainer sessionContainer = getNewSessionContainer();

    //service provider to start new sessions
    protected ServiceContainer services;

    //privileges set for this client
    protected Privileges priv;

    //connection time
    protected Date connectionTime = new Date();

    //container keeping this client for closing operations
    protected ClientContainer container;

    /** the data is here for code simplification. */
    protected ClientInfo clientInfo;

    //flag to detect a closed client
    protected boolean disabled = false;

    //secutiry manager service to control login
    protected SecurityMngrService security;

    //TaskMonitor for this client to be provided to all created sessions
    protected TaskMonitor taskMonitor;

    //ClientLogListener to send logs to the client
    protected ClientLogListener clientLogListener;

    //TaskContainer of the server, used only for auxiliar tasks
    protected TaskContainer tasks;

    //-- Members

    /**
     * Number that uniquely identifies a client
     * on a single server instance.
     */
    protected int clientID;
    /** Flag set once the login has been performed. */
    private boolean loggedIn = false;


    //-- Constructor
    /**
     * Constructor which creates a new client with the data given.
     * @param clientDesc description of the client.
     * @param clientInfo data already extracted from the client.
     * @param clientLogListener client log listener.
     * @param taskMonitor TaskMonitor for the client.
     * @param sm will be used to perform the login of the client.
     * @param services services container for this client.
  */
    public ClientImpl(ClientDescriptor clientDesc, ClientInfo clientInfo,
            ClientLogListener clientLogListener,
            TaskMonitor taskMonitor, SecurityMngrService sm,
            ServiceContainer services) throws RemoteException {
        // Runs the no-argument constructor first, so field initializers such as the session
        // container and connection time are already set.
        this();
        this.clientDesc = clientDesc;
        this.clientInfo = clientInfo;
        this.clientLogListener = clientLogListener;
        this.taskMonitor = taskMonitor;
        this.security = sm;
        this.services = services;
        //checks null clientInfo to avoid NullPointers
    if(clientInfo==null){
      // An empty ClientInfo is substituted so completeLogin() and the getClientXxx() getters can
      // dereference clientInfo without a null check.
      this.clientInfo = new ClientInfo();
    }

    }

    public synchronized void setPrivileges(Privileges p){
        this.priv = p;
    }

    synchronized void setContainer(ClientContainer c){
        this.container = c;
    }

    public void setClientID(int id){
        this.clientID = id;
    }

    public int getClientID(){
        return clientID;
    }

    //-- SessionContainer

    public SessionContainer getNewSessionContainer(){
        return new SessionContainer();
    }

    //-- Getters
    public Privileges getPrivileges() throws RemoteException {
        return priv;
    }

    public ClientDescriptor getClientDescriptor(){
        return clientDesc;
    }

    public TaskMonitor getTaskMonitor(){
        return taskMonitor;
    }

    /**
     * Returns a valid new session for the "serviceName" given,
     * with optional initialization "data".
     * @param serviceName name of the service requested.
     * @param data arguments or data needed to initialize session.
     * @return the new session.
     */
    public final synchronized Session getSession(String serviceName, Object data)
            throws RemoteException {
    Session s = null;

    // A disabled client reports "out of the lifetime" before any login check. After disable()
    // loggedIn is false anyway.
    checkDisabled();

    if (! loggedIn) {
      String message = "Login not performed.";
      throw new RemoteException(message, new SecurityServerException(message));
    }

    try {
      // Only non-null sessions are tracked, so closeAll() and cancelAll() reach every session
      // handed out here.
      s = services.getService(serviceName).getSession(this, data);
      //add session to container
      if(s!=null){
        sessionContainer.addSession(s);
      }
    }
    catch(UnavailableServiceException use){
      // Checked service exceptions are wrapped as the cause of a RemoteException so they reach the
      // remote caller.
      throw new RemoteException("Unavailable Service Exception", use);
    }
    catch(SessionDeniedException sde){
      throw new RemoteException("Session Denied Exception", sde);
    }

    return s;

  }

  public Session getSessionByID(int id) throws RemoteException {
    return sessionContainer.getSessionByID(id);
  }

  /**
   * Asks the roles the user has.
   * @return the roles of the user
   */
  public String[] getRoles() throws RemoteException {
      // Returns null when logged in but no privileges were set.
      String[] retval = null;
      if(!loggedIn){
          throw new RemoteException("Login not performed");
      } else if(priv != null){
          retval = priv.getRoles();
      }
      return retval;
  }

  /**
   * Performs nothing. Just to ask the server that the client still alive.
   * @return 1
   */
  public int ping() throws RemoteException {
    checkDisabled();
    return 1;
  }

  //-- ClientLog

  public Vector getPendingMessages() throws RemoteException {
    // Null when the client was created without a log listener.
    return (clientLogListener==null)?null:
        clientLogListener.getPendingMessages();
  }


  //-- Login methods
  /**
   * Login for the client using the information contained in
   * the AccessInfo given. The password needs to be encoded with
   * EncryptUtilities. If user cannot login a new AccessInfo is returned for another
   * attempt.
   */
  public final synchronized AccessInfo login(AccessInfo clientAI) throws RemoteException {
    //flag to detect anonymous client (not a security mngr service)
    if(security==null){
      // With no security manager every caller is accepted under the "<anonymous>" login. A null
      // return means the login succeeded.
      completeLogin("<anonymous>");
      return null;
    }
      boolean validated;
      // A null AccessInfo is replaced by an empty one and still goes through validation. The empty
      // object is what a failed attempt returns.
      if (clientAI == null){
          clientAI = new AccessInfo();
        Monitor.trace(taskMonitor, "Security check required");
    }
    else
      clientAI.setPassword(EncryptUtilities.decode(clientAI.getPassword()));
    try{
      validated = security.validateClient(clientAI, priv);
      if(validated){
        completeLogin(clientAI.getUser());
        return null;
      }
      else{
        Monitor.trace(taskMonitor, "SecurityMngr denied access");
        // Non-null return means access was denied; the caller may retry with the returned
        // AccessInfo.
        return clientAI;
      }
    }
    catch(SecurityServerException sse){
      //the full exception is only logged at debug level,
      //the monitor gets just its message
      Log.debug(sse);
      Monitor.trace(taskMonitor, "SecurityMngr denied access");
      Monitor.error(taskMonitor, sse.getMessage());
      return clientAI;
    }
    catch(RuntimeException e){
      //log debug exception, it shouldn't happen
      Log.debug(e);
      // Runtime exceptions are logged and rethrown unchanged, so the remote caller sees them.
      throw e;
    }
  }

  public void loginSubject(Subject subject, Principal principal)
                                        throws SecurityServerException{
      // Only a SubjectSecurityManager is given the subject. With any other manager, or none, the
      // principal's name becomes the login directly. The principal must not be null.
      if (security instanceof SubjectSecurityManager){
          ((SubjectSecurityManager)security).setSubject(subject, priv);
      }
      completeLogin(principal.getName());
  }

  public boolean isLoginOk() throws RemoteException {
    return loggedIn;
  }


  public boolean changePassword(String oldPassword, String newPassword) throws RemoteException {
    if (security == null) return false;
    // Uses the login stored by completeLogin(), or whatever login the ClientInfo already held
    // before login.
    return security.changePassword(getClientLogin(), oldPassword, newPassword);
  }

  //-- Description getters

  public ClientInfo getClientInfo(){
    return clientInfo;
  }

  /**
   * Return the hostname that the client used to connect with us.
   */
  public String getClientHostName(){
    return clientInfo.getHost();
  }

  /**
   * Return the user name that the client used when starting the session.
   */
  public String getClientUserName(){
    return clientInfo.getUser();
  }

  /**
   * Return the login that the client used to connect to this server.
   */
  public String getClientLogin(){
    return clientInfo.getLogin();
  }

  /**
   * Return the IP that the client used to connect with us.
   */
  public String getClientIP(){
    return clientInfo.getIP();
  }

  /**
   * Return the real IP that the client used to connect with us.
   */
  public String getClientRealIP(){
    return clientInfo.getRealIP();
  }

  /** Returns the connection time for this client. */
  public Date getClientConnectionTime(){
    return connectionTime;
  }

  //-- Cancelling and Closing

  /**
   * Cancels current client and its associated sessions.
   * The difference with the "close" method is that the sessions
   * are cancelled instead of closed.
   */
  public synchronized void cancel() throws RemoteException {
    // checkDisabled() makes a second cancel() or close() throw instead of repeating the teardown.
    checkDisabled();
    sessionContainer.cancelAll();
    // The event is logged before disable(), because disable() clears taskMonitor and log() would
    // then drop it.
    container.removeElement(this);
    {
      //log full (server told client shutdown)
      log(new ServerEvent(ServerEvent.CLIENT_CANCELED));
    }
    //closing listener
    closeLogListener();
    //disable client
    disable();
  }

  /**
   * Cancels all sessions associated with this client but
   * does not block the creation of new sessions.
   */
  public synchronized void cancelAll() throws RemoteException {
      checkDisabled();
      sessionContainer.cancelAll();
  }


  /**
   * Same order as cancel(), but sessions are closed rather than cancelled.
   */
  public synchronized void close() throws RemoteException {
      checkDisabled();
      sessionContainer.closeAll();
      container.removeElement(this);
    {
        Log.trace("Closing client for " +
                getClientLogin() + " (" + getClientUserName() +
                ") from " + getClientHostName());
    }
    //closing listener
    closeLogListener();
    //disable client
    disable();
  }

  /* --
  Does nothing, just to define an abstract method.
  */
  public void terminate(){}

  /* -- Implementation of LogListener.
   * Redirects every log to the client's task monitor.
   */
  public synchronized void log(LogEvent logEvent){
    // Logs are dropped when there is no monitor, including after disable().
    if (taskMonitor != null){
      taskMonitor.log(logEvent);
    }
  }

  //-- Unreferenced implementation
  public void unreferenced(){
    // RMI calls this once no remote references remain. If a concurrent close has already disabled
    // the client, checkDisabled()'s exception lands in the catch below and is only logged.
    if(!disabled){
      try{
          close();
      }
      catch(RemoteException re){
          Log.warning("Exception occured trying to close an "
                  + "unreferenced client: " + re.toString());
      }
    }
  }

  //-- Connection Exception
  public void handleConnectionException(Exception e){}

  //-- TaskContainer for aux tasks

  /**
   * The ServerImpl will notify the client about its
   * task container for auxiliar tasks.
   */
  public void setTaskContainer(TaskContainer tasks){
    this.tasks = tasks;
  }

  /* --
  Remove session from this Client.
  */
  synchronized void removeSession(Session s){
    sessionContainer.removeSession(s);
  }

  /**
   * To check and react if a client has been
   * disabled already.
   */
  protected void checkDisabled() throws RemoteException {
    if (disabled)
      throw new RemoteException("The client is out of the lifetime");
  }

  /** Disables current client*/
  protected void disable() throws RemoteException {
    // clientInfo, the session container and the container link are kept. Only the monitor,
    // descriptor, security manager and login flag are cleared.
    clientDesc = null;
    taskMonitor = null;
    loggedIn = false;
    security = null;
    disabled = true;
  }

  //-- Constructors
  /** No-argument constructor, also used by the main constructor. */
  protected ClientImpl() throws RemoteException {}

  //-- Complete the login
  /**
   * Final steps of a succesfuly client login
   * login given is stored as security login.
   */
  private void completeLogin(String login){
    //sets security info
    clientInfo.setLogin(login);
    //raise login flag
    loggedIn = true;
    if(security!=null){
      Monitor.trace(taskMonitor, "SecurityMngr accepted access");
    }
    else{
      Monitor.warning(taskMonitor, "No SecurityMngr configured");
    }
    Monitor.notice("A new client has logged in");
  }

  /**
   * Closes the Client Log Listener in a task, using the server task
   * container if available or a new one otherwise.
   */
  private void closeLogListener() {
    if (clientLogListener == null) {
      return;
    }
    // The listener is closed inside a Task. A failing close is only logged at debug level, and
    // finish(true) is reached either way.
    Task t = new Task(10000L, true) {
      public void run() {
        //closes listener
        try {
          clientLogListener.close();
        }
        catch (Exception e) {
          Log.debug("Exception closing log listener: " + e);
        }
        finish(true);
      }
    };

    boolean longLived = false;

    TaskContainer taskC;

    if (tasks != null) {
      taskC = tasks;
      Log.debug("Closing client log listener, using server task container");
    }
    else {
      // Fallback container runs its task once. Only this locally created container is started
      // here; the server's container is not started by this method.
      Log.warning("Server Task Container not found, using new task container");

      taskC = new TaskContainer();
      taskC.setRunOnlyOnce(true);
      longLived = true;

    }
    taskC.addTask(t);
    if (longLived) {
      taskC.start();
    }
    t.start();
  }

}
