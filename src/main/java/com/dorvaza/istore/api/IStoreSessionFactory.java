/*
 * Abstract factory for IStoreSession objects. A single shared instance is created lazily on the
 * first getInstance call and reused afterwards, so any config passed later is ignored. The
 * concrete class comes from the istore.factory.class property, which defaults to the remote or
 * local factory depending on the istore.remote flag.
 */
package com.dorvaza.istore.api;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.IEnvUtils;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.istore.IStoreException;

import dorvaza.util.log.Log;

import java.awt.Frame;

/**
 * Abstract class that should be extended by providers for getting IStoreSession objects.
 * 
 * This class takes the responsibility of instantiating the desired subclass taking into
 * account the framework's configuration
 * 
 *
 */
public abstract class IStoreSessionFactory {

	private static IStoreSessionFactory instance = null;
	
	public static final String ISTORE_FACTORY_CLASS = "istore.factory.class";
	public static final String ISTORE_LOCAL_FACTORY_CLASS = "com.dorvaza.istore.local.LocalIStoreSessionFactory";
	public static final String ISTORE_REMOTE_FACTORY_CLASS = "com.dorvaza.istore.service.RemoteIStoreSessionFactory";
	
	public static IStoreSessionFactory getInstance (IEnv config) throws IStoreException {
		if (instance == null) {
			loadFactory(config);
		}
		return instance;
	}
	
	private static void loadFactory (IEnv config) throws IStoreException {
		String className = null;
		try {
			// With no factory property and istore.remote set to true, the remote class is chosen;
			// when the flag is missing it counts as false, so the local class is chosen.
			className = config.getProperty(ISTORE_FACTORY_CLASS, 
					                       IEnvUtils.getInstance(config).getBooleanProperty("istore.remote", false) 
					                       ? ISTORE_REMOTE_FACTORY_CLASS 
					                       : ISTORE_LOCAL_FACTORY_CLASS);
			
			instance = (IStoreSessionFactory) Class.forName(className).newInstance();
		}
		catch (Exception ex) {
			Log.debug(ex);
			// Reflection failures, including a class that is not an IStoreSessionFactory, are
			// wrapped into a single checked exception.
			throw new IStoreException ("Unable to instantiate the IStore Factory", ex);
		}
	}

	
	public abstract IStoreSession getNewIStoreSession (Frame frame, ClientManager clientManager, IEnv config) throws IStoreException;
}
