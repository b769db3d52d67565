/*
 * Button model whose enabled state tracks whether a cube view model is present, updated each time
 * cubeViewChanged delivers a new one.
 */
package dorvaza.o3.browser;

import javax.swing.DefaultButtonModel;

public class AbstractViewButtonModel extends DefaultButtonModel 
	implements CubeViewChangeListener {
    
    protected CubeViewModel cvm = null; 
    
	public AbstractViewButtonModel() {
        // cvm is always null here, so every new model starts disabled.
        setEnabled(cvm != null);
	}

    public void cubeViewChanged(CubeViewModel oldCvm, CubeViewModel newCvm) {
        cvm = newCvm;
        viewChanged(oldCvm, newCvm);        
    }

    public CubeViewModel getCubeViewModel() {return cvm;}
    
    protected void viewChanged(CubeViewModel oldCvm, CubeViewModel newCvm) {
        setEnabled(cvm != null);
    }
        
}
