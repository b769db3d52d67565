/*
 * Remembers the cube triples a client opened, opening each one once through the SessionMngr and
 * closing all of them when the session closes.
 */
package com.dorvaza.o3.engine.mdx.context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContextSession
{
	protected SessionMngr manager;
	protected Context context;
	
	protected List openCubes; 

	public ContextSession(Context context, SessionMngr manager)
	{
		this.manager = manager;
		this.context = context;
		this.openCubes = new ArrayList();
	}
	
	public int getOpenCubesCount() {return openCubes.size();}

	public String[][] getOpenCubes()
	{
		return (String[][]) openCubes.toArray(new String[openCubes.size()][]);
	}

	/**
	 * abre los cubos {catalog, schema, name} que aún no estaban abiertos
	 * en la sesión.
	 */
	public void ensureCubes(String[][] cubes)
	{
		int i, j, l, k;
		String[] a1, a2;

		l = cubes.length;
		k = openCubes.size();
		for(i = 0; i < l; i++)
		{
			a1 = cubes[i];
			// k was read before the loop, so only cubes open before this call are checked; a
			// triple repeated within cubes is opened twice.
			for(j = 0; j < k; j++)
			{
				a2 = (String[]) openCubes.get(j);
				if(Arrays.equals(a1, a2))
					break;
			}
			if(j >= k)
			{
				manager.openCube(a1[0], a1[1], a1[2], this);
				openCubes.add(a1);
			}
		}
	}

	public Context getContext() {return context;}
	
	/**
	 * Afterwards manager and openCubes are null, so the session cannot open or list cubes again.
	 */
	public void close()
	{
		manager.closeSession(this);
		manager = null;
		openCubes = null;
	}
}
