/*
 * Lets the user pick an image file and places it as a new image component on the current page, at
 * that page's zoom factor. The file chooser is built once, kept in a static field and reused. The
 * folder the user last accepted is stored in the report model and applied each time the chooser is
 * fetched.
 */
package dorvaza.o3.report;

import com.dorvaza.app.ContextUtils;

import dorvaza.olap.OlapApp;
import dorvaza.util.Constants;
import dorvaza.util.app.program.Commander;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ISFileChooser;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class AddImageAction extends RAction {

  private static ISFileChooser fileChooser;
  private static O3ReportModel o3reportModel;
  private static String ADD_IMAGE_MSG = O3ReportModel.getRI18N().getString("AddImageAction.SHORT_TOOLTIP");

  public AddImageAction(Commander commander) {
    super(commander);
    // The field is static, so the program model of the most recently built instance is the one
    // every call uses.
    o3reportModel = (O3ReportModel)getCommander().getProgramModel();
  }

  public void actionPerformed(ActionEvent e) {
    RPanelPageStorage rPanel = getCurrentStorage(e);
    if (rPanel != null) {
      // Read before the dialog so that the new component is added at the scale the page is shown
      // in.
      int zoom=rPanel.getActualZoomFactor();
      RPanel panel = rPanel.getActualRPanel();
      JFrame rframe = GUIUtilities.getFrame(panel);
      ISFileChooser isfc = getFileChooser(rframe);
      isfc.setDialogType(JFileChooser.OPEN_DIALOG);
      isfc.setFile("*.gif") ;
      int option=isfc.showDialog(ADD_IMAGE_MSG);
      // Only a dialog result of 1 goes on to add the image; any other result leaves the page
      // unchanged.
      if ( option==1){
        // Stored so that the next chooser opens in this folder.
        o3reportModel.setCurrentDirectory(isfc.getCurrentDirectory());
        File file=isfc.getSelectedFile();
        RImageComponentModel model=new RImageComponentModel();
        model.setImagePath(file.getPath());
        panel.addRComponentWithZoom(model,zoom);
        actualView.repaint();
      }
    }
  }

  static ISFileChooser getFileChooser(JFrame frame) {
    // Built only on the first call; it is registered in the component cache with that first
    // caller's frame.
    if (fileChooser == null) {
      String path = ContextUtils.getHome();

      if (path != null) {
        // With a home path, the 'file:' prefix is removed and a separator is appended; without
        // one, a folder named after the application on drive C: is used.
        path = OpenAction.removeStringFromBegining("file:", path + Constants.FILE_SEPARATOR);
      } else {
        path = new StringBuffer("C:").append(Constants.FILE_SEPARATOR).append(OlapApp.NAME).
            append(Constants.FILE_SEPARATOR).toString();
      }
      fileChooser = new  ISFileChooser(frame);
      ImageFileFilter imgFilter = new ImageFileFilter();
      RFileView rFileView=new RFileView();
      fileChooser.addChoosableFileFilter(imgFilter);
      fileChooser.setFileFilter(imgFilter);
      fileChooser.setFileView(rFileView);
      fileChooser.setCurrentDirectory(new File(path));
      ComponentCache.getInstance().add(fileChooser,frame);
    }
    // Applied on every call, so a saved folder overrides the home-based default.
    if (o3reportModel.getCurrentDirectory() != null) {
        fileChooser.setCurrentDirectory(o3reportModel.getCurrentDirectory());
    }
    return fileChooser;
  }

  protected ButtonModel createButtonModel(){
    return new ReportEditionButtonModel();
  }
}
