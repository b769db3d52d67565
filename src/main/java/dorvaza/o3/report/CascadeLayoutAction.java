/*
 * Cascade-layout action for report windows that loads its default settings on construction.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.DoCascadeLayoutAction;

public class CascadeLayoutAction extends DoCascadeLayoutAction {

    public CascadeLayoutAction(Commander commander) {
        super(commander);
        this.readDefaultValues();
    }
}
