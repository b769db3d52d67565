/*
 * View action that asks the current cube view model to run topQuery whenever it is performed.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

public class TopQueryAction extends AbstractViewAction {

  public TopQueryAction(Commander commander) {
    super(commander, null);
    readDefaultValues();
  }

  public void realActionPerformed(ActionEvent e) {
    cvm.topQuery();
  }
}
