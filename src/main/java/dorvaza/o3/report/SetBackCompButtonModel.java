/*
 * Enables the back-component toggle only while the back page is being edited outside preview, with
 * a page and a component present. It shows the toggle selected when that component's type is 2.
 */
package dorvaza.o3.report;

import java.beans.PropertyChangeEvent;

 class SetBackCompButtonModel extends AbstractActiveComponentButtonModel {
  
  public SetBackCompButtonModel() {  
  }

  public void propertyChange(PropertyChangeEvent event) {
    super.propertyChange(event);
    Object source  = event.getSource();
    String property = event.getPropertyName();
    
    if (source instanceof RComponentModel) {
      // Re-evaluated on type changes, so the selection follows SetHeaderAction and SetFooterAction
      // setting type 3 or 4.
      if (property.equals("type")) {
        checkEnabled();
      } 
    } 
  }
  
  public void checkEnabled() { 
    setEnabled(reportModel!=null && 
                (!reportModel.isPreviewMode()) &&
                reportModel.isBackPageEdited() && pageModel!=null && componentModel!=null);
    setSelected(componentModel!=null && componentModel.getType()==2);
  }
}
