/*
 * View model wrapping one CubeViewModel for the program frame. It keeps the view's name in step
 * with the model's object name, stamps its view ID onto the model, announces model replacements
 * under CUBE_VIEW_MODEL_PROPERTY, and closes the wrapped model when the view closes or leaves the
 * view vector.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GViewModel;

import dorvaza.util.log.Log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

//  Encapsula un CubeViewModel
public class BrowserViewModel extends GViewModel implements CubeViewModelContainer, PropertyChangeListener {
    
    
    private CubeViewModel cubeViewModel;
    public static final String CUBE_VIEW_MODEL_PROPERTY = "CubeViewModel";

    public BrowserViewModel(GProgramInstance gpi, GProgramFrame frame, CubeViewModel cubeViewModel) {
        
        super(gpi, frame);
        setCubeViewModel(cubeViewModel);
        
    }
    
    /**
     * Closes the cube model but, unlike close, keeps the reference and the property listener.
     */
    public void removeOfVectorViewModel() {
    	
        super.removeOfVectorViewModel();
        
        if (cubeViewModel != null)
            cubeViewModel.close();
    }
    
    public void close() {
        Log.debug("<BrowserViewModel> close");
        try {
            // Any exception is logged at debug level and swallowed; the model is set to null only
            // when nothing before it threw.
            super.close();
            
            if (cubeViewModel != null) {
                cubeViewModel.removePropertyChangeListener(this);
                cubeViewModel.close();
            }
            Log.debug("<BrowserViewModel> cubeViewModel to NULL");
            cubeViewModel = null;
        } catch(Exception ex) {
            Log.debug("<BrowserViewModel> close Exception",ex);
        }
    }
    
    public void propertyChange(PropertyChangeEvent pce) {
      // An "SName" change means the object name changed, so the view name is reread with its
      // extension.
      if (pce.getPropertyName().equals("SName"))
      	setName(cubeViewModel.getCurrentO3ObjectNameWithExtension());
    }

	public void setCubeViewModel(CubeViewModel cubeViewModel) {
		CubeViewModel oldCubeViewModel = this.cubeViewModel;
		if (oldCubeViewModel != null)
          oldCubeViewModel.removePropertyChangeListener(this);
		this.cubeViewModel = cubeViewModel;
		if (cubeViewModel != null) {
		  cubeViewModel.addPropertyChangeListener(this);
		  setName(cubeViewModel.getCurrentO3ObjectNameWithExtension());
		  // The model records which view shows it through this view's ID.
		  cubeViewModel.setViewID(getID());
		}
		// Fired on every call, even when the model is null or the same instance.
		firePropertyChange(CUBE_VIEW_MODEL_PROPERTY,oldCubeViewModel,cubeViewModel);
	}
	
	/**
	 * Returns null when no model is wrapped.
	 */
	public O3BrowserPluginModel createO3BrowserPluginModel(){
		if(cubeViewModel != null)
			return new O3BrowserPluginModel(cubeViewModel,null);
		return null;
	}
	
	public CubeViewModel getCubeViewModel() {
		return cubeViewModel;
	}
}
