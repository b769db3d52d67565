/*
 * Client-side RMI stub for StorageSession: it forwards each session operation to the remote object
 * through the inherited RemoteRef. The static initializer checks whether RemoteRef offers the
 * reflective invoke(Remote, Method, Object[], long). If it does, every method passes its reflected
 * Method, its boxed arguments and a per-method long to that call. Otherwise each method opens a
 * RemoteCall by its index in the operations table plus interfaceHash, writes arguments to the
 * call's output stream, reads any result from its input stream and releases the call with done.
 * Both paths share one exception mapping: RemoteException and runtime exceptions pass through, and
 * any other checked exception is wrapped.
 */
package dorvaza.olap.mdserver;

import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;

public final class StorageSessionImpl_Stub extends java.rmi.server.RemoteStub implements dorvaza.olap.mdserver.StorageSession, com.dorvaza.cs.Session, java.rmi.Remote {
    /**
     * Signatures of the remote methods for the stream-based path. A method's position here is the
     * operation number passed to newCall, so cancel is 0 and saveView is 10. The server side
     * expects the same order for the same interfaceHash, so entries cannot be reordered or
     * inserted without shifting every index used below.
     */
    private static final Operation[] operations = {
	new Operation("void cancel()"),
	new Operation("void close()"),
	new Operation("dorvaza.olap.mdserver.rules.UsersViewsInfo getRulesStatus()"),
	new Operation("int getSessionID()"),
	new Operation("void holdConnection(long)"),
	new Operation("boolean isLoginOk()"),
	new Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"),
	new Operation("dorvaza.olap.mdm.InfoElement openView(java.lang.String, java.lang.String)"),
	new Operation("void removeView(java.lang.String, java.lang.String)"),
	new Operation("boolean resumeConnection()"),
	new Operation("void saveView(java.lang.String, java.lang.String, dorvaza.olap.mdm.InfoElement)")
    };
    
    /**
     * Sent with every stream-based call alongside the operation index so the two ends can confirm
     * they share the same operation set; the reflective path does not use it.
     */
    private static final long interfaceHash = -5942671820359794893L;
    
    /**
     * Leaves ref unset, so a stub built this way can make calls only after a reference is
     * installed, as RemoteObject deserialization does.
     */
    public StorageSessionImpl_Stub() {
	super();
    }
    /**
     * Binds the stub to the live remote reference that carries every call below.
     */
    public StorageSessionImpl_Stub(RemoteRef ref) {
	super(ref);
    }   
    /**
     * Reflective path passes the Session.cancel Method with no arguments. Stream path has no
     * arguments and no result, so it only invokes and then releases the call.
     */
    public void cancel() throws java.rmi.RemoteException{
	try {
	    if (useReflection) {
		// null stands for an empty argument list; the long constant is the method hash the server
		// uses to find cancel and must stay paired with cancelMethod.
		ref.invoke(this, cancelMethod, null, -5791435866744698102L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Serialization version of the stub, which is serialized whenever a session reference is
     * passed between VMs.
     */
    private static final long serialVersionUID = 2;

    /**
     * Set by the static initializer and read by every call; it ends up true only when RemoteRef
     * has the reflective invoke and every interface method below was found.
     */
    private static boolean useReflection;
    /**
     * Reflected interface methods handed to ref.invoke on the reflective path. Each is looked up
     * on the interface that declares it: Session, StorageSession or RemoteLoginRequestor.
     */
    private static java.lang.reflect.Method cancelMethod;
    
    private static java.lang.reflect.Method closeMethod;
    
    private static java.lang.reflect.Method getRulesStatusMethod;
    
    private static java.lang.reflect.Method getSessionIDMethod;
    
    private static java.lang.reflect.Method holdConnectionMethod;
    
    private static java.lang.reflect.Method isLoginOkMethod;
    
    private static java.lang.reflect.Method loginMethod;
    
    private static java.lang.reflect.Method openViewMethod;
    
    private static java.lang.reflect.Method removeViewMethod;
    
    private static java.lang.reflect.Method resumeConnectionMethod;
    
    private static java.lang.reflect.Method saveViewMethod;
    
    /* Looks up the reflected remote methods; if RemoteRef has no
     * invoke(Remote, Method, Object[], long), calls go through the operations table.
     */
    static Class remoteRefClass;
    /**
     * Class objects cached by the initializer. Each is loaded by name only while still null, and a
     * missing class becomes NoClassDefFoundError, which makes initialization of the stub class
     * fail.
     */
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class sessionClass;
    static Class storageSessionClass;
    static Class loginRequestorClass;
    static Class accessInfoClass;
    static Class stringClass;
    static Class infoElementClass;    
    
    static {
	// A NoSuchMethodException from the invoke probe or from any interface lookup lands in the
	// final catch. That switches the whole stub to the operations table, even if useReflection was
	// already set to true.
	try {
	    if (remoteRefClass == null) {
		try {
		    remoteRefClass = Class.forName("java.rmi.server.RemoteRef");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    // Parameter types of RemoteRef.invoke(Remote, Method, Object[], long), the reflective
	    // variant probed for below.
	    Class[] paramTypes = new Class[4];
	    if (remoteClass == null) {
		try {
		    remoteClass = Class.forName("java.rmi.Remote");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    paramTypes[0] = remoteClass;
	    if (methodClass == null) {
		try {
		    methodClass = Class.forName("java.lang.reflect.Method");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    paramTypes[1] = methodClass;
	    if (objectArrayClass == null) {
		try {
		    // The binary name passed here yields the Object[] class, needed for the third invoke
		    // parameter.
		    objectArrayClass = Class.forName("[Ljava.lang.Object;");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    paramTypes[2] = objectArrayClass;
	    // long.class is the primitive type, matching the primitive long parameter of invoke.
	    paramTypes[3] = long.class;
	    // Only a probe: the returned Method is discarded, and the call matters only because it
	    // throws NoSuchMethodException when the variant is absent.
	    remoteRefClass.getMethod("invoke", paramTypes);
	    // Set before the remaining lookups; the catch at the end resets it if any of them fails.
	    useReflection = true;
	    
	    if (sessionClass == null) {
		try {
		    sessionClass = Class.forName("com.dorvaza.cs.Session");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    // getMethod matches name and exact parameter types, so each array must mirror the
	    // interface signature; an empty array means no parameters.
	    Class[] params = new Class[0];
	    cancelMethod = sessionClass.getMethod("cancel", params);
	    if (sessionClass == null) {
		try {
		    sessionClass = Class.forName("com.dorvaza.cs.Session");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params = new Class[0];
	    closeMethod = sessionClass.getMethod("close", params);
	    if (storageSessionClass == null) {
		try {
		    storageSessionClass = Class.forName("dorvaza.olap.mdserver.StorageSession");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params = new Class[0];
	    getRulesStatusMethod = storageSessionClass.getMethod("getRulesStatus", params);
	    if (sessionClass == null) {
		try {
		    sessionClass = Class.forName("com.dorvaza.cs.Session");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params = new Class[0];
	    getSessionIDMethod = sessionClass.getMethod("getSessionID", params);
	    if (sessionClass == null) {
		try {
		    sessionClass = Class.forName("com.dorvaza.cs.Session");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params = new Class[1];
	    // holdConnection takes a primitive long, so Long.TYPE is used rather than Long.class.
	    params[0] = Long.TYPE;
	    holdConnectionMethod = sessionClass.getMethod("holdConnection", params);
	    if (sessionClass == null) {
		try {
		    sessionClass = Class.forName("com.dorvaza.cs.Session");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params = new Class[0];
	    isLoginOkMethod = sessionClass.getMethod("isLoginOk", params);
	    if (loginRequestorClass == null) {
		try {
		    loginRequestorClass = Class.forName("dorvaza.util.env.RemoteLoginRequestor");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params = new Class[1];
	    if (accessInfoClass == null) {
		try {
		    accessInfoClass = Class.forName("dorvaza.util.env.AccessInfo");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params[0] = accessInfoClass;
	    // login is resolved on RemoteLoginRequestor, not on Session or StorageSession, with a
	    // single AccessInfo parameter.
	    loginMethod = loginRequestorClass.getMethod("login", params);
	    if (storageSessionClass == null) {
		try {
		    storageSessionClass = Class.forName("dorvaza.olap.mdserver.StorageSession");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params = new Class[2];
	    if (stringClass == null) {
		try {
		    stringClass = Class.forName("java.lang.String");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params[0] = stringClass;
	    if (stringClass == null) {
		try {
		    stringClass = Class.forName("java.lang.String");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params[1] = stringClass;
	    // openView is matched as (String, String) on StorageSession, the same types that
	    // removeView is looked up with next.
	    openViewMethod = storageSessionClass.getMethod("openView", params);
	    if (storageSessionClass == null) {
		try {
		    storageSessionClass = Class.forName("dorvaza.olap.mdserver.StorageSession");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params = new Class[2];
	    if (stringClass == null) {
		try {
		    stringClass = Class.forName("java.lang.String");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params[0] = stringClass;
	    if (stringClass == null) {
		try {
		    stringClass = Class.forName("java.lang.String");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params[1] = stringClass;
	    removeViewMethod = storageSessionClass.getMethod("removeView", params);
	    if (sessionClass == null) {
		try {
		    sessionClass = Class.forName("com.dorvaza.cs.Session");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params = new Class[0];
	    resumeConnectionMethod = sessionClass.getMethod("resumeConnection", params);
	    if (storageSessionClass == null) {
		try {
		    storageSessionClass = Class.forName("dorvaza.olap.mdserver.StorageSession");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params = new Class[3];
	    if (stringClass == null) {
		try {
		    stringClass = Class.forName("java.lang.String");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params[0] = stringClass;
	    if (stringClass == null) {
		try {
		    stringClass = Class.forName("java.lang.String");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params[1] = stringClass;
	    if (infoElementClass == null) {
		try {
		    infoElementClass = Class.forName("dorvaza.olap.mdm.InfoElement");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }
	    params[2] = infoElementClass;
	    // saveView needs String, String, InfoElement in that order, the same order the stream path
	    // writes its arguments.
	    saveViewMethod = storageSessionClass.getMethod("saveView", params);
	} catch (NoSuchMethodException e) {
	    // From here on every call marshals by hand through the operations table; Method fields
	    // assigned before the failure stay set but are not read.
	    useReflection = false;
	}
    }
    public void close() throws java.rmi.RemoteException{
	try {
	    if (useReflection) {
		ref.invoke(this, closeMethod, null, -4742752445160157748L);
	    } else {
		// Index 1 selects "void close()" in operations; apart from that, close works exactly as
		// cancel does.
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Reflective path gets the UsersViewsInfo back as an Object and casts it; stream path reads
     * one object from the call's input stream. O3Exception is declared by the interface, so it is
     * rethrown as is rather than wrapped.
     */
    public dorvaza.olap.mdserver.rules.UsersViewsInfo getRulesStatus() throws dorvaza.o3.schema.O3Exception, java.rmi.RemoteException{
	try {
	    if (useReflection) {
		Object ret = ref.invoke(this, getRulesStatusMethod, null, -5344339067822537895L);
		return ((dorvaza.olap.mdserver.rules.UsersViewsInfo) ret);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		ref.invoke(call);
		dorvaza.olap.mdserver.rules.UsersViewsInfo $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // readObject can fail on I/O or because the returned class cannot be loaded locally;
		    // both failures are reported as UnmarshalException.
		    Object $result0 = in.readObject();
		    $result = (dorvaza.olap.mdserver.rules.UsersViewsInfo) $result0;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // done runs in finally, so the call is released whether or not the result could be
		    // read.
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (dorvaza.o3.schema.O3Exception e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    public int getSessionID() throws java.rmi.RemoteException{
	try {
	    if (useReflection) {
		Object ret = ref.invoke(this, getSessionIDMethod, null, -2266248140138358649L);
		// Primitive results come back boxed on the reflective path, so the Integer is unwrapped;
		// the stream path reads the int directly with readInt.
		return ((java.lang.Integer) ret).intValue();
	    } else {
		RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		ref.invoke(call);
		int $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = in.readInt();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    public void holdConnection(long $param_long_1) throws java.rmi.RemoteException{
	try {
	    if (useReflection) {
		// The primitive argument is boxed into an Object array for the reflective call; for
		// example, holdConnection(5000) sends an array holding Long 5000.
		ref.invoke(this, holdConnectionMethod, new java.lang.Object[] {
                    new java.lang.Long($param_long_1)
		}, 2910544703784629649L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // Stream path writes the raw long; arguments must be written before ref.invoke, which
		    // sends the call.
		    out.writeLong($param_long_1);
		} catch (java.io.IOException e) {
		    // A failure while writing arguments becomes MarshalException, distinct from the
		    // UnmarshalException used when reading results.
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    public boolean isLoginOk() throws java.rmi.RemoteException{
	try {
	    if (useReflection) {
		Object ret = ref.invoke(this, isLoginOkMethod, null, 4740946378208139250L);
		// The Boolean result is unboxed to the primitive the interface returns; the stream path
		// reads it with readBoolean.
		return ((java.lang.Boolean) ret).booleanValue();
	    } else {
		RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
		ref.invoke(call);
		boolean $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = in.readBoolean();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Sends one AccessInfo and returns the AccessInfo that the server produces, over either path.
     */
    public dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo $param_AccessInfo_1) throws java.rmi.RemoteException{
	try {
	    if (useReflection) {
		Object ret = ref.invoke(this, loginMethod, new java.lang.Object[] {
                    $param_AccessInfo_1
		}, 1401242353314211500L);
		return ((dorvaza.util.env.AccessInfo) ret);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_AccessInfo_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		dorvaza.util.env.AccessInfo $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result0 = in.readObject();
		    $result = (dorvaza.util.env.AccessInfo) $result0;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    public dorvaza.olap.mdm.InfoElement openView(String $param_String_1, String $param_String_2) throws java.rmi.RemoteException{
	try {
	    if (useReflection) {
		Object ret = ref.invoke(this, openViewMethod, new java.lang.Object[] {
                    $param_String_1, $param_String_2
		}, 7433312649369543629L);
		return ((dorvaza.olap.mdm.InfoElement) ret);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
		try {
		    // Both names are written in parameter order and read back in that order on the server,
		    // so swapping the writeObject calls would swap the arguments.
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_String_2);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		dorvaza.olap.mdm.InfoElement $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result0 = in.readObject();
		    $result = (dorvaza.olap.mdm.InfoElement) $result0;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    public void removeView(String $param_String_1, String $param_String_2) throws java.rmi.RemoteException{
	try {
	    if (useReflection) {
		ref.invoke(this, removeViewMethod, new java.lang.Object[] {
                    $param_String_1, $param_String_2
		}, - 6531948408574037487L);
	    } else {
		// Index 8 is removeView; two Strings are sent and nothing is read back, so done follows
		// invoke directly.
		RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_String_2);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    public boolean resumeConnection() throws java.rmi.RemoteException{
	try {
	    if (useReflection) {
		Object ret = ref.invoke(this, resumeConnectionMethod, null, -2868096886321855706L);
		return ((java.lang.Boolean) ret).booleanValue();
	    } else {
		// Index 9 is resumeConnection; like isLoginOk, it reads a single boolean and releases the
		// call in finally.
		RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
		ref.invoke(call);
		boolean $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = in.readBoolean();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    public void saveView(String $param_String_1, String $param_String_2, dorvaza.olap.mdm.InfoElement $param_InfoElement_3) throws java.rmi.RemoteException{
	try {
	    if (useReflection) {
		ref.invoke(this, saveViewMethod, new java.lang.Object[] {
                    $param_String_1, $param_String_2, $param_InfoElement_3
		}, - 7937299848483248483L);
	    } else {
		// Index 10 is saveView; the three arguments are written in declaration order, and since
		// nothing is returned, done follows invoke directly.
		RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_String_2);
		    out.writeObject($param_InfoElement_3);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
