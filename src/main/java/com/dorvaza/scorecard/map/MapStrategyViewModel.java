/*
 * Keeps the state of one strategy map being edited and saves it to the store. save() requires a
 * resolver from setBSResolver and a file location; otherwise it logs and returns false. It opens a
 * store session, validates the graph view model and marshalls it into an in-memory buffer, then
 * writes those bytes through the session. After a successful write it takes the stored scorecard
 * name and clears the changed flag. The same map name decides both the window title and the close
 * prompt, with null meaning the map has no stored name yet.
 */
package com.dorvaza.scorecard.map;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.graph.app.edd.EddViewModel;
import com.dorvaza.graph.app.edd.GraphProgramInstance;
import com.dorvaza.graph.basic.BasicGraphModel;
import com.dorvaza.graph.manager.GraphMarshaller;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.BSIStoreSessionWrapper;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Vista que presenta un mapa estratégico
 */
public class MapStrategyViewModel extends EddViewModel {
	
	/**
	 * Only stored by setIsNewMap and read back by isIsNewMap; nothing else in this class uses it.
	 */
	private boolean isNew;

	/**
	 * Stays null until setBSResolver is called, and save() returns false while it is null.
	 */
	private BSIStoreResolver bsResolver = null;
	/**
	 * Stored name of the map, or null while it has none; null selects the "new" close message and
	 * title text.
	 */
	private String bsMapName;	
	
	public static final I18N resources = MapStrategyBuilder.i18n;

	public MapStrategyViewModel(GProgramInstance programInstance, GProgramFrame programFrame) {
		super(programInstance, programFrame);
	}

	/**
	 * Chooses the message by whether a stored name exists, so an unsaved map never shows a null
	 * name in the prompt.
	 */
	public String getOnCloseMessage(){
		if (bsMapName == null){
			return resources.getString("onCloseMessageNew");
		}else{
			return resources.getString("onCloseMessage", bsMapName);
		}
	}
	
	public void setBSResolver(BSIStoreResolver bsResolver){
		this.bsResolver = bsResolver;
	}
	
	public void setIsNewMap(boolean flag){
		isNew = flag;
	}
	
	public boolean isIsNewMap(){
		return isNew;
	}
	
	/**
	 * The field keeps the raw value, null included; only the displayed title swaps in the
	 * localized "new" text, e.g. label "Maps" and null give "Maps - " followed by that text.
	 */
	public void setMapViewModelName(String name){
		this.bsMapName = name;
		if (name == null){
			 name = resources.getString("new");
		}
		setName(programInstance.getLabel() + " - " + name);
	}
	
	public boolean save(){
		
		if (bsResolver == null) {
			Log.error("Can't save the map, BSResolver is null.");
			return false;
		}
		
		if (getFileLocation() == null){
			Log.error("Can't save the map, Map URI is null.");
			return false;
		}
		
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		
		try {
			IEnv env = programFrame.getGProgramModel().getIEnv();
						
			// session opened for writing
			BSIStoreSessionWrapper iSession = (BSIStoreSessionWrapper)bsResolver.getIStoreSession(
					getFileLocation(), 
					BSIStoreResolver.MAP_URI,
					programFrame.getFrame(), env);
			
			// Both casts assume a GraphProgramInstance and a BasicGraphModel; any other type
			// raises ClassCastException here, inside the session already opened.
			GraphMarshaller marshaller = ((GraphProgramInstance)programInstance).getGraphContext().getMarshaller();
			
			BasicGraphViewModel viewModel = getGraphViewModel();
			BasicGraphModel gModel = (BasicGraphModel)viewModel.getModel();

			// Validating before marshalling means an invalid model writes nothing to the store and
			// the method returns false.
			if (!marshaller.check(viewModel)){
				Log.error("Can't save the map, invalid view model");
				return false;
			}
			
			//marshall graph
			if (!marshaller.marshall(viewModel, buffer)){
				Log.error("Can't save the map, unmarshall error.");
				return false;
			}
			
			//Store graph 
			iSession.writeScorecard(buffer.toByteArray());
			//update name
			setMapViewModelName(iSession.getScorecardName());
			// The title and changed flag are updated, and saveStatus is reset to 0, only on this
			// success path; both false returns above leave them as they were.
			setChanged(false);
			saveStatus = 0;
		} catch(IStoreException ex){
			// Store failures are logged and rethrown wrapped with an empty message, so callers see
			// them as an exception rather than a false return.
			Log.debug("Can't save map", ex);
			Log.error("Can't save map. Error: " + ex.getMessage());
			throw new MapStrategyStoreException("", ex);
		} finally {
			try {
				// The finally block runs on every exit, including the early false returns.
				buffer.close();
			} catch (IOException e){
				Log.error(e.getMessage());
			}
		}
		
		return true;		
	}

}
