/*
 * Dispatches incoming RMI calls to a ClientImpl. The call's operation number is used as an index
 * from 0 to 11 in the order of the operations array; when that number is negative, a method hash
 * selects the index instead. For each call, dispatch reads the arguments, releases the input
 * stream, invokes the matching ClientImpl method and writes its result. An exception from the
 * ClientImpl method propagates before any result stream is opened. Failures reading arguments
 * become UnmarshalException, and failures writing results become MarshalException.
 */
package com.dorvaza.cs.server;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.security.Privileges;

import dorvaza.util.env.AccessInfo;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Vector;

public final class ClientImpl_Skel implements Skeleton {
    /**
     * An entry's position in this array is the operation number dispatch uses, so entry 3,
     * close(), is handled by case 3; reordering entries would send calls to the wrong method.
     */
    private static final Operation[] operations = {
        new Operation("void cancel()"),
        new Operation("void cancelAll()"),
        new Operation("boolean changePassword(java.lang.String, java.lang.String)"),
        new Operation("void close()"),
        new Operation("int getClientID()"),
        new Operation("java.util.Vector getPendingMessages()"),
        new Operation("com.dorvaza.cs.server.security.Privileges getPrivileges()"),
        new Operation("java.lang.String getRoles()[]"),
        new Operation("com.dorvaza.cs.Session getSession(java.lang.String, java.lang.Object)"),
        new Operation("boolean isLoginOk()"),
        new Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"),
        new Operation("int ping()")
    };
    
    /**
     * Checked against the hash of every call that arrives with a non-negative operation number.
     */
    private static final long interfaceHash = 7934153109838080265L;
    
    public Operation[] getOperations() {
        // Returns a shallow copy so callers cannot reorder or replace entries in the shared static
        // table.
        return (Operation[]) operations.clone();
    }
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative opnum means the caller named the method by hash instead of by index. Each
        // known hash maps to the index the operations array gives that method, and any other hash
        // is rejected.
        if (opnum < 0) {
            if (hash == -5791435866744698102L) {
                opnum = 0;
            } else if (hash == 6243641541196001951L) {
                opnum = 1;
            } else if (hash == 1584002548852903308L) {
                opnum = 2;
            } else if (hash == -4742752445160157748L) {
                opnum = 3;
            } else if (hash == 5416212011986000741L) {
                opnum = 4;
            } else if (hash == -7413721405324851150L) {
                opnum = 5;
            } else if (hash == 2465102954351368526L) {
                opnum = 6;
            } else if (hash == -4347175108565248576L) {
                opnum = 7;
            } else if (hash == -544860807247823069L) {
                opnum = 8;
            } else if (hash == 4740946378208139250L) {
                opnum = 9;
            } else if (hash == 1401242353314211500L) {
                opnum = 10;
            } else if (hash == -1442304170441476569L) {
                opnum = 11;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // With an explicit index, the call must carry the interface hash; otherwise the caller
            // was built against a different interface and the index could point to another method.
            if (hash != interfaceHash)
                throw new SkeletonMismatchException("interface hash mismatch");
        }
        
        // The cast throws ClassCastException if this skeleton is handed any object other than a
        // ClientImpl.
        ClientImpl server = (ClientImpl) obj;
        switch (opnum) {
        case 0:
	    {
		// Methods without arguments release the input stream immediately, before calling into the
		// client.
		call.releaseInputStream();
		server.cancel();
		try {
		    // Passing true marks the reply as a normal return; void methods still open the stream
		    // so the caller receives an empty result.
		    call.getResultStream(true);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
		break;
	    }
        case 1:
	    {
		call.releaseInputStream();
		server.cancelAll();
		try {
		    call.getResultStream(true);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
		break;
	    }
        case 2:
	    {
		String oldPassword;
		String newPassword;
		// Both strings are read in declaration order, and the finally releases the input stream
		// whether reading succeeds or fails.
		try {
		    ObjectInput in = call.getInputStream();
		    oldPassword = (String) in.readObject();
		    newPassword = (String) in.readObject();
		} catch (IOException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} catch (ClassNotFoundException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		boolean changed = server.changePassword(oldPassword, newPassword);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean(changed);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
		break;
	    }
        case 3:
	    {
		call.releaseInputStream();
		server.close();
		try {
		    call.getResultStream(true);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
		break;
	    }
        case 4:
	    {
		call.releaseInputStream();
		int clientID = server.getClientID();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeInt(clientID);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
		break;
	    }
        case 5:
	    {
		call.releaseInputStream();
		Vector pendingMessages = server.getPendingMessages();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(pendingMessages);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
		break;
	    }
        case 6:
	    {
		call.releaseInputStream();
		Privileges privileges = server.getPrivileges();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(privileges);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
		break;
	    }
        case 7:
	    {
		call.releaseInputStream();
		String[] roles = server.getRoles();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(roles);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
		break;
	    }
        case 8:
	    {
		String serviceName;
		Object data;
		// Unlike the other cases, getSession is checked before its arguments are read, so when
		// login has not happened the data object is never unmarshalled. checkDisabled runs first
		// so that a closed client reports the end of its lifetime rather than the missing login,
		// the same order getSession itself uses.
		if (!server.isLoginOk()) {
		    call.releaseInputStream();
		    server.checkDisabled();
		    String message = "Login not performed.";
		    throw new RemoteException(message, new SecurityServerException(message));
		}
		try {
		    ObjectInput in = call.getInputStream();
		    serviceName = (String) in.readObject();
		    data = (Object) in.readObject();
		} catch (IOException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} catch (ClassNotFoundException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		// getSession repeats the disabled and login checks itself before asking the service
		// container for a session.
		Session session = server.getSession(serviceName, data);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(session);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
		break;
	    }
        case 9:
	    {
		call.releaseInputStream();
		boolean loginOk = server.isLoginOk();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean(loginOk);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
		break;
	    }
        case 10:
	    {
		AccessInfo accessInfo;
		try {
		    ObjectInput in = call.getInputStream();
		    accessInfo = (AccessInfo) in.readObject();
		} catch (IOException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} catch (ClassNotFoundException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		// A null result means login succeeded or no security manager is configured; a non-null
		// AccessInfo goes back to the caller for another attempt.
		AccessInfo loginResult = server.login(accessInfo);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(loginResult);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
		break;
	    }
        case 11:
	    {
		call.releaseInputStream();
		int pingResult = server.ping();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeInt(pingResult);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
		break;
	    }
        default:
            // Reached when opnum is 12 or more, since the hash branch above only ever assigns 0 to
            // 11.
            throw new UnmarshalException("invalid method number");
        }
    }
}
