/*
 * Adds the member's context level and a name lookup of members.
 */
package com.dorvaza.o3.engine.mdx.context;

public interface Member extends com.dorvaza.o3.basic.Member
{
	public Level getContextLevel();
	public Member getMember(String name);
}
