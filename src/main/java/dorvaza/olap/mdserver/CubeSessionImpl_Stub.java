/*
 * Client-side RMI proxy for a cube session: each CubeSession, Session and login call made on it is
 * forwarded through the inherited RemoteRef to the remote object, and the reply is returned to the
 * caller. A static initializer decides once per class load which of two call styles to use. If
 * RemoteRef offers invoke(Remote, Method, Object[], long), calls pass a reflected Method, boxed
 * arguments and a per-method hash. Otherwise each call opens a RemoteCall by its index into the
 * operations table with interfaceHash, writes its arguments, reads the reply and ends with done.
 * Every method maps failures the same way: unchecked, remote and declared checked exceptions pass
 * through, and any other checked exception is wrapped in UnexpectedException.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.Session;
import com.dorvaza.o3.plugin.O3VMEException;
import com.dorvaza.o3.plugin.O3ViewModelExtension;

import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.QueryResult;
import dorvaza.o3.schema.XQuery;
import dorvaza.olap.mdserver.rules.CubeInfo;
import dorvaza.util.env.AccessInfo;
import dorvaza.util.io.RemoteInputStream;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class CubeSessionImpl_Stub
    extends RemoteStub implements CubeSession, Session, Remote
{
    /**
     * Signatures for the older call style; each stub method passes its fixed position here to
     * newCall (cancel is 0, run(String) is 15), so inserting or reordering entries shifts those
     * positions and sends calls to a different method.
     */
    private static final Operation[] operations = {
	new Operation("void cancel()"),
	new Operation("void close()"),
	new Operation("com.dorvaza.o3.plugin.O3ViewModelExtension createExtension(java.lang.String, java.lang.Object)"),
	new Operation("dorvaza.olap.mdserver.CubeSessionInfo getCubeSessionInfo(int)"),
	new Operation("dorvaza.olap.mdserver.rules.CubeInfo getFailedRules()[]"),
	new Operation("java.lang.String getHelpURL()"),
	new Operation("dorvaza.o3.schema.Metadata getMetadata()"),
	new Operation("dorvaza.util.io.RemoteInputStream getResourceAsStream(java.lang.String)"),
	new Operation("int getSessionID()"),
	new Operation("void holdConnection(long)"),
	new Operation("boolean isLoginOk()"),
	new Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"),
	new Operation("boolean resumeConnection()"),
	new Operation("dorvaza.o3.schema.QueryResult run(dorvaza.o3.schema.QueryDefView)"),
	new Operation("dorvaza.o3.schema.QueryResult run(dorvaza.o3.schema.XQuery, boolean)"),
	new Operation("java.lang.String run(java.lang.String)")
    };

    /**
     * Sent with every call on the older path alongside the operation index; the reflective path
     * does not use it.
     */
    private static final long interfaceHash = 398729731144279985L;

    /**
     * Serialization version of the stub object itself, which is serializable through RemoteStub.
     */
    private static final long serialVersionUID = 2;

    /**
     * True only when the invoke probe and every Method lookup below succeed; otherwise false.
     * Every stub method branches on it.
     */
    private static boolean useNewInvoke;
    /**
     * Reflected interface methods passed to the four-argument invoke; they are read only when
     * useNewInvoke is true.
     */
    private static java.lang.reflect.Method cancelMethod;
    private static java.lang.reflect.Method closeMethod;
    private static java.lang.reflect.Method createExtensionMethod;
    private static java.lang.reflect.Method getCubeSessionInfoMethod;
    private static java.lang.reflect.Method getFailedRulesMethod;
    private static java.lang.reflect.Method getHelpURLMethod;
    private static java.lang.reflect.Method getMetadataMethod;
    private static java.lang.reflect.Method getResourceAsStreamMethod;
    private static java.lang.reflect.Method getSessionIDMethod;
    private static java.lang.reflect.Method holdConnectionMethod;
    private static java.lang.reflect.Method isLoginOkMethod;
    private static java.lang.reflect.Method loginMethod;
    private static java.lang.reflect.Method resumeConnectionMethod;
    private static java.lang.reflect.Method runQueryDefViewMethod;
    private static java.lang.reflect.Method runXQueryMethod;
    private static java.lang.reflect.Method runStringMethod;

    /**
     * Class objects cached lazily by the ternaries in the static initializer, so each name goes
     * through findClass at most once.
     */
    static java.lang.Class remoteRefClass;
    static java.lang.Class remoteClass;
    static java.lang.Class methodClass;
    static java.lang.Class objectArrayClass;
    static java.lang.Class sessionClass;
    static java.lang.Class cubeSessionClass;
    static java.lang.Class stringClass;
    static java.lang.Class objectClass;
    static java.lang.Class remoteLoginRequestorClass;
    static java.lang.Class accessInfoClass;
    static java.lang.Class queryDefViewClass;
    static java.lang.Class xQueryClass;

    static {
	// A NoSuchMethodException from the probe, or from any later lookup in this block, lands in the
	// catch and leaves the older call path in use.
	try {
	    // Probe for the newer RemoteRef.invoke(Remote, Method, Object[], long) form
	    ((remoteRefClass == null) ? (remoteRefClass = findClass("java.rmi.server.RemoteRef")) : remoteRefClass).getMethod("invoke", new java.lang.Class[] {((remoteClass == null) ? (remoteClass = findClass("java.rmi.Remote")) : remoteClass), ((methodClass == null) ? (methodClass = findClass("java.lang.reflect.Method")) : methodClass), ((objectArrayClass == null) ? (objectArrayClass = findClass("[Ljava.lang.Object;")) : objectArrayClass), long.class});
	    // Set before the lookups below, which still run inside the same try, so a failed lookup
	    // can still turn it back to false.
	    useNewInvoke = true;
	    cancelMethod = ((sessionClass == null) ? (sessionClass = findClass("com.dorvaza.cs.Session")) : sessionClass).getMethod("cancel", new java.lang.Class[] {});
	    closeMethod = ((sessionClass == null) ? (sessionClass = findClass("com.dorvaza.cs.Session")) : sessionClass).getMethod("close", new java.lang.Class[] {});
	    createExtensionMethod = ((cubeSessionClass == null) ? (cubeSessionClass = findClass("dorvaza.olap.mdserver.CubeSession")) : cubeSessionClass).getMethod("createExtension", new java.lang.Class[] {((stringClass == null) ? (stringClass = findClass("java.lang.String")) : stringClass), ((objectClass == null) ? (objectClass = findClass("java.lang.Object")) : objectClass)});
	    getCubeSessionInfoMethod = ((cubeSessionClass == null) ? (cubeSessionClass = findClass("dorvaza.olap.mdserver.CubeSession")) : cubeSessionClass).getMethod("getCubeSessionInfo", new java.lang.Class[] {int.class});
	    getFailedRulesMethod = ((cubeSessionClass == null) ? (cubeSessionClass = findClass("dorvaza.olap.mdserver.CubeSession")) : cubeSessionClass).getMethod("getFailedRules", new java.lang.Class[] {});
	    getHelpURLMethod = ((cubeSessionClass == null) ? (cubeSessionClass = findClass("dorvaza.olap.mdserver.CubeSession")) : cubeSessionClass).getMethod("getHelpURL", new java.lang.Class[] {});
	    getMetadataMethod = ((cubeSessionClass == null) ? (cubeSessionClass = findClass("dorvaza.olap.mdserver.CubeSession")) : cubeSessionClass).getMethod("getMetadata", new java.lang.Class[] {});
	    getResourceAsStreamMethod = ((cubeSessionClass == null) ? (cubeSessionClass = findClass("dorvaza.olap.mdserver.CubeSession")) : cubeSessionClass).getMethod("getResourceAsStream", new java.lang.Class[] {((stringClass == null) ? (stringClass = findClass("java.lang.String")) : stringClass)});
	    getSessionIDMethod = ((sessionClass == null) ? (sessionClass = findClass("com.dorvaza.cs.Session")) : sessionClass).getMethod("getSessionID", new java.lang.Class[] {});
	    holdConnectionMethod = ((sessionClass == null) ? (sessionClass = findClass("com.dorvaza.cs.Session")) : sessionClass).getMethod("holdConnection", new java.lang.Class[] {long.class});
	    isLoginOkMethod = ((sessionClass == null) ? (sessionClass = findClass("com.dorvaza.cs.Session")) : sessionClass).getMethod("isLoginOk", new java.lang.Class[] {});
	    // login is looked up on RemoteLoginRequestor, whereas every other Method here comes from
	    // CubeSession or Session.
	    loginMethod = ((remoteLoginRequestorClass == null) ? (remoteLoginRequestorClass = findClass("dorvaza.util.env.RemoteLoginRequestor")) : remoteLoginRequestorClass).getMethod("login", new java.lang.Class[] {((accessInfoClass == null) ? (accessInfoClass = findClass("dorvaza.util.env.AccessInfo")) : accessInfoClass)});
	    resumeConnectionMethod = ((sessionClass == null) ? (sessionClass = findClass("com.dorvaza.cs.Session")) : sessionClass).getMethod("resumeConnection", new java.lang.Class[] {});
	    runQueryDefViewMethod = ((cubeSessionClass == null) ? (cubeSessionClass = findClass("dorvaza.olap.mdserver.CubeSession")) : cubeSessionClass).getMethod("run", new java.lang.Class[] {((queryDefViewClass == null) ? (queryDefViewClass = findClass("dorvaza.o3.schema.QueryDefView")) : queryDefViewClass)});
	    runXQueryMethod = ((cubeSessionClass == null) ? (cubeSessionClass = findClass("dorvaza.olap.mdserver.CubeSession")) : cubeSessionClass).getMethod("run", new java.lang.Class[] {((xQueryClass == null) ? (xQueryClass = findClass("dorvaza.o3.schema.XQuery")) : xQueryClass), boolean.class});
	    runStringMethod = ((cubeSessionClass == null) ? (cubeSessionClass = findClass("dorvaza.olap.mdserver.CubeSession")) : cubeSessionClass).getMethod("run", new java.lang.Class[] {((stringClass == null) ? (stringClass = findClass("java.lang.String")) : stringClass)});
	} catch (java.lang.NoSuchMethodException e) {
	    // The Method fields are not cleared here; they simply go unread once this flag is false.
	    useNewInvoke = false;
	}
    }

    /**
     * Leaves the inherited ref null, whereas the RemoteRef constructor below supplies the
     * reference that every method here calls through.
     */
    public CubeSessionImpl_Stub() {}

    public CubeSessionImpl_Stub(RemoteRef ref) { super(ref); }

    /**
     * Takes no arguments and returns nothing, so the older path only opens the call at index 0,
     * invokes it and releases it.
     */
    public void cancel() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// null stands for an empty argument list; the long is this method's hash, which
		// accompanies the Method on the newer path.
		ref.invoke(this, cancelMethod, null, -5791435866744698102L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // This clause must stay ahead of catch (Exception), or unchecked exceptions would be
	    // wrapped.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // UnexpectedException is itself a RemoteException, so callers see any undeclared checked
	    // exception as a remote failure.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Loads a class by name for the static initializer. A missing class becomes
     * NoClassDefFoundError, an Error that the initializer's NoSuchMethodException catch does not
     * handle, so class initialization fails rather than falling back.
     */
    static java.lang.Class findClass(java.lang.String s) {
	try {
	    return java.lang.Class.forName(s);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Same shape as cancel, at operation index 1: no arguments and no reply to read.
     */
    public void close() throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, closeMethod, null, -4742752445160157748L);
	    } else {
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
     * Sends the extension name and then its argument, and returns the deserialized extension. The
     * cast fails with ClassCastException, passed through as a RuntimeException, if the reply has
     * another type.
     */
    public O3ViewModelExtension createExtension(java.lang.String name, java.lang.Object arg) throws O3VMEException, RemoteException {
	try {
	    if (useNewInvoke) {
		return ((O3ViewModelExtension) ref.invoke(this, createExtensionMethod, new java.lang.Object[] {name, arg}, -5991108110953197775L));
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // Write order must stay name, then arg; on this path a non-serializable arg makes
		    // writeObject throw, which surfaces as MarshalException.
		    out.writeObject(name);
		    out.writeObject(arg);
		} catch (java.io.IOException e) {
		    // Argument write failures become MarshalException, kept distinct from the
		    // UnmarshalException raised for a bad reply.
		    throw new MarshalException("error marshalling arguments", e);
		}
		// Sends the request and waits for the reply; an exception thrown by the remote method is
		// rethrown from here and reaches the outer catches.
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    java.lang.Object result = in.readObject();
		    return ((O3ViewModelExtension) result);
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // done runs in finally, so the call is released whether reading the reply succeeds or
		    // fails.
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (O3VMEException e) {
	    // O3VMEException is declared by createExtension, so it is passed through instead of being
	    // wrapped.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * On the newer path flags is boxed as an Integer; the older path writes it as a raw int with
     * writeInt.
     */
    public CubeSessionInfo getCubeSessionInfo(int flags) throws RemoteException {
	try {
	    if (useNewInvoke) {
		return ((CubeSessionInfo) ref.invoke(this, getCubeSessionInfoMethod, new java.lang.Object[] {new java.lang.Integer(flags)}, -6670958395733875281L));
	    } else {
		RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeInt(flags);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    java.lang.Object result = in.readObject();
		    return ((CubeSessionInfo) result);
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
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
     * Index 4; the reply is cast to CubeInfo[], so a null reply yields null.
     */
    public CubeInfo[] getFailedRules() throws RemoteException {
	try {
	    if (useNewInvoke) {
		return ((CubeInfo[]) ref.invoke(this, getFailedRulesMethod, null, 5351290944488986546L));
	    } else {
		RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    java.lang.Object result = in.readObject();
		    return ((CubeInfo[]) result);
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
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
     * Index 5; the reply is read with readObject and cast to String.
     */
    public java.lang.String getHelpURL() throws RemoteException {
	try {
	    if (useNewInvoke) {
		return ((java.lang.String) ref.invoke(this, getHelpURLMethod, null, 2700812193442347229L));
	    } else {
		RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    java.lang.Object result = in.readObject();
		    return ((java.lang.String) result);
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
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
     * Index 6; returns the Metadata deserialized from the reply.
     */
    public Metadata getMetadata() throws RemoteException {
	try {
	    if (useNewInvoke) {
		return ((Metadata) ref.invoke(this, getMetadataMethod, null, -5430730912943177622L));
	    } else {
		RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    java.lang.Object result = in.readObject();
		    return ((Metadata) result);
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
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
     * The IOException clause stands in for the usual RemoteException clause: RemoteException
     * extends IOException, so remote, marshal and declared I/O failures all pass through
     * unchanged.
     */
    public RemoteInputStream getResourceAsStream(java.lang.String name) throws java.io.IOException, RemoteException {
	try {
	    if (useNewInvoke) {
		return ((RemoteInputStream) ref.invoke(this, getResourceAsStreamMethod, new java.lang.Object[] {name}, -8492289483432164923L));
	    } else {
		RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(name);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    java.lang.Object result = in.readObject();
		    return ((RemoteInputStream) result);
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Primitive result: the newer path unboxes the Integer that invoke returns, and the older path
     * reads it with readInt, so no ClassNotFoundException can arise and none is caught.
     */
    public int getSessionID() throws RemoteException {
	try {
	    if (useNewInvoke) {
		return ((java.lang.Integer) ref.invoke(this, getSessionIDMethod, null, -2266248140138358649L)).intValue();
	    } else {
		RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    int result = in.readInt();
		    return result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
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
     * duration is boxed to Long on the newer path and written with writeLong on the older one.
     * There is no reply to read, so done follows invoke directly.
     */
    public void holdConnection(long duration) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, holdConnectionMethod, new java.lang.Object[] {new java.lang.Long(duration)}, 2910544703784629649L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeLong(duration);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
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
     * Boolean counterpart of getSessionID: the newer path unboxes a Boolean, and the older path
     * reads it with readBoolean at index 10.
     */
    public boolean isLoginOk() throws RemoteException {
	try {
	    if (useNewInvoke) {
		return ((java.lang.Boolean) ref.invoke(this, isLoginOkMethod, null, 4740946378208139250L)).booleanValue();
	    } else {
		RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    boolean result = in.readBoolean();
		    return result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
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
     * Sends the AccessInfo and returns the one the server replies with, which is a deserialized
     * object separate from the argument.
     */
    public AccessInfo login(AccessInfo info) throws RemoteException {
	try {
	    if (useNewInvoke) {
		return ((AccessInfo) ref.invoke(this, loginMethod, new java.lang.Object[] {info}, 1401242353314211500L));
	    } else {
		RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(info);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    java.lang.Object result = in.readObject();
		    return ((AccessInfo) result);
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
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
     * Index 12; like isLoginOk, a primitive boolean is read, so only IOException needs mapping.
     */
    public boolean resumeConnection() throws RemoteException {
	try {
	    if (useNewInvoke) {
		return ((java.lang.Boolean) ref.invoke(this, resumeConnectionMethod, null, -2868096886321855706L)).booleanValue();
	    } else {
		RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    boolean result = in.readBoolean();
		    return result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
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
     * First of three run overloads, told apart by their Method objects and by operation indexes
     * 13, 14 and 15.
     */
    public QueryResult run(QueryDefView view) throws RemoteException {
	try {
	    if (useNewInvoke) {
		return ((QueryResult) ref.invoke(this, runQueryDefViewMethod, new java.lang.Object[] {view}, -1428482758492152079L));
	    } else {
		RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(view);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    java.lang.Object result = in.readObject();
		    return ((QueryResult) result);
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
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
     * query goes as an object and flag as a primitive boolean, written in that order; flag is
     * boxed as a Boolean on the newer path.
     */
    public QueryResult run(XQuery query, boolean flag) throws RemoteException {
	try {
	    if (useNewInvoke) {
		return ((QueryResult) ref.invoke(this, runXQueryMethod, new java.lang.Object[] {query, new java.lang.Boolean(flag)}, 1348975738750529552L));
	    } else {
		RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(query);
		    out.writeBoolean(flag);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    java.lang.Object result = in.readObject();
		    return ((QueryResult) result);
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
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
     * Index 15, the last entry in operations; the query and the reply both pass through
     * writeObject and readObject, so a null query is sent as null.
     */
    public java.lang.String run(java.lang.String query) throws RemoteException {
	try {
	    if (useNewInvoke) {
		return ((java.lang.String) ref.invoke(this, runStringMethod, new java.lang.Object[] {query}, -4699724476772883012L));
	    } else {
		RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(query);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    java.lang.Object result = in.readObject();
		    return ((java.lang.String) result);
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
