/*
 * Serializable base for OLAP commands; it stores the type code that getType returns.
 */
package com.dorvaza.o3.olapserver.repository;

import java.io.Serializable;

public class BasicOlapCommand implements OlapCommand, Serializable {
	protected int type;
	
	public BasicOlapCommand(int type){ this.type = type; }
	
	public int getType(){ return type;}
}
