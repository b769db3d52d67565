/*
 * Graph type action built with the fixed type code 3.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

public class PieAction extends GraphTypeAction {

    public PieAction(Commander commander) {
        super(commander,3);
    }

}
