/*
 * Exposes, as static methods, one shared IClientManagerFactory built when the class loads, so
 * every caller shares its single-client manager, its login listeners and its log listeners. Each
 * method forwards straight to that instance. The listener add and remove methods, except
 * removeLogListener, also lock on this class.
 */
package com.dorvaza.cs.client;

import dorvaza.util.env.AccessReq;
import dorvaza.util.log.LogListener;

import java.awt.Frame;
import java.rmi.RemoteException;

/**
 * 
 * Class used to get a Client Manager from a Server.
 * 
 */
public class ClientManagerFactory {

	/**
	 * Built with the environment from Context.getIEnv and the log from Log.getILog.
	 */
	private static IClientManagerFactory factory = new IClientManagerFactory();

    public synchronized static void addUniqueManagerListener(ClientManagerListener listener)
    {
    	factory.addClientManagerListener(listener);
    }

    public synchronized static void removeUniqueManagerListener(ClientManagerListener listener)
    {
    	factory.removeClientManagerListener(listener);
    }

    public synchronized static void addLogListener(LogListener listener)
    {
    	factory.addLogListener(listener);
    }

    public static void removeLogListener(LogListener listener)
    {
    	factory.removeLogListener(listener);
    }
    
    
    /**
     * With no credentials given, the user and password come from the environment, or a GUI prompt
     * is used when either is missing.
     */
    public static ClientManager getNewClientManager() throws RemoteException
    {
    	return factory.getNewClientManager();
    }
    
    public static ClientManager getNewClientManager(Frame parentFrame) throws RemoteException
    {
    	return factory.getNewClientManager(parentFrame);
    }
    
    public static ClientManager getNewClientManager(String user, String pwd) throws RemoteException
    {
    	return factory.getNewClientManager(user, pwd);
    }
    
    public static ClientManager getNewClientManager(String user, String pwd, Frame parentFrame) throws RemoteException
    {
    	return factory.getNewClientManager(user, pwd, parentFrame);
    }
    
    public static ClientManager getNewClientManager(AccessReq accessReq) throws RemoteException
    {
    	return factory.getNewClientManager(accessReq);
    }
    
    public static int getServerPort()
    {
        return factory.getServerPort();
    }

    public static String getServerHost()
    {
    	return factory.getServerHost();
    }

    public static String getServerName()
    {
    	return factory.getServerName();
    }

    public static boolean hasSingleClientPropetySet()
    {
    	return factory.hasSingleClientPropetySet();
    }

    public static String getSingleClientPropetyName()
    {
        // Static, so it does not need the shared instance.
        return IClientManagerFactory.getSingleClientPropetyName();
    }

    public static boolean isSingleClient()
    {
    	return factory.isSingleClient();
    }
    
    

}
