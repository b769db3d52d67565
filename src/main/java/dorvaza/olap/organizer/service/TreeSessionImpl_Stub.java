/*
 * Client-side proxy for a remote TreeSession: each method sends one call through the inherited
 * RemoteRef ref to the server's TreeSessionImpl and returns its result. The static initializer
 * checks whether RemoteRef offers invoke(Remote, Method, Object[], long). If it does, it sets
 * reflectionAvailable and looks up a Method for every call, and the methods then pass that Method
 * and its hash to ref.invoke. Otherwise they use operation numbers: newCall with the index into
 * operations and the interface hash, write arguments, invoke, read the result, then done. On both
 * paths, checked exceptions other than RemoteException are wrapped in UnexpectedException.
 */
package dorvaza.olap.organizer.service;

import com.dorvaza.cs.Session;

import dorvaza.olap.organizer.CommandableRemoteTreeExport;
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

public final class TreeSessionImpl_Stub extends RemoteStub implements TreeSession, Session, Remote {
    /**
     * Same table as the skeleton's; the index each method passes to newCall must point at its
     * matching entry.
     */
    private static final Operation[] operations;
    /**
     * Sent with every newCall so the skeleton can reject a stub built against a different
     * interface.
     */
    private static final long interfaceHash = 7573077435427437021L;
    /**
     * Fixes the serialized form's version so a stub written on one side is accepted when read on
     * the other.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Decided once in the static initializer; true selects the method-hash path in every call,
     * false the operation-number path.
     */
    private static boolean reflectionAvailable;
    /**
     * Method objects handed to ref.invoke; each method reads its own only when reflectionAvailable
     * is true.
     */
    private static Method cancelMethod;
    private static Method closeMethod;
    private static Method getSessionIDMethod;
    private static Method getTreeMethod;
    private static Method holdConnectionMethod;
    private static Method isLoginOkMethod;
    private static Method loginMethod;
    private static Method resumeConnectionMethod;
    /**
     * Class objects cached by the static initializer so each name is loaded through class$ only
     * once.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class sessionClass;
    static Class treeSessionClass;
    static Class remoteLoginRequestorClass;
    static Class accessInfoClass;

    /**
     * Void call with no arguments: the method-hash path sends the hash the skeleton maps to
     * operation 0, and the fallback path writes nothing before invoke and reads nothing after.
     */
    public void cancel()
        throws RemoteException {
        try {
            if(reflectionAvailable) {
				ref.invoke(this, cancelMethod, null, -5791435866744698102L);
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 0, 7573077435427437021L);
            ref.invoke(remotecall);
            ref.done(remotecall);
            }
        } catch(RuntimeException runtimeexception) {
            // RuntimeException and RemoteException pass through unchanged; they must be caught
            // ahead of catch(Exception), which wraps any other checked exception with the original
            // as cause.
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Loads a class by name and turns a missing class into NoClassDefFoundError, an Error that the
     * static initializer's NoSuchMethodException catch does not intercept, so class initialization
     * fails instead.
     */
    static Class class$(String s) {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Same shape as cancel, for operation 1.
     */
    public void close()
        throws RemoteException {
        try {
            if(reflectionAvailable) {
				ref.invoke(this, closeMethod, null, -4742752445160157748L);
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 1, 7573077435427437021L);
            ref.invoke(remotecall);
            ref.done(remotecall);
            }
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public int getSessionID()
        throws RemoteException {
        int cr;
        try {
            if (reflectionAvailable) {
				// ref.invoke returns Object, so the int comes back boxed as an Integer and is
				// unboxed here.
				Integer resultInt = (Integer)ref.invoke(this, getSessionIDMethod, null, -2266248140138358649L);
            	return resultInt.intValue();
            } else {
            	// The result is read as a primitive int, matching the skeleton's writeInt, and
            	// done runs in finally so the call is released even when reading fails.
            	RemoteCall remotecall = ref.newCall(this, operations, 2, 7573077435427437021L);
            	ref.invoke(remotecall);
            	try {
            		ObjectInput objectinput = remotecall.getInputStream();
                	cr = objectinput.readInt();
            	} catch(IOException ioexception) {
                	throw new UnmarshalException("error unmarshalling return", ioexception);
            	} finally {
                	ref.done(remotecall);
            	}
            	return cr;
            }
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(Exception exception) {
           throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public CommandableRemoteTreeExport getTree()
        throws RemoteException {
        CommandableRemoteTreeExport commandableremotetreeexport;
        try {
            if (reflectionAvailable) {
            	commandableremotetreeexport = (CommandableRemoteTreeExport)ref.invoke(this, getTreeMethod, null, -9084093774706532699L);
            	return commandableremotetreeexport;
            } else {
            	RemoteCall remotecall = ref.newCall(this, operations, 3, 7573077435427437021L);
            	ref.invoke(remotecall);
            	try {
                	ObjectInput objectinput = remotecall.getInputStream();
                	// Deserializing the result can also fail with ClassNotFoundException when its
                	// class cannot be loaded here; both failures become UnmarshalException.
                	commandableremotetreeexport = (CommandableRemoteTreeExport)objectinput.readObject();  
            
            	} catch(IOException ioexception) {
                	throw new UnmarshalException("error unmarshalling return", ioexception);
            	} catch(ClassNotFoundException classnotfoundexception) {
                	throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            	} finally {
                	ref.done(remotecall);
            	}
            return commandableremotetreeexport;
        	}
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The long travels either boxed as a Long in the argument array or written with writeLong,
     * which the skeleton reads back with readLong.
     */
    public void holdConnection(long l)
        throws RemoteException {
        try {
            if (reflectionAvailable) {
				ref.invoke(this, holdConnectionMethod, new Object[] { new Long(l) }, 2910544703784629649L);
            } else {
            	// Arguments are written after newCall and before invoke; a write failure surfaces
            	// as MarshalException and invoke is not reached.
            	RemoteCall remotecall = ref.newCall(this, operations, 4, 7573077435427437021L);
            	try {
                	ObjectOutput objectoutput = remotecall.getOutputStream();
                	objectoutput.writeLong(l);
            	} catch(IOException ioexception) {
                	throw new MarshalException("error marshalling arguments", ioexception);
            	}
            	ref.invoke(remotecall);
            	ref.done(remotecall);
            }
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(Exception exception) {
           throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isLoginOk()
        throws RemoteException {
        boolean cr;
        try {
            if(reflectionAvailable) {
            	// The boolean result arrives boxed as a Boolean because ref.invoke returns Object.
            	Boolean resultBoolean = (Boolean)ref.invoke(this, isLoginOkMethod, null, 4740946378208139250L);
                return resultBoolean.booleanValue();
            } else {
            	RemoteCall remotecall = ref.newCall(this, operations, 5, 7573077435427437021L);
            	ref.invoke(remotecall);
            	try
            	{
                	ObjectInput objectinput = remotecall.getInputStream();
                	cr = objectinput.readBoolean();
            	}
            	catch(IOException ioexception)
            	{
                	throw new UnmarshalException("error unmarshalling return", ioexception);
            	}
            	finally
            	{
                	ref.done(remotecall);
            	}
            	return cr;
            }
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The only call with both an argument and a result: the fallback path writes accessinfo,
     * invokes, then reads back an AccessInfo, releasing the call in finally.
     */
    public AccessInfo login(AccessInfo accessinfo)
        throws RemoteException {
        AccessInfo result;
        try {
            if(reflectionAvailable) {
            	// The Method used here comes from RemoteLoginRequestor rather than Session.
            	result = (AccessInfo)ref.invoke(this, loginMethod, new Object[] { accessinfo }, 1401242353314211500L);
            	return result;
            } else {
            	RemoteCall remotecall = ref.newCall(this, operations, 6, 7573077435427437021L);
            	try
            	{
                	ObjectOutput objectoutput = remotecall.getOutputStream();
                	objectoutput.writeObject(accessinfo);
            	}
            	catch(IOException ioexception)
            	{
                	throw new MarshalException("error marshalling arguments", ioexception);
            	}
            	ref.invoke(remotecall);
            	try
            	{
                	ObjectInput objectinput = remotecall.getInputStream();
                	result = (AccessInfo)objectinput.readObject();
            	}
            	catch(IOException ioexception)
            	{
                	throw new UnmarshalException("error unmarshalling return", ioexception);
            	}
            	catch(ClassNotFoundException classnotfoundexception)
            	{
                	throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            	}
            	finally
            	{
                	ref.done(remotecall);
            	}
            	return result;
            }
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same shape as isLoginOk, for operation 7.
     */
    public boolean resumeConnection()
        throws RemoteException {
        boolean cr;
        try {
            if(reflectionAvailable) {
            	Boolean resultBoolean2 = (Boolean)ref.invoke(this, resumeConnectionMethod, null, -2868096886321855706L);
            	return resultBoolean2.booleanValue();
            } else {
            RemoteCall remotecall = ref.newCall(this, operations, 7, 7573077435427437021L);
            ref.invoke(remotecall);
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                cr = objectinput.readBoolean();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception);
            }
            finally
            {
                ref.done(remotecall);
            }
            return cr;
            }
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public TreeSessionImpl_Stub() {
    }

    /**
     * Stores the reference through which every call on this stub is sent.
     */
    public TreeSessionImpl_Stub(RemoteRef remoteref) {
        super(remoteref);
    }

    // Initializer
    static {
        // Entry order must match the skeleton's table and the indexes 0 to 7 used in each method.
        operations = (new Operation[] {
            new Operation("void cancel()"), new Operation("void close()"), new Operation("int getSessionID()"), new Operation("dorvaza.olap.organizer.CommandableRemoteTreeExport getTree()"), new Operation("void holdConnection(long)"), new Operation("boolean isLoginOk()"), new Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"), new Operation("boolean resumeConnection()")});

		// Probes for RemoteRef.invoke(Remote, Method, Object[], long); if it is absent,
		// NoSuchMethodException skips every lookup below and leaves reflectionAvailable false.
		try {
	            (remoteRefClass != null ? remoteRefClass: (remoteRefClass = class$("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] { 
	                remoteClass != null ? remoteClass : (remoteClass = class$("java.rmi.Remote")), 
	                methodClass != null ? methodClass : (methodClass = class$("java.lang.reflect.Method")), 
	                objectArrayClass != null ? objectArrayClass : (objectArrayClass = class$("[Ljava.lang.Object;")), 
	                Long.TYPE });
	            // Set before the lookups; a NoSuchMethodException from any of them reaches the
	            // catch, which resets it to false so that calls use the operation-number path.
	            reflectionAvailable = true;
		            // Most methods are looked up on Session; this first lookup loads sessionClass
		            // and the later ones reuse the cached value.
		            cancelMethod = (sessionClass != null ? sessionClass
		                        : (sessionClass = class$("com.dorvaza.cs.Session"))).getMethod("cancel", new Class[0]);
		            closeMethod = (sessionClass != null ? sessionClass
		                        : (sessionClass = class$("com.dorvaza.cs.Session"))).getMethod("close", new Class[0]);
		            
		            getSessionIDMethod = (sessionClass != null ? sessionClass
		                        : (sessionClass = class$("com.dorvaza.cs.Session")))
		                        .getMethod("getSessionID", new Class[0]);
		            // getTree is the only method taken from TreeSession.
		            getTreeMethod = (treeSessionClass != null ? treeSessionClass
		                        : (treeSessionClass = class$("dorvaza.olap.organizer.service.TreeSession")))
		                        .getMethod("getTree", new Class[0]);
		            holdConnectionMethod = (sessionClass != null ? sessionClass
		                        : (sessionClass = class$("com.dorvaza.cs.Session")))
		                        .getMethod("holdConnection", new Class[] { Long.TYPE });
		            isLoginOkMethod = (sessionClass != null ? sessionClass
		                        : (sessionClass = class$("com.dorvaza.cs.Session")))
		                        .getMethod("isLoginOk", new Class[0]);
		            // login is looked up on RemoteLoginRequestor with a single AccessInfo
		            // parameter, loading and caching both classes on first use.
		            loginMethod = (remoteLoginRequestorClass != null ? remoteLoginRequestorClass
		                        : (remoteLoginRequestorClass = class$("dorvaza.util.env.RemoteLoginRequestor")))
		                        .getMethod("login", new Class[] { accessInfoClass != null ? accessInfoClass
		                        : (accessInfoClass = class$("dorvaza.util.env.AccessInfo")) });
		            resumeConnectionMethod = (sessionClass != null ? sessionClass
		                        : (sessionClass = class$("com.dorvaza.cs.Session")))
		                        .getMethod("resumeConnection", new Class[0]);
		            }
		        catch(NoSuchMethodException ex)
		        {
		            // Every call then goes through newCall with operation numbers.
		            reflectionAvailable = false;
        }
    }
}
