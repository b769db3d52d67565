package com.dorvaza.cs.server;

import dorvaza.util.env.AccessInfo;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * The skeleton class for a SessionImpl object.
 */
// The skeleton interface hash is: -7950042698327856915
public final class SessionImpl_Skel implements Skeleton {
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
     * Return an array of Operation objects based on reflection of the
     * remote object.
     *
     * @return a non-null array of method operations.
     */
    public Operation[] getOperations()
    {
        // Returns a copy, so callers cannot change the shared table.
        return ((Operation[]) operations.clone());
    }

    /**
     * Dispatches a call to the remote object according to the
     * interface and method hashes.
     *
     * @param remote The live remote object.
     * @param call The remote call object.
     * @param methodnum The method number identifier.
     * @param methodHash The method hash, used when the method number is negative.
     */
    public void dispatch(final Remote remote, final RemoteCall call,
            int methodnum, final long methodHash) throws Exception {
	// A negative number means the caller named the method by its hash, which must match the stub's
	// literal. A non-negative number is an index into operations.
	if (methodnum < 0) {
	    if (methodHash == -5791435866744698102L) { // cancel()
		methodnum = 0;
	    } else if (methodHash == -4742752445160157748L) { // close()
		methodnum = 1;
	    } else if (methodHash == -2266248140138358649L) { // getSessionID()
		methodnum = 2;
	    } else if (methodHash == 2910544703784629649L) { // holdConnection(long)
		methodnum = 3;
	    } else if (methodHash == 4740946378208139250L) { // isLoginOk()
		methodnum = 4;
	    } else if (methodHash == 1401242353314211500L) { // login(dorvaza.util.env.AccessInfo)
		methodnum = 5;
	    } else if (methodHash == -2868096886321855706L) { // resumeConnection()
		methodnum = 6;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // An index is accepted only with this interface hash, so a stub built against another
	    // interface is refused.
	    if (methodHash != -7950042698327856915L)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	AccessInfo loginResult;
	int sessionID;
	boolean booleanResult;

	// The skeleton serves only SessionImpl objects; any other remote type throws
	// ClassCastException here.
	final SessionImpl server = (SessionImpl) remote;
	switch (methodnum) {
	    case 0: // cancel()
		// There are no arguments, so the input stream is released before the call.
		call.releaseInputStream();
	  	
		/* Does not expect a return */
		server.cancel();
 		try {
		  // Marks a normal return; void methods write nothing more.
		  call.getResultStream(true);
		} catch (IOException ex) {
		  throw new java.rmi.MarshalException("error marshalling return", ex);
		}

		break;

	    case 1: // close()
		call.releaseInputStream();
	  	
		/* Does not expect a return */
		server.close();
 		try {
		  call.getResultStream(true);
		} catch (IOException ex) {
		  throw new java.rmi.MarshalException("error marshalling return", ex);
		}

		break;

	    case 2: // getSessionID()
		call.releaseInputStream();
		sessionID = server.getSessionID();
		try {
		    call.getResultStream(true).writeInt(sessionID);
		} catch (IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;

	    case 3: // holdConnection(long)
		long long_time;
		try {
		    // The argument is read before the call, and the stream is released in finally even
		    // when reading fails.
		    long_time = call.getInputStream().readLong();

		} catch (IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
	  	
		/* Does not expect a return */
		server.holdConnection(long_time);
 		try {
		  call.getResultStream(true);
		} catch (IOException ex) {
		  throw new java.rmi.MarshalException("error marshalling return", ex);
		}

		break;

	    case 4: // isLoginOk()
		call.releaseInputStream();
		booleanResult = server.isLoginOk();
		try {
		    call.getResultStream(true).writeBoolean(booleanResult);
		} catch (IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;

	    case 5: // login(dorvaza.util.env.AccessInfo)
		AccessInfo ai_access;
		try {
		    ObjectInput in = call.getInputStream();
		    // Both read failures become UnmarshalException, so login is never called without its
		    // argument.
		    ai_access = (AccessInfo) in.readObject();
		} catch (IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} catch (ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
	  	
		/* Expects a return */
		loginResult = server.login(ai_access);
 		try {
		  ObjectOutput out = call.getResultStream(true);
		  // A null result is written as a null object.
		  out.writeObject(loginResult);
		} catch (IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}

		break;

	    case 6: // resumeConnection()
		call.releaseInputStream();
		booleanResult = server.resumeConnection();
		try {
		    call.getResultStream(true).writeBoolean(booleanResult);
		} catch (IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling return", ex);
		}
		break;

	    default:
		// Numbers outside 0..6 end here. The cases must stay in step with the operations order and
		// the stub's indexes.
		throw new UnmarshalException("invalid method number");
	}
    }

}
