package dorvaza.util.storage;

import com.dorvaza.app.ContextNet;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Utilidades para el protocolo FTP: lectura de respuestas del servidor y
 * apertura de conexiones de datos para leer o escribir archivos.
 */

public class FTP {

	/**
	 * 1 to 5 are reply classes taken from the first digit. 530 and 550 are full three-digit codes.
	 */
	static public final int PRELIM = 1, COMPLETE = 2, CONTINUE = 3,
			TRANSIENT = 4, ERROR = 5, LOGIN_FAIL = 530, FILE_NOT_FOUND = 550;

	/**
	 * Skips the lines of a multi-line reply until a line with three digits followed by a space or
	 * the end. "230-..." is passed over and "230 ..." ends the loop. Throws when the server closes
	 * the connection.
	 */
	static public String getReply(BufferedReader is) throws IOException {
		String ret;
		do {
			ret = is.readLine();
			if (ret == null)
				throw new IOException("Connection closed by server");
			System.out.println(ret);
		} while (!(ret.length() >= 3 && Character.isDigit(ret.charAt(0))
				&& Character.isDigit(ret.charAt(1)) && Character
				.isDigit(ret.charAt(2)) && (ret.length() == 3 || ret.charAt(3) == ' ')));
		return ret;
	}

	/**
	 * A CR or LF would end the command line early and start another command.
	 */
	private static void checkArgument(String arg) throws IOException {
		if (arg != null && (arg.indexOf('\r') >= 0 || arg.indexOf('\n') >= 0))
			throw new IOException("Invalid character in FTP argument");
	}

	static public int getReplyResult(String r) {
		// First digit only, the reply class.
		return Integer.parseInt(r.substring(0, 1));
	}

	static public int getReplyCode(String r) {
		return Integer.parseInt(r.substring(0, 3));
	}

	static public InputStream getFTPInputStream(String fileName,
			BufferedReader is, PrintWriter os) throws IOException {

		checkArgument(fileName);
		ServerSocket tmp = null;
		try {
			// Port 0 lets the system pick a free port.
			tmp = new ServerSocket(0);
		} catch (Exception e) {
			tmp = new ServerSocket(7231);
		}

		ServerSocket server = tmp;
		//set the remote server up to listen on the local machine.
		port(server, is, os);

		// put ftp connection into image mode
		os.println("type i"); // setType(I_TYPE)
		// The reply is read so that the next reply belongs to the next command.
		getReply(is); // do nothing with reply

		Socket data;

		os.println("retr " + fileName); // Get file
		String tmpStr = getReply(is);
		int ret = getReplyResult(tmpStr);
		if (ret == PRELIM) {
			// A 1xx reply means the server will open the data connection. accept() blocks until it
			// does, and only one connection is taken.
			data = server.accept();
			server.close();
			return data.getInputStream();
		} else
		if (getReplyCode(tmpStr) == FILE_NOT_FOUND) {
			server.close();
			throw new FileNotFoundException(fileName);
		} else {
			server.close();
			throw new StorageException("Unable to download '" + fileName
					+ "'. Response from server: " + tmpStr);
		}

	}

	static public OutputStream getFTPOutputStream(String fileName,
			BufferedReader is, PrintWriter os) throws IOException {

		checkArgument(fileName);
		ServerSocket server = new ServerSocket(0);
		//set the remote server up to listen on the local machine.
		port(server, is, os);

		// put ftp connection into image mode
		os.println("type i"); // setType(I_TYPE)
		getReply(is); // do nothing with reply

		Socket data;

		os.println("stor " + fileName); // Store file
		String tmpStr = getReply(is);
		int ret = getReplyResult(tmpStr);
		if (ret == PRELIM) {
			data = server.accept();
			server.close();
			return data.getOutputStream();
		} else
			System.out.println("Error calling for download");

		server.close();
		// Returns null when the server refuses. Callers must expect null.
		return null;
	}

	//put the remote server into a port
	static public boolean port(ServerSocket server, BufferedReader is,
			PrintWriter os) throws IOException {

		int port = server.getLocalPort(); //get the local machine's port

		//turn the address and port into a "port a,b,c,d,e,f" command
		String tmpStr = ContextNet.getLocalHostIP();
		if (tmpStr == null) {
			InetAddress localHost = null;
			server.getInetAddress();
			try {
				localHost = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				//can't get local host
				System.out.println("can't get local host");
				return false;
			}
			byte[] bytes = localHost.getAddress();
			short[] ishorts = new short[4];

			// Java bytes are signed, so 256 is added to get 0 to 255. -64 becomes 192.
			for (int i = 0; i <= 3; i++) {
				ishorts[i] = (short) bytes[i];
				if (ishorts[i] < 0) {
					ishorts[i] += 256;
				}
			}
			String ip = "" + ishorts[0] + "." + ishorts[1] + "." + ishorts[2]
					+ "." + ishorts[3];
			tmpStr = ip;
		}
		if (tmpStr == null)
			return false;
		tmpStr = tmpStr.replace('.', ',');
		// The port is split into high and low bytes: 50000 gives 195,80.
		tmpStr = "port " + tmpStr + "," + ((port & 0xFF00) / 256) + ","
				+ (port & 0xFF);
		os.println(tmpStr);
		System.out.println(tmpStr);
		tmpStr = getReply(is);
		// True only for a 2xx reply.
		return getReplyResult(tmpStr) == COMPLETE;
	}

}
