/*
 * Level with its hierarchy, a default member and member lookup by name.
 */
package com.dorvaza.o3.engine.mdx.context;

public interface Level
{
	public String getName();
	public Hierarchy getHierarchy();
	public Member getMember(String name);
	public Member getDefaultMember();
}
