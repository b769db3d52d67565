/*
 * Saves the current cube view and, only when the save returns Constants.OK, sends the view's name
 * to the organizer launcher through Interoperation as a bookmark.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.Interoperation;

import dorvaza.util.app.program.Commander;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Action that saves the current view and sends it to the organizer as a bookmark.
 */
public class CreateBookMarkAction extends AbstractViewAction {
    /**
     * Looked up from the event's source component on the first action and reused for later ones.
     */
    BrowserModel browserModel = null;

    public CreateBookMarkAction(Commander commander) {
        super(commander);
        readDefaultValues();
    }

    /**
     * Actually trigger the change.
     */
    public void realActionPerformed(ActionEvent e) {
        if (browserModel == null) {
            browserModel = BrowserProgramInstance.getBrowserModel((Component)e.getSource());
        }

        // Any result other than OK, such as CANCEL, ends the action without sending a bookmark.
        if (SaveAction.saveActualView(
                                    GUIUtilities.getFrame((Component)e.getSource()),
                                    getCubeViewModel(),
                                    browserModel,
                                    false) != Constants.OK) {
            return;
        }
        Interoperation.sendMsg("dorvaza.olap.organizer.OrganizerLauncher", getCubeViewModel().getSName());
    }
}
