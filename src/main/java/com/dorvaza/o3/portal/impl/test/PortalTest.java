/*
 * Runs outside a web container. It opens a server session through the session factory with a
 * StandaloneSessionContext, then prints the role names and each source description to standard
 * output. An O3PortalException from any step is logged at debug level instead of being thrown.
 */
package com.dorvaza.o3.portal.impl.test;

import com.dorvaza.app.Context;
import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.o3.portal.api.O3PortalSession;
import com.dorvaza.o3.portal.api.O3PortalSessionFactory;
import com.dorvaza.o3.portal.impl.O3PortalSessionFactoryImpl;

import dorvaza.olap.app.O3App;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.log.Log;

import java.util.Iterator;

public class PortalTest extends O3App
{
  public void run() {
    try {
        StandaloneSessionContext context = new StandaloneSessionContext();
        // The factory receives the same environment that the standalone context returns from
        // getContext.
        O3PortalSessionFactory factory = new O3PortalSessionFactoryImpl(Context.getIEnv());
        O3PortalSession session = factory.openServerSession(context);
        ArrayUtilities.printArray("Roles", session.getRoleNames());
        Iterator i = session.getSourcesInfo();
        while (i.hasNext()) {
            System.out.println("\tsource: "+i.next());
        }
      } catch (O3PortalException e) {
        Log.debug(e);
      }
    }

    protected int getModuleIdentifier() {
        return 7;
    }

    protected String getPropertiesFileName() {
        return "PortalTest";
    }
}
