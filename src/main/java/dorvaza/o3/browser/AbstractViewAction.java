/*
 * Base for browser actions tied to the current cube view model: enablement follows whether a model
 * is set and enabled, and invocations are dropped while the model is frozen.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

abstract class AbstractViewAction extends BrowserAction 
	implements CubeViewChangeListener, PropertyChangeListener {
    
    /**
     * Starts null, so the constructor leaves the action disabled until cubeViewChanged supplies a
     * model.
     */
    protected CubeViewModel cvm = null; 
    
	public AbstractViewAction(Commander commander) { this( commander, null ); }

	public AbstractViewAction(Commander commander, BrowserProgramInstance instance) {
		super(commander, instance);
		setEnabled(isCVMEnabled());
	}
    public void actionPerformed(ActionEvent e) {
        // cvm is read without a null check, so this relies on the action being enabled only while
        // a model is set. Subclasses put their work in realActionPerformed instead of overriding
        // this method.
        if (cvm.isFreezed())
            return;
        realActionPerformed(e);
    }

	public void realActionPerformed(ActionEvent e) {
	}

    public void cubeViewChanged(CubeViewModel oldCvm, CubeViewModel newCvm) {
        // Stored before viewChanged runs, so overrides already see the new model through cvm.
        cvm = newCvm;
        viewChanged(oldCvm, newCvm);        
    }

	public Fact getFact() { return null; }

    protected void viewChanged(CubeViewModel oldCvm, CubeViewModel newCvm) {
        setEnabled(isCVMEnabled());
    }
        
    public void propertyChange(PropertyChangeEvent ev) {
        setEnabled(isCVMEnabled());
    }
    
    protected boolean isCVMEnabled()        {return cvm != null && cvm.isEnabled();}
    
    public CubeViewModel getCubeViewModel() {return cvm;}
    
}
