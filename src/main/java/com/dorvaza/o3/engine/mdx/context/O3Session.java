/*
 * Context session that also carries a CubeSession, given at construction and returned unchanged by
 * its getter.
 */
package com.dorvaza.o3.engine.mdx.context;

import dorvaza.olap.mdserver.CubeSession;

public class O3Session extends ContextSession
{
	protected CubeSession cubeSession;

	public O3Session(Context context, SessionMngr mngr, CubeSession cubeSession) {super(context, mngr); this.cubeSession = cubeSession;}
	
	public CubeSession getCubeSession() {return cubeSession;}
}
