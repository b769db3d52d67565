/*
 * Keeps one client's OLAP view in an MdxGenerator and turns session calls into generator calls.
 * The constructor builds the generator and then the data context, whose dimension and filter
 * arrays setInitialView hands to the generator with a fixed axis layout. applyCommand reads the
 * command's type code, casts the command to the matching class and forwards its fields to one
 * generator method. After either call, a BasicOlapResult with the generator's MDX comes back only
 * while automatic mode is on, otherwise null.
 */
package com.dorvaza.o3.olapserver.session;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.SessionImpl;
import com.dorvaza.o3.olapserver.generator.MdxGenerator;
import com.dorvaza.o3.olapserver.repository.DeleteDimensionCommand;
import com.dorvaza.o3.olapserver.repository.DrillDownCommand;
import com.dorvaza.o3.olapserver.repository.FilterCommand;
import com.dorvaza.o3.olapserver.repository.InsertDimensionCommand;
import com.dorvaza.o3.olapserver.repository.OlapCommand;

import java.rmi.RemoteException;

public class OlapSessionImpl extends SessionImpl implements OlapSession {
	/**
	 * The single generator this session calls; every result's MDX text is read from it after the
	 * change.
	 */
	protected MdxGenerator mdxGen;
	/**
	 * Starts true; when false, setInitialView and applyCommand still update the generator but
	 * return null, and the MDX is then read through getResult.
	 */
	protected boolean autoMode;

	public OlapSessionImpl(ClientImpl client) throws RemoteException {
		super(client);
		this.mdxGen = new MdxGenerator("cubeName");
		this.autoMode = true;

		// Must run before setInitialView, which reads dataContext.dims and dataContext.filters;
		// the field has no initializer, so it is null until here.
		initDataContext();
	}

	public OlapResult setInitialView() throws RemoteException {
		// Fixed initial axis layout: dimensions 0-3 on the first axis, 7, 15 and 9 on the second.
		boolean[] useMemberChildren = new boolean[dataContext.dims.length];
		int axis[][] = { { 0, 1, 2, 3 }, { 7, 15, 9 } };
		mdxGen.setInitialView(dataContext.dims, dataContext.filters, axis, useMemberChildren);
		OlapResult result = null;
		if (autoMode)
			result = new BasicOlapResult(mdxGen.getMdx());

		return result;
	}

	public void setAutomaticMode(boolean isOn) throws RemoteException {
		autoMode = isOn;
	}

	/**
	 * Unlike the other calls, this builds a result whatever autoMode says.
	 */
	public OlapResult getResult() throws RemoteException {
		return new BasicOlapResult(mdxGen.getMdx());

	}

	public OlapResult drillDownMember(int memberId, int[] axisNo) throws RemoteException {
		return null;
	}

	public OlapResult applyCommand(OlapCommand command) throws RemoteException {
		// Each branch casts, so the type code must agree with the object's class: a FilterCommand
		// built with FILTER_COMMAND reaches mdxGen.filter, but a plain BasicOlapCommand carrying
		// type 0 throws ClassCastException. A code with no case, such as DRILL_UP_COMMAND, leaves
		// the generator as it is.
		switch (command.getType()) {
			case OlapCommand.FILTER_COMMAND:
				// The third argument is always false on this path.
				mdxGen.filter(((FilterCommand) command).getDimension(),
								(	(FilterCommand) command).getMember(), false);
				break;
			case OlapCommand.DRILL_DOWN_COMMAND:
				// Passes null as the third argument; the member array goes on as the command holds
				// it.
				mdxGen.drillDownMembers(((DrillDownCommand) command).getDimension(),
								( (DrillDownCommand) command).getMembers(), null);
				break;
			case OlapCommand.INSERT_DIMENSION_COMMAND:
				mdxGen.insertAxisDimension(
					((InsertDimensionCommand)command).getDimension(),
					((InsertDimensionCommand)command).getAxis(),
					((InsertDimensionCommand)command).getOrder());
				break;
			case OlapCommand.DELETE_DIMENSION_COMMAND:
				mdxGen.deleteAxisDimension(
					((DeleteDimensionCommand)command).getAxis(),
					((DeleteDimensionCommand)command).getOrder());
				break;
		}

		// Reached after every branch, so even a code with no case returns the current MDX in
		// automatic mode.
		OlapResult result = null;
		if (autoMode) {
			String mdx = mdxGen.getMdx();
			result = new BasicOlapResult(mdx);
		}

		return result;
	}

	// -----------------------------------------------------------------
	// Data context Class
	// -----------------------------------------------------------------

	/** Provides the initial dimension, filter and measure names
	 * used to build the initial view.
	 */
	private MyDataContext dataContext;

	private void initDataContext() {
		dataContext = new MyDataContext();
	}

	/**
	 * Fixed sample context: index i of dims and filters refers to the same slot, and each of the
	 * 16 slots is non-null in exactly one array. Dims slots 0-3, 7, 9 and 15 are the ones placed
	 * on axes; slots 4-6, 8 and 10-14 appear only as filters.
	 */
	private class MyDataContext {

		public String[] dims;
		public String[] filters;
		public String[] measures;
		public int[][] axisInfo;

		public MyDataContext(int dimCount, int factCount) {
		}

		public MyDataContext() {
			dims = new String[] { "Dim0", "Dim1", "Dim2", "Dim3", null, null, null, "Dim7", null, "Dim9", null, null, null, null, null, "Dim15" };
			measures = new String[] { "Units Sold", "Dollar Sales" };
			// Same layout as the axis array written into setInitialView, which does not read this
			// field.
			axisInfo = new int[][] { { 0, 1, 2, 3 }, { 7, 15, 9 } };
			filters = new String[] { null, null, null, null, "Filter4", "Filter5", "Filter6", null, "Filter8", null, "Filter10", "Filter11", "Filter12", "Filter13", "Filter14", null, };
		}
	}

}
