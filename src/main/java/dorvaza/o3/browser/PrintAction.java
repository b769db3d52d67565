/*
 * Prints the current cube view to a printer, building a new print manager each time for the
 * browser instance and frame of the component that fired the action.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.print.BrowserPrintManager;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.JOptionPane;
import dorvaza.wt.print.PrintManager;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class PrintAction extends AbstractViewAction {

  protected BrowserModel bModel = null;

  public PrintAction(Commander commander) {
    super(commander);
    readDefaultValues();
  }
  public void realActionPerformed(ActionEvent evt) {
    
    JFrame frame =  GUIUtilities.getFrame((Component)evt.getSource());
    try {
      // If no frame surrounds the event source, nothing is printed.
      if (frame == null) {
        return;
      } else {
        // The browser model is looked up once and then kept on the action.
        if (bModel == null) {
          bModel = BrowserProgramInstance.getBrowserModel((Component)evt.getSource());
        }
        CubeViewModel cvm = getCubeViewModel();
        PrintManager printManager =  
                 new BrowserPrintManager(BrowserProgramInstance.getBrowserProgramInstance((Component)evt.getSource()), frame, cvm);
        printManager.printToPrinter();
      }
    } catch (Exception ex) {
      // Any failure while printing shows an error dialog that uses ExportAction's title and
      // message texts.
      JOptionPane.error(AppUtilities.getFrame(frame),ExportAction.APPLET_TITLED_MSG, ExportAction.APPLET_TITLED_ERROR);
    }
  }
 }
