/*
 * Graph-type action that passes 1 and its commander to GraphTypeAction.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

public class GroupedBarsAction extends GraphTypeAction {

  public GroupedBarsAction( Commander commander ) {
    super(commander, 1);
  }

}
