/*
 * Keeps a button's selected state in step with one property of a PropertyChange source. The button
 * is selected when that property equals pValue, and enabled only when the source is a
 * CubeViewModel that reports itself enabled.
 */
package dorvaza.o3.browser;

import dorvaza.util.PropertyChange;
import dorvaza.util.app.program.PropertyButtonModel;

import java.beans.PropertyChangeEvent;

public class BrowserPropertyButtonModel extends PropertyButtonModel {
 
  public BrowserPropertyButtonModel(PropertyChange pc, String name, Object value) {
    super(pc, name, value);
    setPropertyChange(pc);
  }
  
  public void setPropertyChange(PropertyChange pChange) {
    // Detaches from the previous source first, so its events no longer change this button's
    // selection.
    if (this.pChange != null)
      this.pChange.removePropertyChangeListener(this);
    
    this.pChange = pChange;
    if (pChange != null) {
      pChange.addPropertyChangeListener(this);
      CubeViewModel viewModel = null;
      if (pChange instanceof CubeViewModel)
        viewModel = (CubeViewModel)pChange;
      
      setEnabled((viewModel != null) ? viewModel.isEnabled() : false);
      getFieldAccess();
      super.setSelected(pValue.equals(fAccess.getValue())); 
    } else {
      setEnabled(false);
    }
  }

  /**
   * Only events for propertyName update the selection; the enabled state set in setPropertyChange
   * is not revisited here.
   */
  public void propertyChange(PropertyChangeEvent e) {
    if (e.getPropertyName().equals(propertyName))
      super.setSelected(pValue.equals(e.getNewValue()));
  }
}
