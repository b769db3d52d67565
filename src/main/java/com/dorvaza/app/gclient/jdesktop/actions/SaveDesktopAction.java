/*
 * Writes the frame's desktop model to storage under a name, in either "save" or "save as" mode. In
 * save mode, when the user info already holds a role (set by an open or an earlier save), that
 * role is used as the name with no prompt. Otherwise the user is prompted for a name; choosing an
 * existing name needs an overwrite confirmation. The chosen name becomes the new role, and the
 * model is saved through DesktopModelManager. The mode also selects the resource prefix for the
 * default values and for every message.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.DesktopModelManager;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.JProgramModel;
import com.dorvaza.app.gclient.jdesktop.storage.DesktopStorage;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;
import com.dorvaza.app.gclient.jdesktop.storage.StorageFactory;
import com.dorvaza.app.gclient.jdesktop.storage.StorageUtil;
import com.dorvaza.app.gclient.jdesktop.util.ArrayUtilities;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Fact;
import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class SaveDesktopAction extends GProgramAction {

    protected GProgramFrame gProgramFrame;
    /**
     * Chooses between the prompting save-as flow and reuse of the stored role, and picks the
     * resource prefix.
     */
    protected boolean saveAs;

    /**
     * SaveDesktopAction
     */
    public SaveDesktopAction(GProgramFrame gProgramFrame, boolean saveAs) {
        this(gProgramFrame, saveAs, JActions.i18n);
    }

    /**
     * SaveDesktopAction
     */
    public SaveDesktopAction(GProgramFrame gProgramFrame, boolean saveAs, I18N i18n) {
        super(gProgramFrame.getProgramModel().getCommander(), i18n);
        this.gProgramFrame = gProgramFrame;
        this.saveAs = saveAs;
        if (saveAs) {
            readDefaultValues("SaveAsDesktopAction");
        } else {
            readDefaultValues("SaveDesktopAction");
        }
    }

    public Fact getFact() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        JProgramFrame jProgramFrame = JProgramFrame.getJProgramFrame(gProgramFrame);
        //EN CASO DE SAVE-AS PREGUNTAR POR NOMBRE.
        //EN EL SAVE USAR EL NOMBRE DE USERINFO o pedir por la primera vez...
        JProgramModel jProgramModel = jProgramFrame.getJProgramModel();
        StorageUtil.getStorageURI("storage.desktop_model");
        DesktopStorage desktopStorage = null;
        try {
            desktopStorage = StorageFactory.getInstance().getDesktopStorage();
        } catch (StorageException ex) {
            Log.debug(ex.toString());
            JOptionPane.showMessageDialog(gProgramFrame.getFrame(),
                getMessage("ERROR.msg", ex.getMessage()),
                getMessage("ERROR.title"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        String name = null;
        // Example: after opening "Work" the role is "Work", so a plain save writes "Work"
        // directly. Save-as always prompts, even when a role is set.
        if (!saveAs && jProgramFrame.getUserInfo().getRol() != null) {
            name = jProgramFrame.getUserInfo().getRol();
        } else {
            String[] desktopNames = null;
            try {
                // Names are read only on the prompting path, and a read failure ends the action
                // before any prompt.
                desktopNames = desktopStorage.getDesktopNames();
            } catch (StorageException ex) {
                Log.debug(ex.toString());
                JOptionPane.showMessageDialog(gProgramFrame.getFrame(),
                    getMessage("ERROR.msg", ex.getMessage()),
                    getMessage("ERROR.title"),
                    JOptionPane.ERROR_MESSAGE);
                return;
            }

            // A null result (cancel) leaves the loop and is handled below; an empty result prompts
            // again. Example: with stored names {"Work"}, typing "Work" and answering No prompts
            // again, while answering Yes keeps "Work" and overwrites it.
            do {
                name = JOptionPane.showInputDialog(gProgramFrame.getFrame(),
                    getMessage("INPUT.msg"), //String message,
                    searchI18N().getString("save_as"), //String title,
                    JOptionPane.QUESTION_MESSAGE //int messageType
                );
                // El nombre ya existe en -> Aviso al usuario
                if (ArrayUtilities.contains(desktopNames, name)) {
                    // El usuario confirma que quiere sobreescribir nombre
                    if (JOptionPane.showConfirmDialog(gProgramFrame.getFrame(),
                        getMessage("EXIST.msg"),
                        getMessage("EXIST.title"),
                        JOptionPane.YES_NO_OPTION
                    ) == JOptionPane.YES_OPTION) {
                    } else {
                        // Any answer other than Yes, including closing the dialog, blanks the name
                        // and repeats the prompt.
                        name = "";
                    }

                }
            } while ("".equals(name));

            // On cancel the action returns before the role is changed or anything is saved.
            if (name == null) {
                return;
            }
            // The role is set before the save is attempted, so it keeps the new name even if the
            // save below fails.
            jProgramFrame.getUserInfo().setRol(name);
        }
        try {
            // The failure dialog here uses the one-argument getMessage, so the exception text is
            // not included.
            DesktopModelManager.saveModel(jProgramModel, desktopStorage, name);
        } catch (StorageException ex) {
            Log.debug(ex.toString());
            JOptionPane.showMessageDialog(
                gProgramFrame.getFrame(),
                getMessage("ERROR.msg"), //String message,
                getMessage("ERROR.title"), //String title,
                JOptionPane.ERROR_MESSAGE //int messageType
            );
        }
    }

    protected String getMessage(String code) {
        return getMessage(code, null);
    }

    protected String getMessage(String code, String extra) {
        I18N i18n = this.searchI18N();
        // The prefix follows the mode: for example, "EXIST.msg" becomes
        // "SaveAsDesktopAction.EXIST.msg" when saveAs is true.
        String module = (!saveAs ? "SaveDesktopAction" : "SaveAsDesktopAction") + ".";
        if (extra == null) {
            return i18n.getString(module + code);
        } else {
            return i18n.getString(module + code, extra);
        }
    }
}
