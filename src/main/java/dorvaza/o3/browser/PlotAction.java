/*
 * Graph type action built with the fixed type code 4.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

public class PlotAction extends GraphTypeAction {

    public PlotAction(Commander commander) {
        super(commander,4);
    }

}
