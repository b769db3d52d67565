/*
 * A paste action that is disabled when built, does nothing when performed and supplies no button
 * model.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class PasteAction extends RActiveAction {
    public PasteAction(Commander commander) {
        super(commander);
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent evt) {}

    protected ButtonModel createButtonModel() {
        return null;
    }
}
