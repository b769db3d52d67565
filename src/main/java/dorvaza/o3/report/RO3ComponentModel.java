/*
 * Wraps a browser cube and its CubeViewModel as a report component model. Each constructor with an
 * argument either builds a view model from a cube or adopts an existing one. Each of them makes
 * that model non-editable and registers this object as its listener. propertyChange forwards every
 * view-model change as an O3COMP_CHANGED event. On a viewType change it also fires a
 * potentiallyExpandible change. editable and unEditable pass the editing state on to the view
 * model. setView reloads the cube through the metadata client loader and then replaces the view
 * model.
 */
package dorvaza.o3.report;

import dorvaza.o3.browser.BrowserCube;
import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.GridFormat;
import dorvaza.o3.browser.O3View;
import dorvaza.o3.browser.impl.LocalO3Cube;
import dorvaza.olap.mdclient.ClientMetaLevel;
import dorvaza.olap.mdclient.ClientResolver;
import dorvaza.olap.mdclient.CubeLoader;
import dorvaza.olap.mdclient.LoadRequestDescriptor;
import dorvaza.olap.mdclient.LoadResult;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.util.app.program.Commander;
import dorvaza.util.log.Log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class RO3ComponentModel extends RComponentModel implements PropertyChangeListener {
	protected BrowserCube bCube;
	protected CubeViewModel cubeModel;
	/**
	 * Fetched once at construction. setView and readCube rely on it.
	 */
	protected Commander commander = CommanderSingleton.getInstance().getCommander();
	
	public static final String O3COMP_CHANGED = "O3CompChanged";
	
	public RO3ComponentModel() {
		super();
		bCube = null;
		cubeModel = null;
	}
	public RO3ComponentModel(BrowserCube cube) {
		super();
		bCube = cube;
		BrowserProgramInstance instance = O3ReportFrame.getInstance().getBrowserInstance();
		cubeModel = new CubeViewModel(cube, instance);
		if (cube.isCube()) {
			// The grid format should have default values
			//
			cubeModel.setGridFormat(new GridFormat());
		}
		cubeModel.setEditable(false);
		cubeModel.addPropertyChangeListener(this);
	}
	
	public RO3ComponentModel(CubeViewModel cubeViewModel) {
		super();
		cubeModel = cubeViewModel;
		bCube = cubeModel.getBrowserCube();
		cubeModel.setEditable(false);
		cubeModel.addPropertyChangeListener(this);
	}
	/**
     * Handles the changes of the cubeModel and the flag potentiallyExpandible
     */
	
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("viewType")) {
			// A view type value of 0 is reported as potentially expandable. For example, old 0 and
			// new 1 fire true then false. The event values are cast to Integer, so they must be
			// Integers.
			firePropertyChange("potentiallyExpandible", new Boolean(((Integer) e.getOldValue()).intValue() == 0), 
					new Boolean(((Integer) e.getNewValue()).intValue() == 0));
			setExpandible(false);
		}
		// Every change, whatever its name, is forwarded with the view model as the new value.
		firePropertyChange(RO3ComponentModel.O3COMP_CHANGED, null, cubeModel);
	}
	
	public boolean isPotentiallyExpandible() {
		// Only the grid view can be expanded
		return (cubeModel != null && cubeModel.getViewType() == CubeViewModel.GRID_VIEW);
	}
	
	public void close() {
		if (cubeModel != null) {
			cubeModel.close();
		}
	}
	
	protected void editable() {
		super.editable();
		cubeModel.setEditable(true);
	}
	
	protected void unEditable() {
		super.unEditable();
		cubeModel.setEditable(false);
	}
	
    public BrowserCube getBrowserCube() {
    	return bCube;
    }
    
    public CubeViewModel getCubeViewModel() {
    	return cubeModel;
    }
    
    public O3View getView() {
	    return cubeModel.createO3View("ReportView", true);
	   
	}
	
		
	public void setView (O3View view) {
		readCube(view);
		
		// The new view model replaces the old one without close().
		cubeModel = new CubeViewModel(bCube, commander);
		cubeModel.setEditable(false);
		cubeModel.addPropertyChangeListener(this);
	}
    
    protected void readCube(O3View view) {
    	AddO3CompAction programAction = (AddO3CompAction) commander.getProgramAction(AddO3CompAction.class.getName());
    	ClientResolver clientResolver = 
    		O3ReportFrame.getInstance().getBrowserInstance().getBrowserModel().getClientResolver();
    	CubeLoader loader = new ClientMetaLevel().getCubeLoader(clientResolver);
    	
    	Log.trace("Loader: " + loader);
		
        LoadRequestDescriptor loadRequest = new LoadRequestDescriptor(
                new SName(null, view.getCubeURL()));
        
		Log.trace("Starting loadAsync: " + loadRequest);
		// getLoadResult is read straight after this call returns.
		loader.load(loadRequest, 50000);
		
		LoadResult lr = (LoadResult) loader.getLoadResult();
		
		// The loaded cube is wrapped for the browser instance, and the requested view is applied
		// to the new BrowserCube.
		LocalO3Cube localO3Cube = new LocalO3Cube(lr.getCube(),
                O3ReportFrame.getInstance().getBrowserInstance());
        
		bCube = new BrowserCube(localO3Cube);		 
		bCube.setView(view);
		// Object info is set only when the result carries an ObjectInfo. Otherwise the new cube is
		// left without it.
		if (lr.getInfo() instanceof ObjectInfo) {
			bCube.setObjectInfo((ObjectInfo) lr.getInfo());
		}
    }
}
