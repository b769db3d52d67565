package com.dorvaza.cs.server;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.config.ServiceConfig;
import com.dorvaza.cs.server.security.Privileges;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.util.DPT;
import dorvaza.util.log.Log;
import dorvaza.util.task.BusyFlag;
import dorvaza.util.task.Monitor;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.rmi.RemoteException;

/**
   <p>This class is the super-class of any Service and provides a general
   skeletal implementation of a service.</p>
*/
public abstract class Service {

  /**
     <p>The constant signalling the Service is down.</p>
  */
  public static final int SRV_DWN = 0;

  /**
     <p>The constant signalling the Service is Interrupted.</p>
  */
  public static final int SRV_INT = 1;

  /**
     <p>The constant signalling the Service is in adminstration mode..</p>
  */
  public static final int SRV_ADM = 2;

  /**
     <p>The constant signalling the Service is running.</p>
  */
  public static final int SRV_RUN = 3;

  /**
     <p>The constant signalling the Service is stopping.</p>
  */
  public static final int SRV_STOPPING = 4;

  /**
     <p>The constant signalling the Service is stopped.</p>
  */
  public static final int SRV_STOP = 5;

  /**
     <p>The service's current status.</p>
  */
  protected int status = SRV_DWN;

  /**
     <p>Whether the service is accepting new sessions.</p>
  */
  protected boolean accepting = false;

  /**
     <p>The name of this service.</p>
  */
  protected String name;

  /**
     <p>A reference to the service container containing this service.</p>
  */
  protected ServiceContainer serviceContainer;

  /**
     <p>A reference to the task container running the service.</p>
  */
  protected TaskContainer taskContainer;

  /**
     <p>A flag for signalling administrators' work on this service.</p>
  */
  public BusyFlag admFlag;

  /**
     <p>The licence for the service.</p>
  */
  protected LicenceInfo licenceInfo;

  /**
    You should provide the adequate service name.
  */
  public Service(String name) {
    // Runs the private constructor first, so the licence is read before name and admFlag are set
    // and cannot depend on them.
    this();
    this.name = name;
    this.admFlag = new BusyFlag();
  }

  /**
    Sets the service container of the service.
  */
  synchronized public void setServiceContainer(ServiceContainer serviceContainer) {
    // The container must already hold its task container, because it is copied here once rather
    // than read on each use.
    this.serviceContainer = serviceContainer;
    this.taskContainer = serviceContainer.getTaskContainer();
  }

  /**
    Returns the service name.
  */
  public String getName() {
    return name;
  }

  /**
     <p>Returns the service's current status.</p>
  */
  public int getStatus() {
    return status;
  }

  /**
     <p>Returns <b>true</b> if the service is running, <b>false</b>
     otherwyse.</p>
  */
  public boolean isRunning() {
    return (status == SRV_RUN);
  }

  /**
     <p>Returns <b>true</b> if the service is stopped,
        <b>false</b> otherwyse.</p>
  */
  public boolean isStopped() {
    return status == SRV_STOP;
  }

  /**
    Sets the service's status and notifies the task monitor about this
    change.
  */
  synchronized public void goToStatus(int status, TaskMonitor taskMon) {
    this.status = status;
    // Every status change recomputes the flag. Only SRV_RUN and SRV_ADM accept, so going to
    // SRV_RUN undoes an earlier setAccepting(false), and any other status undoes
    // setAccepting(true).
    accepting = (status==SRV_RUN || status==SRV_ADM);
    // An unknown status value is still stored; getStrStatus reports it through DPT.abnormal and
    // the notice shows "null".
    Monitor.notice(taskMon, "Service "+name+" going to status: "+getStrStatus(status));
  }

  /**
     <p>Set the service as accepting or not accepting new sessions.</p>
  */
  synchronized public void setAccepting(boolean accept) {
    accepting = accept;
  }

  /**
     <p>Returns <b>true</b> if the service is accepting new sessions,
        <b>false</b> otherwyse.</p>
     @param privs
       The privileges of the requesting client.
     @param taskMon
       The task monitor of the requesting client.
     @param reasons
       This string buffer is filled with reason in case that the service can't
       accept the new session.
  */
  public boolean isAccepting(Privileges privs, TaskMonitor taskMon, StringBuffer reasons) {
    // The accepting flag is checked before the status, so a running service with the flag off
    // still refuses. reasons must be non-null whenever a session is refused, and privs is read
    // only in SRV_ADM.
    String reason = null;
    if(!accepting) {
      reason = "New session denied: Service is not accepting new sessions.";
      Log.error(reason);
      reasons.append(reason);
      return false;
    }
    else if(status == SRV_ADM) {
      if(privs.isAdm()) {
        Monitor.trace(taskMon, "New session accepted: in administrator mode");
        return true;
      } else {
        reason = "New session denied: Service is only available to administrators.";
        Log.error(reason);
        reasons.append(reason);
        return false;
      }
    } else if(status == SRV_RUN) {
      Monitor.trace(taskMon, "New session accepted: in user mode");
      return true;
    } else {
      // SRV_DWN, SRV_INT, SRV_STOPPING, SRV_STOP and any unknown value end here.
      reason = "New session denied: Service not available.";
      Log.error(reason);
      reasons.append(reason);
      return false;
    }
  }

  /**
     <p>Returns the service's configuration class.</p>
  */
  public ServiceConfig getServiceConfig() {
    // Default for services without a configuration class; subclasses override it.
    return null;
  }

  /**
     Initializes the service.
  */
  public void initService() {}

  /**
     <p>Starts the service operations.</p>
  */
  public void start() {}

  /**
     <p>Called by the Server after all services are started, and the Server's
        remote references are made public.</p>
  */
  public void serverStarted() {}

  /**
     <p>Stops the service operations.</p>
  */
  public void stop(TaskMonitor taskMon) {
    // Only changes status, and through goToStatus the service also stops accepting new sessions.
    goToStatus(SRV_STOP, taskMon);
  }

  /**
     <p>Creates a new session to this service on request of the client
        identified by the first argument.</p>
  */
  synchronized public Session getSession(ClientImpl client,
                                         Object arg) throws RemoteException {
    // The admin flag is held across both the check and the session creation. It is released in
    // finally, even when getNewSession throws.
    admFlag.get();
    StringBuffer reasons = new StringBuffer();
    try {
      if(isAccepting(client.getPrivileges(), client.getTaskMonitor(), reasons))
        return getNewSession(client, arg, serviceContainer.getTaskContainer());
      else {
        // The isAccepting shown here always appends a reason on refusal, so null comes back only
        // from an override that refuses without one.
        if(reasons.length() == 0)
          return null;
        // The client receives the refusal as the cause of a RemoteException with an empty message.
        throw new RemoteException("", new SessionDeniedException(reasons.toString()));
      }
    } finally {
      admFlag.free();
    }
  }

  /**
    Generates a new session for this service.<br>
    Extensioners must override this method for creating a new instance of the
    implemented Session.
    @param client The ClientImpl remote reference of the user asking for this
                  session.
    @param arg The argument given at session creation. This argument depends on
               the service and it is the same as the one given in the call of
               the Service's getSession() method.
    @param taskContainer The task container of the service container.
    @see SessionImpl
  */
  abstract protected Session getNewSession(ClientImpl client,
                                           Object arg,
                                           TaskContainer taskContainer) throws RemoteException;

  /**
     <p>Returns the current statistics of the service.</p>
     @param taskMon The task monitor of the caller thread.
  */
  public abstract StatsSet getStats(TaskMonitor taskMon);

  /**
     <p>Gets the value of a run-time string property.</p>
     @param property
       The name of the requested property.
     @param taskMon
       The task monitor of the thread.
     @return The value of the property, <b>null</b> if the property is unknown.
    */
  synchronized public Object getConfig(String property, TaskMonitor taskMon) {
    // Property names are case-insensitive, so "Status" and "STATUS" both match; a null name throws
    // NullPointerException.
    String prop = property.toLowerCase();
    if(prop.equals("status")) {
      return new Integer(status);
    }
    else if(prop.equals("accepting")) {
      return new Boolean(accepting);
    }
    else {
      Monitor.warning(taskMon, "Unknow Property "+property+" for service "+getName());
      return null;
    }
  }

  /**
     <p>Sets the value of a run-time string property.</p>
     @param property
       The name of the property to set.
     @param value
       The value to set to the property.
     @param taskMon
       The task monitor of the caller thread.
  */
  synchronized public void setConfig(String property, Object value,
                                     TaskMonitor taskMon) {
    admFlag.get();
    try {
      String prop = property.toLowerCase();
      // A value of the wrong type, or an unknown property, is ignored without a warning. Status
      // goes through goToStatus, so accepting is recomputed and the monitor is notified.
      if(prop.equals("status") && value instanceof Integer) {
        goToStatus(((Integer)value).intValue(), taskMon);
      } else if(prop.equals("accepting") && (value instanceof Boolean)) {
        // Sets the flag directly without a monitor notice; a later status change overrides it.
        accepting = ((Boolean) value).booleanValue();
      }
    } finally {
      admFlag.free();
    }
  }

  /**
     <p>Returns the status as a string.</p>
  */
  protected static String getStrStatus(int status) {
    // Unknown values are reported through DPT.abnormal and yield null.
    switch(status) {
      case SRV_DWN:
        return "Down";
      case SRV_INT:
        return "Interrupted";
      case SRV_ADM:
        return "Administration";
      case SRV_RUN:
        return "Running";
      case SRV_STOPPING:
        return "Stopping";
      case SRV_STOP:
        return "Stopped";
      default:
        DPT.abnormal("Unknown status "+status+" on service.");
        return null;
    }
  }

  /**
   Reads the service's licence, using the static "kmdl" and "kname" fields of
   the concrete class when present.
  */
  private Service() {
    // getClass returns the concrete subclass, and getField finds only public fields, whether
    // declared or inherited.
    Class clazz = this.getClass();
    boolean loglicence = ContextUtils.getBooleanProperty("com.dorvaza.cs.loglicense", false);

    // initialize kmdl and kname:
    int kmdl = -1;
    // Defaults are kept when the lookup fails early: without kmdl it stays -1 and no licence is
    // read.
    String kname = "gserver";
    try {
      Field field = clazz.getField("kmdl");
      // kmdl counts only as a static int field; otherwise it stays -1.
      if(!Modifier.isStatic(field.getModifiers()) || !field.getType().equals(Integer.TYPE)) {
        if(loglicence) Log.debug("Service problem(1)");
      } else {
        // The field is static, so the instance argument is ignored.
        kmdl = field.getInt(this);
      }
      // The default licence name is the simple class name; for example, com.x.FooService gives
      // FooService.
      kname = clazz.getName();
      int nameIdx = kname.lastIndexOf('.');
      if(nameIdx != -1) {
        kname = kname.substring(nameIdx+1);
      }
      // kname is optional. If it is missing, the exception keeps the kmdl already read and the
      // simple class name.
      field = clazz.getField("kname");
      // The field must be a static String; the String class is looked up once and cached in
      // stringClass.
      if(!Modifier.isStatic(field.getModifiers()) || !field.getType().equals(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
      } else {
        kname = (String) field.get(this);
      }
    } catch(Exception e) {
      // Lookup failures stay silent unless the property com.dorvaza.cs.loglicense is true.
      if(loglicence) Log.debug(e);
    }

    // A licence is read only when a valid kmdl was found; for kname FooService the file is
    // FooServicek.properties.
    if(kmdl != -1) {
      licenceInfo = ServerImpl.readLicence(kname, null,
                                           kname+"k.properties", kmdl);
    }
  }

  /**
   * Filled on first use by the constructor.
   */
  static Class stringClass;

  /**
   * Turns the checked ClassNotFoundException into an error so the lookup can sit inside an
   * expression.
   */
  static Class classForName(String clzz) {
    try {
      return Class.forName(clzz);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
