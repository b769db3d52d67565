/*
 * Cache entry pairing a loaded cube with a connection count that ContextMngr raises per load and
 * lowers per close.
 */
package com.dorvaza.o3.engine.mdx.context;

public class ContextCubeEntry extends CubeEntry
{
	Cube cube;

	public ContextCubeEntry(String catalog, String schema, String cube)
	{
		super(catalog, schema, cube);
	}
	
	int connectionCount = 0;
	
	public void addConnection() {connectionCount++;}
	
	/**
	 * True once the count falls to zero or below.
	 */
	public boolean removeConnection() {return --connectionCount <= 0;}
	
	public boolean isUsed() {return connectionCount > 0;}
	
	public void setCube(Cube c) {cube = c;}
	
	public Cube getCube() {return cube;}
}
