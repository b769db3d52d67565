package com.dorvaza.o3.plugin;

import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;

import java.io.IOException;
import java.io.InputStream;

/**
 * Services the application offers a plugin; X and Y index screen axes.
 */
public interface O3ViewModel {
	public static final int X = 0;
	public static final int Y = 1;

	/** Call this to open a stream to a specific source.
	 * Scheme:///some/path
	 */
	public InputStream getStreamFor(String resourceId) throws IOException;

	/** Create an instance for an extension of the view model identified by
	 * extensionId for the current model.
	 */
	public O3ViewModelExtension createExtension(String extensionId, Object params)
			throws O3VMEException;

	/** Register a listener for changes in data or view status. */
	public void addO3ChangeListener(O3ChangeListener lis);

	/** Remove a registered listener to view and model data. */
	public void removeO3ChangeListener(O3ChangeListener lis);

	/**
	 * Context for the ONS part of the application client.
	 */
	public OnsContext getOnsContext();
	
	/**
	 * Identifies the view this model serves.
	 */
	public String getViewId();

	/**
	 * Pairs with endBatchOperation around a group of changes.
	 */
	public void startBatchOperation();

	public void endBatchOperation();
	
	/** Top level query. */
	public void topQuery();

	/** Set the initial view. */ 
	public void setInitialView();
	
	/**
	 * dimensionIndex selects the dimension; member is the level to drill to.
	 */
	public void drillTo(int dimensionIndex, Member member);

	/**
	 * position is an axis position, as in getMember.
	 */
	public void drillUp(int position);

	public void drillTop(int position);

	/** Return the current member for the specified axis position.
	 */
	public Member getMember(int position);

	/** Return the current measure.
	 */
	public Member getMeasure();
	
	/** Return the current Metadata.*/
	public Metadata getMetadata();
	
	/**
	 * The cube analysis model behind this view.
	 */
	public CubeAnalisisModel getAnalisisModel();
	
	/**This method is for make copy of object O3ViewModel*/
	public Object clone() throws CloneNotSupportedException;
}
