/*
 * Client-side proxy for a remote ClientDescriptor: receiveMessage sends its argument to the remote
 * object through the RemoteRef given at construction. A static initializer checks once whether
 * RemoteRef offers the reflective invoke method. If it does, calls go through that method with the
 * method hash; otherwise the newCall, marshal, invoke, done sequence is used with the operation
 * index and interface hash. Both hash values must match the skeleton's.
 */
package com.dorvaza.cs.client.core;

import com.dorvaza.cs.ClientDescriptor;

import java.io.IOException;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class ClientDescriptorImpl_Stub
    extends RemoteStub
    implements ClientDescriptor, Remote
{

// Constructor

    public ClientDescriptorImpl_Stub()
    {
    }

    public ClientDescriptorImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

// Methods

    static private Class classForName(String name)
    {
        try{
            // A missing class surfaces as NoClassDefFoundError rather than a checked exception, so
            // the static initializer need not catch it.
            return Class.forName(name);
        } catch (ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void receiveMessage(Object receiver)
        throws RemoteException
    {
        try{
            if (reflectionAvailable){
                ref.invoke(this, receiveMessageMethod, new Object[] {
                    receiver
                }, 3632332188470149886L);
            } else{
                // Operation index 0 refers to receiveMessage in the operations table.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
            
                try{
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(receiver);
                } catch (IOException e){
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                // done releases the call once invoke has returned normally.
                ref.done(call);
            }
        }catch (RuntimeException exception){
            throw exception;
        }catch (RemoteException exception){
            throw exception;
        }catch (Exception _ex){
            throw new UnexpectedException("undeclared checked exception", _ex);
        }
    }

// Fields

    private static final Operation operations[] = {
        new Operation("void receiveMessage(java.lang.Object)")
    };
    private static final long interfaceHash = -483239946329199890L;
    /**
     * Set by the static initializer and false when either reflective lookup fails, which sends
     * receiveMessage down the stream-based path.
     */
    private static boolean reflectionAvailable;
    private static Method receiveMessageMethod;
    private static final long serialVersionUID = 2L;

    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class clientDescriptorClass;
    static Class objectClass;

    static 
    {
        try{
            remoteRefClass = remoteRefClass != null ? remoteRefClass : classForName("java.rmi.server.RemoteRef");
            Class aclass[] = new Class[4];
            aclass[0] = remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote"));
            aclass[1] = methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method"));
            aclass[2] = objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;"));
            aclass[3] = Long.TYPE;
            // Probes for invoke(Remote, Method, Object[], long); a NoSuchMethodException here
            // leaves the flag false.
            remoteRefClass.getMethod("invoke", aclass);
            reflectionAvailable = true;
            // The flag is already true at this point, so if receiveMessage cannot be found on the
            // interface the catch below resets it.
            clientDescriptorClass = clientDescriptorClass != null ? clientDescriptorClass : (clientDescriptorClass = classForName("com.dorvaza.cs.ClientDescriptor"));
            Class aclass1[] = new Class[1];
            aclass1[0] = objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"));
            receiveMessageMethod = clientDescriptorClass.getMethod("receiveMessage", aclass1);
        }catch (NoSuchMethodException nosuchmethodexception){
            reflectionAvailable = false;
        }
    }

}
