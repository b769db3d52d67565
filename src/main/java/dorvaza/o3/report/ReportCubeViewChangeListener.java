/*
 * Keeps one shared listener attached to the current report, its current page and that page's
 * current component, and tells CubeViewChangeListener subscribers when the cube view being edited
 * changes. A book view switch enters through newCurrentView, which cascades through reportChanged,
 * pageChanged and componentChanged. Each step detaches from the previous model and attaches to the
 * new one, so property events arrive only from the current chain. checkComponentState then updates
 * the customize menu and fires when the cube view reference differs.
 */
package dorvaza.o3.report;

import dorvaza.o3.browser.CubeViewChangeListener;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.util.app.program.BookEvent;
import dorvaza.util.app.program.BookListener;
import dorvaza.util.app.program.ViewModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

public class ReportCubeViewChangeListener implements BookListener, PropertyChangeListener {
  /**
   * Created eagerly; the private constructor leaves getInstance as the only way in, so every
   * caller shares the same bound models and subscriber list.
   */
  private static ReportCubeViewChangeListener instance = new ReportCubeViewChangeListener();
  
  /**
   * Cube view of the current component, or null; checkComponentState compares it by reference to
   * decide whether to fire.
   */
  CubeViewModel cvm = null;
  RPanelPageStorageModel reportModel = null;
  RPanelModel pageModel = null;
  RComponentModel componentModel = null;
  RComponentModel auxRCModel = new RComponentModel();

    /**
     * Created on the first add. A listener added twice is kept twice and notified twice, and
     * removal drops only its first occurrence.
     */
    Vector listeners=null;

  RMenuBar menuBar;
  RToolBar toolBar;
  
  private ReportCubeViewChangeListener() {
    super();
  }
  
  public static ReportCubeViewChangeListener getInstance() {
    return instance;
  }

  public void addCubeViewChangeListener(CubeViewChangeListener listener) {
    if (listeners==null) listeners=new Vector();
    listeners.addElement(listener);
  }

  public void removeCubeViewChangeListener(CubeViewChangeListener listener) {
    if (listeners!=null)
      listeners.removeElement(listener);
  }

  /**
   * Notifies subscribers in the order they were added, and does nothing when none has ever been
   * added.
   */
  public void fireChangeView(CubeViewModel oldcvm,CubeViewModel newcvm) {
    if (listeners==null) return;
    Enumeration enumeration=listeners.elements();
    while(enumeration.hasMoreElements()) {
      CubeViewChangeListener listener=(CubeViewChangeListener)enumeration.nextElement();
      listener.cubeViewChanged(oldcvm,newcvm);
    }
  }

  /**
   * Dispatches by source type: a page switch on the report rebinds the page chain, and a
   * current-component switch on the page rebinds the component. Preview, back-page or editable
   * changes only recompute the menu and cube view.
   */
  public void propertyChange(PropertyChangeEvent event) {
    Object source  = event.getSource();
    String property = event.getPropertyName();
    
    if (source instanceof RPanelPageStorageModel) {
      if (property.equals("currentPage")) {
        pageChanged((RPanelModel)event.getOldValue(), (RPanelModel)event.getNewValue());
      } else if (property.equals("backPageEdited") ||
                 property.equals("previewMode")) {
        checkComponentState();
      }
    } else if (source instanceof RPanelModel) {
      if (property.equals("currentComponent")) {
        componentChanged((RComponentModel)event.getOldValue(), (RComponentModel)event.getNewValue());
      }
    } else if (source instanceof RComponentModel) {
      if (property.equals("editable")) {
        checkComponentState();
      }
    }  
  }
  
  /**
   * Detaches from the old report before attaching to the new one, then rebinds the page so the
   * component and cube view follow. A null newModel clears the page and, through the cascade, the
   * component.
   */
  public void reportChanged(RPanelPageStorageModel oldModel, RPanelPageStorageModel newModel) {
  
    if (oldModel!=null) oldModel.removePropertyChangeListener(this);
    reportModel = newModel;

    RPanelModel oldPageModel=pageModel;
    pageModel=null;
    if (newModel!=null) {
      reportModel=newModel;
      if (reportModel!=null) {
        reportModel.addPropertyChangeListener(this);
        pageModel=reportModel.getActualRPanelModel();
      }
    }

    checkReportState();
    // Passing the page held before this call lets pageChanged remove this listener from it.
    pageChanged(oldPageModel,pageModel);
  }

  public void pageChanged(RPanelModel oldPageModel, RPanelModel newPageModel) {

    if (oldPageModel!=null) oldPageModel.removePropertyChangeListener(this);
    pageModel=newPageModel;

    // The old component is captured before the field is cleared so componentChanged can detach
    // from it.
    RComponentModel oldcompModel=componentModel;
    componentModel=null;

    if (pageModel!=null) {
      pageModel.addPropertyChangeListener(this);
      componentModel=pageModel.getCurrentComponent();
    }
    checkPageState();
    componentChanged(oldcompModel,componentModel);
  }

  public void componentChanged(RComponentModel oldModel, RComponentModel newModel) {
    if (oldModel!=null) oldModel.removePropertyChangeListener(this);
    componentModel=newModel;
    if (componentModel!=null) {
      componentModel.addPropertyChangeListener(this);
    }
    
    checkComponentState();
  }
  
  public void checkReportState() {  }
  
  public void checkPageState() {  }
  
  /**
   * setMenuBar must have been called before this runs, because menuBar is used on every path.
   * Example: a selected editable RO3ComponentModel sets cvm to its cube view; making it
   * non-editable sets cvm to null and fires with the old view and null.
   */
  public void checkComponentState() { 
    CubeViewModel oldcvm=cvm;

    if (componentModel==null || !componentModel.isEditable()) menuBar.setCustomizeMenu(null);
    else menuBar.setCustomizeMenu(componentModel);  
    
    if (componentModel instanceof RO3ComponentModel) {
      if (componentModel.isEditable())  cvm=((RO3ComponentModel)componentModel).getCubeViewModel();
      else cvm=null;
    } else cvm=null;

    // The comparison is by reference, so switching between components that share one CubeViewModel
    // fires nothing.
    if (oldcvm!=cvm) fireChangeView(oldcvm,cvm);
  }
  
  public void newCurrentView(BookEvent bookEvent) {
  
    // Captured before the field is overwritten so reportChanged can detach from the previous
    // report.
    RPanelPageStorageModel oldModel=reportModel;
    ViewModel viewModel=bookEvent.getCurrentViewModel();
    // A view that isn't a report view, or a null view model, clears the whole chain.
    if (viewModel instanceof ReportViewModel) {
      reportModel=((ReportViewModel)viewModel).getStorageModel();
    } else {
      reportModel=null;
    }
    reportChanged(oldModel,reportModel);
  }
  
  public void setMenuBar(RMenuBar bar) { menuBar = bar; }
}
