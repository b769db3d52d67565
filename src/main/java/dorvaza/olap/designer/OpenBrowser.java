/*
 * Swing action that asks the browser, addressed by the class name in BROWSER, to open the cube
 * file generated for a CubeDefUI, by sending it that file's path through Interoperation.sendMsg.
 * It is enabled only when a CubeDefUI is set, has both a cube directory and a file name, and
 * generateOk is true; if the definition changed since the last generation, the user confirms
 * first.
 */
package dorvaza.olap.designer;

import com.dorvaza.app.Interoperation;

import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class OpenBrowser extends AbstractAction {
  protected DesignerLauncher frame;
  protected CubeDefUI cubeDefUI;
  
  private static I18N resources = DesignerLauncher.resources;
  
  protected static final String OPEN_BROWSER = resources.getString("openBrowser");
  protected static final String BROWSER = "dorvaza.o3.browser.BrowserLauncher";
  
  protected static final ImageIcon OPEN_BROWSER_ICON =
      GUIUtilities.getImageIcon(OpenBrowser.class, "images/openBrowser.gif");

  public OpenBrowser(DesignerLauncher frame, CubeDefUI cubeDefUI) {
    super(OPEN_BROWSER);
    putValue(LONG_DESCRIPTION, OPEN_BROWSER);
    this.frame = frame;
    this.cubeDefUI = cubeDefUI;
    putValue(ActionUtilities.TOOLTIP_TEXT, OPEN_BROWSER);
    putValue(SMALL_ICON, OPEN_BROWSER_ICON);
    // setCubeDefUI runs the same test again, which is how the enabled state follows a newly chosen
    // cube.
    setEnabled(cubeDefUI != null && cubeDefUI.directoryCube != null &&
        cubeDefUI.fileCube != null && cubeDefUI.generateOk);
  }

  public void actionPerformed(ActionEvent e) {
    // Directory and file name are joined as they are, with no separator added.
    String fileCube = cubeDefUI.directoryCube + cubeDefUI.fileCube;
    String browser = BROWSER;
    if (cubeDefUI.isCubeDefChangedFromLastCubeGeneration()) {
      String yes = resources.getString("OpenBrowser.yes");
      String no = resources.getString("OpenBrowser.no");
      Object options[] = {yes, no};
      
      String message = StringUtilities.getStringWithFormat(resources.getString("OpenBrowser.openBrowserText"));
      int selectedValue = JOptionPane.showOptionDialog(frame, message , "", 
                                                       JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, 
                                                       null, options, options[0]);
      // Only the yes button sends; choosing no or closing the dialog sends nothing.
      if (selectedValue == JOptionPane.YES_OPTION) {
        Interoperation.sendMsg(browser, fileCube);
      }
    } else {
      Interoperation.sendMsg(browser, fileCube);
    }
  }
  
  protected void setCubeDefUI(CubeDefUI cubeDef) {
    this.cubeDefUI = cubeDef;
    setEnabled(cubeDefUI != null && cubeDefUI.directoryCube != null &&
        cubeDefUI.fileCube != null && cubeDefUI.generateOk);
  }
  
  protected CubeDefUI getCubeDefUI() {
    return cubeDefUI;
  }
}
