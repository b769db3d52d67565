package dorvaza.o3.report;

import java.beans.PropertyChangeEvent;

 /**
 * Un modelo de botones para acciones de edición sobre un reporte, habilitadas solo
 * fuera de la vista previa y cuando no se edita la página de fondo.<P>
 *
 */
 class ReportNormalEditionButtonModel extends ReportEditionButtonModel {
  
  public ReportNormalEditionButtonModel() {   
  }

  /**
   * Adds backPageEdited on top of the parent's events, since this model also depends on that flag.
   */
  public void propertyChange(PropertyChangeEvent event) {
    super.propertyChange(event);
    Object source  = event.getSource();
    String property = event.getPropertyName();
    
    if (source instanceof RPanelPageStorageModel) {
      if (property.equals("backPageEdited")) {
        checkEnabled();
      } 
    } 
  }

  /**
   * Also disabled while the background page is being edited.
   */
  public void checkEnabled() { 
    setEnabled(reportModel!=null && pageModel!=null && 
                (!reportModel.isPreviewMode() && !reportModel.isBackPageEdited()));
  }
}
