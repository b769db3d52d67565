/*
 * Abstract boolean view action whose button model is enabled only when a cube view exists and its
 * graph type is neither 3 nor 8.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

import java.beans.PropertyChangeListener;

abstract class TotalViewAction extends BooleanViewAction implements PropertyChangeListener {

  public TotalViewAction(Commander commander, String imageResource) {
    super(commander, imageResource);
  }

  protected void checkEnabled() {
    bModel.setEnabled(cvm != null &&
                      cvm.getGraphType() != 3 &&
                      cvm.getGraphType() != 8);
  }

}
