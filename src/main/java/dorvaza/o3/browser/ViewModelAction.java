/*
 * Base class for view actions bound to one property of the current CubeViewModel. A
 * BrowserPropertyButtonModel, created on first use, ties propertyName and pValue to cvm and
 * reports clicks back to this action. viewChanged rebinds it whenever the view switches.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.PropertyButtonModel;

import javax.swing.ButtonModel;

abstract class ViewModelAction extends AbstractViewAction {

    protected String propertyName;
    protected Object pValue;
    protected PropertyButtonModel bModel = null;
    protected Fact currentFact = null;

    public ViewModelAction( Commander cmd, BrowserProgramInstance c,
            String propertyName, Object pValue ) {
        super( cmd, c );
        this.propertyName = propertyName;
        this.pValue = pValue;
    }

    public boolean needListener( ) {
        return false;
    }

    /**
     * Created on first use, which can also come from viewChanged or isEnabled; this action
     * registers itself as the model's action listener.
     */
    public ButtonModel getModel( ) {
        if( bModel == null ) {
            bModel = new BrowserPropertyButtonModel( cvm, propertyName, pValue );
            bModel.addActionListener( this );
        }
        return bModel;
    }

    /**
     * After the superclass switches views, points the button model at the new cvm so the button
     * shows that view's property.
     */
    protected void viewChanged( CubeViewModel old, CubeViewModel cvm ) {
        super.viewChanged( old, cvm );
        if ( bModel == null )
        	getModel();
        bModel.setPropertyChange( this.cvm );
    }

    public boolean isEnabled( ) {
        if( bModel == null )
            getModel( );
        // Enabled only when both the button model and the view report enabled.
        return bModel.isEnabled( ) && isCVMEnabled( );
    }

    public Fact getFact() {
    	return currentFact;	
    }

}
