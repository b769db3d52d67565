/*
 * Identifies a cube by catalog, schema and name, and looks up and lists its dimensions.
 */
package com.dorvaza.o3.engine.mdx.context;

public interface Cube
{
	public String getName();
	public String getCatalog();
	public String getSchema();
	public Dimension getDimension(String name);
	public int getDimensionsCount();
	public Dimension[] getDimensions();
}
