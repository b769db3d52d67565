/*
 * Single shared relay that follows the book's current cube view. It tells registered listeners
 * through cubeViewChanged when the current cube view model changes, and forwards every property
 * change of the current model to those listeners that also implement PropertyChangeListener. Its
 * own property listener registration moves from the old model to the new one on each switch.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.BookEvent;
import dorvaza.util.app.program.BookListener;
import dorvaza.util.app.program.ViewModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

public class BrowserViewChangeListener implements BookListener ,
                                                  PropertyChangeListener
{
  private static BrowserViewChangeListener bvcl =
    new BrowserViewChangeListener();

  CubeViewModel currentCubeViewModel = null;


  /**
   * Created on the first add, so a null vector means nobody has registered.
   */
  Vector listeners = null;

  private BrowserViewChangeListener()
  {
  }


  public static BrowserViewChangeListener getInstance()
  {
    return bvcl;
  }

  public void addCubeViewChangeListener(CubeViewChangeListener l)
  {
    if (listeners == null)
      listeners = new Vector();

    listeners.addElement(l);

  }

  public void removeCubeViewChangeListener(CubeViewChangeListener l)
  {
    if (listeners != null)
      listeners.removeElement(l);
  }

  /**
   * Drops listeners and the current model but does not remove this object from that model's
   * property listeners.
   */
  public void reset()
  {
    listeners = null;
    currentCubeViewModel = null;
  }

  public void fireChangeView(CubeViewModel oldcvm, CubeViewModel newcvm)
  {

    if (listeners == null)
      return;

    for (Enumeration e = listeners.elements() ; e.hasMoreElements() ;) {

      ((CubeViewChangeListener) e.nextElement()).cubeViewChanged(oldcvm,
        newcvm);
    }
  }

  public void newCurrentView(BookEvent bEvent)
  {
    ViewModel nvm = bEvent.getCurrentViewModel();
    CubeViewModel newCubeViewModel = null;

    // A null view gives a null model; view types other than a container or image view also give
    // null.
    if (nvm instanceof CubeViewModelContainer || nvm == null)
    {
      newCubeViewModel = nvm == null ? null :
                         ( (CubeViewModelContainer) nvm).getCubeViewModel();
    }
    else if(nvm instanceof ImageViewModel){
    	newCubeViewModel = ((ImageViewModel)nvm).getCubeViewModel();
    }

    newCurrentView(newCubeViewModel);
  }

  public void newCurrentView(CubeViewModel ncvm)
  {
	// The same model instance fires nothing and keeps the current registration.
	if (currentCubeViewModel != ncvm)
    {
      // Fired before the listener swap so listeners receive both the old and the new model.
      fireChangeView(currentCubeViewModel, ncvm);

      if (currentCubeViewModel != null)
        currentCubeViewModel.removePropertyChangeListener(this);
      if (ncvm != null)
        ncvm.addPropertyChangeListener(this);

      currentCubeViewModel = ncvm;

    }
  }

  public void propertyChange(PropertyChangeEvent pce)
  {

    notifyListeners(pce);

  }

  private void notifyListeners(PropertyChangeEvent pce)
  {

    if (listeners == null)
      return;

    for (Enumeration e = listeners.elements() ; e.hasMoreElements() ;) {

      Object l = e.nextElement();

      // Only listeners that are also PropertyChangeListener receive forwarded property events.
      if (l instanceof PropertyChangeListener)
        ((PropertyChangeListener) l).propertyChange(pce);
    }

  }



}
