/*
 * Server side of the remote log call: it reads the LogEvent argument from the RMI call, runs it on
 * RemoteLogListenerImpl.log and then opens the result stream to signal normal completion. The
 * operation table and interface hash match those in the stub.
 */
package dorvaza.util.log;

// RMI skeleton for RemoteLogListenerImpl.

public final class RemoteLogListenerImpl_Skel
    implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void log(dorvaza.util.log.LogEvent)")
    };
    
    private static final long interfaceHash = 4301192078603619768L;
    
    public java.rmi.server.Operation[] getOperations() {
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the caller named the method by hash, and that hash must equal the
	// constant the stub passes in log. Otherwise the operation number is checked against the
	// interface hash.
	if (opnum < 0) {
	    if (hash == 387525294227308375L) {
		opnum = 0;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	RemoteLogListenerImpl server = (RemoteLogListenerImpl) obj;
	switch (opnum) {
	case 0:
	    {
		dorvaza.util.log.LogEvent event;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    event =
			(dorvaza.util.log.LogEvent) in.readObject();
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		}
		finally {
		    // The argument stream is released before the server method runs, whether or not
		    // reading succeeded.
		    call.releaseInputStream();
		}
		server.log(event);
		try {
		    // Log returns void, so only a success result stream is opened and nothing is written
		    // to it.
		    call.getResultStream(true);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
