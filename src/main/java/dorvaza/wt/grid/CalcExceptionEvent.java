package dorvaza.wt.grid;

import java.util.EventObject;

/**
 * Tells that the list of calculation errors of a grid model changed; the source is the model.
 */
public class CalcExceptionEvent extends EventObject {
    public CalcExceptionEvent(Object source) {
        // The listeners are told after the error has been added to the list.
        super(source);
    }
}
