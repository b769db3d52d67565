/*
 * Graph type action built with the fixed type code 8.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

public class Pie3DAction extends GraphTypeAction {

    public Pie3DAction(Commander commander) {
        super(commander,8);
    }

}
