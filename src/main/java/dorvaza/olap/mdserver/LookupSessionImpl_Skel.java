/*
 * Dispatches remote calls on a LookupSessionImpl: dispatch turns the incoming method
 * identification into an operation number, reads that method's arguments from the call's input
 * stream, invokes the session method and writes the result back. Each branch releases the input
 * stream before invoking the server and opens the result stream with the success flag set
 * afterwards. I/O or class-loading failures while reading arguments become UnmarshalException, and
 * I/O failures while writing the result become MarshalException. Exceptions thrown by the session
 * method itself propagate out of dispatch unchanged.
 */
package dorvaza.olap.mdserver;

import java.io.ObjectInput;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;

public final class LookupSessionImpl_Skel
    implements Skeleton
{
    /**
     * Entries are sorted by method name, and an entry's index is the number the switch in dispatch
     * handles for that method, so this array and the case labels must be kept in step.
     */
    private static final Operation operations[] = {
        new Operation("void cancel()"),
        new Operation("void close()"),
        new Operation("boolean exists(dorvaza.util.env.AccessReq, dorvaza.olap.mdm.SName)"),
        new Operation("dorvaza.olap.mdm.ResourceInfo getInfo(dorvaza.util.env.AccessReq, dorvaza.olap.mdm.SName)"),
        new Operation("int getSessionID()"),
        new Operation("void holdConnection(long)"),
        new Operation("boolean isLoginOk()"),
        new Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"),
        new Operation("java.lang.Object lookup(dorvaza.util.env.AccessReq, dorvaza.olap.mdm.SName)"),
        new Operation("boolean resumeConnection()")
    };

    /**
     * Checked only for calls that send an operation number; a mismatch means the caller was built
     * against a different method list, so its numbers cannot be trusted.
     */
    private static final long interfaceHash = 9151184676699757104L;


    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
        throws Exception
    {
        // A negative opnum means the caller named the method by its per-method hash instead; each
        // known hash is translated to the index of the matching entry in operations, and an
        // unknown hash is rejected before any argument is read.
        if (opnum < 0) {
            if (hash == -5791435866744698102L)
            {
                opnum = 0;
            }
            else if (hash == -4742752445160157748L)
            {
                opnum = 1;
            }
            else if (hash == -2488958142077811894L)
            {
                opnum = 2;
            }
            else if (hash == -6953654558769100576L)
            {
                opnum = 3;
            }
            else if (hash == -2266248140138358649L)
            {
                opnum = 4;
            }
            else if (hash == 2910544703784629649L)
            {
                opnum = 5;
            }
            else if (hash == 4740946378208139250L)
            {
                opnum = 6;
            }
            else if (hash == 1401242353314211500L)
            {
                opnum = 7;
            }
            else if (hash == 308564554090087292L)
            {
                opnum = 8;
            }
            else if (hash == -2868096886321855706L)
            {
                opnum = 9;
            }
            else
            {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else {
            // With a non-negative opnum the whole-interface hash must match, because the number
            // alone would otherwise select whatever method sits at that index.
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }

        // The cast throws ClassCastException if this dispatcher is given any other remote object
        // type.
        LookupSessionImpl server = (LookupSessionImpl) obj;
        switch (opnum) {
        case 0: // cancel()V
        {
            // cancel takes no arguments, so the input stream is released at once;
            // getResultStream(true) then sends a normal return with no value.
            theCall.releaseInputStream();
            server.cancel();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
            break;
        }

        case 1: // close()V
        {
            // Same shape as cancel: no arguments read and no value written, only the success
            // marker.
            theCall.releaseInputStream();
            server.close();
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
            break;
        }

        case 2: // exists(Lideasoft/util/env/AccessReq;Lideasoft/olap/mdm/SName;)Z
        {
            dorvaza.util.env.AccessReq $param_AccessReq_1;
            dorvaza.olap.mdm.SName $param_SName_2;
            // begin read data from wire
            ObjectInput in;
            // Arguments are read in declaration order, the AccessReq first and then the SName; the
            // finally block releases the input stream whether reading succeeds or fails, so it is
            // freed before the server method runs.
            try {
                 in = theCall.getInputStream();
                 $param_AccessReq_1 = (dorvaza.util.env.AccessReq) in.readObject();
                 $param_SName_2 = (dorvaza.olap.mdm.SName) in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // end read data from wire

            boolean $result = server.exists($param_AccessReq_1, $param_SName_2);

            // begin write data to the wire
            try {
                // The boolean is written as a primitive, so the client must read it with
                // readBoolean.
                theCall.getResultStream(true).writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
            // end write data to wire
            break;
        }

        case 3: // getInfo(Lideasoft/util/env/AccessReq;Lideasoft/olap/mdm/SName;)Lideasoft/olap/mdm/ResourceInfo;
        {
            dorvaza.util.env.AccessReq $param_AccessReq_1;
            dorvaza.olap.mdm.SName $param_SName_2;
            // begin read data from wire
            ObjectInput in;
            try {
                 in = theCall.getInputStream();
                 $param_AccessReq_1 = (dorvaza.util.env.AccessReq) in.readObject();
                 $param_SName_2 = (dorvaza.olap.mdm.SName) in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // end read data from wire

            dorvaza.olap.mdm.ResourceInfo $result = server.getInfo($param_AccessReq_1, $param_SName_2);

            // begin write data to the wire
            try {
                // The ResourceInfo is written as a serialized object; for a virtual cube it is the
                // CubeInfo the session builds from the name alone.
                theCall.getResultStream(true).writeObject($result);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
            // end write data to wire
            break;
        }

        case 4: // getSessionID()I
        {
            // No arguments, so the stream is released before asking the session for its ID.
            theCall.releaseInputStream();
            int $result = server.getSessionID();
            try {
                theCall.getResultStream(true).writeInt($result);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
            break;
        }

        case 5: // holdConnection(J)V
        {
            long $param_long_1;
            // begin read data from wire
            try {
                // The long is read as a primitive, so unlike the object-reading branches no
                // ClassNotFoundException can arise here.
                $param_long_1 = theCall.getInputStream().readLong();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // end read data from wire

            server.holdConnection($param_long_1);

            // begin write data to the wire
            try {
                // holdConnection returns nothing, so only the success marker is sent.
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
            // end write data to wire
            break;
        }

        case 6: // isLoginOk()Z
        {
            theCall.releaseInputStream();
            // No arguments are read; the login state is returned as a primitive boolean.
            boolean $result = server.isLoginOk();
            try {
                theCall.getResultStream(true).writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
            break;
        }

        case 7: // login(Lideasoft/util/env/AccessInfo;)Lideasoft/util/env/AccessInfo;
        {
            dorvaza.util.env.AccessInfo $param_AccessInfo_1;
            // begin read data from wire
            try {
                 // login receives one serialized AccessInfo and sends back the AccessInfo the
                 // session returns.
                 $param_AccessInfo_1 = (dorvaza.util.env.AccessInfo) theCall.getInputStream().readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // end read data from wire

            dorvaza.util.env.AccessInfo $result = server.login($param_AccessInfo_1);

            // begin write data to the wire
            try {
                theCall.getResultStream(true).writeObject($result);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
            // end write data to wire
            break;
        }

        // Reads the same two arguments as exists and getInfo, in the same order.
        case 8: // lookup(Lideasoft/util/env/AccessReq;Lideasoft/olap/mdm/SName;)Ljava/lang/Object;
        {
            dorvaza.util.env.AccessReq $param_AccessReq_1;
            dorvaza.olap.mdm.SName $param_SName_2;
            // begin read data from wire
            ObjectInput in;
            try {
                 in = theCall.getInputStream();
                 $param_AccessReq_1 = (dorvaza.util.env.AccessReq) in.readObject();
                 $param_SName_2 = (dorvaza.olap.mdm.SName) in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // end read data from wire

            java.lang.Object $result = server.lookup($param_AccessReq_1, $param_SName_2);

            // begin write data to the wire
            try {
                // The looked-up resource is written with writeObject, so a result that cannot be
                // serialized surfaces as an IOException and is reported as MarshalException after
                // the session method has already run.
                theCall.getResultStream(true).writeObject($result);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
            // end write data to wire
            break;
        }

        case 9: // resumeConnection()Z
        {
            theCall.releaseInputStream();
            // No arguments are read; the boolean outcome is written as a primitive.
            boolean $result = server.resumeConnection();
            try {
                theCall.getResultStream(true).writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reached only for a non-negative opnum outside 0 to 9 that arrived with a matching
        // interface hash; hash-based calls never get here because unknown hashes are rejected
        // earlier.
        default:
            throw new java.rmi.UnmarshalException("invalid method number");
        }
    }


    public Operation[] getOperations() {
        // Returns a copy so callers cannot replace entries in the shared static array that fixes
        // the operation numbering.
        return ((Operation[]) operations.clone());
    }
}
