/*
 * Starts the application environment at construction and then opens portal sessions for clients
 * that have already logged in. The constructor binds the given environment to the current thread,
 * runs init() on an anonymous O3App whose init() calls initO3App(), and clears the thread bindings
 * again, so the environment is bound to the thread only during that init. openServerSession()
 * checks the login state of the context's client manager and wraps it, with the context's log,
 * environment and server port, in a new session.
 */
package com.dorvaza.o3.portal.impl;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.IEnv;
import com.dorvaza.app.IEnvUtils;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.IClientManagerFactory;
import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.o3.portal.api.O3PortalSession;
import com.dorvaza.o3.portal.api.O3PortalSessionContext;
import com.dorvaza.o3.portal.api.O3PortalSessionFactory;

import dorvaza.licence.LicenceNotFoundException;
import dorvaza.olap.app.O3App;
import dorvaza.util.log.ILog;

public class O3PortalSessionFactoryImpl implements O3PortalSessionFactory {

	public O3PortalSessionFactoryImpl(IEnv ienv) {
		Context.setThreadIEnv(ienv);
		ContextUtils.setThreadIEnvUtils(IEnvUtils.getInstance(ienv));
		(new O3App() {

			@Override
			protected int getModuleIdentifier() {
		        return 7;
			}
			
			@Override
			public boolean init() {
				initO3App();
				return true;
			}
			
			@Override
	        public String getName() {
	        	return O3App.getAppNameFromModule(7); 
	        }
			
	        
	        @Override
	        protected boolean processArgs() {
	            return true;
	        }
	        @Override
	        public void run() {
	        }

	        @Override
	        public void finished() {
	            throw new LicenceNotFoundException("O3WebModule: License not found");
	        }
	    }).init();
		Context.setThreadIEnv(null);
		ContextUtils.setThreadIEnvUtils(null);
	}

	public O3PortalSession openServerSession(O3PortalSessionContext c)
			throws O3PortalException
	{
		ILog log=c.getLog();
		IEnv ic=c.getContext();
		ClientManager cm=c.getClientManager();
		IClientManagerFactory cmf=c.getClientManagerFactory();
		// A client manager that has not logged in is refused with O3PortalException before any
		// session object is created.
		if(!cm.isLoginOk())
			throw new O3PortalException("Login not performed");
		return new O3PortalSessionImpl(cm,log,ic,cmf.getServerPort());
	}

	public void close() {
	}
}
