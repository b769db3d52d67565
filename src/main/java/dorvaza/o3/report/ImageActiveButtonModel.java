/*
 * Button model that enables an image action only when a report model is set, preview mode is off,
 * and the component model is an editable image component model.
 */
package dorvaza.o3.report;

class ImageActiveButtonModel extends AbstractActiveComponentButtonModel
{
  public ImageActiveButtonModel() {
    super();
  }
  
  public void checkEnabled() {
    boolean valueEnabled = (reportModel != null
                                       && !reportModel.isPreviewMode()
                                       && componentModel != null 
                                       && componentModel.isEditable()
                                       && (componentModel instanceof RImageComponentModel));
    setEnabled(valueEnabled);
  }
  
}
