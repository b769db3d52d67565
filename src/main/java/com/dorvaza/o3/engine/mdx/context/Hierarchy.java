/*
 * Hierarchy linked to its dimension that looks up levels and members by name.
 */
package com.dorvaza.o3.engine.mdx.context;

public interface Hierarchy
{
	public String getName();
	public Dimension getDimension();
	public Level getLevel(String name);
	public Member getMember(String name);
	public Member getDefaultMember();
}
