/*
 * Command of type FILTER_COMMAND holding one dimension index and one member name, which
 * OlapSessionImpl forwards to the generator's filter call.
 */
package com.dorvaza.o3.olapserver.repository;

public class FilterCommand extends BasicOlapCommand {
	protected String member;
	protected int dimension;
	
	public FilterCommand(int dim, String member){ 
		super(OlapCommand.FILTER_COMMAND);
		this.dimension = dim;
		this.member = member;
	}
	
	public String getMember(){ return member; }
	public int getDimension(){ return dimension; }
}
