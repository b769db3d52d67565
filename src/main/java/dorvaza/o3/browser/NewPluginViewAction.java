/*
 * Action that opens a plugin view for a given cube view model, using the description both as the
 * action's long description and as the argument to createPluginView.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ProgramAction;

import java.awt.event.ActionEvent;

public class NewPluginViewAction extends AbstractViewAction {
    private String description;

    public NewPluginViewAction(Commander cmd, BrowserProgramInstance browserInstance, CubeViewModel cvm, String description, String tooltip) {
        super(cmd, browserInstance);
        // Runs before the putValue calls, so the description and tooltip written below come after
        // anything it sets.
        readDefaultValues();

        putValue(ProgramAction.LONG_DESCRIPTION, description);
        // The tooltip is optional, and a null leaves TOOLTIP_TEXT as it was.
        if (tooltip != null)
            putValue(ProgramAction.TOOLTIP_TEXT, tooltip);

        this.description = description;
        this.cvm =  cvm;

        setEnabled(true);
    }

    public void realActionPerformed(ActionEvent ae) {
        browserInstance.createPluginView(description, cvm);
    }

}
