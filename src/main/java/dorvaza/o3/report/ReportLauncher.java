/*
 * Application entry for the report tool. init prepares the shared O3 application state, builds the
 * report frame and opens every context parameter as a report; run then hands control to the frame.
 * acceptMsg lets other modules push a cube view, which becomes a new single-page report holding
 * one cube component. finished clears cached components for the frame before the base shutdown.
 * init must succeed before run, since frame is only assigned there.
 */
package dorvaza.o3.report;

import com.dorvaza.app.Context;

import dorvaza.config.Config;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.olap.OlapApp;
import dorvaza.olap.app.AppBasicMsg;
import dorvaza.olap.app.O3AppGUI;
import dorvaza.olap.mdm.SName;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.View;
import dorvaza.util.log.Log;
import dorvaza.util.swing.ComponentCache;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * El iniciador de la aplicacion.
 */
public class ReportLauncher extends O3AppGUI {

  ///////////////////////////////////////////////////// ATRIBUTOS

  /** El marco del programa. */
  protected O3ReportFrame frame;

  //////////////////////////////////////////// METODOS PUBLICOS

  /**
   * Inicializa el programa.
   */
  public boolean init() {
    boolean flag;
    
    // When other applications already run in this context, initO3App is called with false instead
    // of the no-argument form.
    if (Context.getRunningAppCount()>0)
      flag=initO3App(false);
    else flag=initO3App();

    if (flag) {
      frame = new O3ReportFrame(this);
      frame.setIconImage(getImageIcon());
      Glass.setRootPane(frame.getRootPane());

      O3ReportModel report=(O3ReportModel)frame.getProgramModel();
      // acceptMsg later reads report.launcher for the view icon, so this link must be set before
      // messages arrive.
      report.launcher=this;

      // Each context parameter is opened as a report, in order.
      for (int i=0; i<Context.getParametersCount(); i++) {
  		OpenAction.openReport(Context.getParameter(i),frame,report);
      }
    }

    return flag;
  }


  /** 
  * Ejecuta el programa.
  */
  public void run() {
    frame.execute();
  }


  /**
   * @returns Nombre de la aplicacion.
   */
  public String getName() {
    return OlapApp.NAME+"Report";
  }
  
  protected int getModuleIdentifier() { return 0; }
  
  protected int[] getAlternativeModulesIdentifiers() { return new int[] {10}; }

  public boolean acceptMsg(Object obj) {
    CubeViewModel cvm=null;
    
    // A plain String is wrapped as an SName with a null first argument. Either form only asks the
    // browser to open the cube at its URL, leaving cvm null, so the method ends by returning
    // false.
    if (obj instanceof String || obj instanceof SName) {
      SName sname;
      if (obj instanceof SName) sname=(SName)obj; 
      else sname=new SName(null,(String)obj);
      
      if (O3ReportFrame.getInstance().getBrowserInstance().openCube(sname.getURL())) {
        Log.trace("SName accepted");
      }
    } else if (obj instanceof AppBasicMsg) {
      AppBasicMsg aobj = (AppBasicMsg) obj;
      Log.trace("Message received: " + aobj.arg);
      cvm =(CubeViewModel) aobj.arg;
    } else if (obj instanceof CubeViewModel) {
      cvm = (CubeViewModel) obj;
    } else return false;
    
    if (cvm!=null) {
      ReportViewModel rvm = new ReportViewModel(frame);    
      RPanelPageStorageModel model = new RPanelPageStorageModel((JFrame)AppUtilities.getFrame(frame), true);
      // Example: if createdViewCount is 2, it becomes 3 and the report is named defaultReportName
      // followed by 3. SaveAction treats names with that prefix as needing a chooser.
      model.setName(NewO3ReportAction.defaultReportName+(++NewO3ReportAction.createdViewCount));
      rvm.setModel(model);
      frame.getBook().createView(rvm,model.getName());
      RPanelPageStorage storage=new RPanelPageStorage();
      storage.setModel(model);
   
        // mark as changed this report
      model.setChanged(true);

        // a panel page by default
      storage.addNewPanelPage();
      storage.setSelected(true);

        // get the current report
      O3ReportModel report=(O3ReportModel)frame.getProgramModel();

        // get the view
      View view = frame.getBook().getView(rvm.getID());
      view.setCompLayout(new BorderLayout());
      view.addComp(storage.getScrollPane(),BorderLayout.CENTER);
      view.setFrameIcon(new ImageIcon(report.launcher.getImageIcon()));
      RO3ComponentModel compModel = new RO3ComponentModel(cvm);
      // The cube view is shown through one RO3ComponentModel, placed on the storage's actual panel
      // after the default page has been added.
      storage.getActualRPanel().addRComponent(compModel);
      
      view.repaint();
      return true;
    } else return false;    
  }
  
  public void finished() {
    ComponentCache.getInstance().clearEntries(AppUtilities.getFrame(frame));
    super.finished();
  }

  protected Config createConfig() {
    return new ReportConfig(this);
  }
}
