/*
 * Notified by a grid model each time its calculation error list changes.
 */
package dorvaza.wt.grid;

import java.util.EventListener;

public interface CalcExceptionListener extends EventListener {
    public void calcStateChanged(CalcExceptionEvent e);
}
