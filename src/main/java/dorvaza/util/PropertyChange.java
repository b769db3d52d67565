/*
 * Declares how implementing classes register and unregister java.beans property change listeners.
 */
package dorvaza.util;

import java.beans.PropertyChangeListener;

public interface PropertyChange
{
   public void addPropertyChangeListener(PropertyChangeListener l);
   public void removePropertyChangeListener(PropertyChangeListener l);
}
