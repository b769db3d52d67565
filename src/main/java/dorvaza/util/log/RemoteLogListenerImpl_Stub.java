/*
 * Client-side proxy for a remote RemoteLogListenerImpl. It sends each log event over its RemoteRef
 * and reports failures as RemoteException.
 */
package dorvaza.util.log;

// RMI stub for RemoteLogListenerImpl.

public final class RemoteLogListenerImpl_Stub
    extends java.rmi.server.RemoteStub
    implements RemoteLogListener, java.rmi.Remote
{
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method logMethod;
    
    static {
	try {
	    java.lang.Class c = java.rmi.server.RemoteRef.class;
		java.lang.Class [] params = {
                java.rmi.Remote.class, java.lang.reflect.Method.class, 
                java.lang.Object[].class,
                Long.TYPE
            };
	    // Checks for the four-argument RemoteRef.invoke. When it is found, log uses the
	    // method-and-hash call; when it is missing, log uses the older operation-number call.
	    c.getMethod("invoke", params);
	    methodsResolved = true;
	    logMethod = RemoteLogListener.class.getMethod("log", new java.lang.Class[] {dorvaza.util.log.LogEvent.class});
	    
	} catch (java.lang.NoSuchMethodException e) {
	    methodsResolved = false;
	}
    }
    
    /**
     * This field has no initializer, so the value set by the static block above is kept.
     */
    private static boolean methodsResolved;
    

    public RemoteLogListenerImpl_Stub() {
	super();
    }

    public RemoteLogListenerImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    public void log(dorvaza.util.log.LogEvent event)
	throws java.rmi.RemoteException
    {
	try {
	    if (methodsResolved) {
		ref.invoke(this, logMethod, new java.lang.Object[] {event}, 387525294227308375L);
	    } else {
	    // Operation 0 matches the single entry in operations, and the event is the only argument
	    // written.
	    java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject(event);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // log declares only RemoteException, so any other checked exception is wrapped.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void log(dorvaza.util.log.LogEvent)")
    };
    
    private static final long interfaceHash = 4301192078603619768L;
   
}
