/*
 * Client-side proxy that forwards each LookupSession and Session call to a remote object through
 * the RemoteRef inherited from RemoteStub. Each method picks one of two transports using the
 * static useReflection flag. The first is RemoteRef.invoke with a cached Method and a per-method
 * hash. The second is a RemoteCall built from the operations table, where arguments are written
 * and the result is read back by hand. The static initializer fills the Method fields and sets the
 * flag once at class load, so all instances share that choice; RuntimeException and
 * RemoteException pass through, and any other exception is wrapped in UnexpectedException.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.Session;

import dorvaza.olap.mdm.SName;
import dorvaza.util.env.AccessInfo;
import dorvaza.util.env.AccessReq;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class LookupSessionImpl_Stub
    extends RemoteStub
    implements LookupSession, Session, Remote
{
    /**
     * Serial version of the stub; a serialized stub is read back only by a class carrying the same
     * value.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Method handles read only on the reflective path; some may stay null when useReflection ends
     * false, and that branch is then never taken.
     */
    private static java.lang.reflect.Method $method_cancel_0;
    private static java.lang.reflect.Method $method_close_1;
    private static java.lang.reflect.Method $method_exists_2;
    private static java.lang.reflect.Method $method_getInfo_3;
    private static java.lang.reflect.Method $method_getSessionID_4;
    private static java.lang.reflect.Method $method_holdConnection_5;
    private static java.lang.reflect.Method $method_isLoginOk_6;
    private static java.lang.reflect.Method $method_login_7;
    private static java.lang.reflect.Method $method_lookup_8;
    private static java.lang.reflect.Method $method_resumeConnection_9;
    
    // the reflective invoke is used only when RemoteRef provides it
    static {
      try {
	// Probes for the four-argument RemoteRef.invoke; if it is absent, the NoSuchMethodException
	// skips every lookup below and the catch selects the stream path.
	RemoteRef.class.getMethod("invoke", new Class[] {
	      Remote.class, Method.class,
	      Object[].class, long.class
	  });
	// Set before the lookups, so a NoSuchMethodException from any of them still lands in the catch
	// and turns the flag back off; the flag is true only when the probe and all ten lookups
	// succeed.
	useReflection = true;
	$method_cancel_0 = Session.class.getMethod("cancel", new Class[] {});
	$method_close_1 = Session.class.getMethod("close", new Class[] {});
	$method_exists_2 = LookupSession.class.getMethod("exists", new Class[] {AccessReq.class, SName.class});
	$method_getInfo_3 = LookupSession.class.getMethod("getInfo", new Class[] {AccessReq.class, SName.class});
	$method_getSessionID_4 = Session.class.getMethod("getSessionID", new Class[] {});
	$method_holdConnection_5 = Session.class.getMethod("holdConnection", new Class[] {long.class});
	$method_isLoginOk_6 = Session.class.getMethod("isLoginOk", new Class[] {});
	// login is looked up on RemoteLoginRequestor rather than on Session or LookupSession, so that
	// interface must keep a login(AccessInfo) method.
	$method_login_7 = dorvaza.util.env.RemoteLoginRequestor.class.getMethod("login", new Class[] {AccessInfo.class});
	$method_lookup_8 = LookupSession.class.getMethod("lookup", new Class[] {AccessReq.class, SName.class});
	$method_resumeConnection_9 = Session.class.getMethod("resumeConnection", new Class[] {});
      } catch (NoSuchMethodException e) {
	useReflection = false;
      }
    }
    
    /** interface hash used by the non-reflective call path */
    private static final long interfaceHash = 9151184676699757104L;
    
    /**
     * Has no initializer; the static block above runs earlier in textual order, so an initializer
     * added here would overwrite the value that block set.
     */
    private static boolean useReflection;
    
    /**
     * Signatures for the stream path; newCall receives an index into this array, so each method's
     * index (cancel 0 through resumeConnection 9) must match its entry here and the order must not
     * change.
     */
    private static final Operation[] operations = {
	new Operation("void cancel()"),
	new Operation("void close()"),
	new Operation("boolean exists(dorvaza.util.env.AccessReq, dorvaza.olap.mdm.SName)"),
	new Operation("dorvaza.olap.mdm.ResourceInfo getInfo(dorvaza.util.env.AccessReq, dorvaza.olap.mdm.SName)"),
	new Operation("int getSessionID()"),
	new Operation("void holdConnection(long)"),
	new Operation("boolean isLoginOk()"),
	new Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"),
	new Operation("java.lang.Object lookup(dorvaza.util.env.AccessReq, dorvaza.olap.mdm.SName)"),
	new Operation("boolean resumeConnection()")
    };
    
    /**
     * Leaves ref unset; a reference must be supplied, for example by deserialization, before any
     * call is made.
     */
    public LookupSessionImpl_Stub() {
	super();
    }
    /**
     * Wraps the given reference; every call below goes through it.
     */
    public LookupSessionImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    public void cancel() throws java.rmi.RemoteException  {
	try {
	    if (useReflection) {
		// Reflective path with no arguments, so null is passed; the long value is the method hash
		// the remote side uses to pick cancel.
		ref.invoke(this, $method_cancel_0, null, -5791435866744698102L);
		return;
	    } else {
		// Stream path: opens a call for operation 0, sends it, then releases it with done; there
		// is no return value to read.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		ref.invoke(call);
		ref.done(call);
		return;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // A checked exception not declared by the interface is wrapped, keeping the original as
	    // its cause.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same shape as cancel, using operation 1 and the hash for close.
     */
    public void close() throws java.rmi.RemoteException  {
	try {
	    if (useReflection) {
		ref.invoke(this, $method_close_1, null, -4742752445160157748L);
		return;
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		ref.invoke(call);
		ref.done(call);
		return;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean exists(dorvaza.util.env.AccessReq $param_AccessReq_1, dorvaza.olap.mdm.SName $param_SName_2) throws java.rmi.RemoteException  {
	try {
	    if (useReflection) {
		// Arguments go into an Object array in declared order, and the Boolean reply is unboxed.
		java.lang.Object $result = ref.invoke(this, $method_exists_2, new java.lang.Object[] {$param_AccessReq_1, $param_SName_2}, -2488958142077811894L);
		return ((java.lang.Boolean) $result).booleanValue();
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    // Arguments are written in declared order; the remote side reads them in that same
		    // order, so the two writes must not be swapped.
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_AccessReq_1);
		    out.writeObject($param_SName_2);
		} catch (java.io.IOException e) {
		    // A write failure is reported as MarshalException before the call is sent.
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		boolean $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // The reply is read as a raw boolean, matching the primitive sent back rather than a
		    // Boolean object.
		    $result = in.readBoolean();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    // done runs in finally, so the call is released even when reading the reply fails.
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Marshals its arguments like exists, but reads the reply with readObject and casts it to
     * ResourceInfo.
     */
    public dorvaza.olap.mdm.ResourceInfo getInfo(dorvaza.util.env.AccessReq $param_AccessReq_1, dorvaza.olap.mdm.SName $param_SName_2) throws java.rmi.RemoteException  {
	try {
	    if (useReflection) {
		java.lang.Object $result = ref.invoke(this, $method_getInfo_3, new java.lang.Object[] {$param_AccessReq_1, $param_SName_2}, -6953654558769100576L);
		return ((dorvaza.olap.mdm.ResourceInfo) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_AccessReq_1);
		    out.writeObject($param_SName_2);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		dorvaza.olap.mdm.ResourceInfo $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (dorvaza.olap.mdm.ResourceInfo) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The stream path reads the reply with readInt; the reflective path unboxes an Integer.
     */
    public int getSessionID() throws java.rmi.RemoteException  {
	try {
	    if (useReflection) {
		java.lang.Object $result = ref.invoke(this, $method_getSessionID_4, null, -2266248140138358649L);
		return ((java.lang.Integer) $result).intValue();
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		ref.invoke(call);
		int $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = in.readInt();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void holdConnection(long $param_long_1) throws java.rmi.RemoteException  {
	try {
	    if (useReflection) {
		// The long is boxed for the reflective Object array but written with writeLong on the
		// stream path.
		ref.invoke(this, $method_holdConnection_5, new java.lang.Object[] {new java.lang.Long($param_long_1)}, 2910544703784629649L);
		return;
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeLong($param_long_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
		return;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Takes no arguments; the boolean reply is read directly on the stream path.
     */
    public boolean isLoginOk() throws java.rmi.RemoteException  {
	try {
	    if (useReflection) {
		java.lang.Object $result = ref.invoke(this, $method_isLoginOk_6, null, 4740946378208139250L);
		return ((java.lang.Boolean) $result).booleanValue();
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
		ref.invoke(call);
		boolean $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = in.readBoolean();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends one AccessInfo and returns the AccessInfo sent back, cast after readObject.
     */
    public dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo $param_AccessInfo_1) throws java.rmi.RemoteException  {
	try {
	    if (useReflection) {
		java.lang.Object $result = ref.invoke(this, $method_login_7, new java.lang.Object[] {$param_AccessInfo_1}, 1401242353314211500L);
		return ((dorvaza.util.env.AccessInfo) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_AccessInfo_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		dorvaza.util.env.AccessInfo $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (dorvaza.util.env.AccessInfo) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns whatever object the remote side sends back, with no cast beyond Object, so callers
     * must cast it themselves.
     */
    public java.lang.Object lookup(dorvaza.util.env.AccessReq $param_AccessReq_1, dorvaza.olap.mdm.SName $param_SName_2) throws java.rmi.RemoteException  {
	try {
	    if (useReflection) {
		java.lang.Object $result = ref.invoke(this, $method_lookup_8, new java.lang.Object[] {$param_AccessReq_1, $param_SName_2}, 308564554090087292L);
		return ((java.lang.Object) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_AccessReq_1);
		    out.writeObject($param_SName_2);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		java.lang.Object $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (java.lang.Object) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Takes no arguments; the boolean reply is read in the same way as in isLoginOk.
     */
    public boolean resumeConnection() throws java.rmi.RemoteException  {
	try {
	    if (useReflection) {
		java.lang.Object $result = ref.invoke(this, $method_resumeConnection_9, null, -2868096886321855706L);
		return ((java.lang.Boolean) $result).booleanValue();
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
		ref.invoke(call);
		boolean $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = in.readBoolean();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
