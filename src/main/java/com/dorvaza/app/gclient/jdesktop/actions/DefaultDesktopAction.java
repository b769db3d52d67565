/*
 * Lets the user choose the default desktop. actionPerformed gets the DesktopStorage from the
 * StorageFactory instance and reads the desktop names from it. It passes those names, with the
 * current options of the "jdesktop" program instance, to
 * JDesktopOptionsPanel.showDefaultDesktopDialog, then stores the options the dialog returns back
 * on that instance. A StorageException in either storage step is logged at debug level, shown in
 * an error dialog, and ends the action without touching the options.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.JDesktopProgramInstance;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.gui.JDesktopOptionsPanel;
import com.dorvaza.app.gclient.jdesktop.storage.DesktopStorage;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;
import com.dorvaza.app.gclient.jdesktop.storage.StorageFactory;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Fact;
import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DefaultDesktopAction extends GProgramAction {

    protected GProgramFrame gProgramFrame;

    public DefaultDesktopAction(GProgramFrame gProgramFrame) {
        this(gProgramFrame, JActions.i18n);
    }

    public DefaultDesktopAction(GProgramFrame gProgramFrame, I18N i18n) {
        super(gProgramFrame.getProgramModel().getCommander(), i18n);
        this.gProgramFrame = gProgramFrame;
        readDefaultValues();
        setEnabled(true);
    }


    public Fact getFact() {
        return null;
    }

    public void actionPerformed(ActionEvent e){
        JProgramFrame jProgramFrame = JProgramFrame.getJProgramFrame(gProgramFrame);
        JFrame frame = gProgramFrame.getFrame();

        // Declared final and assigned inside the try. The return in the catch is what guarantees
        // it is assigned after this block.
        final DesktopStorage desktopStorage;
        try {
            desktopStorage = StorageFactory.getInstance().getDesktopStorage();
        }
        catch (StorageException ex) {
            Log.debug(ex.toString());
            JOptionPane.showMessageDialog(gProgramFrame.getFrame(),
                                          getMessage("ERROR.msg", ex.getMessage()),
                    getMessage("ERROR.title"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        String[] desktops;
        try {
            desktops = desktopStorage.getDesktopNames();
        }
        catch (StorageException ex) {
            Log.debug(ex.toString());
            JOptionPane.showMessageDialog(gProgramFrame.getFrame(), getMessage("ERROR.msg", ex.getMessage()),
                                          getMessage("ERROR.title"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The cast requires the instance registered under "jdesktop" to be a
        // JDesktopProgramInstance; any other type throws ClassCastException here.
        JDesktopProgramInstance instance = (JDesktopProgramInstance) gProgramFrame.getGProgramModel().getProgramInstance("jdesktop");
        instance.setOptions(JDesktopOptionsPanel.showDefaultDesktopDialog(frame, desktops, instance.getOptions()));
    }

    protected String getMessage(String key) {
        return getMessage(key, null);
    }

    /**
     * Prefixes the key, so getMessage("ERROR.msg", "timeout") looks up
     * "DefaultDesktopAction.ERROR.msg" with "timeout" as its argument. If the exception message is
     * null, the argument-free lookup is used instead.
     */
    protected String getMessage(String key, String arg) {
        I18N i18n = searchI18N();
        key = "DefaultDesktopAction." + key;
        return (arg == null) ? i18n.getString(key) : i18n.getString(key, arg);
    }
}
