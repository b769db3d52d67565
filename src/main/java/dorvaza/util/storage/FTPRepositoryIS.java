package dorvaza.util.storage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * FTPRepositoryIS es el InputStream de entrada a un archivo a partir de un
 * socket.
 *
 */
public class FTPRepositoryIS extends DefaultRepositoryIS {

	/**
	 * Posición en la secuencia.
	 */
	protected long position;

	protected Socket socket;

	protected BufferedReader is;

	// utilizado para hacer el logout
	protected PrintWriter os;

	protected InputStream ftpIS;

	/**
	 * True only when a control connection is held and must be closed with the data stream.
	 */
	protected boolean advancedMode;

	public FTPRepositoryIS(Socket socket, BufferedReader is, PrintWriter os,
			InputStream flow) throws IOException {
		super(flow);
		this.socket = socket;
		this.is = is;
		this.os = os;
		ftpIS = flow;
		position = 0;
		advancedMode = true;
	}

	public FTPRepositoryIS(InputStream flow) {
		super(flow);
		// Only a data stream: close() simply delegates.
		advancedMode = false;
	}

	/**
	 * Retorna si soporta Random Access.
	 *
	 * @return si soporta Random Access.
	 */
	public boolean randomAccessSupported() {
		// Data arrives over a socket in one pass.
		return false;
	}

	public void close() throws IOException {
		if (advancedMode) {
			// The data stream is closed first so the server sends its transfer reply. That reply
			// is read before "quit".
			ftpIS.close();
			FTP.getReply(is);
			os.println("quit");
			FTP.getReply(is);
			os.close();
			is.close();
			socket.close();
		} else
			super.close();
	}
}
