package dorvaza.o3.browser;

import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.o3.plugin.O3ChangeListener;
import com.dorvaza.o3.plugin.O3DataChangeEvent;
import com.dorvaza.o3.plugin.O3VMEException;
import com.dorvaza.o3.plugin.O3ViewModel;
import com.dorvaza.o3.plugin.O3ViewModelExtension;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.olap.mdserver.O3ResourceProvider;
import dorvaza.util.log.Log;
import dorvaza.wt.grid.GridDataChangeEvent;
import dorvaza.wt.grid.GridDataChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Adapts a CubeViewModel to the plugin O3ViewModel interface and passes grid changes on to O3
 * listeners.
 */
public class O3BrowserPluginModel implements O3ViewModel,
					     GridDataChangeListener,
					     PropertyChangeListener {
    private CubeViewModel viewModel;
    private ArrayList listeners;
    private OnsContext onsContext;
    private O3ResourceProvider resourceProvider;

    public O3BrowserPluginModel( CubeViewModel cvm, O3ResourceProvider rp ) {
	viewModel = cvm;
	cvm.addGridDataChangeListener( this );
	cvm.addPropertyChangeListener( this );
	resourceProvider = rp;
    }

    public void setOnsContext( OnsContext o ) {
	onsContext = o;
    }

    public OnsContext getOnsContext() {
	return onsContext;
    }

    @Override
    public String getViewId() {
	return viewModel.getViewID();
    } 

    /**
     * Returns null, not an exception, when no resource provider is set, as is the case for clones.
     */
    public InputStream getStreamFor(String resate) throws IOException {
	if( resourceProvider == null ) {
	    Log.warning("Unable to give a resource stream without a resource provider");
	    return null;
	}
	return resourceProvider.getResourceAsStream(resate);
    }

    public void dataChanged( GridDataChangeEvent gdce ) {
	fireDataChanged();
    }

    /**
     * A "finish" property means the view has closed. viewModel is dropped, so the delegating
     * methods below throw NullPointerException after this.
     */
    public void propertyChange( PropertyChangeEvent e ) {
	if( e.getPropertyName().equals( "finish" ) ) {
	    viewModel = null;
	    notifyO3Listeners( new O3DataChangeEvent(this,O3DataChangeEvent.VIEW_CLOSED ) );
	}
    }

    synchronized public void addO3ChangeListener( O3ChangeListener oc ) {
	if( listeners == null ) listeners = new ArrayList();
	listeners.add( oc );
    }

    synchronized public void removeO3ChangeListener( O3ChangeListener oc ) {
	if( listeners != null ) listeners.remove( oc );
    }

    /**
     * Clones have no resource provider, so this always throws for them.
     */
    public O3ViewModelExtension createExtension( String extId, Object sp ) throws O3VMEException {
	if( resourceProvider == null )
	    throw new O3VMEException( "Unexpected error, ResourceProvider is null" );
	return resourceProvider.createExtension( extId, sp );
    }

    public void startBatchOperation() {
	viewModel.startBatchOperation();
    }

    public void endBatchOperation() {
	viewModel.endBatchOperation();
    }

    public void topQuery() {
	viewModel.topQuery();
    }

    public void setInitialView() {
	viewModel.setInitialView();
    }

    /**
     * Drills to a particular member at the given level of the axis.
     *
     * @param level the level of the axis
     * @param member the member to set at the given level.
     */
    public void drillTo( int level, Member member ) {
	viewModel.drillTo( level, member );
    }

    /**
     * Drills up to a level of the given axis.
     *
     * @param level the level of the axis
     */
    public void drillUp( int level ) {
	viewModel.drillUp( level );
    }

    /**
     * Drills to the top level of an axis.
     *
     * @param level the axis to drill to its top level.
     */
    public void drillTop( int level ) {
	viewModel.drillTop( level );
    }

    /**
     * Gets the current member in the given axis.
     *
     * @param axis the axis from whom to retrieve the current member.
     * @return the member in the given axis.
     */
    public Member getMember( int axis ) {
	return viewModel.getMember( axis );
    }

    /**
     * Gets the current measure of the view.
     *
     * @return the measure
     */
    public Member getMeasure() {
	return viewModel.getMeasure();
    }

    public Metadata getMetadata() {
	return viewModel.getMetadata();
    }

    public CubeAnalisisModel getAnalisisModel() {
	return viewModel;
    }

    /**
     * Disposes only the resource provider; the model itself stays registered as a listener.
     */
    public void close() {
	if( resourceProvider != null )
	    resourceProvider.dispose();
    }

    /**
     * The clone gets a null resource provider, so it cannot create extensions or give out resource
     * streams.
     */
    public Object clone() throws CloneNotSupportedException {
	return new O3BrowserPluginModel( (CubeViewModel)viewModel.clone(), null );
    }

    private void fireDataChanged() {
	notifyO3Listeners( new O3DataChangeEvent( this ) );
    }

    /**
     * Takes a snapshot under the lock and notifies outside it, so listeners can add or remove
     * listeners during the callback without a concurrent-modification error.
     */
    private void notifyO3Listeners( O3DataChangeEvent oe ) {
	ArrayList olisteners = null;
	synchronized( this ) {
	    if( listeners == null ) return;
	    olisteners = (ArrayList) listeners.clone();
	}
	int ts = olisteners.size();
	for( int i = 0; i < ts; i++ ) {
	    ((O3ChangeListener)olisteners.get( i ) ).o3DataChanged( oe );
	}
    }
}
