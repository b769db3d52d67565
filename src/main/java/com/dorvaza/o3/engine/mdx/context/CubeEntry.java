/*
 * Lookup key naming a cube by catalog, schema and name, which can be compared with other entries
 * and with loaded Cube objects.
 */
package com.dorvaza.o3.engine.mdx.context;

public class CubeEntry
{
	public String catalog, schema, cube;
	public CubeEntry(String catalog, String schema, String cube)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.cube = cube;
	}
	
	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(o instanceof CubeEntry)
		{
			CubeEntry c = (CubeEntry) o;
			return 	(c.catalog == null ? catalog == null : c.catalog.equals(catalog)) &&
					(c.schema == null ? schema == null : c.schema.equals(schema)) &&
					c.cube.equals(cube);
		}
		if(o instanceof Cube)
		{
			Cube c = (Cube) o;
			return 	(c.getCatalog() == null ? catalog == null : c.getCatalog().equals(catalog)) &&
					(c.getSchema() == null ? schema == null : c.getSchema().equals(schema)) &&
					c.getName().equals(cube);
		}
		return super.equals(o);
	}
	
	/**
	 * The fields are summed, so catalog "a" with schema "b" hashes like catalog "b" with schema
	 * "a", and equals still tells them apart. cube must not be null.
	 */
	public int hashCode()
	{
		return 	(catalog == null ? 0 : catalog.hashCode()) + 
				(schema == null ? 0 : schema.hashCode()) + 
				cube.hashCode();
	}
}
