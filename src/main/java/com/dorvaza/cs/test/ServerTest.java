/*
 * Test application that starts a server with three services installed: administration, security
 * manager and the Listener service used by ClientTest. init sets up console logging and reads the
 * server name and port from the first two parameters, and run builds the server, adds the services
 * and then starts it. Startup failures are printed, not rethrown.
 */
package com.dorvaza.cs.test;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.Context;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.adm.AdmService;
import com.dorvaza.cs.server.security.SecurityMngrService;

import dorvaza.util.log.Log;
import dorvaza.util.log.StreamLog;

public class ServerTest extends BasicApplication {
	
	String serverName;
	int port;

	public ServerTest() {
	}

	public boolean init() {
		Log.setVerboseLevel(6);
		Log.addLogListener(new StreamLog());
	
		serverName = "ServerTest";
		port = 1099;
	
		// With one parameter only the name changes; parameters "Demo" "2000" give server Demo on
		// port 2000, and a non-numeric port makes parseInt throw NumberFormatException out of
		// init.
		if (Context.getParametersCount() > 0)
			serverName = Context.getParameter(0);
		if (Context.getParametersCount() > 1)
			port = Integer.parseInt(Context.getParameter(1));

		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.dorvaza.app.Application#run()
	 */
	public void run() {
		try {
			System.out.println ("Starting server \""+serverName+"\" at port "+port);
			
			ServerImpl server = new ServerImpl(serverName, port);

			System.out.println ("Installing services");

			server.getServices().addElement(new AdmService("Adm", server));
			server.getServices().addElement(new SecurityMngrService("SecurityMngrService"));
			server.getServices().addElement(new ListenerService("Listener"));
	
			System.out.println ("Services installed ok");

			System.out.println ("Starting server");
			server.start();
			
			System.out.println("Server start OK");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.dorvaza.app.Application#acceptMsg(java.lang.Object)
	 */
	public boolean acceptMsg(Object msg) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.dorvaza.app.Application#externFinalize()
	 */
	public void externFinalize() {

	}


	/* (non-Javadoc)
	 * @see com.dorvaza.app.Application#getParameterInfo()
	 */
	public String[][] getParameterInfo() {
		return new String[0][0];
	}

	public String getName() {
		return "ServerTest";
	}

}
