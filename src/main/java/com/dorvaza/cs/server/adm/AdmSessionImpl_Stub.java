/*
 * Acts as the client-side proxy for a remote administration session: each interface method
 * forwards its arguments to the server object behind the inherited RemoteRef and returns the
 * server's result or rethrows its failure. The static initializer makes one decision for the whole
 * class about which of two call protocols to use. When RemoteRef offers the reflective
 * invoke(Remote, Method, Object[], long) and every Method lookup succeeds, each call passes a
 * cached Method, an argument array and a per-method hash. Otherwise each call opens a RemoteCall,
 * writes its arguments by hand, invokes, reads the return value and releases the call with done.
 * Both paths share the static Method fields, the operations table and interfaceHash, and every
 * method maps failures by the same exception rules.
 */
package com.dorvaza.cs.server.adm;

import com.dorvaza.cs.Session;

import dorvaza.util.env.AccessInfo;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.RemoteLogListener;

import java.beans.PropertyVetoException;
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
 * Implements AdmSession and Session, so callers holding either interface type can use it, while
 * RemoteStub supplies the ref field that every method sends through. Being final, no subclass can
 * alter the argument and return layout that each method writes and reads.
 */
public final class AdmSessionImpl_Stub
    extends RemoteStub
    implements AdmSession, Session, Remote {
    /**
     * Instances are passed between JVMs by serialization, so this value must be the same in the
     * class on both ends, or reading the stub fails with an InvalidClassException.
     */
    private static final long serialVersionUID = 2;

    /**
     * Leaves ref unset. Every method below dereferences ref, so a stub built this way can only
     * make calls once deserialization has restored its reference.
     */
    public AdmSessionImpl_Stub() {
        super();
    }

    /**
     * Takes the reference that carries every call to the remote object. A null here makes each
     * later call fail with a NullPointerException.
     */
    public AdmSessionImpl_Stub(RemoteRef ref) {
        super(ref);
    }


    /**
     * Set only by the static initializer. True selects the reflective invoke path in every method,
     * and false selects the RemoteCall stream path. Because the field is static, one decision
     * covers all instances.
     */
    private static boolean methodsResolved;
    /**
     * Holds one cached Method per remote operation, looked up on the interface that declares it.
     * These fields are read only when methodsResolved is true, so on the fallback path some of
     * them may stay null.
     */
    private static Method
        cancelMethod,
        closeMethod,
        getClientStatsMethod,
        getConfigMethod,
        getCurrentClientsCountMethod,
        getParamsMethod,
        getServerStatsMethod,
        getServiceStatsMethod,
        getSessionIDMethod,
        getValueMethod,
        holdConnectionMethod,
        isLoginOkMethod,
        logToClientsMethod,
        loginMethod,
        resumeConnectionMethod,
        setLogListenerMethod,
        setValueMethod,
        shutDownMethod,
        validateClientMethod;

    /**
     * Lazily filled Class handles. Each lookup expression below calls classFor only while the
     * field is still null and reuses the stored value afterwards. For example, String is loaded
     * once even though it appears in many parameter lists.
     */
    static Class
        methodClass,
        objectArrayClass,
        objectClass,
        remoteInterfaceClass,
        remoteLogListenerClass,
        remoteLoginRequestorClass,
        remoteRefClass,
        stringClass;
    /**
     * Class handles for the application interfaces and argument types, filled in the same lazy way
     * as the fields above.
     */
    static Class
        sessionClass,
        admSessionClass,
        accessInfoClass,
        logEventClass;

    static {
        // Only NoSuchMethodException is caught. A missing class surfaces from classFor as
        // NoClassDefFoundError, which escapes this block, so initialization of this class fails.
        try {
            // RemoteRef is loaded first because the next line asks it for its reflective invoke
            // overload.
            Class c = (remoteRefClass != null) ? remoteRefClass : (remoteRefClass = classFor("java.rmi.server.RemoteRef"));
            // Checks only that invoke(Remote, Method, Object[], long) exists; the returned Method
            // is discarded. If the RemoteRef in use lacks this overload, NoSuchMethodException
            // jumps to the catch and every method uses the stream protocol.
            c.getMethod("invoke", (remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = classFor("java.rmi.Remote")), (methodClass != null) ? methodClass : (methodClass = classFor("java.lang.reflect.Method")), (objectArrayClass != null) ? objectArrayClass : (objectArrayClass = classFor("[Ljava.lang.Object;")), long.class);
            // Set before the per-method lookups. If any later lookup throws NoSuchMethodException,
            // the catch resets the flag, so either all methods use cached Method objects or none
            // do.
            methodsResolved = true;
            // Session operations are looked up on Session and administration operations on
            // AdmSession, so each Method names its declaring interface. Here cancel is looked up
            // with an empty parameter list.
            cancelMethod = ((sessionClass != null) ? sessionClass : (sessionClass = classFor("com.dorvaza.cs.Session"))).getMethod("cancel");
            closeMethod = ((sessionClass != null) ? sessionClass : (sessionClass = classFor("com.dorvaza.cs.Session"))).getMethod("close");
            getClientStatsMethod = ((admSessionClass != null) ? admSessionClass : (admSessionClass = classFor("com.dorvaza.cs.server.adm.AdmSession"))).getMethod("getClientStats");
            getConfigMethod = ((admSessionClass != null) ? admSessionClass : (admSessionClass = classFor("com.dorvaza.cs.server.adm.AdmSession"))).getMethod("getConfig", (stringClass != null) ? stringClass : (stringClass = classFor("java.lang.String")));
            getCurrentClientsCountMethod = ((admSessionClass != null) ? admSessionClass : (admSessionClass = classFor("com.dorvaza.cs.server.adm.AdmSession"))).getMethod("getCurrentClientsCount");
            getParamsMethod = ((admSessionClass != null) ? admSessionClass : (admSessionClass = classFor("com.dorvaza.cs.server.adm.AdmSession"))).getMethod("getParams", (stringClass != null) ? stringClass : (stringClass = classFor("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classFor("java.lang.String")));
            getServerStatsMethod = ((admSessionClass != null) ? admSessionClass : (admSessionClass = classFor("com.dorvaza.cs.server.adm.AdmSession"))).getMethod("getServerStats");
            getServiceStatsMethod = ((admSessionClass != null) ? admSessionClass : (admSessionClass = classFor("com.dorvaza.cs.server.adm.AdmSession"))).getMethod("getServiceStats", (stringClass != null) ? stringClass : (stringClass = classFor("java.lang.String")));
            getSessionIDMethod = ((sessionClass != null) ? sessionClass : (sessionClass = classFor("com.dorvaza.cs.Session"))).getMethod("getSessionID");
            getValueMethod = ((admSessionClass != null) ? admSessionClass : (admSessionClass = classFor("com.dorvaza.cs.server.adm.AdmSession"))).getMethod("getValue", (stringClass != null) ? stringClass : (stringClass = classFor("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classFor("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classFor("java.lang.String")));
            holdConnectionMethod = ((sessionClass != null) ? sessionClass : (sessionClass = classFor("com.dorvaza.cs.Session"))).getMethod("holdConnection", long.class);
            isLoginOkMethod = ((sessionClass != null) ? sessionClass : (sessionClass = classFor("com.dorvaza.cs.Session"))).getMethod("isLoginOk");
            logToClientsMethod = ((admSessionClass != null) ? admSessionClass : (admSessionClass = classFor("com.dorvaza.cs.server.adm.AdmSession"))).getMethod("logToClients", (logEventClass != null) ? logEventClass : (logEventClass = classFor("dorvaza.util.log.LogEvent")));
            // login is resolved on RemoteLoginRequestor rather than on Session or AdmSession, with
            // AccessInfo as its only parameter type.
            loginMethod = ((remoteLoginRequestorClass != null) ? remoteLoginRequestorClass : (remoteLoginRequestorClass = classFor("dorvaza.util.env.RemoteLoginRequestor"))).getMethod("login", (accessInfoClass != null) ? accessInfoClass : (accessInfoClass = classFor("dorvaza.util.env.AccessInfo")));
            resumeConnectionMethod = ((sessionClass != null) ? sessionClass : (sessionClass = classFor("com.dorvaza.cs.Session"))).getMethod("resumeConnection");
            setLogListenerMethod = ((admSessionClass != null) ? admSessionClass : (admSessionClass = classFor("com.dorvaza.cs.server.adm.AdmSession"))).getMethod("setLogListener", (remoteLogListenerClass != null) ? remoteLogListenerClass : (remoteLogListenerClass = classFor("dorvaza.util.log.RemoteLogListener")));
            // The parameter types must match the declared signature exactly, here three String and
            // one Object. If they do not, getMethod throws and the whole class falls back to the
            // stream protocol.
            setValueMethod = ((admSessionClass != null) ? admSessionClass : (admSessionClass = classFor("com.dorvaza.cs.server.adm.AdmSession"))).getMethod("setValue", (stringClass != null) ? stringClass : (stringClass = classFor("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classFor("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classFor("java.lang.String")), (objectClass != null) ? objectClass : (objectClass = classFor("java.lang.Object")));
            shutDownMethod = ((admSessionClass != null) ? admSessionClass : (admSessionClass = classFor("com.dorvaza.cs.server.adm.AdmSession"))).getMethod("shutDown", int.class);
            // This is the last lookup; reaching the end of the block leaves methodsResolved true.
            validateClientMethod = ((admSessionClass != null) ? admSessionClass : (admSessionClass = classFor("com.dorvaza.cs.server.adm.AdmSession"))).getMethod("validateClient", (accessInfoClass != null) ? accessInfoClass : (accessInfoClass = classFor("dorvaza.util.env.AccessInfo")));
        } catch (NoSuchMethodException e) {
            // Switches every method to newCall with an index into operations plus interfaceHash.
            methodsResolved = false;
        }
    } // end static

    /**
     * @see com.dorvaza.cs.Session#cancel()
     */
    public void cancel()
        throws RemoteException {
        // Uses the pattern shared by all methods. Unchecked exceptions and RemoteException pass
        // through unchanged, and any other checked exception from the invoke layer is wrapped in
        // UnexpectedException, so the method keeps its throws clause.
        try {
            if (methodsResolved) {
                // With no arguments, null is passed as the argument array. The long is the hash
                // passed to invoke alongside the Method to identify this operation.
                ref.invoke(this, cancelMethod, null, -5791435866744698102L);
            } else {
                // Index 0 selects "void cancel()" in operations, so this index and the table order
                // must stay in step.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                // Sends the call and waits for its outcome. A void operation has no return value
                // to read.
                ref.invoke(call);
                // Releases the call after invoke has returned normally.
                ref.done(call);
            }
        } catch (RuntimeException e) {
            // Caught ahead of Exception so that unchecked exceptions keep their type instead of
            // being wrapped below.
            throw e;
        } catch (RemoteException e) {
            // RemoteException is a checked IOException subtype that the method declares, so it
            // passes through as it is.
            throw e;
        } catch (Exception e) {
            // Reached for checked exceptions the method does not declare, since invoke itself is
            // declared to throw Exception.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Converts the checked ClassNotFoundException from Class.forName into an Error, so the
     * initializer's inline field expressions can call it. The name must be a binary class name,
     * such as "[Ljava.lang.Object;" for Object[].
     */
    static Class classFor(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Keeps only the message of the ClassNotFoundException and does not attach it as the
            // cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * @see com.dorvaza.cs.Session#close()
     */
    public void close()
        throws RemoteException {
        try {
            if (methodsResolved) {
                // Same shape as cancel, but with its own Method and hash.
                ref.invoke(this, closeMethod, null, -4742752445160157748L);
            } else {
                // Index 1 selects "void close()".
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
     * @see com.dorvaza.cs.server.adm.AdmSession#getClientStats()
     */
    public com.dorvaza.cs.server.stats.StatsSet getClientStats()
        throws RemoteException {
        try {
            if (methodsResolved) {
                // The result arrives already unmarshalled as an Object. If the server returns any
                // other type, the cast throws ClassCastException, which the RuntimeException catch
                // passes through unchanged.
                Object result = ref.invoke(this, getClientStatsMethod, null, -2966724913384067240L);
                return (com.dorvaza.cs.server.stats.StatsSet) result;
            } else {
                // Index 2. The operation takes no arguments, so nothing is written before invoke.
                RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                ref.invoke(call);
                try {
                    // The return value is read from the call's input stream only after invoke has
                    // completed.
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (com.dorvaza.cs.server.stats.StatsSet) result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    // A ClassNotFoundException here means the returned object's class cannot be
                    // loaded locally. It is reported as UnmarshalException, just like a stream
                    // error.
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done runs in finally, so the call is released whether reading succeeds,
                    // fails or the cast throws.
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            // This also covers a ClassCastException raised by either return cast.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * @see com.dorvaza.cs.server.adm.AdmSession#getConfig(String)
     */
    public dorvaza.config.RemoteConfig getConfig(String p0)
        throws RemoteException {
        try {
            if (methodsResolved) {
                // Builds a one-element argument array. p0 is wrapped as it is, even when null.
                Object result = ref.invoke(this, getConfigMethod, new Object[]{p0}, -2608759334731363884L);
                return (dorvaza.config.RemoteConfig) result;
            } else {
                // Index 3 selects getConfig(java.lang.String).
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments are written before invoke. An IOException while writing becomes
                    // MarshalException, and invoke is never reached.
                    out.writeObject(p0);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                // Runs only after every argument has been written.
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (dorvaza.config.RemoteConfig) result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Releases the call for both outcomes of reading the return value.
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
     * An int result arrives boxed on the reflective path and is unboxed by casting to Integer; the
     * stream path reads the raw value with readInt instead.
     */
    public int getCurrentClientsCount() throws RemoteException {
        try {
            if (methodsResolved) {
                // For example, a remote result of Integer 7 yields 7, and any other boxed type
                // makes the cast throw.
                Object result = ref.invoke(this, getCurrentClientsCountMethod, null, -6942544005176981599L);
                return ((Integer) result).intValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // Reads a primitive int rather than an object, so no ClassNotFoundException
                    // can occur and only IOException is caught.
                    return in.readInt();
                } catch (IOException e) {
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
     * @see com.dorvaza.cs.server.adm.AdmSession#getParams(String, String)
     */
    public dorvaza.config.Group getParams(String p0, String p1)
        throws RemoteException {
        try {
            if (methodsResolved) {
                // Arguments go into the array in declaration order, p0 then p1. The hash belongs
                // to the two-String signature.
                Object result = ref.invoke(this, getParamsMethod, new Object[]{p0, p1}, -7230862752183480458L);
                return (dorvaza.config.Group) result;
            } else {
                RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The write order p0 then p1 must match the order in which the receiving end
                    // reads them.
                    out.writeObject(p0);
                    out.writeObject(p1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                // Invoke is issued only after both strings have been written successfully.
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (dorvaza.config.Group) result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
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
     * @see com.dorvaza.cs.server.adm.AdmSession#getServerStats()
     */
    public com.dorvaza.cs.server.stats.ServerStats getServerStats()
        throws RemoteException {
        try {
            if (methodsResolved) {
                // Uses the same reflective path; the returned object is cast to ServerStats.
                Object result = ref.invoke(this, getServerStatsMethod, null, 6805626092074540260L);
                return (com.dorvaza.cs.server.stats.ServerStats) result;
            } else {
                // Index 6 selects getServerStats(), which takes no arguments.
                RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (com.dorvaza.cs.server.stats.ServerStats) result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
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
     * @see com.dorvaza.cs.server.adm.AdmSession#getServiceStats(String)
     */
    public com.dorvaza.cs.server.stats.StatsSet getServiceStats(String p0)
        throws RemoteException {
        try {
            if (methodsResolved) {
                // Sends one String argument with this operation's own hash and casts the reply to
                // StatsSet.
                Object result = ref.invoke(this, getServiceStatsMethod, new Object[]{p0}, -8034272315153003142L);
                return (com.dorvaza.cs.server.stats.StatsSet) result;
            } else {
                // Index 7 selects getServiceStats(java.lang.String).
                RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(p0);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (com.dorvaza.cs.server.stats.StatsSet) result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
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
     * Mirrors getCurrentClientsCount: the reflective path unboxes an Integer, and the stream path
     * reads a raw int using index 8.
     */
    public int getSessionID()
        throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = ref.invoke(this, getSessionIDMethod, null, -2266248140138358649L);
                return ((Integer) result).intValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // The stream path has no cast, so the raw int is returned directly.
                    return in.readInt();
                } catch (IOException e) {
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
     * @see com.dorvaza.cs.server.adm.AdmSession#getValue(String, String, String)
     */
    public Object getValue(String p0, String p1, String p2)
        throws RemoteException {
        try {
            if (methodsResolved) {
                // The result is returned as an Object with no cast, so any value the server sends,
                // including null, passes through unchanged.
                return ref.invoke(this, getValueMethod, new Object[]{p0, p1, p2}, -761462231696240892L);
            } else {
                // Index 9. The three strings are written below in the order p0, p1, p2.
                RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(p0);
                    out.writeObject(p1);
                    out.writeObject(p2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // The stream path likewise returns whatever readObject yields, without any
                    // cast.
                    return in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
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
     * The long argument is boxed to Long on the reflective path and written with writeLong on the
     * stream path. For example, holdConnection(5000) sends Long 5000 in one case and the eight
     * bytes of 5000 in the other.
     */
    public void holdConnection(long p0)
        throws RemoteException {
        try {
            if (methodsResolved) {
                ref.invoke(this, holdConnectionMethod, new Object[]{new Long(p0)}, 2910544703784629649L);
            } else {
                // Index 10 selects "void holdConnection(long)", whose parameter is the primitive
                // long written below.
                RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeLong(p0);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                // Releases the call once invoke returns. Nothing is read back, because the result
                // is void.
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
     * A boolean result is cast to Boolean and unboxed on the reflective path, and read with
     * readBoolean on the stream path, using index 11.
     */
    public boolean isLoginOk()
        throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = ref.invoke(this, isLoginOkMethod, null, 4740946378208139250L);
                return ((Boolean) result).booleanValue();
            } else {
                // No arguments are written, so invoke follows newCall directly.
                RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readBoolean();
                } catch (IOException e) {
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
     * @see com.dorvaza.cs.server.adm.AdmSession#logToClients(LogEvent)
     */
    public void logToClients(dorvaza.util.log.LogEvent p0)
        throws RemoteException {
        try {
            if (methodsResolved) {
                // The LogEvent is placed in the argument array, and on the stream path it is
                // written with writeObject, so Java serialization rules apply to it.
                ref.invoke(this, logToClientsMethod, new Object[]{p0}, -3656633496553248788L);
            } else {
                // Index 12 selects logToClients(dorvaza.util.log.LogEvent).
                RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(p0);
                } catch (IOException e) {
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
     * @see dorvaza.util.env.RemoteLoginRequestor#login(AccessInfo)
     */
    public dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo p0)
        throws RemoteException {
        try {
            if (methodsResolved) {
                // The cast requires the server to return an AccessInfo or null; anything else
                // throws ClassCastException.
                Object result = ref.invoke(this, loginMethod, new Object[]{p0}, 1401242353314211500L);
                return (dorvaza.util.env.AccessInfo) result;
            } else {
                RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The AccessInfo argument is written as a single object before invoke.
                    out.writeObject(p0);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (dorvaza.util.env.AccessInfo) result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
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

    public boolean resumeConnection()
        throws RemoteException {
        try {
            if (methodsResolved) {
                // Unboxes the Boolean reply in the same way as isLoginOk.
                Object result = ref.invoke(this, resumeConnectionMethod, null, -2868096886321855706L);
                return ((Boolean) result).booleanValue();
            } else {
                // Index 14 selects resumeConnection(). Its boolean return is read raw with
                // readBoolean.
                RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readBoolean();
                } catch (IOException e) {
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
     * @see com.dorvaza.cs.server.adm.AdmSession#setLogListener(RemoteLogListener)
     */
    public void setLogListener(dorvaza.util.log.RemoteLogListener p0)
        throws RemoteException {
        try {
            if (methodsResolved) {
                // The listener is sent like any other argument, as one element of the array.
                ref.invoke(this, setLogListenerMethod, new Object[]{p0}, -955333746243857935L);
            } else {
                // Index 15 selects setLogListener(dorvaza.util.log.RemoteLogListener).
                RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(p0);
                } catch (IOException e) {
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
     * @see com.dorvaza.cs.server.adm.AdmSession#setValue(String, String, String, Object)
     */
    public void setValue(String p0, String p1, String p2, Object p3)
        throws PropertyVetoException, RemoteException {
        // setValue is the only method that also declares PropertyVetoException, so it has its own
        // pass-through catch below.
        try {
            if (methodsResolved) {
                ref.invoke(this, setValueMethod, new Object[]{p0, p1, p2, p3}, -2226354674299589000L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Writes four objects in parameter order p0, p1, p2, p3. p3 can be any Object
                    // the stream can write.
                    out.writeObject(p0);
                    out.writeObject(p1);
                    out.writeObject(p2);
                    out.writeObject(p3);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                // Runs only after all four arguments have been written. Nothing is read back
                // afterwards.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (PropertyVetoException e) {
            // Caught ahead of Exception, so a veto raised remotely reaches the caller as
            // PropertyVetoException rather than UnexpectedException.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * @see com.dorvaza.cs.server.adm.AdmSession#shutDown(int)
     */
    public void shutDown(int p0)
        throws RemoteException {
        try {
            if (methodsResolved) {
                // The int is boxed; for example, shutDown(30) places Integer 30 in the argument
                // array.
                ref.invoke(this, shutDownMethod, new Object[]{new Integer(p0)}, 1128034211908671709L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The stream path writes the same value as a primitive with writeInt.
                    out.writeInt(p0);
                } catch (IOException e) {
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
     * @see com.dorvaza.cs.server.adm.AdmSession#validateClient(AccessInfo)
     */
    public java.lang.String[] validateClient(dorvaza.util.env.AccessInfo p0)
        throws RemoteException {
        try {
            if (methodsResolved) {
                // The result is cast to String[], the array type that the last operations entry
                // also names.
                Object result = ref.invoke(this, validateClientMethod, new Object[]{p0}, 2746545866757923953L);
                return (String[]) result;
            } else {
                // Index 18 is the last entry in operations.
                RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(p0);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    // The stream path applies the same String[] cast to the object it reads.
                    return (String[]) result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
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

    // stub class descriptor
    private static final long interfaceHash = -3994693751650551884L;

    /**
     * Each array index is the operation number that the stream-path calls pass to newCall, running
     * from 0 for cancel to 18 for validateClient. The entries follow alphabetical method order, so
     * inserting an operation shifts every later index and every call that uses them. Each string
     * gives the return type, name and parameter types of one operation.
     */
    private static final Operation[] operations = {
        new Operation("void cancel()"),
        new Operation("void close()"),
        new Operation("com.dorvaza.cs.server.stats.StatsSet getClientStats()"),
        new Operation("dorvaza.config.RemoteConfig getConfig(java.lang.String)"),
        new Operation("int getCurrentClientsCount()"),
        new Operation("dorvaza.config.Group getParams(java.lang.String, java.lang.String)"),
        new Operation("com.dorvaza.cs.server.stats.ServerStats getServerStats()"),
        new Operation("com.dorvaza.cs.server.stats.StatsSet getServiceStats(java.lang.String)"),
        new Operation("int getSessionID()"),
        new Operation("java.lang.Object getValue(java.lang.String, java.lang.String, java.lang.String)"),
        new Operation("void holdConnection(long)"),
        new Operation("boolean isLoginOk()"),
        new Operation("void logToClients(dorvaza.util.log.LogEvent)"),
        new Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"),
        new Operation("boolean resumeConnection()"),
        new Operation("void setLogListener(dorvaza.util.log.RemoteLogListener)"),
        new Operation("void setValue(java.lang.String, java.lang.String, java.lang.String, java.lang.Object)"),
        new Operation("void shutDown(int)"),
        new Operation("java.lang.String validateClient(dorvaza.util.env.AccessInfo)[]")
    };
}
