/*
 * Moves the page storage found from the event back one page, does nothing when there is none, and
 * gives its buttons a ChangePageButtonModel.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class PrevPageAction extends RAction {
    public PrevPageAction(Commander commander) {
        super(commander);
    }

    public void actionPerformed(ActionEvent evt) {
        RAbstractPageStorage rpst = getCurrentAbstractStorage(evt);

        if (rpst != null) {
            rpst.prevPage();
        }

    }

    protected ButtonModel createButtonModel() {
        return new ChangePageButtonModel();
    }
}
