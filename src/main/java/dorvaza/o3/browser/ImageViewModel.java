/*
 * View model bound to a CubeViewModel that closes itself when that cube model fires a finish
 * property change. On finish it first calls removeOfVectorViewModel and then close. close records
 * the shutdown in a flag that isClosed reports.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GViewModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ImageViewModel extends GViewModel implements CubeViewModelContainer {
    
    private boolean closed ;
    
    private CubeViewModel cubeViewModel ;

    public ImageViewModel( GProgramInstance inst , GProgramFrame frame  , CubeViewModel cvm ) {
        super( inst , frame ) ;
        closed = false ;
        this.cubeViewModel = cvm ;
        cvm.addPropertyChangeListener( new PropertyChangeListener() {
            public void propertyChange( PropertyChangeEvent ev ) {
                // Only the finish property ends this view; other property changes from the cube
                // model are ignored.
                if( ev.getPropertyName().equals( "finish" ) ) {
                	removeOfVectorViewModel();
                    close();
                }
            }
        } ) ;
    }

    public CubeViewModel getCubeViewModel() {
        return cubeViewModel ;
    }
   
    /* (non-Javadoc)
     * @see com.dorvaza.app.gclient.GViewModel#close()
     */
    public void close() {
    	super.close() ;
    	// Set only after super.close returns, so isClosed stays false if the superclass close
    	// throws.
    	closed = true ;
    }
    
    /**
     * @return true if this view model has been closed already
     */
    public boolean isClosed() {
		return closed;
	}
}
