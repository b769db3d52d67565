/*
 * Shares one loaded Cube per catalog, schema and name triple and counts its users: loadCube loads
 * and caches the cube on a miss or reuses the cached one, and closeCube unloads it when the last
 * connection closes.
 */
package com.dorvaza.o3.engine.mdx.context;

import java.util.HashMap;
import java.util.Iterator;

public abstract class ContextMngr
{
	protected ContextMngr() {}
	
	/**
	 * Each entry maps to itself, so a probe built from the same triple finds the stored entry
	 * through CubeEntry equality.
	 */
	protected HashMap entries = new HashMap();

	/**
	 * carga el cubo la primera vez que se pide; si ya estaba cargado
	 * lo comparte e incrementa su cantidad de conexiones.
	 */
	public Cube loadCube(String catalog, String schema, String cube, ContextSession session)
	{
		ContextCubeEntry entry, cce;
		Cube c;
		entry = createCubeEntry(catalog, schema, cube);
		if((cce = (ContextCubeEntry) entries.get(entry)) == null)
		{
			// The loader receives the entry before its cube is set, and attach runs only when an
			// entry is reused.
			c = internalLoadCube(catalog, schema, cube, session, entry);
			entry.setCube(c);
			entries.put(entry, entry);
			entry.addConnection();
		}
		else
		{
			attach(cce, session);
			cce.addConnection();
			c = cce.cube;
		}
		return c;
	}

	static final boolean traceEnabled = false;
	
	public void closeCube(String catalog, String schema, String cube)
	{
		ContextCubeEntry cc, cce;
		cc = createCubeEntry(catalog, schema, cube);
		// Example: two loads give a count of 2; one close leaves 1, and the next reaches 0, which
		// unloads the cube and drops the entry. Unknown triples are ignored.
		if((cce = (ContextCubeEntry)entries.get(cc)) != null)
			if(cce.removeConnection())
			{
				internalCloseCube(cce.cube);
				entries.remove(cce);
			}
	}
	
	protected ContextCubeEntry createCubeEntry(String catalog, String schema, String cube)
	{
		return new ContextCubeEntry(catalog, schema, cube);
	}
	
	protected abstract Cube internalLoadCube(String catalog, String schema, String cube, ContextSession session, ContextCubeEntry cce);
	
	protected abstract void internalCloseCube(Cube c);
	
	protected void attach(ContextCubeEntry cce, ContextSession session) {}
	
	private void showElements()
	{
		Iterator it;
		System.out.println("---------------- ELEMENTS OF CONTEXT_MNGR ----------------");
		for(it = entries.values().iterator(); it.hasNext();)
			System.out.println(((ContextCubeEntry) it.next()).getCube().getName());
		System.out.println("---------------- END OF SHOW ----------------");
	}
}
