/*
 * Lets the user create a new, empty desktop under a name that is not already stored. It gets the
 * desktop storage from the factory, reads the stored names once, and then keeps prompting until
 * the user enters an unused name or cancels. A confirmed name is passed to the "jdesktop" program
 * instance to create the desktop, and the save and configuration actions are then enabled. A
 * storage failure is logged, shown in an error dialog, and ends the action. Every user-facing text
 * is looked up under the "NewDesktopAction." prefix.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.JDesktopProgramInstance;
import com.dorvaza.app.gclient.jdesktop.storage.DesktopStorage;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;
import com.dorvaza.app.gclient.jdesktop.storage.StorageFactory;
import com.dorvaza.app.gclient.jdesktop.storage.StorageUtil;
import com.dorvaza.app.gclient.jdesktop.util.ArrayUtilities;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class NewDesktopAction extends GProgramAction {

    /**
     * Parent for every dialog, and the route to the program model and its registered program
     * instances.
     */
    protected GProgramFrame gProgramFrame;

    /**
     * NewDesktopAction
     */
    public NewDesktopAction(GProgramFrame gProgramFrame) {
        // Uses the shared resource bundle held in JActions.
        this(gProgramFrame, JActions.i18n);
    }

    /**
     * NewDesktopAction
     */
    public NewDesktopAction(GProgramFrame gProgramFrame, I18N i18n) {
        super(gProgramFrame.getProgramModel().getCommander(), i18n);
        this.gProgramFrame = gProgramFrame;
        // Uses the same key that getMessage uses as its lookup prefix.
        readDefaultValues("NewDesktopAction");
        setEnabled(true);
    }

    public Fact getFact() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        StorageUtil.getStorageURI("storage.desktop_model");
        DesktopStorage desktopStorage = null;
        try {
            // If the storage cannot be obtained, the user is told why and no name is asked for.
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
            // The names are read once, before the prompt loop, so every duplicate check compares
            // against this one snapshot.
            desktopNames = desktopStorage.getDesktopNames();
        } catch (StorageException ex) {
            Log.debug(ex.toString());
            JOptionPane.showMessageDialog(gProgramFrame.getFrame(),
                getMessage("ERROR.msg", ex.getMessage()),
                getMessage("ERROR.title"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        String name = null;
        // showInputDialog returns null on cancel, which ends the loop; an empty entry, or a name
        // the code blanks, asks again. Example: with stored names {"A","B"}, typing "A" shows the
        // warning and prompts again, while typing "C" exits with name "C".
        do {
            String searchNew = this.searchI18N().getString("new");
            String searchDesktop = this.searchI18N().getString("desktop");
            name = JOptionPane.showInputDialog(gProgramFrame.getFrame(),
                getMessage("INPUT.msg"), //String message,
                searchNew + " " + searchDesktop, //String title,
                JOptionPane.QUESTION_MESSAGE //int messageType
            );
            // El nombre ya existe en -> Aviso al usuario
            if (ArrayUtilities.contains(desktopNames, name)) {
                JOptionPane.showMessageDialog(gProgramFrame.getFrame(),
                    getMessage("EXIST.msg"),
                    getMessage("EXIST.title"),
                    JOptionPane.ERROR_MESSAGE);
                // Blanking the name forces another pass through the loop instead of accepting the
                // duplicate.
                name = "";
            }
        } while ("".equals(name));

        // El usuario ha confirmado un nombre que no existe
        if (name != null) {
            // The cast assumes the instance registered as "jdesktop" is a JDesktopProgramInstance;
            // any other type throws ClassCastException.
            JDesktopProgramInstance programInstance = (JDesktopProgramInstance)
                gProgramFrame.getGProgramModel().getProgramInstance(
                "jdesktop");
            programInstance.createNewDesktop(gProgramFrame, name);
            // A desktop now exists, so the save and configuration actions become usable.
            setActionsEnabled(true);
        }
    }

    protected String getMessage(String code) {
        return getMessage(code, null);
    }

    /**
     * Builds the key as prefix plus code, so "ERROR.msg" becomes "NewDesktopAction.ERROR.msg". The
     * extra text is passed to the two-argument getString only when it is non-null.
     */
    protected String getMessage(String code, String extra) {
        I18N i18n = this.searchI18N();
        String module = "NewDesktopAction.";
        if (extra == null) {
            return i18n.getString(module + code);
        } else {
            return i18n.getString(module + code, extra);
        }
    }

    /**
     * Looks up four actions by name in the commander; any name the commander does not return is
     * skipped rather than dereferenced.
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
