/*
 * Browser exit action: hands its Commander to GExitAction and adds no behaviour.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.gclient.actions.GExitAction;

import dorvaza.util.app.program.Commander;

/**
 * Sale de la aplicacion
 *
 */
public class ExitAction extends GExitAction {
  public ExitAction(Commander commander) {
    super(commander);
  }
}
