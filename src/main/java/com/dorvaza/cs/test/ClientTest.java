/*
 * Test client that connects to a server, opens a Listener session and prints the server's clock,
 * then closes the connection after a two-second pause. If the first application parameter is
 * "ejb", naming and client-manager properties are set before the manager is created; otherwise
 * only the server name and port defaults are filled in when they are unset. Exceptions are
 * printed, and the application then reports itself finished to the Context.
 */
package com.dorvaza.cs.test;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.Context;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ClientManagerFactory;
import com.dorvaza.cs.client.ClientManagerListener;

import dorvaza.util.log.Log;
import dorvaza.util.log.LogAdapter;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.StreamLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClientTest extends BasicApplication {
	
	public ClientTest() {
	}

	public boolean init() {
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.dorvaza.app.Application#run()
	 */
	public void run() {
		try {
			
			Log.setVerboseLevel(6);
			Log.addLogListener(new StreamLog());
	
			// Comparing from the literal means a null parameter skips the ejb block instead of
			// throwing.
			String ejbStr=Context.getParameter(0);
			
			if ("ejb".equals(ejbStr)) {
				// JBoss
				System.setProperty("java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory");
				System.setProperty("java.naming.provider.url", "jnp://localhost:1099");
				System.setProperty("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");
	
				Context.getGlobalProperties().setProperty("java.security.auth.login.config", "F:\\Projects\\cs\\java\\com\\ideasoft\\cs\\ejb\\deploy\\jboss\\auth.conf");
				Context.getGlobalProperties().setProperty("gclient.support.class", "com.dorvaza.cs.ejb.client.J2EEClientManager");
				// Para q tire excepcione si intenta crear un segundo client manager
				Context.getGlobalProperties().setProperty("uniqueClientManager", "true");
	
			}
			
			// Defaults are written only when the property is unset, so values supplied from
			// outside take precedence.
			if (Context.getProperty("gclient.server.name")==null)
				Context.getGlobalProperties().setProperty("gclient.server.name", "ServerTest");
	
			if (Context.getProperty("gclient.server.port")==null)
				Context.getGlobalProperties().setProperty("gclient.server.port", "1099");
				
			// The listener is registered before getNewClientManager, so it is already in place for
			// any login done while the manager is created.
			ClientManagerFactory.addUniqueManagerListener(new ClientManagerListener() {
				public void clientLoggedIn(ClientManager cm) {
					System.out.println("LOG IN");
				}
				
				public void clientLoggedOut(ClientManager cm) {
					System.out.println("LOG OUT");
				}
			});

			ClientManager cm=ClientManagerFactory.getNewClientManager();
			if (cm!=null) {

				// El login se hace automaticamente
				cm.getTaskMonitor().addLogListener(new MyLogListener());

				// The cast relies on the Listener service returning a ListenerSessionImpl, which
				// ListenerService.getNewSession creates.
				ListenerSession listener=(ListenerSession)cm.getSession("Listener", null);
				long milis=listener.getServerMilis();
				Date serverDate=new Date(milis);
				// hh is the 12-hour field, so a server time of 15:04:05 prints as 03:04:05.
				SimpleDateFormat sdf=new SimpleDateFormat("hh:mm:ss");
				System.out.println("Server's time: "+sdf.format(serverDate));

				try {
					Thread.sleep(2000);
				}
				catch (InterruptedException ex) {
					cm.close();
				}
				
				cm.close();
				
			}
			else
				Log.debug("Can't connect to the server.");

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		Context.appFinished(this);
		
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
		return "ClientTest";
	}

	class MyLogListener extends LogAdapter {
		public void log(LogEvent evt) {
			Log.notice(evt.getMessage());
		}
	}

}
