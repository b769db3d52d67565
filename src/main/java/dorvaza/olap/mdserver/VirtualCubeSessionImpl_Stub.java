/*
 * Client-side proxy that forwards session and cube-session calls to a remote object through the
 * RemoteRef inherited from RemoteStub. The static initializer checks whether RemoteRef offers
 * invoke(Remote, Method, Object[], long) and, if it does, resolves a Method for each remote
 * operation and sets methodsResolved. Each stub method then takes one of two paths. The first
 * passes its Method, its boxed arguments and a per-method hash to that invoke. The second opens a
 * RemoteCall by index into operations with interfaceHash, writes the arguments, invokes, reads the
 * result and releases the call with done. Both paths rethrow runtime, remote and declared
 * exceptions and wrap any other checked exception in UnexpectedException.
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
 * RMI client stub for a virtual cube session.
 */
public final class VirtualCubeSessionImpl_Stub extends RemoteStub implements CubeSession, Session, Remote {
    /**
     * Fully qualified names resolved by classForName in the static initializer; each must name a
     * loadable class or interface, otherwise class initialization fails with NoClassDefFoundError.
     */
    private static final String RRef_Impl = "java.rmi.server.RemoteRef";
    private static final String Remote_Impl = "java.rmi.Remote";
    private static final String Method_Impl = "java.lang.reflect.Method";
    private static final String objArray = "[Ljava.lang.Object;";
    private static final String Session_Impl = "com.dorvaza.cs.Session";
    private static final String CubeSession_Impl = "dorvaza.olap.mdserver.CubeSession";
    private static final String String_Impl = "java.lang.String";
    private static final String Object_Impl = "java.lang.Object";
    private static final String RemoteRequestor_Impl = "dorvaza.util.env.RemoteLoginRequestor";
    private static final String LoginInfo_Impl = "dorvaza.util.env.AccessInfo";
    private static final String QueryDefView_Impl = "dorvaza.o3.schema.QueryDefView";
    private static final String XQuery_Impl = "dorvaza.o3.schema.XQuery";
    /**
     * Sent with every RemoteCall opened by the fallback path, together with an index into
     * operations, so the server can match the call to this set of operations; it must agree with
     * the value the server side expects.
     */
    private static final long interfaceHash = 398729731144279985L;
    /**
     * True only when the static initializer found the four-argument RemoteRef.invoke and every
     * later Method lookup succeeded; each stub method reads it to choose between the Method-based
     * call and the RemoteCall fallback.
     */
    private static boolean methodsResolved = false;
    /**
     * Method handles passed to RemoteRef.invoke on the Method-based path; when methodsResolved is
     * false they may be null or only partly set, and they are then not read.
     */
    private static Method cancelMethod;
    private static Method closeMethod;
    private static Method createExtensionMethod;
    private static Method getCubeInfoMethod;
    private static Method getFailedRulesMethod;
    private static Method getHelpURLMethod;
    private static Method getMetadataMethod;
    private static Method getResourceAsStreamMethod;
    private static Method getSessionIDMethod;
    private static Method holdConnectionMethod;
    private static Method isLoginOkMethod;
    private static Method loginMethod;
    private static Method resumeConnectionMethod;
    private static Method runViewMethod;
    private static Method runQueryMethod;
    private static Method runStringMethod;
    /**
     * Serialization version of the stub object itself, checked when the stub is written to or read
     * from an object stream.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Descriptors for the fallback path: the position in this array is the operation number each
     * method passes to newCall, so cancel uses 0 and run(String) uses 15, and reordering or
     * inserting entries would send calls to the wrong remote method.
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
     * Cached Class objects; each lookup in the static initializer checks the field first and calls
     * classForName only while it is still null, so each name is loaded at most once here.
     */
    static Class cubeSessionClass;
    static Class objectArrayClass;
    static Class methodClass;
    static Class loginInfoClass;
    static Class objectClass;
    static Class queryDefViewClass;
    static Class xQueryClass;
    static Class remoteLoginRequestorClass;
    static Class remoteRefClass;
    static Class sessionClass;
    static Class stringClass;
    static Class remoteClass;

    static {
        try {
            // The first lookup is the owner type RemoteRef; the next three, plus Long.TYPE, are
            // the parameter types of the invoke overload being probed.
            Class rs = (remoteRefClass != null) ? remoteRefClass : (remoteRefClass = classForName(RRef_Impl));
            Class r = (remoteClass != null) ? remoteClass : (remoteClass = classForName(Remote_Impl));
            Class l = (methodClass != null) ? methodClass : (methodClass = classForName(Method_Impl));
            Class oa = (objectArrayClass != null) ? objectArrayClass : (objectArrayClass = classForName(objArray));
            // Probe for RemoteRef.invoke(Remote, Method, Object[], long); if the runtime's
            // RemoteRef lacks it, NoSuchMethodException jumps to the catch and methodsResolved
            // stays false.
            rs.getMethod("invoke", new Class[] {
                r, l, oa, Long.TYPE
            });
            // Set before the per-method lookups, so a NoSuchMethodException from any later
            // getMethod call still resets it to false in the catch and leaves every call on the
            // fallback path.
            methodsResolved = true;
            Class s = (sessionClass != null) ? sessionClass : (sessionClass = classForName(Session_Impl));
            // Each remote method is looked up on the interface that declares it, Session or
            // CubeSession, with parameter types matching the operations entry of the same method.
            cancelMethod = s.getMethod("cancel", new Class[] {});
            s = (sessionClass != null) ? sessionClass : (sessionClass = classForName(Session_Impl));
            closeMethod = s.getMethod("close", new Class[] {});
            Class cs = (cubeSessionClass != null) ? cubeSessionClass : (cubeSessionClass = classForName(CubeSession_Impl));
            Class str = (stringClass != null) ? stringClass : (stringClass = classForName(String_Impl));
            Class obj = (objectClass != null) ? objectClass : (objectClass = classForName(Object_Impl));
            createExtensionMethod = cs.getMethod("createExtension", new Class[] {
                str, obj
            });
            cs = (cubeSessionClass != null) ? cubeSessionClass : (cubeSessionClass = classForName(CubeSession_Impl));
            getCubeInfoMethod = cs.getMethod("getCubeSessionInfo", new Class[] {
                Integer.TYPE
            });
            cs = (cubeSessionClass != null) ? cubeSessionClass : (cubeSessionClass = classForName(CubeSession_Impl));
            getFailedRulesMethod = cs.getMethod("getFailedRules", new Class[] {});
            cs = (cubeSessionClass != null) ? cubeSessionClass : (cubeSessionClass = classForName(CubeSession_Impl));
            getHelpURLMethod = cs.getMethod("getHelpURL", new Class[] {});
            cs = (cubeSessionClass != null) ? cubeSessionClass : (cubeSessionClass = classForName(CubeSession_Impl));
            getMetadataMethod = cs.getMethod("getMetadata", new Class[] {});
            cs = (cubeSessionClass != null) ? cubeSessionClass : (cubeSessionClass = classForName(CubeSession_Impl));
            str = (stringClass != null) ? stringClass : (stringClass = classForName(String_Impl));
            getResourceAsStreamMethod = cs.getMethod("getResourceAsStream", new Class[] {
                str
            });
            s = (sessionClass != null) ? sessionClass : (sessionClass = classForName(Session_Impl));
            getSessionIDMethod = s.getMethod("getSessionID", new Class[] {});
            s = (sessionClass != null) ? sessionClass : (sessionClass = classForName(Session_Impl));
            holdConnectionMethod = s.getMethod("holdConnection", new Class[] {
                Long.TYPE
            });
            s = (sessionClass != null) ? sessionClass : (sessionClass = classForName(Session_Impl));
            isLoginOkMethod = s.getMethod("isLoginOk", new Class[] {});
            // The login Method is resolved on RemoteLoginRequestor with an AccessInfo parameter,
            // not on Session or CubeSession.
            Class cs1 = (remoteLoginRequestorClass != null) ? remoteLoginRequestorClass : (remoteLoginRequestorClass = classForName(RemoteRequestor_Impl));
            Class li = (loginInfoClass != null) ? loginInfoClass : (loginInfoClass = classForName(LoginInfo_Impl));
            loginMethod = cs1.getMethod("login", new Class[] {
                li
            });
            s = (sessionClass != null) ? sessionClass : (sessionClass = classForName(Session_Impl));
            resumeConnectionMethod = s.getMethod("resumeConnection", new Class[] {});
            cs = (cubeSessionClass != null) ? cubeSessionClass : (cubeSessionClass = classForName(CubeSession_Impl));
            Class qdv = (queryDefViewClass != null) ? queryDefViewClass : (queryDefViewClass = classForName(QueryDefView_Impl));
            runViewMethod = cs.getMethod("run", new Class[] {
                qdv
            });
            cs = (cubeSessionClass != null) ? cubeSessionClass : (cubeSessionClass = classForName(CubeSession_Impl));
            Class xq = (xQueryClass != null) ? xQueryClass : (xQueryClass = classForName(XQuery_Impl));
            runQueryMethod = cs.getMethod("run", new Class[] {
                xq, Boolean.TYPE
            });
            cs = (cubeSessionClass != null) ? cubeSessionClass : (cubeSessionClass = classForName(CubeSession_Impl));
            str = (stringClass != null) ? stringClass : (stringClass = classForName(String_Impl));
            runStringMethod = cs.getMethod("run", new Class[] {
                str
            });
        } catch (NoSuchMethodException e) {
            // One missing method disables the Method-based path for the whole stub; methods
            // resolved before the failure stay in their fields but are not used.
            methodsResolved = false;
        }
    }

    /**
     * Leaves the inherited remote reference unset; every stub method calls through ref, so a
     * reference must be present before any remote call.
     */
    public VirtualCubeSessionImpl_Stub() {
        super();
    }

    /**
     * Binds the stub to the given remote reference, which carries all later calls to the server
     * object.
     */
    public VirtualCubeSessionImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Runs the remote cancel with no arguments and no return value.
     */
    public void cancel()
        throws RemoteException {
        try {
            if (methodsResolved) {
                // Method-based path: null stands for an empty argument list, and the long value
                // identifies this method to the server.
                ref.invoke(this, cancelMethod, null, -5791435866744698102L);
            } else {
                // Fallback path: operation 0 is the "void cancel()" entry in operations; with no
                // arguments and no result, the call is invoked and released right away.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            // RuntimeException and RemoteException are rethrown unchanged; the last catch wraps
            // any other checked exception, which this signature does not allow, in
            // UnexpectedException.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the Class object associated with the class or interface with
     * the given string name, as Class.forName(className) does.
     *
     * @param className The fully qualified name of desired class.
     * @return The Class object for the specified class.
     */
    static Class classForName(String className) {
        // Turns ClassNotFoundException into NoClassDefFoundError, an Error, so a missing class
        // aborts the static initializer instead of being caught there as NoSuchMethodException.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void close()
        throws RemoteException {
        try {
            if (methodsResolved) {
                // Same pattern as cancel, with operation 1 and its own method hash.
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
     * Creates a view model extension on the server; both arguments are serialized in order, and an
     * O3VMEException from the server reaches the caller unchanged.
     */
    public O3ViewModelExtension createExtension(String cubeName, Object viewScoped)
        throws O3VMEException, RemoteException {
        try {
            if (methodsResolved) {
                // Arguments go into an Object[] in parameter order; the result comes back as
                // Object and is cast, so a mismatched type surfaces as ClassCastException, which
                // the RuntimeException catch rethrows.
                Object result = ref.invoke(this, createExtensionMethod, new Object[] {
                    cubeName, viewScoped
                }, -5991108110953197775L);

                return (O3ViewModelExtension) result;
            } else {
                // Fallback: arguments are written to the call's output stream in the order of the
                // operations signature, then the call is invoked and the result is read back.
                RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();

                    out.writeObject(cubeName);
                    out.writeObject(viewScoped);
                } catch (IOException e) {
                    // A failure while writing arguments becomes MarshalException, a
                    // RemoteException, before the call is invoked.
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();

                    return (O3ViewModelExtension) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done runs after the result is read or reading fails, so the call is released
                    // in either case.
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (O3VMEException e) {
            // O3VMEException is declared by this method, so it is rethrown rather than wrapped.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public CubeSessionInfo getCubeSessionInfo(int sessionId)
        throws RemoteException {
        try {
            if (methodsResolved) {
                // The int argument is boxed as an Integer for the Object[] argument list.
                Object result = ref.invoke(this, getCubeInfoMethod, new Object[] {
                    new Integer(sessionId)
                }, -6670958395733875281L);

                return (CubeSessionInfo) result;
            } else {
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();

                    // The fallback writes the int as a primitive with writeInt rather than as an
                    // object.
                    out.writeInt(sessionId);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();

                    return (CubeSessionInfo) in.readObject();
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

    public CubeInfo[] getFailedRules()
        throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = ref.invoke(this, getFailedRulesMethod, null, 5351290944488986546L);

                return (CubeInfo[]) result;
            } else {
                // No arguments to marshal, so the output stream is never opened; only the
                // CubeInfo[] result is read.
                RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();

                    return (CubeInfo[]) in.readObject();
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

    public String getHelpURL()
        throws RemoteException {
        try {
            if (methodsResolved) {
                // Returns the server's help URL string; operation 5 takes no arguments.
                Object result = ref.invoke(this, getHelpURLMethod, null, 2700812193442347229L);

                return (String) result;
            } else {
                RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();

                    return (String) in.readObject();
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

    public Metadata getMetadata()
        throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = ref.invoke(this, getMetadataMethod, null, -5430730912943177622L);

                return (Metadata) result;
            } else {
                // Operation 6 returns a Metadata object read with readObject; a class the client
                // cannot load becomes UnmarshalException.
                RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();

                    return (Metadata) in.readObject();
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

    public RemoteInputStream getResourceAsStream(String xpath)
        throws IOException, RemoteException {
        try {
            if (methodsResolved) {
                Object result = ref.invoke(this, getResourceAsStreamMethod, new Object[] {
                    xpath
                }, -8492289483432164923L);

                return (RemoteInputStream) result;
            } else {
                // Operation 7 carries the xpath string as its only argument.
                RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();

                    out.writeObject(xpath);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();

                    return (RemoteInputStream) in.readObject();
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
        } catch (IOException e) {
            // RemoteException extends IOException, so this one catch rethrows both declared
            // exception types.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int getSessionID()
        throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = ref.invoke(this, getSessionIDMethod, null, -2266248140138358649L);

                // On this path the server's int comes back boxed as an Integer and is unboxed
                // here.
                return ((Integer) result).intValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();

                    // On the fallback path the int is read as a primitive, so only IOException can
                    // occur and no ClassNotFoundException handler is needed.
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

    public void holdConnection(long timeout)
        throws RemoteException {
        try {
            if (methodsResolved) {
                // The timeout is boxed as a Long; no result is expected.
                ref.invoke(this, holdConnectionMethod, new Object[] {
                    new Long(timeout)
                }, 2910544703784629649L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();

                    // Written as a primitive long; after invoke the call is released with done,
                    // since there is no result to read.
                    out.writeLong(timeout);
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

    public boolean isLoginOk()
        throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = ref.invoke(this, isLoginOkMethod, null, 4740946378208139250L);

                // Boolean results are unboxed here on the Method-based path and read with
                // readBoolean on the fallback path.
                return ((Boolean) result).booleanValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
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
     * Sends the given AccessInfo to the server and returns the AccessInfo the server sends back,
     * using the login Method resolved on RemoteLoginRequestor.
     */
    public AccessInfo login(AccessInfo ai)
        throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = ref.invoke(this, loginMethod, new Object[] {
                    ai
                }, 1401242353314211500L);

                return (AccessInfo) result;
            } else {
                RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();

                    out.writeObject(ai);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();

                    return (AccessInfo) in.readObject();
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
                // Same boolean pattern as isLoginOk, with operation 12.
                Object result = ref.invoke(this, resumeConnectionMethod, null, -2868096886321855706L);

                return ((Boolean) result).booleanValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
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
     * run has three overloads; each has its own Method field, hash and operations index (13, 14
     * and 15), which keeps the server from confusing them.
     */
    public QueryResult run(QueryDefView queryView)
        throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = ref.invoke(this, runViewMethod, new Object[] {
                    queryView
                }, -1428482758492152079L);

                return (QueryResult) result;
            } else {
                // Operation 13 serializes the QueryDefView as its only argument and reads a
                // QueryResult back.
                RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();

                    out.writeObject(queryView);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();

                    return (QueryResult) in.readObject();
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

    public QueryResult run(XQuery xquery, boolean isCheckMdx)
        throws RemoteException {
        try {
            // The boolean flag is boxed as a Boolean after the XQuery in the argument array.
            if (methodsResolved) {
                Object result = ref.invoke(this, runQueryMethod, new Object[] {
                    xquery, new Boolean(isCheckMdx)
                }, 1348975738750529552L);

                return (QueryResult) result;
            } else {
                RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();

                    out.writeObject(xquery);
                    // The boolean is written after the query object, matching the parameter order
                    // of operation 14.
                    out.writeBoolean(isCheckMdx);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();

                    return (QueryResult) in.readObject();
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
     * Sends a query string and returns the server's string answer through operation 15.
     */
    public String run(String mdxQuery)
        throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = ref.invoke(this, runStringMethod, new Object[] {
                    mdxQuery
                }, -4699724476772883012L);

                return (String) result;
            } else {
                RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();

                    out.writeObject(mdxQuery);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();

                    return (String) in.readObject();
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
}
