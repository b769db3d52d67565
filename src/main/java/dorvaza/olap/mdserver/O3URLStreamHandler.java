/*
 * Acts as the handler for the "otp" protocol only, returning null for other protocols so default
 * handlers apply; opening a connection always throws IOException.
 */
package dorvaza.olap.mdserver;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class O3URLStreamHandler extends URLStreamHandler implements URLStreamHandlerFactory {	
	
	public URLStreamHandler createURLStreamHandler(String protocol) {
		if (protocol.equals("otp")) return this; 
		return null;
	}
		
	protected URLConnection openConnection(URL url) throws IOException {		
		throw new IOException("Not implemented");
	}

}
