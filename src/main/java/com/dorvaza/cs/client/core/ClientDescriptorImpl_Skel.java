/*
 * Server-side dispatcher for ClientDescriptorImpl under the skeleton-based RMI protocol. It
 * decodes one incoming call, reads its single argument, runs receiveMessage on the local object
 * and sends back an empty success result. Its hash constants must equal the stub's for calls to be
 * accepted.
 */
package com.dorvaza.cs.client.core;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class ClientDescriptorImpl_Skel
    implements Skeleton
{

// Constructors

    public ClientDescriptorImpl_Skel()
    {
    }

// Methods

    public void dispatch(Remote remote, RemoteCall call, int operationID, long methodHash)
        throws Exception
    {
        // A negative operation number means the caller named the method by hash alone. Only
        // receiveMessage's hash is accepted, and it is mapped to operation 0; otherwise the
        // interface hash must match.
        if (operationID < 0){
            if (methodHash == 3632332188470149886L) {
                operationID = 0;
            } else{
                throw new UnmarshalException("invalid method hash");
            }
        } else if (methodHash != interfaceHash){
            throw new SkeletonMismatchException("interface hash mismatch");
        }

        ClientDescriptorImpl impl = (ClientDescriptorImpl)remote;
        switch (operationID){
        case 0: // receiveMessage(Object)
        {
            Object message;
            try{
                message = call.getInputStream().readObject();

            } catch (IOException e){
                throw new UnmarshalException("error unmarshalling arguments", e);

            } catch (ClassNotFoundException e){
                throw new UnmarshalException("error unmarshalling arguments", e);

            } finally{
                // Releasing in finally frees the argument stream even when unmarshalling fails.
                call.releaseInputStream();
            }

            impl.receiveMessage(message);
            try{
                // Passing true marks a normal return; nothing follows because the method is void.
                call.getResultStream(true);
                return;

            } catch (IOException e){
                throw new MarshalException("error marshalling return", e);
            }
        }
        default:
            throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations()
    {
        try{
            // A copy is returned so callers cannot alter the shared operations table.
            return (Operation[]) operations.clone();
        } catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

// Private operations

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
        throws T
    {
        // Rethrows any throwable, checked or not, without declaring it.
        throw (T) throwable;
    }

// Fields

    private static final Operation operations[] = {
        new Operation("void receiveMessage(java.lang.Object)")
    };
    private static final long interfaceHash = -483239946329199890L;
}
