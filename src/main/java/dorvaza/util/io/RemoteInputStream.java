/*
 * Remote input stream contract: single-byte read, a bulk read that returns the buffer with its
 * count, and close.
 */
package dorvaza.util.io;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteInputStream extends Remote {

	public int read() throws IOException, RemoteException;

	public BoundedArray read(byte[] b, int off, int len) throws IOException,
			RemoteException;

	public void close() throws IOException, RemoteException;
	
}
