/*
 * Command of type DRILL_DOWN_COMMAND holding a dimension index and an array of member names; the
 * array is stored as given and handed to drillDownMembers.
 */
package com.dorvaza.o3.olapserver.repository;

public class DrillDownCommand extends BasicOlapCommand {
	protected String[] members;
	protected int dimension;
	
	public DrillDownCommand(int dim, String[] members){ 
		super(OlapCommand.DRILL_DOWN_COMMAND);
		this.dimension = dim;
		this.members = members;
	}
	
	public String[] getMembers(){ return members; }
	public int getDimension(){ return dimension; }
}
