package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.util.BasicFileFilter;

import dorvaza.o3.browser.print.BrowserPrintManager;
import dorvaza.o3.browser.print.ExportToFileDialogUI;
import dorvaza.util.I18N;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.JOptionPane;
import dorvaza.wt.print.PageFooter;
import dorvaza.wt.print.PageHeader;
import dorvaza.wt.print.PrintManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.filechooser.FileView;

/**
 * Exporta la vista actual a PDF, TXT o imagen
 *
 */
public class ExportAction
    extends AbstractViewAction {

  private JPanel panel = null;
  private JFrame frame = null;
  
  /**
   * Set from the export dialog on each run and read by the PDF print manager to drop the header or
   * footer.
   */
  private boolean headerShown = false;
  private boolean footerShown = false;
  //recursos
  protected static I18N resources = ChartModel.getI18N();
  protected final static String SAVE_TITLE = resources.getString(
      "exportSaveTitle");
  protected final static String APPLET_TITLED_ERROR = resources.getString(
      "appletTitledError");
  protected final static String APPLET_TITLED_MSG = resources.getString(
      "appletTitledMsg");
  //modelo de browser actual
  private BrowserModel browserModel = null;

  public ExportAction(Commander cmd) {
    super(cmd);
    readDefaultValues();
  }

  public void realActionPerformed(ActionEvent ev) {

    Component sp = (Component) ev.getSource();

    GProgramFrame programFrame = (GProgramFrame)
        AppUtilities.getProgramFrame(sp);
    frame = GUIUtilities.getFrame(sp);
    BrowserProgramInstance pi = BrowserProgramInstance.
        getBrowserProgramInstance(sp);

    //muestra dialog de escogencia de formato a exportar
    ExportToFileDialogUI exportToFileDialog = new ExportToFileDialogUI(frame);
    GUIUtilities.setLocation(frame, exportToFileDialog, 20,20);
    // GRID_VIEW is the table view; only it can export text, and only the other views can export
    // images.
    boolean isTableVM = cvm.getViewType() == CubeViewModel.GRID_VIEW;
    //activa/desactiva los botones de seleccion de accion a realizar
    exportToFileDialog.setExportToTXTEnabled(isTableVM);
    exportToFileDialog.setExportToImageEnabled(! isTableVM);
    //muestra
    exportToFileDialog.setVisible(true);
    //lee tipo de exportacion
    int exportType = exportToFileDialog.getExportType();
    
    headerShown = exportToFileDialog.isShowHeader();
    footerShown = exportToFileDialog.isShowFooter();

    //decide si pdf, txt o jpg
    switch (exportType) {
      case 0:
        exportToPDF(ev);
        break;
      case 1:
      case 2:
        try {
          // Without a program frame or program instance there is no view to export, so the action
          // quietly does nothing.
          if (programFrame == null || pi == null) {
            return;
          }
          if (browserModel == null) {
            browserModel = BrowserProgramInstance.getBrowserModel(sp);
          }
          //selecciona la Vista a exportar
          JPanel exportView = (JPanel) pi.getPanelView(this.getCubeViewModel());
          //llama al metodo de escribir el TXT o graficar JPEG
          exportData(frame, exportView, exportType);
        }
        catch (SecurityException e) {
          // A SecurityException means file access was refused, as in an applet, so the user sees
          // an error instead.
          JOptionPane.error(frame, this.APPLET_TITLED_MSG, this.APPLET_TITLED_ERROR);
        }
        break;
      default:
	  // cancelar...salir
    }
  }

  protected void exportToPDF(ActionEvent ev) {
    JFrame owner = GUIUtilities.getFrame( (Component) ev.getSource());
    CubeViewModel cvm = this.getCubeViewModel();

    try {
      if (owner == null) {
        return;
      }

      if (browserModel == null) {
        browserModel = BrowserProgramInstance.getBrowserModel( (Component) ev.
            getSource());
      }

      PrintManager printManager = new BrowserPrintManager(BrowserProgramInstance.
                                                          getBrowserProgramInstance( (Component) ev.getSource()),
          owner, cvm
          ) {
        // Returning null omits the header from the PDF when the user unchecked it.
        public PageHeader getHeader() {
          if ( ! isHeaderShown(ExportAction.this)) {
            return null;
          }
          return super.getHeader();
        }

        public PageFooter getFooter() {
          if ( ! isFooterShown(ExportAction.this)) {
            return null;
          }
          return super.getFooter();
        }
      };
      printManager.generatePDF();
    }
    catch (Exception ex) {
      // Any PDF failure shows the same message as a refused file access.
      JOptionPane.error( AppUtilities.getFrame(owner), APPLET_TITLED_MSG, APPLET_TITLED_ERROR);
    }
  }

  /**
   * Offers JPEG and GIF files with a preview. Returns the absolute path, or null if the dialog was
   * cancelled. Needs browserModel to be set already.
   */
  public String createFileChooser() {
    JFileChooser chooser = new JFileChooser();
    //cambia directorio por defecto ubicado en las properties
    String dir = browserModel.getDefaultFileDialogDir();
    if (dir != null) {
      chooser.setCurrentDirectory(new File(dir) );
    }

    // Create a preview accessory
    BasicFileFilter filter = new BasicFileFilter(new String[] {
        "jpg", "gif"}
                                                     , "JPEG and GIF Image Files");
    FileView fileView = new FileView() {};
    chooser.setFileView(fileView);
    chooser.addChoosableFileFilter(filter);
    chooser.setFileFilter(filter);
    chooser.setAccessory(new FilePreviewer(chooser));
    int val = chooser.showSaveDialog(frame);

    if (val == JFileChooser.APPROVE_OPTION) {
      return chooser.getSelectedFile().getAbsolutePath();
    }
    return null;
  }

  private JPanel getPanel() {
    if (panel == null) {
      panel = new JPanel();
      panel.setLayout(new BorderLayout());
    }
    return panel;
  }

  /**
   * Exporta a TXT o a imagen la vista actual del browser
   * @param owner frame donde este ubicado el browser
   * @param panel panel (grilla o grafico)a ser exportado
   * @param type int o bien equivale a exportacion a TXT o
   * bien a exportacion a imagen
   */
  protected void exportData(JFrame owner, JPanel panel, int type) {
    String filename = null;
    String dir = null;
    CubeViewModel cvm = this.getCubeViewModel();
    //pide nombre/directorio de archivo donde se va a guardar
    //dependiendo de si es TXT o JPEG
    if (type == 1) {
      FileDialog fd = new FileDialog(owner, SAVE_TITLE, FileDialog.SAVE);
      String ext = null;
      ext = ".txt";
      //obtiene el directorio por defecto del browser model
      //y lo pone como directorio actual
      String dirDefFile = browserModel.getDefaultFileDialogDir();
      // With a default directory the view's object name is proposed as the file; otherwise a
      // "*.txt" pattern.
      if (dirDefFile != null) {
        fd.setDirectory(dirDefFile);
        fd.setFile(cvm.getCurrentO3ObjectName());}
      else {
        fd.setFile("*" + ext);
      }
      fd.setTitle(fd.getTitle() + " - " + ext);
      fd.show();
      dir = fd.getFile();
      String directory = fd.getDirectory();
      //dialogo cancelado
      if (dir == null) {
        return;
      }
      // The .txt extension is appended when missing, e.g. "sales" becomes "sales.txt".
      if (dir != null && type == 1 &&
          ! dir.endsWith(ext)) {
        dir = dir + ext;
      }
      filename = directory + dir;
    }
    else if (type == 2) {
      filename = createFileChooser();
      if (filename == null) {
        return;
      }
    }
    else {
      return;
    }
    //si exportado es a texto
    if (type == 1 && panel instanceof
        CubeGridPanel) {
      try {
        // Output goes to the platform default charset. If the writer fails the error is only
        // logged.
        PrintWriter writer = new PrintWriter(new FileOutputStream(filename),
                                             true);
        //escribe datos de grilla a archivo
        writer.print(( (CubeGridPanel) panel).getGridData());
        writer.close();
      }
      catch (IOException e) {
        Log.error(e.toString());
      }
    }
    //si exportado es a imagen
    if (type == 2 && panel instanceof
        CubeChartPanel) {
      // The extension picks the format, and any other name gets ".jpg" added and is saved as JPEG.
      if (filename.toLowerCase().endsWith("jpg") ||
          filename.toLowerCase().endsWith("jpeg")) {
        ( (CubeChartPanel) panel).createJPEG(filename);
      }
      else if (filename.toLowerCase().endsWith("gif")) {
        ( (CubeChartPanel) panel).createGif(filename);
      }
      else {
        filename += ".jpg";
        ( (CubeChartPanel) panel).createJPEG(filename);
      }
    }
  }

  /**
   * Static accessors let the anonymous print manager read this action's flags.
   */
  static boolean isHeaderShown(ExportAction self) { return self.headerShown; }

  static boolean isFooterShown(ExportAction self) { return self.footerShown; }

}
