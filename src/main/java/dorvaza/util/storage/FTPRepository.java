package dorvaza.util.storage;

import com.dorvaza.app.Context;

import dorvaza.util.ExtendedURL;
import dorvaza.util.env.AccessReq;
import dorvaza.util.env.Environ;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.util.Vector;

/**
 * Un Repository del tipo "ftp"
 *
 */
public class FTPRepository extends Repository {

	protected Environ env;

	protected Socket echoSocket;

	protected BufferedReader is;

	protected PrintWriter os;

	/**
	 * urls, users and passwords are parallel: the same index belongs to one entry. Lookup uses
	 * urls.indexOf, which compares with equals.
	 */
	protected static Vector urls = new Vector(); //de datos de usuario

	protected static Vector users = new Vector(); //de datos de usuario

	protected static Vector passwords = new Vector(); //de datos de usuario

	/** Definida si se quiere imprimir en pantalla todos los detalles de la conexion.
	 *
	 */
	static boolean verbose = true;

	/**
	 * A partir de un {@link Environ}...
	 *
	 * @param env recurso de donde obtener las variables de ambiente.
	 *
	 * @see Environ
	 */
	public FTPRepository(Environ env) {
		super("ftp");
		this.env = env;
	}

	/**
	 * Repositorio sin variables de ambiente. Las variables necesarias deberán
	 * estar como seteadas por comando.
	 *
	 * @see FTPRepository#FTPRepository(Environ)
	 */
	public FTPRepository() {
		this(null);
	}

	/**
	 * Retorna si existe un archivo del cual sabe leer.
	 *
	 * @param path dirección del archivo.
	 *
	 * @return true si existe, false de otra forma.
	 */
	public boolean exists(AccessReq access, String path) {
		// Opens and closes a full connection. Any Throwable counts as not existing.
		try {
			RepositoryIS in = getInputStream(access, path);
			if (in == null)
				return false;
			in.close();
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Retorna un InputStream para leer del archivo definido por path.
	 *
	 * @param path dirección del archivo.
	 *
	 * @return InputStream para leer del archivo definido por path.
	 *
	 * @exception IOException en un error de I/O.
	 */
	public RepositoryIS getInputStream(AccessReq access, String path)
			throws IOException, FileNotFoundException {
		if (Context.isApplet())
			throw new StorageException(
					"FTP protocol is not supported running as applet");
		System.out.println("FTP getInputStream");
		ExtendedURL url;
		try {
			url = RepositoryResolver.getURL(path);
		} catch (MalformedURLException e) {
			throw new Error("Incorrect URL: " + path);
		}
		// A failed login gives null, not an exception.
		if (!connect(access, url, RepositoryResolver.getArgs(path))) {
			System.out.println("Connection error, returning null");
			return null;
		}
		System.out.println("Connection OK, returning IS for: " + url.getFile());
		InputStream flow;
		boolean ok = false;
		// If the download cannot start, the control connection is closed here. On success
		// FTPRepositoryIS takes it over and closes it.
		try {
			flow = FTP
					.getFTPInputStream(url.getFile(), is, os);
			ok = true;
		} finally {
			if (!ok) {
				os.close();
				echoSocket.close();
			}
		}
		return new FTPRepositoryIS(echoSocket, is, os, flow);
	}

	/**
	 * Retorna un OutputStream para escribir en el archivo definido por path.
	 *
	 * @param path dirección del archivo.
	 *
	 * @return OutputStream para escribir en el archivo definido por path.
	 *
	 * @exception IOException en un error de I/O.
	 */
	public RepositoryOS getOutputStream(AccessReq access, String path)
			throws IOException {
		if (Context.isApplet())
			throw new StorageException(
					"Output not supported for FTP protocol as Applet");
		ExtendedURL url;
		try {
			url = RepositoryResolver.getURL(path);
		} catch (MalformedURLException e) {
			throw new Error("Incorrect URL: " + path);
		}
		if (!connect(access, url, RepositoryResolver.getArgs(path)))
			return null;
		// flow is null when the server refuses with no 1xx reply. It is passed on as is.
		OutputStream flow = FTP.getFTPOutputStream(url.getFile(), is, os);
		return new FTPRepositoryOS(echoSocket, is, os, flow);
	}

	/**
	 * No se implementa. Borra un archivo definido por path.
	 *
	 * @param path dirección del archivo.
	 *
	 * @exception IOException en un error de I/O.
	 */
	public void remove(AccessReq access, String path) throws IOException {
		throw new StorageException(
				"Remove not implemented in FTP protocol");
	}

	/**
	 * Returns the text before '@' in the part before the first ':'. "abc@def:ghi" gives "abc".
	 * Gives null with no '@' or with '@' first.
	 */
	public static String getHost(String str) {
		int i = str.indexOf(':');
		if (i < 1)
			i = str.length();
		int j = str.substring(0, i).indexOf('@');
		if (j < 1)
			return null;
		return str.substring(0, j);
	}

	public static String getUser(ExtendedURL url, String str) {
		// Credentials remembered for this URL take precedence over the text.
		int i = urls.indexOf(url);
		if (i != -1)
			return (String) users.elementAt(i);
		return getUser(str);
	}

	public static String getPass(ExtendedURL url, String str) {
		int i = urls.indexOf(url);
		if (i != -1)
			return (String) passwords.elementAt(i);
		return getPass(str);
	}

	/**
	 * Text between '@' and the first ':'. "abc@def:ghi" gives "def". With no '@' it is everything
	 * up to ':'.
	 */
	public static String getUser(String str) {
		int i = str.indexOf(':');
		if (i < 1)
			i = str.length();
		int j = str.substring(0, i).indexOf('@');
		if (j < 1)
			j = -1;
		return str.substring(j + 1, i);
	}

	/**
	 * Text after the first ':'. A '*' right after it means no password, so null is returned.
	 */
	public static String getPass(String str) {
		int i = str.indexOf(':');
		if ((i == -1) || (str.charAt(i + 1) == '*'))
			return null;
		return str.substring(i + 1, str.length());
	}

	static boolean login(BufferedReader bufferedreader, PrintWriter printwriter,
			String s, String s1) throws IOException {
		checkArgument(s);
		checkArgument(s1);
		if (verbose)
			System.out.println("Sending user...");
		printwriter.println("user " + s);
		// The reply to "user" is read but not checked.
		FTP.getReply(bufferedreader);
		printwriter.println("pass " + s1);
		int i = FTP.getReplyCode(FTP.getReply(bufferedreader));
		if (verbose)
			System.out.println("Reply code: " + i);
		// Only code 530 counts as a rejected login.
		return i != 530;
	}

	private static void checkArgument(String arg) throws IOException {
		if (arg != null && (arg.indexOf('\r') >= 0 || arg.indexOf('\n') >= 0))
			throw new IOException("Invalid character in FTP argument");
	}

	private boolean connect(AccessReq access, ExtendedURL url, String strPath)
			throws IOException {
		echoSocket = null;
		os = null;
		is = null;
		String hostname;
		String user = null;
		String pass = null;
		hostname = url.getHost();

		// Always port 21.
		echoSocket = new Socket(hostname, 21);
		os = new PrintWriter(echoSocket.getOutputStream(), true);
		is = new BufferedReader(new InputStreamReader(echoSocket
				.getInputStream()));
		if ((echoSocket == null) || (os == null) || (is == null))
			return false;

		// The greeting is consumed, so the next reply answers "user".
		FTP.getReply(is); // do nothing with reply
		user = FTPRepository.getUser(url, strPath);
		pass = FTPRepository.getPass(url, strPath);
		boolean flag = false;
		if ((user != null) && (pass != null))
			flag = FTPRepository.login(is, os, user, pass);
		else {
			// The requestor gets the control connection so it can try credentials itself.
			FTPLoginRequestor ftplr = new FTPLoginRequestor(is, os, hostname);
			flag = access.loginTo(ftplr);
			if (flag) {
				user = ftplr.getUser();
				pass = ftplr.getPassword();
			}
		}
		// Appended on every successful connect. The same URL can appear more than once, and
		// indexOf finds the first entry.
		if (flag) {
			// recuerda los datos de acceso para esta URL
			urls.addElement(url);
			users.addElement(user);
			passwords.addElement(pass);
			return true;
		} else {
			return false;
		}
	}

}
