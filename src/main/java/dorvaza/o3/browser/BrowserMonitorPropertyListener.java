/*
 * Closes the monitor dialog in response to its property changes. On "finished" it sleeps 50 ms
 * and, only when autoExit is set, hides the dialog on the event thread. On "canceled" it always
 * hides the dialog and passes the ActionEvent to the caller's cancel listener, if one was given.
 */
package dorvaza.o3.browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

class BrowserMonitorPropertyListener implements PropertyChangeListener {

  private final boolean autoExit;
  private final JDialog dialog;
  private final ActionListener listener;
  
  BrowserMonitorPropertyListener(boolean autoExit, JDialog dialog, ActionListener cancelAction){
    this.autoExit = autoExit;
    this.dialog = dialog;
    this.listener = cancelAction;
  }
  
  public void propertyChange(PropertyChangeEvent e){ 
    if (e.getPropertyName().equals("finished")){
      //Esperar un tiempo y cerrar el dialogo si autoexit = true.
      try{Thread.sleep(50);} catch (InterruptedException ex) { ex.printStackTrace(); }
      if (autoExit)
        SwingUtilities.invokeLater(new Runnable () { public void run() { getDialog().setVisible(false); }});
    } 
    else if (e.getPropertyName().equals("canceled")) {
      // Hiding is queued with invokeLater. When this runs on the event thread, the cancel listener
      // below is called before the dialog is actually hidden.
      SwingUtilities.invokeLater(new Runnable () { public void run() { getDialog().setVisible(false); }});
      if (listener != null) {
        // The new value is the ActionEvent that getCancelActionListener put there. Any other value
        // type would fail this cast.
        ActionEvent evt = (ActionEvent) e.getNewValue();
        listener.actionPerformed(evt);     
      }
    }
  }
  
  JDialog getDialog(){
    return dialog;
  }
}//class
