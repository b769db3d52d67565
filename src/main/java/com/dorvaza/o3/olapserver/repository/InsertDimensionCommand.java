/*
 * Command of type INSERT_DIMENSION_COMMAND holding a dimension index, a target axis and an order;
 * OlapSessionImpl forwards all three, in that order, to insertAxisDimension.
 */
package com.dorvaza.o3.olapserver.repository;

public class InsertDimensionCommand extends BasicOlapCommand {
	
	protected int	dimension;
	protected int axis;
	protected int order;
	
	public InsertDimensionCommand(int dim, int axis, int order){ 
		super(OlapCommand.INSERT_DIMENSION_COMMAND);
		this.dimension = dim;
		this.axis = axis;
		this.order = order;
	}
	
	public int getOrder(){ return order; }
	public int getAxis(){ return axis; }
	public int getDimension(){ return dimension; }
}
