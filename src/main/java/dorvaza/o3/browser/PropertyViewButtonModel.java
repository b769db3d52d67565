/*
 * A toggle-button model that is selected exactly when a named property of a PropertyChange source
 * equals a fixed value. It reads the current value when attached and follows change events
 * afterwards.
 */
package dorvaza.o3.browser;

import dorvaza.util.PropertyChange;
import dorvaza.util.reflect.FieldAccess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PropertyViewButtonModel extends AbstractViewButtonModel 
                                  implements PropertyChangeListener {

  protected FieldAccess fAccess = null;
  protected String propertyName;
  protected Object pValue;
  protected PropertyChange pChange;

  public PropertyViewButtonModel(PropertyChange pChange, String propName, Object pValue) {
    this.propertyName = propName;
    this.pValue = pValue;
    setPropertyChange(pChange);
  }

    
  /**
   * The previous source is detached first, so the model listens to at most one source. The initial
   * selection is read through FieldAccess, and pValue must be non-null.
   */
  public void setPropertyChange(PropertyChange pChange) {
    if (this.pChange != null) {
      this.pChange.removePropertyChangeListener(this);
    }
    this.pChange = pChange;
    if (pChange != null) {
      pChange.addPropertyChangeListener(this);
      getFieldAccess();
      super.setSelected(pValue.equals(fAccess.getValue()));
    }
  }

  //**************************************************************************
  //*  Property changes
  //**************************************************************************

  public void propertyChange(PropertyChangeEvent e) {
    // we need the same name
    if (e.getPropertyName().equals(propertyName)) {
      // select the button when the new value matches
      setSelected(pValue.equals(e.getNewValue()));
    }
  }

  //**************************************************************************
  //*  Utils
  //**************************************************************************

  protected FieldAccess getFieldAccess() {
    // One FieldAccess is created per model and is pointed at the current source on later calls;
    // with no source and none created yet, null is returned.
    if (fAccess != null) {
      fAccess.setObject(pChange);
    } else {
      if (pChange != null) 
        fAccess = new FieldAccess(pChange, propertyName);
    }
    return fAccess;
  }
}
