/*
 * Graph-type action that passes the fixed type code 5 to its superclass.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

/**
Scatter Plot Action.
*/
public class ScatterPlotAction extends GraphTypeAction {
    /**
    Consturctor.
    */
    public ScatterPlotAction(Commander cmd){
	super(cmd, 5);
    }
}
