/*
 * Action that runs the parent DoTileLayoutAction's horizontal layout whenever it is performed;
 * defaults are read when it is constructed.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.DoTileLayoutAction;

import java.awt.event.ActionEvent;

public class TitleHorizontalLayoutAction extends DoTileLayoutAction {

  public TitleHorizontalLayoutAction(Commander commander) {
  	super(commander);
    readDefaultValues();
  }

  public void actionPerformed(ActionEvent event) {
    super.runHorizontalLayout(event);
  }

}
