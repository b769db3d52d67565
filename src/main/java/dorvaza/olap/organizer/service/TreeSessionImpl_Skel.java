/*
 * Dispatches calls arriving at the server to a TreeSessionImpl. dispatch turns the call's
 * identifiers into an operation number from 0 to 7, reads any argument from the call's input
 * stream, invokes the matching method and writes its result to the result stream. The operations
 * table fixes those numbers, and the stub in the same package sends the same indexes and hashes,
 * so both sides must change together. Every case releases the input stream before it opens the
 * result stream.
 */
package dorvaza.olap.organizer.service;

import dorvaza.olap.organizer.CommandableRemoteTreeExport;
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

public final class TreeSessionImpl_Skel implements Skeleton {
    /**
     * Descriptors of the eight remote methods; an entry's index is the operation number dispatch
     * switches on.
     */
    private static final Operation[] operations;
    /**
     * Identifies the whole remote interface; dispatch checks incoming values against the same
     * literal.
     */
    private static final long interfaceHash = 7573077435427437021L;
    /**
     * i is an operation number or negative; l is a method hash when i is negative and the
     * interface hash otherwise. Exceptions thrown by the implementation propagate out of dispatch.
     */
    public void dispatch(Remote remote, RemoteCall remotecall, int i, long l) throws Exception {
        long holdTime;
        int j;
        // A negative i means the client named the method by its hash alone; for example a hash
        // matching the third entry gives j = 2 and runs getSessionID, and an unknown hash ends the
        // call.
        if(i < 0)
        {
            // Map the method hash to its operation number
            if(l == -5791435866744698102L)
                j = 0;
            else
            if(l == -4742752445160157748L)
                j = 1;
            else
            if(l == -2266248140138358649L)
                j = 2;
            else
            if(l == -9084093774706532699L)
                j = 3;
            else
            if(l == 2910544703784629649L)
                j = 4;
            else
            if(l == 4740946378208139250L)
                j = 5;
            else
            if(l == 1401242353314211500L)
                j = 6;
            else
            if(l == -2868096886321855706L)
                j = 7;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        {
            // A nonnegative i selects the method directly, but only for a client built against
            // this interface; any other l is rejected before anything runs.
            if(l != 7573077435427437021L)
                throw new SkeletonMismatchException("interface hash mismatch");
            j = i;
        }
        // Any remote object other than a TreeSessionImpl fails here with ClassCastException.
        TreeSessionImpl tsessionimpl = (TreeSessionImpl)remote;
        switch(j)
        {
        // Calls without arguments release the input stream at once, as nothing is read;
        // getResultStream(true) marks a normal return even when, as for void methods, nothing is
        // written.
        case 0:
            remotecall.releaseInputStream();
            tsessionimpl.cancel();
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;

        case 1:
            remotecall.releaseInputStream();
            tsessionimpl.close();
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;

        case 2:
            remotecall.releaseInputStream();
            int sessionID = tsessionimpl.getSessionID();
            try
            {
                ObjectOutput out = remotecall.getResultStream(true);
                // Written as a primitive to match the stub's readInt.
                out.writeInt(sessionID);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;

        case 3:
            remotecall.releaseInputStream();
            CommandableRemoteTreeExport commandableremotetreeexport = tsessionimpl.getTree();
            try
            {
                ObjectOutput out = remotecall.getResultStream(true);
                out.writeObject(commandableremotetreeexport);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;

        // The finally releases the input stream on success and on a read failure alike; the method
        // runs only after its argument is fully read.
        case 4:
            try
            {
                ObjectInput in = remotecall.getInputStream();
                holdTime = in.readLong();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            tsessionimpl.holdConnection(holdTime);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;

        case 5:
            remotecall.releaseInputStream();
            boolean loginOk = tsessionimpl.isLoginOk();
            try
            {
                ObjectOutput out = remotecall.getResultStream(true);
                out.writeBoolean(loginOk);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;

        case 6:
            AccessInfo accessinfo;
            try
            {
                ObjectInput in = remotecall.getInputStream();
                // Loading the AccessInfo class can fail too, and that is reported like an I/O
                // error.
                accessinfo = (AccessInfo)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            AccessInfo result = tsessionimpl.login(accessinfo);
            try
            {
                ObjectOutput out = remotecall.getResultStream(true);
                out.writeObject(result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;

        case 7:
            remotecall.releaseInputStream();
            boolean resumed = tsessionimpl.resumeConnection();
            try
            {
                ObjectOutput out = remotecall.getResultStream(true);
                out.writeBoolean(resumed);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }
        // Reached only for a nonnegative i outside 0 to 7, since every case returns.
        throw new UnmarshalException("invalid method number");
    }

    /**
     * Returns a copy so callers cannot replace entries in the shared static table.
     */
    public Operation[] getOperations() {
        return(Operation[])operations.clone();
    }

    public TreeSessionImpl_Skel() {
    }

    static {
        // Entry order is the contract: index 0 is cancel through index 7 resumeConnection, the
        // same order the stub passes to newCall.
        operations = (new Operation[] {
            new Operation("void cancel()"), new Operation("void close()"), new Operation("int getSessionID()"), new Operation("dorvaza.olap.organizer.CommandableRemoteTreeExport getTree()"), new Operation("void holdConnection(long)"), new Operation("boolean isLoginOk()"), new Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"), new Operation("boolean resumeConnection()")
        });
    }
}
