/*
 * Opens the page format dialog for the current cube view when the action fires. The dialog class
 * is loaded by name, its constructor is found by reflection and called with the parent frame and
 * the cube view model, and the dialog is shown. Any failure along the way is logged rather than
 * thrown.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.print.PageFormatDialog;
import dorvaza.util.app.program.Commander;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;

import javax.swing.JFrame;

/**
 *
 * <p>Título: Page Setup Action</p>
 * <p>Descripción: Page Setup Action</p>
 *
 */

public class PageSetupAction extends AbstractViewAction {
    public PageSetupAction(Commander commander) {
        super(commander);
        readDefaultValues();
    }


    public void realActionPerformed(ActionEvent e) {
        // The frame enclosing the event source becomes the dialog's parent.
        JFrame parent= GUIUtilities.getFrame((Component)e.getSource());
        try {
            Class pageFormatDialog=Class.forName("dorvaza.o3.browser.print.PageFormatDialog");
            CubeViewModel cvm=getCubeViewModel();
            // getConstructor matches parameter types exactly, so the dialog needs a public
            // constructor declared with JFrame and the runtime class of the cube view model, not a
            // supertype.
            Constructor constructorDialog=pageFormatDialog.getConstructor(new Class[]{JFrame.class,cvm.getClass()});
            Object[] invParams=new Object[2];
            invParams[0]=parent;
            invParams[1]=cvm;
            PageFormatDialog dialog = (PageFormatDialog)constructorDialog.newInstance(invParams);
            dialog.setVisible(true);
        } catch(Exception ex) {
            Log.logStackTrace(ex,1);
        }
    }

}
