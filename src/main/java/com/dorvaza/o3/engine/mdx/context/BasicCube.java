/*
 * Base cube named by catalog, schema and name, with equality and hashing that agree with
 * CubeEntry.
 */
package com.dorvaza.o3.engine.mdx.context;

public abstract class BasicCube implements Cube
{
	protected String catalog, schema, name;

	public BasicCube(String catalog, String schema, String name)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	public String getName() {return name;}
	
	public String getCatalog() {return catalog;}

	public String getSchema() {return schema;}
	
	/**
	 * Catalog and schema match when they are equal or both null; the name is compared with a
	 * CubeEntry's cube field or with another Cube's getName.
	 */
	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(o instanceof CubeEntry)
		{
			CubeEntry c = (CubeEntry) o;
			return 	(c.catalog == null ? catalog == null : c.catalog.equals(catalog)) &&
					(c.schema == null ? schema == null : c.schema.equals(schema)) &&
					c.cube.equals(name);
		}
		if(o instanceof Cube)
		{
			Cube c = (Cube) o;
			return 	(c.getCatalog() == null ? catalog == null : c.getCatalog().equals(catalog)) &&
					(c.getSchema() == null ? schema == null : c.getSchema().equals(schema)) &&
					c.getName().equals(name);
		}
		return super.equals(o);
	}
	
	/**
	 * This is the same sum CubeEntry computes, so equal objects of either type hash alike; name
	 * must not be null.
	 */
	public int hashCode()
	{
		return 	(catalog == null ? 0 : catalog.hashCode()) + 
				(schema == null ? 0 : schema.hashCode()) + 
				name.hashCode();
	}
}
