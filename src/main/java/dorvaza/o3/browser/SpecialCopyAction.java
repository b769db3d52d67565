/*
 * Copies the data of the panel view bound to the current cube view model. It does nothing when the
 * event source is not inside a program frame, or when the program instance has no view for that
 * model. A SecurityException during the copy is shown as an error dialog using the export action's
 * messages.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.swing.JOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class SpecialCopyAction extends AbstractViewAction {
    private BrowserProgramInstance programInstance;

    public SpecialCopyAction(Commander commander, BrowserProgramInstance browserProgramInstance) {
        super(commander);
        readDefaultValues();
        this.programInstance = browserProgramInstance;
    }

    public void realActionPerformed(ActionEvent evt) {
        CubeViewModel cvm = getCubeViewModel();
        // The event source is cast to Component here and in the error path, so this action expects
        // to be fired from a Swing component.
        if (AppUtilities.getProgramFrame((Component)evt.getSource()) == null){
            return;
        }
        try {
            PanelView panelView = programInstance.getPanelView(cvm);
            if (panelView != null) {
                (panelView).copyData();
            }
        }
        catch(SecurityException x){
            JOptionPane.error(AppUtilities.getFrame((Component)evt.getSource()),
                    ExportAction.APPLET_TITLED_MSG, ExportAction.APPLET_TITLED_ERROR);
        }
    }
}
