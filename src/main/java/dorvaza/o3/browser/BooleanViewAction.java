package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A boolean action to be used on a <code>CubeViewModel</code> object, this action
 * is enabled or disabled depending on <code>checkEnabled</code> and on
 * whether the cube view model is enabled.
 */
public abstract class BooleanViewAction
    extends ViewModelAction
    implements PropertyChangeListener {

  public BooleanViewAction(Commander c, String cmd) {
    // Starts with the selected state set to true.
    super(c, null, cmd, new Boolean(true));
    readDefaultValues();
    setOfState(true);
  }

  /**
   * Updates the enabled state for the new view.
   */
  public void viewChanged(CubeViewModel old, CubeViewModel next) {
    super.viewChanged(old, next);
    // The state from checkEnabled is combined with the view's own enabled flag, so a disabled view
    // always disables the action.
    checkEnabled();
    /*
    Trick, if the cubeviewmodel is enabled but the
    enabled value is not true, this must be checked.
    */
    bModel.setEnabled(bModel.isEnabled() && cvm.isEnabled());
  }

  public void propertyChange(PropertyChangeEvent evt) {
    super.propertyChange(evt);
    // Enablement is recomputed only on graphType changes; other properties keep the current state.
    if ( (evt.getPropertyName()).equals("graphType")) {
      checkEnabled();
      /*
      Trick, if the cubeviewmodel is enabled but the
      enabled value is not true, this must be checked.
      */
      bModel.setEnabled(bModel.isEnabled() && cvm.isEnabled());
    }
  }

  protected abstract void checkEnabled();

  /**
   * Sets the property.
   */
  public void realActionPerformed(ActionEvent ae) {
    setMyPropertie();
  }

  protected abstract void setMyPropertie();

}
