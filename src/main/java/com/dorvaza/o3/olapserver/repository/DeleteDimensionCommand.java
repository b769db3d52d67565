/*
 * Command of type DELETE_DIMENSION_COMMAND holding an axis and an order, which OlapSessionImpl
 * passes to deleteAxisDimension in that argument order.
 */
package com.dorvaza.o3.olapserver.repository;

public class DeleteDimensionCommand extends BasicOlapCommand {
	protected int axis;
	protected int order;
	
	public DeleteDimensionCommand(int axis, int order){ 
		super(OlapCommand.DELETE_DIMENSION_COMMAND);
		this.axis = axis;
		this.order = order;
	}
	
	public int getOrder(){ return order; }
	public int getAxis(){ return axis; }
}
