/*
 * Opens a print preview of the current cube view through one BrowserPrintManager that the action
 * keeps across invocations.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.print.BrowserPrintManager;
import dorvaza.util.app.program.Commander;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.print.PrintManager;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/** Shows a print preview of the current cube view.
 */
public class PrintPreviewAction extends AbstractViewAction {

  protected BrowserModel bModel = null;
  protected BrowserPrintManager printManager = null;
  public PrintPreviewAction(Commander commander) {
    super(commander);
    readDefaultValues();
  }
  public void realActionPerformed(ActionEvent evt) {

        
    JFrame frame =  GUIUtilities.getFrame((Component)evt.getSource());
    try {
      if (bModel == null) {
        bModel = BrowserProgramInstance.getBrowserModel((Component)evt.getSource());
      }
      CubeViewModel cvm = getCubeViewModel();
      // The manager is built on first use with the frame of that moment. Later calls only point it
      // at the current browser instance and cube view, so the first frame is kept.
      if (printManager == null)  {
        printManager =  
                 new BrowserPrintManager(BrowserProgramInstance.getBrowserProgramInstance((Component)evt.getSource()), frame, cvm);
      } else {
        printManager.setBrowserProgramInstance(BrowserProgramInstance.getBrowserProgramInstance((Component)evt.getSource()));
        printManager.setCubeViewModel(cvm);
      }
      ((PrintManager) printManager).printPreview();     
    } catch (Exception ex) {
      // Failures are only logged with their stack trace; no dialog is shown.
      Log.logStackTrace(ex, 1);
    }
  }
 }
