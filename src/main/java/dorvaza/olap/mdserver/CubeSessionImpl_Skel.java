/*
 * Receives remote calls for a CubeSessionImpl and turns each one into a local method call.
 * dispatch first works out which of sixteen operations is meant, then reads that operation's
 * arguments from the call's input stream. It then invokes the matching method on the target object
 * and writes the return value back through the result stream. An operation is chosen either by a
 * negative opnum paired with a per-method hash, or by a non-negative opnum paired with the
 * interface hash. The static operations table lists the signatures in the same order as the switch
 * cases, so entry i of the table names case i.
 */
package dorvaza.olap.mdserver;

public final class CubeSessionImpl_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * Signature table indexed by operation number. Its order must stay in step with the case
     * numbers in dispatch, because a non-negative opnum picks a case directly: opnum 13 means
     * run(QueryDefView), and opnum 15 means run(String).
     */
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("void cancel()"),
        new java.rmi.server.Operation("void close()"),
        new java.rmi.server.Operation("com.dorvaza.o3.plugin.O3ViewModelExtension createExtension(java.lang.String, java.lang.Object)"),
        new java.rmi.server.Operation("dorvaza.olap.mdserver.CubeSessionInfo getCubeSessionInfo(int)"),
        new java.rmi.server.Operation("dorvaza.olap.mdserver.rules.CubeInfo getFailedRules()[]"),
        new java.rmi.server.Operation("java.lang.String getHelpURL()"),
        new java.rmi.server.Operation("dorvaza.o3.schema.Metadata getMetadata()"),
        new java.rmi.server.Operation("dorvaza.util.io.RemoteInputStream getResourceAsStream(java.lang.String)"),
        new java.rmi.server.Operation("int getSessionID()"),
        new java.rmi.server.Operation("void holdConnection(long)"),
        new java.rmi.server.Operation("boolean isLoginOk()"),
        new java.rmi.server.Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"),
        new java.rmi.server.Operation("boolean resumeConnection()"),
        new java.rmi.server.Operation("dorvaza.o3.schema.QueryResult run(dorvaza.o3.schema.QueryDefView)"),
        new java.rmi.server.Operation("dorvaza.o3.schema.QueryResult run(dorvaza.o3.schema.XQuery, boolean)"),
        new java.rmi.server.Operation("java.lang.String run(java.lang.String)")
    };
    
    /**
     * Compared against the hash a caller sends with a non-negative opnum, so operation numbers are
     * only honoured when the caller's interface hash equals this one.
     */
    private static final long interfaceHash = 398729731144279985L;
    
    /**
     * Returns a copy so that callers who replace elements cannot disturb the shared static table
     * the opnum order depends on. clone is shallow, so the Operation objects themselves are
     * shared.
     */
    public java.rmi.server.Operation[] getOperations() {
        return (java.rmi.server.Operation[]) operations.clone();
    }
    
    /**
     * Checked exceptions thrown by the server methods are not caught here and leave through the
     * throws clause. Only stream failures are wrapped, as UnmarshalException for arguments and
     * MarshalException for return values.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	int op;
	// A negative opnum means the method is named by its hash alone. Each known hash maps to one
	// index from 0 to 15, and an unknown hash ends the call with UnmarshalException before the
	// target object is touched.
	if (opnum < 0) {
	    if (hash == -5791435866744698102L) {
	        op = 0;
	    } else if (hash == -4742752445160157748L) {
	 	op = 1;
	    } else if (hash == -5991108110953197775L) {
	 	op = 2;
	    } else if (hash == -6670958395733875281L) {
	 	op = 3;
	    } else if (hash == 5351290944488986546L) {
	 	op = 4;
	    } else if (hash == 2700812193442347229L) {
	 	op = 5;
	    } else if (hash == -5430730912943177622L) {
	 	op = 6;
	    } else if (hash == -8492289483432164923L) {
	 	op = 7;
	    } else if (hash == -2266248140138358649L) {
	 	op = 8;
	    } else if (hash == 2910544703784629649L) {
	 	op = 9;
	    } else if (hash == 4740946378208139250L) {
	 	op = 10;
	    } else if (hash == 1401242353314211500L) {
	 	op = 11;
	    } else if (hash == -2868096886321855706L) {
	 	op = 12;
	    } else if (hash == -1428482758492152079L) {
	 	op = 13;
	    } else if (hash == 1348975738750529552L) {
	 	op = 14;
	    } else if (hash == -4699724476772883012L) {
	 	op = 15;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // A wrong interface hash is reported as SkeletonMismatchException, which is kept apart
	    // from the invalid-method-hash case above.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	    
	    // a non-negative operation number is used directly
	    op = opnum;
	}
	
	// The cast requires obj to be a CubeSessionImpl. Any other Remote object fails here with
	// ClassCastException before any argument is read.
	CubeSessionImpl server = (CubeSessionImpl) obj;
	switch (op) {
	case 0: // cancel()
	{
	    // Operations with no arguments release the input stream at once, before the server call,
	    // because there is nothing to read from it.
	    call.releaseInputStream();
	    server.cancel();
	    try {
		// Even for a void method, a result stream is opened with true to signal a normal return,
		// so the caller gets a reply with no value written.
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 1: // close()
	{
	    call.releaseInputStream();
	    server.close();
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 2: // createExtension(java.lang.String, java.lang.Object)
	{
	    java.lang.String name;
	    java.lang.Object argument;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Arguments are read in the order the signature lists them, name first and then argument.
		// Reading them in another order would hand each parameter the wrong value, or fail the
		// String cast.
		name = (java.lang.String) in.readObject();
		argument = (java.lang.Object) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Done in finally so the input stream is released whether reading succeeded or threw. The
		// server method only runs after this point.
		call.releaseInputStream();
	    }
	    com.dorvaza.o3.plugin.O3ViewModelExtension extension = server.createExtension(name, argument);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(extension);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 3: // getCubeSessionInfo(int)
	{
	    int value;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Read as a primitive with readInt, which cannot throw ClassNotFoundException, so this
		// case has only an IOException branch.
		value = in.readInt();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    dorvaza.olap.mdserver.CubeSessionInfo sessionInfo = server.getCubeSessionInfo(value);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(sessionInfo);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 4: // getFailedRules()
	{
	    call.releaseInputStream();
	    dorvaza.olap.mdserver.rules.CubeInfo[] failedRules = server.getFailedRules();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// The whole array goes out as one object, so a null return from getFailedRules is written
		// as null rather than as an empty array.
		out.writeObject(failedRules);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 5: // getHelpURL()
	{
	    call.releaseInputStream();
	    java.lang.String helpUrl = server.getHelpURL();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(helpUrl);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 6: // getMetadata()
	{
	    call.releaseInputStream();
	    dorvaza.o3.schema.Metadata metadata = server.getMetadata();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(metadata);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 7: // getResourceAsStream(java.lang.String)
	{
	    java.lang.String resourceName;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		resourceName = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    dorvaza.util.io.RemoteInputStream resourceStream = server.getResourceAsStream(resourceName);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// The stream object returned by the server is written with writeObject like any other
		// result. A null resourceStream is written as null.
		out.writeObject(resourceStream);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 8: // getSessionID()
	{
	    call.releaseInputStream();
	    int sessionId = server.getSessionID();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// Primitive results are written with the matching primitive method, here writeInt, so the
		// reply carries no object header for them.
		out.writeInt(sessionId);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 9: // holdConnection(long)
	{
	    long time;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Like readInt, readLong throws only IOException, which is why this case has a single
		// catch before the finally.
		time = in.readLong();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // holdConnection returns nothing, so after it returns only an empty normal-return reply is
	    // sent.
	    server.holdConnection(time);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 10: // isLoginOk()
	{
	    call.releaseInputStream();
	    boolean loginOk = server.isLoginOk();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// Same primitive-write pattern as getSessionID, using writeBoolean for the login check
		// result.
		out.writeBoolean(loginOk);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 11: // login(dorvaza.util.env.AccessInfo)
	{
	    dorvaza.util.env.AccessInfo accessInfo;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		accessInfo = (dorvaza.util.env.AccessInfo) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The AccessInfo written back is the one login returns, not the one received from the
	    // caller.
	    dorvaza.util.env.AccessInfo resultInfo = server.login(accessInfo);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(resultInfo);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 12: // resumeConnection()
	{
	    call.releaseInputStream();
	    boolean resumed = server.resumeConnection();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(resumed);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 13: // run(dorvaza.o3.schema.QueryDefView)
	{
	    dorvaza.o3.schema.QueryDefView view;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The three run overloads occupy cases 13, 14 and 15. They are told apart only by
		// operation number or method hash, never by inspecting the argument types read.
		view = (dorvaza.o3.schema.QueryDefView) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    dorvaza.o3.schema.QueryResult result = server.run(view);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 14: // run(dorvaza.o3.schema.XQuery, boolean)
	{
	    dorvaza.o3.schema.XQuery query;
	    boolean flag;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		query = (dorvaza.o3.schema.XQuery) in.readObject();
		// The boolean follows the XQuery on the stream, so it must be read after readObject.
		// Swapping these two reads would misread the stream.
		flag = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // If the server method throws, no result stream is opened here and the exception leaves
	    // dispatch unwrapped.
	    dorvaza.o3.schema.QueryResult result = server.run(query, flag);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 15: // run(java.lang.String)
	{
	    java.lang.String command;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		command = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The String overload returns a String, so its result is written with writeObject, unlike
	    // the QueryResult returned by the other two run cases.
	    java.lang.String result = server.run(command);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	default:
	    // Reached only when a non-negative opnum outside 0 to 15 arrives with a matching interface
	    // hash, because the hash path assigns only 0 to 15.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
