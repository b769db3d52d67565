package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

import java.beans.PropertyChangeListener;

/**
 * An abstract action that enables only when the view is not a grid
 * and the chart type is not one of the excluded types.
 */
abstract class
    BooleanGraphAction
    extends BooleanViewAction
    implements PropertyChangeListener {

  public BooleanGraphAction(Commander c, String help) {
    super(c, help);
  }

  protected void checkEnabled() {
    // View type 0 is the grid view. Chart types 3, 8, 11, 12 and 13 also keep the action disabled.
    boolean enabled = cvm != null && cvm.getViewType() != CubeViewModel.GRID_VIEW;
    if (enabled) {
      int type = cvm.getChartModel().getChartType();
      enabled = enabled & type != 3;
      enabled = enabled & type != 8;
      enabled = enabled & type != 11;
      enabled = enabled & type != 12;
      enabled = enabled & type != 13;
    }
    bModel.setEnabled(enabled);
  }

}
