/*
 * Dimension with an id, unique name, owning cubes and default member, and name lookup of
 * hierarchies, levels and members.
 */
package com.dorvaza.o3.engine.mdx.context;

import java.util.Set;

public interface Dimension
{
	public String getName();
	public int getId();
	public String getUniqueName();
	public Set getCubes();
	public Hierarchy getHierarchy(String name);
	public Level getLevel(String name);
	public Member getMember(String name);
	public Member getDefaultMember();
}
