/*
 * Exports a local InputStream over RMI and passes each read and close straight to it.
 */
package dorvaza.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class BasicRemoteInputStream extends UnicastRemoteObject
        implements RemoteInputStream {

    private InputStream stream;

    public BasicRemoteInputStream(InputStream stream) throws RemoteException {
        this.stream = stream;
    }

    public int read() throws IOException, RemoteException {
        return stream.read();
    }

    public BoundedArray read(byte[] b, int off, int len)
            throws IOException, RemoteException {

        // The count comes from the wrapped stream and is -1 at end of stream; the caller's array
        // travels back together with it.
        int cant = stream.read(b, off, len);

        return new BoundedArray(b, cant);
    }

    public void close() throws IOException, RemoteException {
        stream.close();
    }
}
