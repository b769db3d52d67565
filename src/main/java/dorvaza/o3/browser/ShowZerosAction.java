/*
 * Action that toggles the cube view model's showZeros flag and records the change as a fact with
 * the commander.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.PropertyFact;

public class ShowZerosAction extends BooleanViewAction {
  protected static I18N resource = BrowserModel.getI18n();

  public ShowZerosAction(Commander commander) {
    super(commander, "showZeros");
    readDefaultValues();
  }

  protected void setMyPropertie() {
    // Built before the toggle so the fact keeps the old value.
    PropertyFact fact = new PropertyFact(cvm, propertyName);
    cvm.setShowZeros(!cvm.isShowZeros());
    fact.readNewValue();
    commander.addFact(fact);
  }

  protected void checkEnabled() {
    // View type is ignored here: any model enables the action unless its graph type is 14.
    boolean enabled = (cvm != null);
    if (enabled) {
      int type = cvm.getGraphType();
      enabled = enabled && type != 14;
    }
    bModel.setEnabled(enabled);
  }
}
