/*
 * Base for browser actions: passes the instance's I18N, or null when there is no instance, to
 * GProgramAction and keeps the instance for subclasses.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramAction;

import dorvaza.util.app.program.Commander;

public abstract class BrowserAction
    extends GProgramAction {
  protected BrowserProgramInstance browserInstance;

  public BrowserAction(Commander commander, BrowserProgramInstance instance) {
    super(commander, ( (instance) == null ? null : instance.getI18N()));
    this.browserInstance = instance;
  }

}
