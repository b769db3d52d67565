/*
 * Server-side RMI dispatcher for BasicRemoteInputStream. It works out which of the three
 * operations a call names, unmarshals the arguments, invokes the server object and marshals the
 * result. Operation numbers index the operations table: 0 is close, 1 is read, 2 is read into an
 * array. The stub uses the same order and hashes.
 */
package dorvaza.util.io;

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

public final class BasicRemoteInputStream_Skel implements Skeleton {
    private static final Operation[] operations = {
        new Operation("void close()"),
        new Operation("int read()"),
        new Operation("dorvaza.util.io.BoundedArray read(byte[], int, int)")
    };
    private static final long interfaceHash = -8941535544331047693L;

    /**
     * A negative opnum means the caller identified the method by its per-method hash, which is
     * mapped here to the table index. A non-negative opnum is accepted only if the hash equals the
     * interface hash; otherwise the skeleton and stub disagree.
     */
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
            throws Exception {
        if (opnum < 0) {
            if (hash == -4742752445160157748L) {
                opnum = 0;
            } else if (hash == 7185478378342678703L) {
                opnum = 1;
            } else if (hash == 8352741682573507752L) {
                opnum = 2;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else if (hash != -8941535544331047693L) {
            throw new SkeletonMismatchException("interface hash mismatch");
        }

        BasicRemoteInputStream server = (BasicRemoteInputStream) remote;
        switch (opnum) {
            case 0:
                // close and read() take no arguments, so the input side is released before the
                // server is called.
                call.releaseInputStream(); /* duration of call: minimal */
                server.close();
                try {
                    // getResultStream(true) marks a normal return; it is opened even though close
                    // returns nothing.
                    ObjectOutput out = call.getResultStream(true);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
                break;

            case 1: {

                /* end marshal arguments; begin call */
                call.releaseInputStream(); /* duration of call: minimal */
                int result = server.read();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeInt(result);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
            }
            break;

            case 2: {
                byte[] b;
                int off;
                int len;

                /* unmarshal arguments;, increases duration of call until releaseInputStream() */
                try {
                    ObjectInput in = call.getInputStream();
                    // Arguments are read in the order the stub writes them: array, offset, length.
                    b = (byte[]) in.readObject();
                    off = in.readInt();
                    len = in.readInt();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", ex);
                } finally {
                    // Released in finally so the input side is freed even when unmarshalling
                    // fails.
                    call.releaseInputStream(); /* duration of call: minimal */
                }

                BoundedArray result = server.read(b, off, len);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    // The BoundedArray is sent back as an object that carries the whole array plus
                    // the count.
                    out.writeObject(result);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling return", ex);
                }
            }
            break;

            default:
                throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations() {
        // Cloned so callers cannot alter the shared static table.
        return (Operation[]) operations.clone();
    }

}
