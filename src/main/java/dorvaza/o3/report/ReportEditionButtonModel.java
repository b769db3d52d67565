/*
 * Button model that is enabled only while a report and its current page exist and the report is
 * not in preview mode. It follows the report-to-page chain: reportChanged rebinds to the new
 * report and its current page, and pageChanged swaps the page listener. Report events for preview
 * mode or page switches re-run checkEnabled, which subclasses override to add conditions.
 */
package dorvaza.o3.report;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ReportEditionButtonModel extends AbstractReportButtonModel implements PropertyChangeListener {
  RPanelModel pageModel;
  
  public void propertyChange(PropertyChangeEvent event) {
    Object source  = event.getSource();
    String property = event.getPropertyName();
    
    if (source instanceof RPanelPageStorageModel) {
      if (property.equals("previewMode")) {
        checkEnabled();
      } else if (property.equals("currentPage")) {
        pageChanged((RPanelModel)event.getOldValue(), (RPanelModel)event.getNewValue());
      }
    }
  }

  public void reportChanged(RPanelPageStorageModel oldModel, RPanelPageStorageModel newModel) {
  
    // The old page is remembered before the field is cleared so pageChanged can remove this
    // listener from it.
    RPanelModel oldPageModel=pageModel;
    pageModel=null;

    if (oldModel!=null) oldModel.removePropertyChangeListener(this);
    reportModel = newModel;

    if (newModel!=null) {
      reportModel=newModel;
      if (reportModel!=null) {
        reportModel.addPropertyChangeListener(this);
        pageModel=reportModel.getActualRPanelModel();
      }
    }

    checkReportState();
    pageChanged(oldPageModel,pageModel);
  }

  public void pageChanged(RPanelModel oldPageModel, RPanelModel newPageModel) {

    if (oldPageModel!=null) oldPageModel.removePropertyChangeListener(this);
    pageModel=newPageModel;

    if (pageModel!=null) pageModel.addPropertyChangeListener(this);
    checkPageState();
  }

  
  public void checkReportState() {  }
  
  public void checkPageState() {
    checkEnabled();
  }
  
  public void checkEnabled() { 
    setEnabled(reportModel!=null && pageModel!=null && 
                (!reportModel.isPreviewMode()));
  }
}
