/*
 * Enables page navigation while a page is shown and the back page is not being edited, and only
 * when there are several pages or preview mode is on.
 */
package dorvaza.o3.report;

import java.beans.PropertyChangeEvent;

class ChangePageButtonModel extends ReportEditionButtonModel {

  public ChangePageButtonModel() {
  }
  public void propertyChange(PropertyChangeEvent event) {
    super.propertyChange(event);
    Object source=event.getSource();
    String property=event.getPropertyName();
    if(source instanceof RPanelPageStorageModel && property.equals("backPageEdited")){
      checkEnabled();
    }
  }

  public void checkEnabled() {
    setEnabled(reportModel != null && !reportModel.isBackPageEdited() &&
      pageModel != null && (reportModel.getRPanelCount()>1 || reportModel.isPreviewMode()));
  }
}
