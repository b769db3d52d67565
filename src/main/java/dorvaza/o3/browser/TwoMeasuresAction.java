/*
 * Graph-type action for graph type 14, the type for which SwapAxisAction disables itself. After
 * the parent's view-change handling, it also requires the view's metadata to report more than one
 * measure. Without metadata, the parent's enablement stands.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

import java.beans.PropertyChangeListener;

public class TwoMeasuresAction extends GraphTypeAction implements PropertyChangeListener {

    /**
     * Constructor parametrizado
     *
     * @param commander gestor de acciones de O3
     */
    public TwoMeasuresAction(Commander commander) {
        super(commander, 14);
    }

    protected void viewChanged(CubeViewModel oldCvm, CubeViewModel cvm) {
        super.viewChanged(oldCvm, cvm);
        if (cvm != null && this.cvm.getMetadata() != null)
            bModel.setEnabled(bModel.isEnabled() && (this.cvm.getMetadata().getMeasuresCount() > 1));
    }

}
