/*
 * Graph-type action that passes the fixed type code 7 to GraphTypeAction.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

public class StackingBar3DAction extends GraphTypeAction {
    public StackingBar3DAction(Commander commander) {
        super(commander, 7);
    }
}
