/*
 * Handles the save-as command for the current cube view, always opening the save-as dialog instead
 * of offering to overwrite. It proposes the browser model's default view file name for a cube and
 * the view's current URL otherwise. It then delegates dialog, naming and storing to
 * `SaveAction.saveActualViewAs`. Enablement follows the same connection events as the plain save
 * action.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.JOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JFrame;

public class SaveAsAction extends AbstractViewAction {
  protected BrowserModel bModel = null;

  public SaveAsAction(Commander commander) {
    super(commander);
    readDefaultValues();
  }

  public void propertyChange(PropertyChangeEvent e) {
    final String eventName = e.getPropertyName();
    if (eventName.equals("offlineStarting")
        || eventName.equals("reconnectionFinishedWithError")
        || eventName.equals("reconnectionCanceled")
        || eventName.equals("offlineFinished")) {
      setEnabled(isCVMEnabled());
    } else if (eventName.equals("reconnectionStarting")
        || eventName.equals("finish")) {
      setEnabled(false);
    }
  }

  protected boolean isCVMEnabled() {
    return cvm != null && !cvm.isVirtual();
  }

  public void actionPerformed(ActionEvent e) {
    if (cvm.isFreezed() && cvm.isActive())
      return;
    realActionPerformed(e);
  }


  public void realActionPerformed(ActionEvent e) {
    CubeViewModel currentModel = getCubeViewModel();

    JFrame parentFrame = GUIUtilities.getFrame((Component) e.getSource());
    try {
      // Resolved from the event source on first use, then cached for later invocations.
      if(bModel==null)
      {
        bModel = BrowserProgramInstance
              .getBrowserModel((Component) e.getSource());
      }

      String proposedFileName = currentModel.isCube() ? bModel
          .getDefaultViewFullFileName(currentModel) : currentModel.getSName()
          .getURL();
      // The returned status is not used; the dialogs inside already report cancel and store errors
      // to the user.
      SaveAction.saveActualViewAs(parentFrame, currentModel, bModel,
          proposedFileName, false);
    } catch (SecurityException ex) {
      // Applet's write access denied
      JOptionPane.error(parentFrame, ExportAction.APPLET_TITLED_MSG,
          ExportAction.APPLET_TITLED_ERROR);
    }
  }
}
