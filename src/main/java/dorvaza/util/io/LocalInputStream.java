package dorvaza.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;

/**
 * Adapts a RemoteInputStream to InputStream; every read is a remote call.
 */
public class LocalInputStream extends InputStream {

	private RemoteInputStream remoteStream;

	public LocalInputStream(RemoteInputStream remoteStream) {
		this.remoteStream = remoteStream;
	}

	public int read() throws IOException, RemoteException {
		return remoteStream.read();
	}

	public int read(byte[] b) throws IOException, RemoteException {

		// The returned array is a separate copy, so the filled bytes must be copied into b.
		BoundedArray aux = remoteStream.read(b, 0, b.length);

		//si el length es -1 (fin del stream) no se hace la copia
		if (aux.length() != -1)
			System.arraycopy(aux.getArray(), 0, b, 0, aux.length());

		return aux.length();
	}

	public int read(byte[] b, int off, int len) throws IOException,
			RemoteException {

		BoundedArray aux = remoteStream.read(b, off, len);

		//si el length es -1 (fin del stream) no se hace la copia;
		//los bytes leidos estan a partir de off en el arreglo devuelto
		if (aux.length() != -1)
			System.arraycopy(aux.getArray(), off, b, off, aux.length());

		return aux.length();

	}

	public void close() throws IOException, RemoteException {
		remoteStream.close();
	}
}
