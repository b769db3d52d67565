/*
 * Client-side proxy for a remote SessionImpl: each Session method forwards its call through the
 * RemoteRef held by RemoteStub. The static initializer checks once whether RemoteRef offers
 * invoke(Remote, Method, Object[], long). If it does, every method passes a cached Method and a
 * per-method hash. Otherwise each method falls back to the operation-index protocol: newCall,
 * write the arguments, invoke, read the result, then done. Indices 0 to 6 follow the order of the
 * operations array, which is also the order of the method numbers SessionImpl_Skel dispatches on.
 */
package com.dorvaza.cs.server;

import com.dorvaza.cs.Session;

import dorvaza.util.env.AccessInfo;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * The stub class for a SessionImpl object.
 */
// The stub interface hash is: -7950042698327856915
public final class SessionImpl_Stub
extends RemoteStub
implements Session, Remote {
    /**
     * The operations array initialized with reflected operation details.
     */
    private static final Operation operations[] = {
	new Operation("void cancel()"),
	new Operation("void close()"),
	new Operation("int getSessionID()"),
	new Operation("void holdConnection(long)"),
	new Operation("boolean isLoginOk()"),
	new Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"),
	new Operation("boolean resumeConnection()")
    };

    /**
     * The interface hash is initialized with the SHA interface hash.
     */
    private static final long interfaceHash = -7950042698327856915L;

    /**
     * Fixed serialization version for the stub, which travels as a serialized object wherever a
     * session reference is passed.
     */
    private static final long serialVersionUID = 2L;
   
    /**
     * Set to true once the reflective invoke signature is found, and reset to false if any later
     * lookup throws NoSuchMethodException, so the reflective path is only taken when every cached
     * Method below was resolved.
     */
    private static boolean reflectionEnabled = false;
    /**
     * Method handles used only on the reflective path; all but loginMethod are looked up on the
     * Session interface.
     */
    private static Method cancelMethod = null;
    private static Method closeMethod = null;
    private static Method getSessionIDMethod = null;
    private static Method holdConnectionMethod = null;
    private static Method isLoginOkMethod = null;
    private static Method loginMethod = null;
    private static Method resumeConnectionMethod = null;

    /**
     * Class caches filled on first use; each lookup expression tests for null first, so every name
     * is loaded at most once.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class sessionClass;
    static Class requestorClass;
    static Class accessInfoClass;

    static {
      // A missing class makes classForName throw NoClassDefFoundError, which this catch does not
      // handle, so stub initialization fails instead of falling back.
      try {
      // Reflective invocation is used only if RemoteRef provides invoke(Remote, Method, Object[], long).
      Class clazz = remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"));
      Class clazz1 = remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote"));
      Class clazz2 = methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method"));
      Class clazz3 = objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;"));
      // The returned Method is discarded; the lookup exists only to throw NoSuchMethodException
      // when RemoteRef lacks the reflective invoke.
      clazz.getMethod("invoke", new Class[] { clazz1, clazz2, clazz3, (Long.TYPE)});
      reflectionEnabled = true;
      cancelMethod = (sessionClass != null ? sessionClass : (sessionClass = classForName("com.dorvaza.cs.Session"))).getMethod("cancel", new Class[0]);
      closeMethod = (sessionClass != null ? sessionClass : (sessionClass = classForName("com.dorvaza.cs.Session"))).getMethod("close", new Class[0]);
      getSessionIDMethod = (sessionClass != null ? sessionClass : (sessionClass = classForName("com.dorvaza.cs.Session"))).getMethod("getSessionID", new Class[0]);
      holdConnectionMethod = (sessionClass != null ? sessionClass : (sessionClass = classForName("com.dorvaza.cs.Session"))).getMethod("holdConnection", new Class[] {Long.TYPE});
      isLoginOkMethod = (sessionClass != null ? sessionClass : (sessionClass = classForName("com.dorvaza.cs.Session"))).getMethod("isLoginOk", new Class[0]);
      // login is resolved on dorvaza.util.env.RemoteLoginRequestor rather than Session, with an
      // AccessInfo parameter.
      loginMethod = (requestorClass != null ? requestorClass : (requestorClass = classForName("dorvaza.util.env.RemoteLoginRequestor"))).getMethod("login", new Class[] { accessInfoClass != null ? accessInfoClass : (accessInfoClass = classForName("dorvaza.util.env.AccessInfo"))});
      resumeConnectionMethod = (sessionClass != null ? sessionClass : (sessionClass = classForName("com.dorvaza.cs.Session"))).getMethod("resumeConnection", new Class[0]);
      } catch (NoSuchMethodException e) {
        reflectionEnabled = false;
      }
    }

    /**
     * Create a new stub.
     */
    public SessionImpl_Stub()
    {
	// Creates a stub without a remote reference; every method dereferences ref, so one must be
	// present before any call.
	super();
    }

    /**
     * Create a new stub from the remote reference.
     */
    public SessionImpl_Stub(RemoteRef ref)
    {
	// Binds the stub to the reference through which all calls below are sent.
	super(ref);
    }

    /**
     * Cancel this session on the server side.
     */
    public void cancel() throws RemoteException {
	try {
	    // Methods without parameters pass a null argument array; the long hash identifies the
	    // method to the server.
	    if(reflectionEnabled)
        ref.invoke(this, cancelMethod, (Object[])null, (-5791435866744698102L));
      else {
	    // Index 0 selects the first entry of operations and the matching dispatch case on the
	    // server side.
	    RemoteCall rcall = ref.newCall(this, operations, 0, interfaceHash);
      ref.invoke(rcall);
	    // Void calls read no result; done releases the call either way.
	    ref.done(rcall);
      }
	} catch (RuntimeException ex) {
	    // RuntimeException and RemoteException are caught first so they pass through unchanged;
	    // only other checked exceptions reach the wrapping catch below.
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    /**
     * Close this session on the server side.
     */
    public void close() throws RemoteException {
	try {
	    if(reflectionEnabled)
        ref.invoke(this, closeMethod, (Object[])null, (-4742752445160157748L));
      else {
	    RemoteCall rcall = ref.newCall(this, operations, 1, interfaceHash);
      ref.invoke(rcall);
	    ref.done(rcall);
      }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    /**
     * Get a unique identifier for this session.
     */
    public int getSessionID() throws RemoteException {
	try {
	    // The reflective invoke returns the int boxed as an Integer, which is unboxed here.
	    if(reflectionEnabled)
        return ((Integer) ref.invoke(this, getSessionIDMethod, (Object[])null, (-2266248140138358649L))).intValue();      
      else {
	    RemoteCall rcall = ref.newCall(this, operations, 2, interfaceHash);
      ref.invoke(rcall);
	    // The finally block runs done even when reading the result fails.
	    try {
        ObjectInput in = rcall.getInputStream();
	    return in.readInt();
      
	    } catch (IOException e) {
		// A read failure is reported as UnmarshalException, a RemoteException, so the outer catch
		// rethrows it as is.
		throw new UnmarshalException("error unmarshalling return", e);
        } finally {
		ref.done(rcall);
	    }
      }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    /**
     * Holds this connection for the specified time or until it is resumed
     * @param time - time in milliseconds connection must be held.
     */
    public void holdConnection(long time) throws RemoteException {
	try {
	    // The long argument is boxed into a Long for the reflective argument array.
	    if(reflectionEnabled)
        ref.invoke(this, holdConnectionMethod, new Object[] { new Long(time)}, (2910544703784629649L));      
      else {
	    RemoteCall rcall = ref.newCall(this, operations, 3, interfaceHash);
	    // Arguments must be written to the call's output stream before invoke sends the request.
	    try {
        ObjectOutput out = rcall.getOutputStream();
	    out.writeLong(time);

	    } catch (IOException e) {
		// A write failure is reported as MarshalException before anything is sent.
		throw new MarshalException("error marshalling arguments", e);
	    }
      ref.invoke(rcall);
	    ref.done(rcall);
      }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    /**
     * Get the login status of the remote session.
     */
    public boolean isLoginOk() throws RemoteException {
	try {
	    // The boolean result arrives boxed as a Boolean on the reflective path.
	    if(reflectionEnabled)
        return ((Boolean) ref.invoke(this, isLoginOkMethod, (Object[])null, (4740946378208139250L))).booleanValue();
      else {
	    RemoteCall rcall = ref.newCall(this, operations, 4, interfaceHash);
      ref.invoke(rcall);
	    try {
        ObjectInput in = rcall.getInputStream();
	    return in.readBoolean();
      
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
        } finally {
		ref.done(rcall);
	    }
      }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    /**
     * Logs-in the user in the remote session and returns the access info
     * answered by the server.
     */
    public AccessInfo login(AccessInfo ai) throws RemoteException {
	try {
	    // The AccessInfo is passed as is; any decoding happens on the server in SessionImpl.login.
	    if(reflectionEnabled)
        return (AccessInfo) ref.invoke(this, loginMethod, new Object[] { ai}, (1401242353314211500L));      
      else {
	    RemoteCall rcall = ref.newCall(this, operations, 5, interfaceHash);
	    try {
        ObjectOutput out = rcall.getOutputStream();
	    // writeObject serializes the AccessInfo, so it must be serializable; null is written as a
	    // null reference.
	    out.writeObject(ai);

	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
      ref.invoke(rcall);
	    try {
        ObjectInput in = rcall.getInputStream();
	    // The returned AccessInfo may be null, as with the server's default doLogin.
	    return (AccessInfo) in.readObject();
      
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
		
	    } catch (ClassNotFoundException e) {
		// A returned class that cannot be loaded on this side also becomes UnmarshalException.
		throw new UnmarshalException("error unmarshalling return", e);
        } finally {
		ref.done(rcall);
	    }
      }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    /**
     * If a connection is held resumes the execution of it.
     * @return true if a held connection was resumed,
     *         false if no connection is held.
     */
    public boolean resumeConnection() throws RemoteException {
	try {
	    if(reflectionEnabled)
        return ((Boolean) ref.invoke(this, resumeConnectionMethod, (Object[])null, (-2868096886321855706L))).booleanValue();      
      else {
	    // Index 6 matches the last operations entry, resumeConnection.
	    RemoteCall rcall = ref.newCall(this, operations, 6, interfaceHash);
      ref.invoke(rcall);
	    try {
        ObjectInput in = rcall.getInputStream();
	    return in.readBoolean();
      
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
        } finally {
		ref.done(rcall);
	    }
      }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the static lookups need
   * no handler of their own for missing classes.
   */
  static Class classForName(String clzz) {
    try {
      return Class.forName(clzz);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
