/*
 * Action that, when performed, asks the current cube view model to prepare for closing; it reads
 * its default settings when constructed.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

public class CloseAction extends AbstractViewAction{
    public CloseAction(Commander commander){
        super( commander );
        readDefaultValues();
    }
    
    public void realActionPerformed(ActionEvent e){
        getCubeViewModel().prepareClose( );
    }
}
