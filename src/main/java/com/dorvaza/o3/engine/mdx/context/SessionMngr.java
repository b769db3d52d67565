/*
 * Passes session requests to the ContextMngr: opening loads or shares a cube, and closing a
 * session closes each cube it recorded.
 */
package com.dorvaza.o3.engine.mdx.context;

public class SessionMngr
{
	protected ContextMngr contextMngr;

	public SessionMngr(ContextMngr mngr) {contextMngr = mngr;}
	
	public Cube openCube(String catalog, String schema, String cube, ContextSession session) {return contextMngr.loadCube(catalog, schema, cube, session);}
	
	public void closeSession(ContextSession session)
	{
		for(String[] aa : session.getOpenCubes())
			contextMngr.closeCube(aa[0], aa[1], aa[2]);
	}
}
