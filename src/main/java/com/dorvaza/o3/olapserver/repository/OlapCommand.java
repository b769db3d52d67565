/*
 * Integer type codes for session commands; each command's getType returns one, and
 * OlapSessionImpl.applyCommand switches on it.
 */
package com.dorvaza.o3.olapserver.repository;

public interface OlapCommand
{
	public static int FILTER_COMMAND = 0;
	public static int DRILL_DOWN_COMMAND = 1;
	public static int DRILL_UP_COMMAND = 2;
	public static int INSERT_DIMENSION_COMMAND = 3;
	public static int DELETE_DIMENSION_COMMAND = 4;
	
	public int getType();
}
