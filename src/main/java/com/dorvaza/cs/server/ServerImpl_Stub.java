/*
 * Acts as the client-side proxy for Server: getClientConnection sends the descriptor and client
 * info to the remote ServerImpl and returns its Connection. A static initializer checks whether
 * RemoteRef offers a reflective invoke(Remote, Method, Object[], long); if it does, calls go
 * through that with the Method and a method hash. Otherwise each call uses newCall, invoke and
 * done with operation index 0 and the interface hash, the two forms the skeleton accepts. The
 * class caches its Class objects in static fields.
 */
package com.dorvaza.cs.server;

import com.dorvaza.cs.ClientDescriptor;
import com.dorvaza.cs.ClientInfo;
import com.dorvaza.cs.Connection;
import com.dorvaza.cs.Server;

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
 * Stub for com.dorvaza.cs.server.ServerImpl.
 */
public final class ServerImpl_Stub
	extends RemoteStub
	implements Server, Remote
{

	// constructors
	public ServerImpl_Stub() {
		// Used when the stub is deserialized and its reference restored.
		super();
	}
	/**
	 * Wraps the reference that carries calls to the remote server.
	 */
	public ServerImpl_Stub(RemoteRef ref) {
		super(ref);
	}

	/**
	 * Decides which call path getClientConnection takes.
	 */
	private static boolean reflectionAvailable = false;

	/**
	 * Must match the skeleton's list, because the fallback path sends index 0 into it.
	 */
	private static final Operation[] operations = {
		new Operation("com.dorvaza.cs.Connection getClientConnection(com.dorvaza.cs.ClientDescriptor, com.dorvaza.cs.ClientInfo)")
	};
        
	/**
	 * Same value the skeleton checks on the fallback path.
	 */
	private static final long interfaceHash = -5520756958374726188L;

	/**
	 * The stub is serialized whenever it is passed or bound.
	 */
	private static final long serialVersionUID = 2;

	/**
	 * Set only when the reflective path is available.
	 */
	private static Method getClientConnectionMethod;
	
	static
	{
       try
        {
            // The cache fields are declared below without initializers, so the values assigned
            // here are kept.
            Class remoteRefClass  = ServerImpl_Stub.remoteRefClass  != null ? ServerImpl_Stub.remoteRefClass  : (ServerImpl_Stub.remoteRefClass  = ServerImpl_Stub.loadClass("java.rmi.server.RemoteRef"));
            Class remoteClass     = ServerImpl_Stub.remoteClass     != null ? ServerImpl_Stub.remoteClass     : (ServerImpl_Stub.remoteClass     = ServerImpl_Stub.loadClass("java.rmi.Remote"));
            Class methodClass     = ServerImpl_Stub.methodClass     != null ? ServerImpl_Stub.methodClass     : (ServerImpl_Stub.methodClass     = ServerImpl_Stub.loadClass("java.lang.reflect.Method"));
            Class objectArrayClass= ServerImpl_Stub.objectArrayClass!= null ? ServerImpl_Stub.objectArrayClass: (ServerImpl_Stub.objectArrayClass= ServerImpl_Stub.loadClass("[Ljava.lang.Object;"));

            // Fails on platforms whose RemoteRef has no reflective invoke
            remoteRefClass.getMethod("invoke", new Class[] {remoteClass, methodClass, objectArrayClass, long.class});
            // Set before the Server method lookup, so a failed lookup below resets it to false.
            reflectionAvailable = true;

            // Resolves the remote interface and its parameter types so the exact
            // getClientConnection Method can be found.
            Class serverClass        = ServerImpl_Stub.serverClass = ServerImpl_Stub.serverClass != null ? ServerImpl_Stub.serverClass : ServerImpl_Stub.loadClass("com.dorvaza.cs.Server");
	        Class clientDescriptorClass  = ServerImpl_Stub.clientDescriptorClass = ServerImpl_Stub.clientDescriptorClass != null ? ServerImpl_Stub.clientDescriptorClass  : ServerImpl_Stub.loadClass("com.dorvaza.cs.ClientDescriptor");
	        Class clientInfoClass        = ServerImpl_Stub.clientInfoClass = ServerImpl_Stub.clientInfoClass != null ? ServerImpl_Stub.clientInfoClass  : ServerImpl_Stub.loadClass("com.dorvaza.cs.ClientInfo");

            getClientConnectionMethod = serverClass.getMethod("getClientConnection", new Class[] {clientDescriptorClass, clientInfoClass});
        }
        catch(NoSuchMethodException nse)
        {
            // Either a missing invoke on RemoteRef or a missing getClientConnection selects the
            // fallback path.
            reflectionAvailable = false;
        }
	
	}
	
	static Class remoteRefClass, remoteClass, methodClass, objectArrayClass, serverClass, clientDescriptorClass, clientInfoClass;

	static Class loadClass(String cn)
	{
		try
		{
    		return Class.forName(cn);
		}
		catch(ClassNotFoundException cnfe)
		{
			// A missing class becomes a NoClassDefFoundError, which the static initializer does
			// not catch.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	
	public com.dorvaza.cs.Connection getClientConnection(ClientDescriptor descriptor, ClientInfo info) throws java.rmi.RemoteException
	{
        try
        {
        	if(reflectionAvailable)
        	{
        		// The method hash sent here is the one the skeleton maps to operation 0 when opnum
        		// is negative.
        		return (com.dorvaza.cs.Connection)ref.invoke(this, getClientConnectionMethod, new Object[] {descriptor, info}, 5216873081141280689L);
        	}
        	else
        	{
		        // Opens a call for operation 0 under the interface hash.
		        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		        try
		        {
			        ObjectOutput out = call.getOutputStream();
			        // Written in the order the skeleton reads them: descriptor, then info.
			        out.writeObject(descriptor);
			        out.writeObject(info);
		        }
		        catch (IOException e)
		        {
			        throw new MarshalException("error marshalling arguments", e);
		        }
		        // Sends the call and waits for the reply.
		        ref.invoke(call);
		        
		        try
		        {
			        ObjectInput in = call.getInputStream();
			        Object result = in.readObject();
			
			        return (com.dorvaza.cs.Connection) result;
		        }
		        catch (IOException e)
		        {
			        throw new UnmarshalException("error unmarshalling return", e);
		        }
		        catch (ClassNotFoundException e)
		        {
			        throw new UnmarshalException("error unmarshalling return", e);
		        }
		        finally
		        {
			        // Releases the call whether reading the result succeeded or failed.
			        ref.done(call);
		        }
        	} // !reflection
        }
        catch(RuntimeException e)
        {
        	// Runtime and remote exceptions pass through unchanged.
        	throw e;
	    }
	    catch(RemoteException ex)
	    {
	    	throw ex;
	    }
        catch (Exception e)
        {
	    	// Any other checked exception is wrapped, because the method declares only
	    	// RemoteException.
	    	throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

}
