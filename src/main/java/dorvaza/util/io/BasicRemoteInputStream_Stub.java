/*
 * Client-side RMI proxy for RemoteInputStream that forwards close, read and read into an array to
 * the remote object through its RemoteRef. At class load it checks whether RemoteRef offers an
 * invoke that takes a Method, an argument array and a hash. If it does, each call goes through
 * that single invoke with a per-method hash. Otherwise it uses the older newCall, invoke, done
 * sequence, keyed by operation number and interface hash. Both paths rely on the same table order
 * and hashes as the skeleton, so all three must change together.
 */
package dorvaza.util.io;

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

public final class BasicRemoteInputStream_Stub extends RemoteStub implements RemoteInputStream, Remote {
    private static final Operation[] operations = {
        new Operation("void close()"),
        new Operation("int read()"),
        new Operation("dorvaza.util.io.BoundedArray read(byte[], int, int)")
    };
    private static final long interfaceHash = -8941535544331047693L;
    private static final long serialVersionUID = 2;

    /**
     * Set by the static block; it is true only when the four-argument RemoteRef.invoke exists and
     * all three Method lookups succeeded.
     */
    private static boolean useNewInvoke;
    private static Method closeMethod;
    private static Method readMethod;
    private static Method readArrayMethod;
    /**
     * Cached Class objects, each loaded through class$ the first time it is needed.
     */
    static java.lang.Class remoteRefClass;
    static java.lang.Class remoteClass;
    static java.lang.Class methodClass;
    static java.lang.Class objectArrayClass;
    static java.lang.Class remoteInputStreamClass;
    static java.lang.Class byteArrayClass;

    static {
        try {
            // Probes for the four-argument invoke. A NoSuchMethodException here or in the lookups
            // below leaves useNewInvoke false.
            java.lang.Class<?> cl = remoteRefClass != null ? remoteRefClass
                    : (remoteRefClass = class$("java.rmi.server.RemoteRef"));
            cl.getMethod("invoke", new java.lang.Class[]{remoteClass != null ? remoteClass
                        : (remoteClass = class$("java.rmi.Remote")),
                            methodClass != null ? methodClass : (methodClass = class$("java.lang.reflect.Method")),
                            objectArrayClass != null ? objectArrayClass : (objectArrayClass = class$("[Ljava.lang.Object;")),
                            long.class
                    });
            useNewInvoke = true;
            cl = remoteInputStreamClass != null ? remoteInputStreamClass
                    : (remoteInputStreamClass = class$("dorvaza.util.io.RemoteInputStream"));
            closeMethod = cl.getMethod("close", new java.lang.Class[]{});
            cl = remoteInputStreamClass != null ? remoteInputStreamClass
                    : (remoteInputStreamClass = class$("dorvaza.util.io.RemoteInputStream"));
            readMethod = cl.getMethod("read", new java.lang.Class[]{});
            cl = remoteInputStreamClass != null ? remoteInputStreamClass
                    : (remoteInputStreamClass = class$("dorvaza.util.io.RemoteInputStream"));
            readArrayMethod = cl.getMethod("read", new java.lang.Class[]{
                        byteArrayClass != null ? byteArrayClass : (byteArrayClass = class$("[B")),
                        int.class, int.class
                    });
        } catch (java.lang.NoSuchMethodException e) {
            useNewInvoke = false;
        }
    }

    public BasicRemoteInputStream_Stub() {
        super();
    }

    public BasicRemoteInputStream_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error that may escape
     * the static initializer.
     */
    static java.lang.Class class$(String name) {
        try {
            return java.lang.Class.forName(name);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Closes the remote stream.
     *
     * @see RemoteInputStream#close()
     */
    public void close() throws IOException, RemoteException {
        try {
            if (useNewInvoke) {
                // Passes null arguments because close takes none; the long is the per-method hash
                // that the skeleton maps to operation 0.
                ref.invoke(this, closeMethod, null, -4742752445160157748L);
            } else {
                // Operation 0 with the interface hash; there are no arguments to write and no
                // result to read, so done follows invoke directly.
                RemoteCall call = ref.newCall(this, operations, 0, -8941535544331047693L);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Reads the next byte of data from the remote stream.
     *
     * @return     the next byte of data, or <code>-1</code> if the end of the
     *             stream is reached.
     * @see RemoteInputStream#read()
     */
    public int read() throws IOException, RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, readMethod, null, 7185478378342678703L);
                // This invoke returns the int boxed as an Integer.
                return ((Integer) $result).intValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 1, -8941535544331047693L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // Matches the skeleton's writeInt for operation 1.
                    int $result = in.readInt();
                    return $result;
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done runs in finally so the call is released even when reading the result
                    // fails.
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Reads up to <code>len</code> bytes from the remote stream.
     *
     * @see RemoteInputStream#read(byte[], int, int)
     */
    public BoundedArray read(byte[] b, int off, int len) throws IOException, RemoteException {
        try {
            if (useNewInvoke) {
                // off and len are boxed to fit the Object[] argument list.
                Object $result = ref.invoke(this, readArrayMethod, new Object[]{b, new Integer(off), new Integer(len)}, 8352741682573507752L);
                return ((BoundedArray) $result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 2, -8941535544331047693L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Writes the array, offset and length in the order the skeleton reads them;
                    // the whole array is sent, not only the requested range.
                    out.writeObject(b);
                    out.writeInt(off);
                    out.writeInt(len);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    BoundedArray $result = (BoundedArray) in.readObject();
                    return $result;
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
