package dorvaza.o3.browser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Button model that is enabled only while the current cube view is a GRID_VIEW, tracked through
 * "viewType" changes.
 */
public class ActiveGridButtonModel extends AbstractViewButtonModel implements PropertyChangeListener
{
  protected void checkEnabled()
  {
    setEnabled((cvm != null) && (cvm.getViewType() == CubeViewModel.GRID_VIEW));
  }

  public void viewChanged(CubeViewModel oldModel, CubeViewModel newModel)
  {
    super.viewChanged(oldModel, newModel);

    // Moves the listener from the old view to the new one so that only the current view can change
    // the enabled state.
    if (oldModel != null)
    {
      oldModel.removePropertyChangeListener(this);
    }
    if (newModel != null)
    {
      newModel.addPropertyChangeListener(this);
    }
    checkEnabled();
  }
  public void propertyChange(PropertyChangeEvent e)
  {
    if (e.getPropertyName().equals("viewType"))
    {
      checkEnabled();
    }
  }
}
