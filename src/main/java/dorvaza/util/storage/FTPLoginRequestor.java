package dorvaza.util.storage;

import dorvaza.util.env.AccessInfo;
import dorvaza.util.env.LoginRequestor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Nos permite setearle el usuario y password a una conexion a un servidor de FTP.
 */

public class FTPLoginRequestor implements LoginRequestor {

	String user;

	String password;

	String host;

	BufferedReader reader;

	PrintWriter writer;

	/** Intenta hacer login con los datos recibidos del resolutor de conflictos de acceso.
	 * Si no los tiene preparados crea un AccessInfo con host y service.
	 * Si tiene la informacion disponible intenta que el FTPRepository haga el login.
	 * Si lo hizo devuelve null, si fallo, sigue pidiendo justamente cual es la
	 * informacion que fallo.
	 *
	 * @param info posiblemente null.
	 * 
	 * @return null si logro loguearse.
	 *
	 * @see AccessInfo
	 */
	public AccessInfo login(AccessInfo info) {
		// A null info means no data yet. The returned request names the ftp service and host that
		// need credentials.
		if (info == null) {
			AccessInfo ret = new AccessInfo();
			ret.setService("ftp");
			ret.setHost(host);
			return ret;
		}
		// Kept even when login fails, so getUser/getPassword reflect the last attempt.
		user = info.getUser();
		password = info.getPassword();
		if ((user != null) && (password != null)) {
			try {
				if (FTPRepository.login(reader, writer, user, password))
					return null;
				// Returning info instead of null asks for another attempt.
				return info;
			} catch (IOException e) {
				System.out.println("ERROR trying to perform the login: " + e);
				if (FTPRepository.verbose)
					e.printStackTrace();
				return info;
			}
		} else {
			return info;
		}
	}

	/**
	 * reader and writer are the control connection, already past the server greeting.
	 */
	FTPLoginRequestor(BufferedReader reader, PrintWriter writer, String host) {
		this.reader = reader;
		this.writer = writer;
		password = user = null;
		this.host = host;
	}

	/**
	 * Retorna el usuario ingresado.
	 * 
	 * @return usuario o null.
	 * 
	 * @see #getPassword
	 */

	String getUser() {
		return user;
	}

	/**
	 * Retorna el password ingresado.
	 * 
	 * @return password o null.
	 * 
	 * @see #getUser
	 */
	String getPassword() {
		return password;
	}
}
