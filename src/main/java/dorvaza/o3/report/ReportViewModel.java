/*
 * Book view model that wraps a report storage model and exposes the first cube view found in it.
 * getCubeViewModel searches only the actual page when one is set. Otherwise it scans every page in
 * order and returns the cube view of the first RO3ComponentModel, or null when none holds one or
 * no report is set.
 */
package dorvaza.o3.report;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GViewModel;

import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.CubeViewModelContainer;

public class ReportViewModel extends GViewModel implements CubeViewModelContainer {
  
  RPanelPageStorageModel reportModel;
  
  public ReportViewModel(GProgramFrame programFrame) {
    super(null,programFrame);
  }
  
  public void setModel(RPanelPageStorageModel model) { reportModel = model; }
  public RPanelPageStorageModel getModel() { return reportModel; }
  
  public CubeViewModel getCubeViewModel() { 
    if (reportModel == null) return null;
    if (reportModel.getActualRPanelModel()!=null) {
      RComponentModel[] comps = reportModel.getActualRPanelModel().getComponentArray();      
      for (int i=0;i<comps.length;i++) {
        if (comps[i] instanceof RO3ComponentModel)
          return ((RO3ComponentModel)comps[i]).getCubeViewModel();
      }
      return null;
    } else {
      // Reached only when no actual page is set; a null page array gives null.
      RPanelModel[] pages= reportModel.getRPanelsPage();
      if (pages!=null) {
        for (int i=0; i<pages.length; i++) {
          RComponentModel[] comps = pages[i].getComponentArray();
          for (int j=0;j<comps.length;j++) {
            if (comps[j] instanceof RO3ComponentModel) 
              return ((RO3ComponentModel)comps[j]).getCubeViewModel();
          }
        }
      } 
      return null;
    }
  }
  
  public RPanelPageStorageModel getStorageModel() {
    return reportModel;
  }
}
