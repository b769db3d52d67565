package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

/**
 * Implemants the command to force a reactivation of the <code>CubeViewModel</code>.
 */
public class ReconnectCubeAction extends AbstractViewAction {
    
  /**
   * Default constructor.
   * @param commander Commander
   * @param instance BrowserProgramInstance
   */
  public ReconnectCubeAction(Commander commander, BrowserProgramInstance instance) {
    super(commander, instance);
    readDefaultValues();
  }
    
  /**
   * Receives the <code>PropertyChangeEvent</code> from the <code>CubeViewModel</code>
   * the action reacts in a different way only in the case that the event is 
   * "reconnectionStarting", in this case the method disables the action.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // The action is disabled while a reconnection is running; all other events follow the default
    // enable rules.
    if (evt.getPropertyName().equals("reconnectionStarting")) {
      setEnabled(false);
    } else {
      super.propertyChange(evt);
    }
  }

  protected boolean isCVMEnabled() {
    // Reconnecting is allowed only for an inactive or virtual view.
    return ( cvm != null && ( !cvm.isActive() || cvm.isVirtual()) );
  }
      
  public void actionPerformed (ActionEvent e) {
    // No null check here; the action relies on being enabled only when cvm is not null.
    cvm.activate();
  }
    
}
