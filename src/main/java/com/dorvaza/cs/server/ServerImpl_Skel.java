/*
 * Dispatches incoming RMI calls for ServerImpl: it identifies the requested method, reads the
 * descriptor and client info from the call stream, calls getClientConnection on the target and
 * writes the Connection back. Callers may name the method either by a method hash with a negative
 * opnum or by an operation index plus the interface hash.
 */
package com.dorvaza.cs.server;

import com.dorvaza.cs.ClientDescriptor;
import com.dorvaza.cs.ClientInfo;
import com.dorvaza.cs.Connection;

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
 * Skeleton for <i>ServerImpl</i>.
 */
public final class ServerImpl_Skel
	implements Skeleton
{
	/**
	 * The index of the only operation, 0, is the opnum this skeleton accepts.
	 */
	private static final Operation[] operations = {
		new Operation("com.dorvaza.cs.Connection getClientConnection(com.dorvaza.cs.ClientDescriptor, com.dorvaza.cs.ClientInfo)")
	};
        
	private static final long interfaceHash = -5520756958374726188L;

	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
		throws Exception
	{
		// A negative opnum means the caller sent a method hash; only the one hash listed here maps
		// to operation 0.
		if (opnum < 0) {
		    if (hash == 5216873081141280689L) {
			opnum = 0;
		    } else {
			throw new UnmarshalException("invalid method hash");
		    }
		} else {
		    // With an operation index, the interface hash must equal the stub's, otherwise the
		    // call is refused.
		    if (hash != interfaceHash)
			throw new SkeletonMismatchException("interface hash mismatch");
		}

		ServerImpl server = (ServerImpl) obj;
		switch (opnum) {
		case 0: // getClientConnection(ClientDescriptor, ClientInfo)
		{
			Connection result;

			ClientDescriptor descriptor;
			ClientInfo info;
			try {
				ObjectInput in = call.getInputStream();
				// Arguments are read in the same order the stub writes them: descriptor, then
				// info.
				descriptor = (ClientDescriptor) in.readObject();
				info = (ClientInfo) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// The input stream is released before the server method runs.
				call.releaseInputStream();
			}
			// Exceptions thrown by the server, such as the RemoteException for a server that is
			// not running, pass out of dispatch unchanged.
			result = server.getClientConnection(descriptor, info);
			try {
				// Passing true marks the result as a normal return value.
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		default:
			throw new UnmarshalException("invalid method number");
		}
	}

	public Operation[] getOperations()
	{
		// Hands out a copy so callers cannot change the shared array.
		return (Operation[]) operations.clone();
	}
}
