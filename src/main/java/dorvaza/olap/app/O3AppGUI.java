/*
 * Runs the shared O3 start-up with a Swing user interface. initO3App first sets the look and feel
 * and then runs the base start-up. Reporting itself as a GUI makes the base class create the
 * licence manager in GUI mode and skip printing the licence description. An invalid licence makes
 * checkLicense call editLicense, which opens a licence dialog, and errors are shown in message
 * dialogs. getImageIcon picks an icon from the module identifier.
 */
package dorvaza.olap.app;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import dorvaza.olap.app.license.LicenseDialog;
import dorvaza.olap.app.license.LicenseData;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Image;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Abstract GUI olap app.
 */
public abstract class O3AppGUI extends O3App {
  /**
   * Constructor.
   */
  public O3AppGUI() {
  }

  /**
   * Init basic attributes for specific application.
   * 
   */
  protected final boolean initO3App(boolean loadConfig) {
    // The look and feel is set before the base start-up, so any licence or error dialog that the
    // licence check opens already uses it.
    setLookAndFeel();
    return super.initO3App(loadConfig);
  }

  /** Indicates whether is a GUI application or not. */
  protected boolean isGUI() {
    // With true, ensureLicenseManager builds the manager in GUI mode, and initO3App does not print
    // the licence description to the error stream.
    return true;
  }

  protected void showVersionInfo() {
  }
  
  /**
   * Show the user an appropiated message.
   * 
   * @param messageKey String with the resource key error message.
   * @param titleKey String with the resource key title message.
   */
  protected void showMessage(String messageKey, String titleKey) {
    String appName = getAppNameFromModule(getModuleIdentifier());
    // A new JFrame is the parent; the dialog title joins the module's application name and the
    // title text, and the body holds the message text.
    JOptionPane.showMessageDialog(new JFrame(), getI18N().getString(messageKey), appName + ". " + getI18N().getString(titleKey), JOptionPane.ERROR_MESSAGE);
  }

  protected LicenseData editLicense() {
    // checkLicense calls this at most three times while the status stays non-zero; a null result
    // stops the attempts and shows the error.
    return new EditLicense().editLicense();
  }

  /**
   * Indicates Look & Feel for the application.
   */
  protected static void setLookAndFeel() {
    try {

      if (ContextUtils.getBooleanProperty("dorvaza.o3.ButtonBorder", false)) {
        UIManager.put("Button.border", new BevelBorder(BevelBorder.RAISED));
      }

      // The platform look and feel is applied first; applets keep it, and other runs may replace
      // it with motif or metal through the dorvaza.o3.laf system property.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      ComponentCache.getInstance().updateUI();
      if (Context.isApplet()) {
        return;
      }
      // Aqui hay que poner el caso especial de Windows
      if (System.getProperties().get("dorvaza.o3.laf").equals("motif"))
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
      else if (System.getProperties().get("dorvaza.o3.laf").equals("metal"))
        UIManager.setLookAndFeel(new MetalLookAndFeel());
    }
    catch (Exception e) {
      // Any exception from the steps above falls back to the platform look and feel.
      try {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception e2) {
        System.out.println("Look and Feel problems" + e2);
      }

    }
  }

  public Image getImageIcon() {
    // this method should be redefined for each application
    String imageName = null;
    // SERVER and ADMSERVER share one icon, and every module not listed, through default, gets the
    // browser icon.
    switch (getModuleIdentifier()) {
      case O3App.ADMSERVER:
        imageName = "images/O3Admserver.gif";
        break;
      case O3App.SERVER:
        imageName = "images/O3Admserver.gif";
        break;
      case O3App.DESIGNER:
        imageName = "images/O3Designer.gif";
        break;
      case O3App.ORGANIZER:
        imageName = "images/O3Organizer.gif";
        break;
      default:
      case O3App.BROWSER:
        imageName = "images/O3Browser.gif";
        break;
    }
    // The Class is looked up by name on the first call and cached in guiClass; the image path is
    // resolved against it.
    return GUIUtilities.getImageIcon(guiClass == null ? (guiClass = loadClass("dorvaza.olap.app.O3AppGUI")) : guiClass, imageName).getImage();
  }

  static Class guiClass;

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private class EditLicense {
    protected LicenseData editLicense() {
      LicenseDialog dialog = new LicenseDialog(getModuleIdentifier());
      GUIUtilities.setLocation(dialog);
      // An InternalError while showing the dialog means no graphics console, so null is returned
      // and the licence check fails.
      try {
        dialog.setVisible(true);
      }
      catch (InternalError e) {
        // Un-expected initialization exception
        printErrorMessage(getI18N().getString("O3App.propertiesNotFound.message"));
        printErrorMessage("Warning: Graphics console not available");
        return null;
      }
      // Cancelling returns null, which makes checkLicense stop and report the error.
      if (dialog.isCancelled()) {
        return null;
      }
      return dialog.getLicense();
    }
  }  
}
