/*
 * Action that toggles whether the cube view model shows values and records each change as a fact
 * with the commander. It is enabled only for non-grid views outside three chart types.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.PropertyFact;

public class ShowValuesAction extends BooleanViewAction {
  protected static I18N resource = BrowserModel.getI18n();

  public ShowValuesAction(Commander commander) {
    super(commander, "showValues");
    readDefaultValues();
  }

  protected void setMyPropertie() {
    // The fact is made before the toggle so it holds the old value; readNewValue then captures the
    // new one.
    PropertyFact fact = new PropertyFact(cvm, propertyName);
    cvm.setShowValues(!cvm.isShowValues());
    fact.readNewValue();
    commander.addFact(fact);
  }

  protected void checkEnabled() {
    // A missing model or a grid view disables the action, and so do chart types 11, 12 and 13.
    boolean enabled = (cvm != null && cvm.getViewType() != CubeViewModel.GRID_VIEW);
    if (enabled) {
      int type = cvm.getChartModel().getChartType();
      enabled = enabled && type != 11;
      enabled = enabled && type != 12;
      enabled = enabled && type != 13;
    }
    bModel.setEnabled(enabled);
  }
}
