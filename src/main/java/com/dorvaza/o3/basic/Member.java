/*
 * Exposes a member's name, unique name and dimension number.
 */
package com.dorvaza.o3.basic;

public interface Member
{
	public String getName();

	public int getDimensionNumber();

	public String getUniqueName();
}
