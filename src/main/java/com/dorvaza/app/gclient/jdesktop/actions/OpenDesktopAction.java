/*
 * Opens a stored desktop that the user picks from a list of every stored desktop name. The action
 * gets the storage, reads the names, and shows them in a selection dialog; a chosen name is then
 * loaded into the frame's model through DesktopModelManager. The desktop name is recorded as the
 * user's role, which SaveDesktopAction later reuses as the default save name, and the save and
 * configuration actions are enabled. A failure while getting the storage or the names is shown to
 * the user; a failure during the open itself is only logged.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.DesktopModelManager;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.storage.DesktopStorage;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;
import com.dorvaza.app.gclient.jdesktop.storage.StorageFactory;
import com.dorvaza.app.gclient.jdesktop.storage.StorageUtil;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;
import com.dorvaza.app.gclient.jdesktop.util.swing.ListOptionDialog;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class OpenDesktopAction extends GProgramAction {

    /**
     * Parent for dialogs and the source of the JProgramFrame whose model is replaced.
     */
    protected GProgramFrame gProgramFrame;

    /**
     * OpenDesktopAction
     */
    public OpenDesktopAction(GProgramFrame gProgramFrame) {
        this(gProgramFrame, JActions.i18n);
    }

    /**
     * OpenDesktopAction
     */

    public OpenDesktopAction(GProgramFrame gProgramFrame, I18N i18n) {
        super(gProgramFrame.getProgramModel().getCommander(), i18n);
        this.gProgramFrame = gProgramFrame;
        // The "OpenDesktopAction" key is also the prefix used by getMessage.
        readDefaultValues("OpenDesktopAction");
        setEnabled(true);
    }

    public void actionPerformed(ActionEvent e) {
        StorageUtil.getStorageURI("storage.desktop_model");
        DesktopStorage desktopStorage = null;
        try {
            // On storage failure the error is logged and shown, and no list is offered.
            desktopStorage = StorageFactory.getInstance().getDesktopStorage();
        } catch (StorageException ex) {
            Log.debug(ex.toString());
            JOptionPane.showMessageDialog(gProgramFrame.getFrame(),
                getMessage("ERROR.msg", ex.getMessage()),
                getMessage("ERROR.title"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        String[] desktopNames = null;
        try {
            desktopNames = desktopStorage.getDesktopNames();
        } catch (StorageException ex) {
            Log.debug(ex.toString());
            JOptionPane.showMessageDialog(gProgramFrame.getFrame(),
                getMessage("ERROR.msg", ex.getMessage()),
                getMessage("ERROR.title"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Only a non-null selection goes on to be opened.
        String desktopName = ListOptionDialog.showSelectionDialog(
            gProgramFrame.getFrame(),
            getMessage("INPUT.msg"),
            desktopNames,
            UtilI18N.getString("open") + " " + UtilI18N.getString("desktop")
        );

        if (desktopName != null) {
            try {
                // A StorageException raised while opening is only logged; no dialog is shown.
                open(desktopStorage, desktopName);
            } catch (StorageException ex) {
                Log.debug(ex.toString());
            }
        }
    }

    public Fact getFact() {
        return null;
    }

    /**
     * The role and the action states change only after openModel returns, so a failed open leaves
     * both as they were.
     */
    public void open(DesktopStorage desktopStorage, String desktopName)
        throws StorageException {
        JProgramFrame jProgramFrame = JProgramFrame.getJProgramFrame(
            gProgramFrame);
        DesktopModelManager.openModel(jProgramFrame.getJProgramModel(),
            desktopStorage, desktopName);
        // SaveDesktopAction reads this role as the name to save under when it is not in save-as
        // mode.
        jProgramFrame.getUserInfo().setRol(desktopName);
        setActionsEnabled(true);
    }

    protected String getMessage(String code) {
        return getMessage(code, null);
    }

    /**
     * Prefixes the code with "OpenDesktopAction.", so "INPUT.msg" becomes
     * "OpenDesktopAction.INPUT.msg". The extra text goes to the two-argument getString only when
     * non-null.
     */
    protected String getMessage(String code, String extra) {
        I18N i18n = this.searchI18N();
        String module = "OpenDesktopAction.";
        if (extra == null) {
            return i18n.getString(module + code);
        } else {
            return i18n.getString(module + code, extra);
        }
    }

    /**
     * Enables or disables the four named actions from the commander, skipping any lookup that
     * returns null.
     */
    private void setActionsEnabled(boolean b) {
        ProgramAction[] actions = {
            getCommander().getProgramAction("SaveDesktopAction"),
            getCommander().getProgramAction("SaveAsDesktopAction"),
            getCommander().getProgramAction("ConfigContainersAction"),
            getCommander().getProgramAction("ConfigApplicationsAction"),};
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] != null) {
                actions[i].setEnabled(b);
            }

        }
    }
}
