/*
 * Enables the footer toggle under the same conditions as the back-component toggle: back-page
 * editing outside preview, with a page and a component present. It shows the toggle selected for
 * type 4.
 */
package dorvaza.o3.report;

import java.beans.PropertyChangeEvent;

 class SetFooterButtonModel extends AbstractActiveComponentButtonModel {
  
  public SetFooterButtonModel() { 
  }

  public void checkEnabled() { 
    setEnabled(reportModel!=null && 
                (!reportModel.isPreviewMode()) && 
                reportModel.isBackPageEdited() && pageModel!=null && componentModel!=null);
    setSelected(componentModel!=null && componentModel.getType()==4);
  }
  
  public void propertyChange(PropertyChangeEvent event) {
    super.propertyChange(event);
    Object source  = event.getSource();
    String property = event.getPropertyName();
    
    if (source instanceof RComponentModel) {
      // A type change from any of the type actions updates the selection here.
      if (property.equals("type")) {
        checkEnabled();
      }
    }
  }
}
