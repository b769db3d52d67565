/*
 * Opens a synchronized view. It finds the BrowserProgramInstance that owns the component that
 * fired the event and asks it for a synchronized view built from the inherited cvm value; events
 * from a non-Component source, or with no owning instance, are ignored.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class NewSyncViewAction extends AbstractViewAction
{
    public NewSyncViewAction(Commander commander,BrowserProgramInstance browserProgramInstance)
    {
        super(commander,browserProgramInstance);
        readDefaultValues();
    }         

    public void realActionPerformed(ActionEvent e) 
    {
        if(!(e.getSource() instanceof Component)) return;
        BrowserProgramInstance browserProgramInstance;
        // The instance comes from the event source, not the constructor argument.
        browserProgramInstance
            = BrowserProgramInstance.getBrowserProgramInstance((Component)e.getSource());
        if(browserProgramInstance != null)
            browserProgramInstance.createSynchronizedView(cvm);
    }
}
