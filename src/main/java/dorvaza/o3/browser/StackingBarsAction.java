/*
 * Graph-type action that passes the fixed type code 2 to GraphTypeAction.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

public class StackingBarsAction extends GraphTypeAction {
    public StackingBarsAction(Commander commander) {
        super(commander, 2);
    }
}
