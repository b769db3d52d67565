/*
 * Saves the current cube view through the browser model's client resolver. The action entry points
 * find the owning frame and browser model, then hand off to static helpers. `saveActualView`
 * either opens save-as for a cube or asks whether to overwrite a saved view's own URL.
 * `saveActualViewAs` loops on a save-as dialog until a target is accepted. `save` builds the view
 * object, stores it and repoints the cube view model at the new name. Enablement follows
 * connection property events.
 */
package dorvaza.o3.browser;

import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.query.ViewInfo;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.JOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFrame;

public class SaveAction extends AbstractViewAction {
  protected static final I18N resources = BrowserModel.getI18n();

  protected BrowserModel bModel;

  public SaveAction(Commander commander) {
    super(commander);
    readDefaultValues();
  }

  public void actionPerformed(ActionEvent e) {
    // A view that is both frozen and active ignores the save command entirely.
    if (cvm.isFreezed() && cvm.isActive())
      return;
    realActionPerformed(e);
  }
  
  public void realActionPerformed(ActionEvent e) {
    // The frame is looked up from the event source; when none is found nothing is saved.
    JFrame parentFrame = GUIUtilities.getFrame((Component) e.getSource());
    try {
      if (parentFrame == null) {
        return;
      }

      // The browser model is resolved from the event source on first use and cached in `bModel`
      // for later invocations.
      if (bModel == null) {
        bModel = BrowserProgramInstance
            .getBrowserModel((Component) e.getSource());
      }

      saveActualView(parentFrame, getCubeViewModel(), bModel, false);
    } catch (SecurityException ex) {
      // Applet's write access denied
      JOptionPane.error(parentFrame, ExportAction.APPLET_TITLED_MSG,
          ExportAction.APPLET_TITLED_ERROR);
    }
  }

  /**
   * Events ending offline mode or a failed or canceled reconnection re-enable the action only when
   * a non-virtual model is present; reconnection start and finish disable it unconditionally; any
   * other event leaves the state unchanged.
   */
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

  /**
   * A non-cube view is written straight to its current URL with `isNewView` true. A cube opens
   * save-as proposing its own URL and returns null on any non-zero status; otherwise the URL is
   * read back from the model.
   */
  public static String saveActualView(JFrame parentFrame, CubeViewModel cvm,
      BrowserModel bModel) {
    String fileName = cvm.getSName().getURL();
    if (!cvm.isCube()) {
      save(parentFrame, cvm, bModel, fileName, true);
    } else {
      int result = saveActualViewAs(parentFrame, cvm, bModel, fileName, false);
      if (result != 0) {
        return null;
      }
      fileName = cvm.getSName().getURL();
    }
    System.out.println("URL: " + fileName);
    return fileName;
  }

  public static int saveActualView(JFrame parentFrame, CubeViewModel cvm,
      BrowserModel bModel, boolean isNewView) {
    if (cvm.isCube()) {
      return saveActualViewAs(parentFrame, cvm, bModel, bModel
          .getDefaultViewFullFileName(cvm), isNewView);
    }

    // Yes overwrites the current URL, No falls through to save-as with the default view name, and
    // Cancel or closing the dialog yields 1.
    Object[] options = {
        resources.getString("SaveAction.yes"),
        resources.getString("SaveAction.no"),
        resources.getString("SaveAction.cancel") };
    int n = javax.swing.JOptionPane.showOptionDialog(parentFrame, resources
        .getString("SaveAction.textOptionDialog"), resources
        .getString("SaveAction.titleOptionDialog"),
        javax.swing.JOptionPane.YES_NO_CANCEL_OPTION,
        javax.swing.JOptionPane.QUESTION_MESSAGE, null, // don't use a custom
                                                        // Icon
        options, // the titles of buttons
        options[0]); // default button

    if (n == javax.swing.JOptionPane.YES_OPTION) {
      // Returns 0 when stored and 1 when `save` failed, in which case `save` has already shown the
      // error dialog.
      if (save(parentFrame, cvm, bModel, cvm.getSName().getURL(), isNewView))
        return 0;
      return 1;
    }

    if (n == javax.swing.JOptionPane.NO_OPTION) {
      return saveActualViewAs(parentFrame, cvm, bModel, bModel
          .getDefaultViewFullFileName(cvm), isNewView);
    }

    return 1;
  }

  public static int saveActualViewAs(JFrame parentFrame, CubeViewModel cvm,
      BrowserModel bModel, String fileName, boolean isNewView) {
    return saveActualViewAs(parentFrame, cvm, bModel, fileName, isNewView,
        false);
  }

  public static int saveActualViewAs(JFrame parentFrame, CubeViewModel cvm,
      BrowserModel bModel, String fileName, boolean isNewView, boolean hitoryTakeOver) {
    boolean ok = false;
    
    // Roles are gathered only for remote models and handed to the dialog; local models pass null.
    String[] roles = null;
    if (cvm.isRemote()) {
      roles = cvm.getBrowserCube().getRolesIntersection();
    }
    
    final SaveAsDialog saveAsD = new SaveAsDialog(parentFrame, cvm.getSName()
        .getURL(), cvm.isRemote(), roles, bModel.getClientResolver(), isNewView);
    // repaint the parent frame once the dialog is hidden
    saveAsD.addComponentListener(new ComponentAdapter() {

		private final JFrame ownerFrame;

		{
			this.ownerFrame = parentFrame;
		}

		public void componentHidden(ComponentEvent e) {
			if (ownerFrame != null)
				ownerFrame.repaint();
		}
		
		
	});

	// The dialog is reshown until a target is accepted, and any non-zero exit status returns at
	// once without saving. With `hitoryTakeOver` the chosen URL must sit under the cube URL: for
	// cube "x/sales", "x/sales/q1" passes but "x/salesq1" does not, because "/" is appended before
	// the prefix check.
	while (!ok) {
		saveAsD.setVisible(true);
		if (saveAsD.getExitStatus() != 0) {
			return saveAsD.getExitStatus();
		}
		fileName = saveAsD.getURL();
		if (hitoryTakeOver) {
			String cubeUrl = cvm.getCubeURL();
			if (fileName.startsWith(cubeUrl + "/")) {
				ok = true;
			} else {
				JOptionPane.error(parentFrame, bModel.getI18N().getString(
						"SaveAction.CantNotSendTheRuleMsg"), bModel.getI18N()
						.getString("SaveAction.CantNotSendTheRuleTitle"));
			}
		} else {
			ok = true;
		}

	}

    // Local names gain the extension, e.g. "report" becomes "report.view"; remote URLs are kept
    // exactly as chosen.
    if (!fileName.endsWith(".view") && !BrowserUtilities.isRemoteURL(fileName))
      fileName += ".view";

    save(parentFrame, cvm, bModel, fileName, isNewView);
    // The loop only exits with exit status 0, so this returns 0 whatever `save` reported.
    return saveAsD.getExitStatus();
  }

  /**
   * The model's info, name, view and the recent-file list are updated only after `store` returns,
   * so a failed store leaves the model at its previous location. On failure this returns false
   * after showing an error dialog.
   */
  public static boolean save(JFrame parentFrame, CubeViewModel cvm,
      BrowserModel bModel, String fileName, boolean isNewView) {
    SName sName = new SName(null, fileName);
    SName cube = new SName(null, cvm.getCubeURL());
    boolean result = true;
    try {
      O3View view = cvm.createO3View("O3View", isNewView, true);
      ViewInfo viewInfo = new ViewInfo(sName, cube);
      copyObjectInfo(viewInfo, cvm.getObjectInfo());
      view.setInfo(viewInfo);

      bModel.getClientResolver().store(new AccessReqGUI(parentFrame), view);

      cvm.setObjectInfo(viewInfo);
      cvm.setSName(sName);
      cvm.setO3View(view);
      bModel.addRecentlyUsedFile(sName.getURL());
    } catch (FileNotFoundException e) {
      Log.trace("dorvaza.o3.browser.SaveAction: Can't store the view:" + e);
      showStoreError(parentFrame, bModel, null);
      result = false;
    } catch (IOException ioex) {
      Log.trace("dorvaza.o3.browser.SaveAction: Can't store the view:" + ioex);
      showStoreError(parentFrame, bModel, null);
      Log.debug(ioex);
      result = false;
    } catch (Exception ex) {
      Log.trace("dorvaza.o3.browser.SaveAction: Can't store the view:" + ex);
      showStoreError(parentFrame, bModel, ex);
      Log.debug(ex);
      result = false;
    }
    return result;
  }

  private static void showStoreError(JFrame parentFrame, BrowserModel bModel,
      Exception ex) {
    String title = bModel.getI18N().getString(
        "Browser.fileNotFoundExceptionTitle");
    // A null exception selects the localized file-not-found text; otherwise the exception's
    // message is shown, formatted, in an information dialog.
    String message = ex == null ? bModel.getI18N().getString(
        "Browser.fileNotFoundExceptionMessage") : ex.getMessage();
    javax.swing.JOptionPane.showMessageDialog(parentFrame, StringUtilities
        .getStringWithFormat(message), title,
        javax.swing.JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Carries the descriptive metadata from the model's current info into the new `ViewInfo`, which
   * takes its name and cube from the save target.
   */
  private static void copyObjectInfo(ObjectInfo controlOI, ObjectInfo cvmOI) {
    controlOI.setTheme(cvmOI.getTheme());
    controlOI.setOrganization(cvmOI.getOrganization());
    controlOI.setAuthor(cvmOI.getAuthor());
    controlOI.setCathegory(cvmOI.getCathegory());
    controlOI.setKeys(cvmOI.getKeys());
    controlOI.setDescription(cvmOI.getDescription());
  }

}
