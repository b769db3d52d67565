package com.dorvaza.app;

import dorvaza.util.log.Log;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This base class handle interoperation invocation functional
 */
public class Interoperation {
	/**
	 * Send a message to an application, launching it if it is not running yet.
	 * @param AppicationName name of the target application
	 * @param Message the message to deliver
	 * @return true if the application accepted the message
	 */
	public static boolean sendMsg(String AppicationName, Object Message) {
		// Running applications are keyed by name; the first exact match gets the message.
		Hashtable ht = Context.applications;
		Enumeration e = ht.keys( );

		while( e.hasMoreElements( ) )
		{
			String actualAppName = (String) e.nextElement( );
			if (actualAppName.equals(AppicationName)){
				Application app = (Application) ht.get(actualAppName);
				return app.acceptMsg(Message);
			}
		}
		//pidio la instancia de la aplicacion y la ejecuta
		Application newApplicationREF = null;
		try{
			// Lookup goes through the applet or the standalone entry point depending on how the
			// program runs; a failed lookup is logged and reported as false.
			if (Context.isApplet())
				newApplicationREF = AppletMain.lookFor(AppicationName);
			else	
				newApplicationREF =AppMain.lookFor(AppicationName);
		}catch (Exception e1) {
			Log.debug(e1.getMessage());
			return false;
		}
		// The application is executed with no parameters.
		Context.setParametersCount(0);
		Context.execute(newApplicationREF);

		// The message is delivered only if execution registered the new instance among running
		// applications.
		if (ht.contains(newApplicationREF))
			return newApplicationREF.acceptMsg(Message);
		else
			return false;
	}
	
}
