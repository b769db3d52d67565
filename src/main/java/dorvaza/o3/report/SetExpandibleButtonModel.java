/*
 * Enables the expandible toggle outside preview and back-page editing, when a page and a
 * potentially expandible component exist. The component's expandible flag becomes the selected
 * state.
 */
package dorvaza.o3.report;

import java.beans.PropertyChangeEvent;

 class SetExpandibleButtonModel extends AbstractActiveComponentButtonModel {
  
  public SetExpandibleButtonModel() {
  }

  public void propertyChange(PropertyChangeEvent event) {
    super.propertyChange(event);
    Object source  = event.getSource();
    String property = event.getPropertyName();
    
    if (source instanceof RComponentModel) {
      // Both component properties feed checkEnabled: one drives the enabled state and the other
      // the selection.
      if (property.equals("potentiallyExpandible")) {
        checkEnabled();
      } 
      
      if (property.equals("expandible")) {
        checkEnabled();
      } 
    } 
  }

  public void checkEnabled() { 
    setEnabled(reportModel!=null && !reportModel.isPreviewMode() && !reportModel.isBackPageEdited() && pageModel!=null &&
                componentModel!=null && componentModel.isPotentiallyExpandible());
    setSelected(componentModel!=null && componentModel.isExpandible());
  }
}
