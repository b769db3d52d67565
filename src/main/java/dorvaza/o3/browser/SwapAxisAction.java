/*
 * Undoable action that toggles the current cube view's swap-axis flag. It is enabled only while
 * the view is enabled and its graph type is not 14. "graphType" changes recompute enablement; all
 * other property changes go to the parent class.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SwapAxisAction extends AbstractViewAction implements PropertyChangeListener {

  public SwapAxisAction(Commander commander) {
    super(commander, null);
    readDefaultValues();
  }

  public void viewChanged(CubeViewModel oldCvm, CubeViewModel cvm) {
    setEnabled(isCVMEnabled() && this.cvm != null && this.cvm.getGraphType() != 14);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    if (evt.getPropertyName().equals("graphType")) {
      setEnabled(isCVMEnabled() && this.cvm != null && this.cvm.getGraphType() != 14);
    } else {
      super.propertyChange(evt);
    }
  }

  public void realActionPerformed(ActionEvent e) {
    // Flipping a boolean is its own inverse, so apply and revert use the same toggle. The Fact
    // reads the action's cvm field when it runs, so it flips whichever view is current at that
    // time.
    cvm.setSwapAxis(!cvm.isSwapAxis());
    commander.addFact(new Fact() {
      public void apply() {
        cvm.setSwapAxis(!cvm.isSwapAxis());
      }

      public void revert() {
        cvm.setSwapAxis(!cvm.isSwapAxis());
      }
    });
  }
}
