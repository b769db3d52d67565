/*
 * Action that flips the cube view model's totalX flag each time it runs and, in checkEnabled, sets
 * its long description to a chart or a grid text depending on the view type.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ProgramAction;

public class ShowTotalXAction extends TotalViewAction {
  protected static I18N resource = BrowserModel.getI18n();

  public ShowTotalXAction(Commander commander) {
    super(commander, "totalX");
    readDefaultValues();
  }

  protected void setMyPropertie() {
    cvm.setTotalX(!cvm.isTotalX());
  }

  protected void checkEnabled() {
    // With no model, the grid text is used.
    if (cvm != null && cvm.getViewType() != CubeViewModel.GRID_VIEW)
      putValue(ProgramAction.LONG_DESCRIPTION, resource.getString("TotalXChart"));
    else
      putValue(ProgramAction.LONG_DESCRIPTION, resource.getString("TotalXGrid"));
  }
}
