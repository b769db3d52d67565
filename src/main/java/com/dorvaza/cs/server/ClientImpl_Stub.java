/*
 * Client-side RMI stub for the Client remote interface: each method forwards its call through the
 * RemoteRef in super.ref and returns the server's result. The static initializer checks whether
 * RemoteRef offers the reflective invoke(Remote, Method, Object[], long) and, if so, resolves one
 * Method per call and sets methodsResolved. Each call branches on that flag: it either hands its
 * Method and boxed arguments to the reflective invoke, or opens a RemoteCall by index into
 * operations, marshals arguments and reads the result itself, then releases the call with done.
 */
package com.dorvaza.cs.server;

import com.dorvaza.cs.Client;
import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.security.Privileges;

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
import java.util.Vector;

public final class ClientImpl_Stub extends RemoteStub implements Client, Remote {
    /**
     * Signature strings indexed by the opnum each method passes to newCall: cancel is 0, cancelAll
     * 1, on through ping at 11, in this alphabetical order. Reordering or inserting an entry
     * shifts the indices, and every legacy-path call after it would then name the wrong operation.
     */
    private static final Operation[] operations = new Operation[]{new Operation("void cancel()"), new Operation("void cancelAll()"), new Operation("boolean changePassword(java.lang.String, java.lang.String)"), new Operation("void close()"), new Operation("int getClientID()"), new Operation("java.util.Vector getPendingMessages()"), new Operation("com.dorvaza.cs.server.security.Privileges getPrivileges()"), new Operation("java.lang.String getRoles()[]"), new Operation("com.dorvaza.cs.Session getSession(java.lang.String, java.lang.Object)"), new Operation("boolean isLoginOk()"), new Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"), new Operation("int ping()")};
    /**
     * Same value that each method passes literally as the interface hash to newCall on the legacy
     * path, so the two must change together.
     */
    private static final long interfaceHash = 7934153109838080265L;
    /**
     * Fixes the serialization identity of the stub, which is serialized when passed between VMs; a
     * peer whose class holds a different value rejects the stream with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    /**
     * True only after the static initializer found the reflective RemoteRef.invoke and every
     * Method below, so whenever it is true all the Method fields are non-null.
     */
    private static boolean methodsResolved;
    /**
     * Method handles resolved once in the static initializer and passed to the reflective invoke;
     * they stay unused while methodsResolved is false.
     */
    private static Method cancelMethod;
    private static Method cancelAllMethod;
    private static Method changePasswordMethod;
    private static Method closeMethod;
    private static Method getClientIDMethod;
    private static Method getPendingMessagesMethod;
    private static Method getPrivilegesMethod;
    private static Method getRolesMethod;
    private static Method getSessionMethod;
    private static Method isLoginOkMethod;
    private static Method loginMethod;
    private static Method pingMethod;
    /**
     * Class cache filled lazily through class$ during static initialization, so each name is
     * loaded at most once; null means not yet looked up.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class clientClass;
    static Class stringClass;
    static Class objectClass;
    static Class loginRequestorClass;
    static Class accessInfoClass;

    public ClientImpl_Stub() {
    }

    /**
     * Wraps the reference that carries every call this stub makes; all methods read it as
     * super.ref.
     */
    public ClientImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    public void cancel() throws RemoteException {
        try {
            if (methodsResolved) {
                // Reflective path: there are no arguments, so null is passed; the long is the
                // per-method hash RemoteRef.invoke takes to identify the operation, and the void
                // result is ignored.
                super.ref.invoke(this, cancelMethod, (Object[])null, -5791435866744698102L);
            } else {
                // Legacy path: opnum 0 selects "void cancel()" from operations; with no arguments
                // and no return value the call is invoked and released straight away.
                RemoteCall call = super.ref.newCall(this, operations, 0, 7934153109838080265L);
                super.ref.invoke(call);
                super.ref.done(call);
            }

        } catch (RuntimeException e) {
            // Runtime and remote failures pass through unchanged; these catches must come before
            // the Exception catch, because RemoteException is itself a checked Exception and would
            // otherwise be wrapped.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception is not declared by this method, so it is wrapped in
            // UnexpectedException, which is a RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void cancelAll() throws RemoteException {
        try {
            if (methodsResolved) {
                super.ref.invoke(this, cancelAllMethod, (Object[])null, 6243641541196001951L);
            } else {
                // Opnum 1 names "void cancelAll()"; only the index and hash differ from cancel.
                RemoteCall call = super.ref.newCall(this, operations, 1, 7934153109838080265L);
                super.ref.invoke(call);
                super.ref.done(call);
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean changePassword(String oldPassword, String newPassword) throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = super.ref.invoke(this, changePasswordMethod, new Object[]{oldPassword, newPassword}, 1584002548852903308L);
                // The reflective invoke returns the primitive boolean boxed as Boolean, which is
                // unboxed here.
                return (Boolean)result;
            } else {
                RemoteCall call = super.ref.newCall(this, operations, 2, 7934153109838080265L);

                boolean result;
                try {
                    // Arguments are written in declared order, old then new, which is the order
                    // the operation signature gives; a write failure becomes MarshalException and
                    // invoke is never reached.
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(oldPassword);
                    output.writeObject(newPassword);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                // Sends the marshalled arguments and waits; an exception raised on the server is
                // thrown from here and reaches the outer catches.
                super.ref.invoke(call);

                try {
                    ObjectInput input = call.getInputStream();
                    // A boolean return travels as a primitive, so it must be read with readBoolean
                    // rather than readObject.
                    result = input.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done sits in finally so the call is released even when reading the result
                    // fails.
                    super.ref.done(call);
                }

                return result;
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
     * Loads a class by name for the static initializer, turning ClassNotFoundException into
     * NoClassDefFoundError; that Error escapes the NoSuchMethodException handler, so a missing
     * class makes the stub fail to initialize instead of falling back to the legacy path.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void close() throws RemoteException {
        try {
            if (methodsResolved) {
                super.ref.invoke(this, closeMethod, (Object[])null, -4742752445160157748L);
            } else {
                // Opnum 3 names "void close()".
                RemoteCall call = super.ref.newCall(this, operations, 3, 7934153109838080265L);
                super.ref.invoke(call);
                super.ref.done(call);
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int getClientID() throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = super.ref.invoke(this, getClientIDMethod, (Object[])null, 5416212011986000741L);
                // Boxed Integer from the reflective invoke, unboxed to the int result.
                return (Integer)result;
            } else {
                RemoteCall call = super.ref.newCall(this, operations, 4, 7934153109838080265L);
                super.ref.invoke(call);

                int result;
                try {
                    ObjectInput input = call.getInputStream();
                    // int returns arrive as primitives and are read with readInt; done still runs
                    // in finally after the value is returned.
                    result = input.readInt();
                    return result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    super.ref.done(call);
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

    public Vector getPendingMessages() throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = super.ref.invoke(this, getPendingMessagesMethod, (Object[])null, -7413721405324851150L);
                return (Vector)result;
            } else {
                RemoteCall call = super.ref.newCall(this, operations, 5, 7934153109838080265L);
                super.ref.invoke(call);

                Vector result;
                try {
                    ObjectInput input = call.getInputStream();
                    // Deserializes the Vector; a ClassNotFoundException, raised when a class of a
                    // received element cannot be loaded locally, is reported as UnmarshalException
                    // just like an I/O error.
                    result = (Vector)input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    super.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Privileges getPrivileges() throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = super.ref.invoke(this, getPrivilegesMethod, (Object[])null, 2465102954351368526L);
                return (Privileges)result;
            } else {
                RemoteCall call = super.ref.newCall(this, operations, 6, 7934153109838080265L);
                super.ref.invoke(call);

                Privileges result;
                try {
                    ObjectInput input = call.getInputStream();
                    // A ClassCastException from this cast is a RuntimeException and reaches the
                    // caller unwrapped.
                    result = (Privileges)input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    super.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String[] getRoles() throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = super.ref.invoke(this, getRolesMethod, (Object[])null, -4347175108565248576L);
                return (String[])result;
            } else {
                // Opnum 7 matches "java.lang.String getRoles()[]", the array-return form used in
                // operations.
                RemoteCall call = super.ref.newCall(this, operations, 7, 7934153109838080265L);
                super.ref.invoke(call);

                String[] result;
                try {
                    ObjectInput input = call.getInputStream();
                    result = (String[])input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    super.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Session getSession(String name, Object argument) throws RemoteException {
        try {
            if (methodsResolved) {
                // Both arguments go into the Object[] in declared order, name first.
                Object result = super.ref.invoke(this, getSessionMethod, new Object[]{name, argument}, -544860807247823069L);
                return (Session)result;
            } else {
                RemoteCall call = super.ref.newCall(this, operations, 8, 7934153109838080265L);

                Session result;
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(name);
                    // argument is typed Object; if it cannot be serialized, writeObject throws an
                    // IOException, the call ends with MarshalException and invoke is never
                    // reached.
                    output.writeObject(argument);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                super.ref.invoke(call);

                try {
                    ObjectInput input = call.getInputStream();
                    result = (Session)input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    super.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isLoginOk() throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = super.ref.invoke(this, isLoginOkMethod, (Object[])null, 4740946378208139250L);
                return (Boolean)result;
            } else {
                RemoteCall call = super.ref.newCall(this, operations, 9, 7934153109838080265L);
                super.ref.invoke(call);

                boolean result;
                try {
                    ObjectInput input = call.getInputStream();
                    // Primitive boolean return, read with readBoolean as in changePassword.
                    result = input.readBoolean();
                    return result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    super.ref.done(call);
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

    public AccessInfo login(AccessInfo info) throws RemoteException {
        try {
            if (methodsResolved) {
                // info is the single element of the argument array; loginMethod comes from
                // RemoteLoginRequestor rather than Client.
                Object result = super.ref.invoke(this, loginMethod, new Object[]{info}, 1401242353314211500L);
                return (AccessInfo)result;
            } else {
                // Opnum 10 names the login(AccessInfo) operation.
                RemoteCall call = super.ref.newCall(this, operations, 10, 7934153109838080265L);

                AccessInfo result;
                try {
                    ObjectOutput output = call.getOutputStream();
                    output.writeObject(info);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                super.ref.invoke(call);

                try {
                    ObjectInput input = call.getInputStream();
                    result = (AccessInfo)input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    super.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int ping() throws RemoteException {
        try {
            if (methodsResolved) {
                Object result = super.ref.invoke(this, pingMethod, (Object[])null, -1442304170441476569L);
                return (Integer)result;
            } else {
                // Opnum 11, the last entry in operations.
                RemoteCall call = super.ref.newCall(this, operations, 11, 7934153109838080265L);
                super.ref.invoke(call);

                int result;
                try {
                    ObjectInput input = call.getInputStream();
                    // Primitive int return, read with readInt as in getClientID.
                    result = input.readInt();
                    return result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    super.ref.done(call);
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

    static {
        // Runs once at class load and picks the path for every call; only NoSuchMethodException is
        // caught, so any other failure stops the class from initializing.
        try {
            // Use reflective RemoteRef.invoke when available, otherwise fall back to the operation-based protocol
            (remoteRefClass != null ? remoteRefClass : (remoteRefClass = class$("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[]{(remoteClass != null ? remoteClass : (remoteClass = class$("java.rmi.Remote"))), (methodClass != null ? methodClass : (methodClass = class$("java.lang.reflect.Method"))), (objectArrayClass != null ? objectArrayClass : (objectArrayClass = class$("[Ljava.lang.Object;"))), Long.TYPE});
            // Set before the Client lookups; if any later getMethod throws, the catch resets it,
            // so the reflective path is used only when every Method field was found.
            methodsResolved = true;
            cancelMethod = (clientClass != null ? clientClass : (clientClass = class$("com.dorvaza.cs.Client"))).getMethod("cancel", new Class[0]);
            cancelAllMethod = (clientClass != null ? clientClass : (clientClass = class$("com.dorvaza.cs.Client"))).getMethod("cancelAll", new Class[0]);
            // Parameter types must match the interface signature exactly, here (String, String); a
            // changed signature makes getMethod throw and every call quietly uses the legacy path.
            changePasswordMethod = (clientClass != null ? clientClass : (clientClass = class$("com.dorvaza.cs.Client"))).getMethod("changePassword", new Class[]{(stringClass != null ? stringClass : (stringClass = class$("java.lang.String"))), (stringClass != null ? stringClass : (stringClass = class$("java.lang.String")))});
            closeMethod = (clientClass != null ? clientClass : (clientClass = class$("com.dorvaza.cs.Client"))).getMethod("close", new Class[0]);
            getClientIDMethod = (clientClass != null ? clientClass : (clientClass = class$("com.dorvaza.cs.Client"))).getMethod("getClientID", new Class[0]);
            getPendingMessagesMethod = (clientClass != null ? clientClass : (clientClass = class$("com.dorvaza.cs.Client"))).getMethod("getPendingMessages", new Class[0]);
            getPrivilegesMethod = (clientClass != null ? clientClass : (clientClass = class$("com.dorvaza.cs.Client"))).getMethod("getPrivileges", new Class[0]);
            getRolesMethod = (clientClass != null ? clientClass : (clientClass = class$("com.dorvaza.cs.Client"))).getMethod("getRoles", new Class[0]);
            // The second parameter is looked up as Object to match getSession(String, Object).
            getSessionMethod = (clientClass != null ? clientClass : (clientClass = class$("com.dorvaza.cs.Client"))).getMethod("getSession", new Class[]{(stringClass != null ? stringClass : (stringClass = class$("java.lang.String"))), (objectClass != null ? objectClass : (objectClass = class$("java.lang.Object")))});
            isLoginOkMethod = (clientClass != null ? clientClass : (clientClass = class$("com.dorvaza.cs.Client"))).getMethod("isLoginOk", new Class[0]);
            // login is resolved on dorvaza.util.env.RemoteLoginRequestor rather than Client, and
            // that Method is the one passed to the reflective invoke.
            loginMethod = (loginRequestorClass != null ? loginRequestorClass : (loginRequestorClass = class$("dorvaza.util.env.RemoteLoginRequestor"))).getMethod("login", new Class[]{(accessInfoClass != null ? accessInfoClass : (accessInfoClass = class$("dorvaza.util.env.AccessInfo")))});
            pingMethod = (clientClass != null ? clientClass : (clientClass = class$("com.dorvaza.cs.Client"))).getMethod("ping", new Class[0]);
        } catch (NoSuchMethodException e) {
            // One failed lookup disables the reflective path for all methods, including those
            // already resolved.
            methodsResolved = false;
        }

    }
}
