/*
 * Opens a URL chooser limited to cube and view files. When a URL is accepted, it asks the browser
 * instance to open it as a cube and passes the opening listener that belongs to this action. The
 * current storage is kept in a field, where that listener, built with a reference to this action,
 * can reach it. The last chosen file is kept in a static field shared by all instances.
 */
package dorvaza.o3.report;

import dorvaza.o3.browser.BrowserModel;
import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.o3.browser.URLChooser;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonModel;
import javax.swing.JFrame;

public class AddO3CompAction extends RAction{
    protected static O3ReportModel o3reportModel;
    protected JFrame frame = null;
    protected static File currentFileNotVerify = null;
    protected RPanelPageStorage currentStorage;
    /**
     * Each action instance has its own listener, built with a reference back to it.
     */
    protected MyOpeningListener openingListener = new MyOpeningListener(this);

    public AddO3CompAction(Commander commander) {
        super(commander);
        o3reportModel=(O3ReportModel)getCommander().getProgramModel();
    }

    public void actionPerformed(ActionEvent ae) {
        AppUtilities.getProgramFrame((Component)ae.getSource());
        BrowserProgramInstance o3BrowserInstance = O3ReportFrame.getInstance().getBrowserInstance();
        BrowserModel bModel= o3BrowserInstance.getBrowserModel();

        // The frame is looked up on the first action only and reused after that.
        if(this.frame == null) {
            this.frame = GUIUtilities.getFrame((Component)ae.getSource());

        }
        currentStorage=getCurrentStorage(ae);

        RPanel panel = null;
        String currentDirectory = null;
        if(o3reportModel.getCurrentDirectory() !=null){ 
            currentDirectory = o3reportModel.getCurrentDirectory().getAbsolutePath();            
        }else{            
            currentDirectory = bModel.getDefaultFileDialogDir();            
        }
        
        URLChooser openChooser = new URLChooser(this.frame, bModel.getLastFilesElements(),
                                                bModel.getLastServersElements(),
                                                null,
                                                bModel.getDefaultFileDialogDir(),
                                                bModel);
             
        // Only these extensions are offered; 'view' is also set as the default.
        String[] fileTypes = {"cube","view"};

        openChooser.setFilterExtensions(fileTypes);
        openChooser.setDefaultExtension("view");
        // The chooser is placed relative to the frame before it is shown.
        GUIUtilities.setLocation(frame, openChooser);
        openChooser.setVisible(true);

        // An exit status of OK means a URL was chosen. Any other status leaves the report
        // unchanged.
        if(openChooser.getExitStatus() == URLChooser.OK) {              
            o3BrowserInstance.openCube(openChooser.getURL(), openingListener, BrowserProgramInstance.ONLY_BROWSER_CUBE);
            // A null last file keeps the file stored earlier.
            if(openChooser.getLastFile()!=null){
                currentFileNotVerify = openChooser.getLastFile();     
            }  
        }
    }

    protected ButtonModel createButtonModel(){
        return new ReportNormalEditionButtonModel();
    }
    
    
}
