package com.dorvaza.app.gclient.jdesktop.util.swing;

import dorvaza.util.swing.GUIUtilities;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Modal dialog wrapping a JParamPanel with accept and cancel buttons; isAccepted tells whether it
 * closed on accept.
 */
public class JParamDialog implements ActionListener
{
    /** Dialog of this JParamDialog. */
    private JDialog dialog;

    /** Input for current JParamPanel. */
    private JParamInput input;

    /** Whether the user accepted the input. */
    private boolean accepted = false;

// Constructor =============================================================================

    /**
     * Creates a JParamDialog with the specified JParamPanel for the given
     * frame. The Frame is needed for modal looks.
     *
     * @param jParamPanel panel to use.
     * @param frame frame owner of the dialog.
     */
    public JParamDialog(JParamPanel jParamPanel, Frame frame) {
        // createDialog returns null for other windows, so the private constructor throws
        // NullPointerException.
        this(jParamPanel, createDialog(frame));
    }

    /**
     * Creates a JParamDialog with the specified JParamPanel for the given
     * dialog. The dialog is needed for modal looks.
     *
     * @param jParamPanel panel to use.
     * @param dialog dialog owner of the dialog.
     */
    public JParamDialog(JParamPanel jParamPanel, Dialog dialog) {
        this(jParamPanel, createDialog(dialog));
    }

    private JParamDialog(JParamPanel jParamPanel, JDialog dialog) {
        this.dialog = dialog;
        Container cpan = dialog.getContentPane();
        input = new JParamInput(cpan, jParamPanel, this);
        // Layout is fixed at pack time in showDialog.
        dialog.setResizable(false);
    }

// Public Methods ==========================================================================

    public void showDialog() {
        dialog.pack();
        dialog.setTitle(input.getJParamPanel().getTitle());
        GUIUtilities.setLocation(dialog);
        // Reset before the modal setVisible call, which blocks until the dialog is hidden, so
        // afterwards isAccepted reflects only this session.
        accepted = false;
        dialog.setVisible(true);
    }

    public JParamPanel getJParamPanel() {
        return(input.getJParamPanel());
    }

    public void setJParamPanel(JParamPanel jParamPanel) {
       input.setJParamPanel(jParamPanel);
    }

    public boolean isAccepted() {
        return(accepted);
    }

    /**
     * Implements the ActionListener interface. If the user clicked the
     * cancel button, then this will hide the dialog by setting it not
     * visible. Otherwise, it checks if the user input is valid before
     * it hides the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if(JParamInput.CANCEL_COMMAND.equals(cmd)) {
            dialog.setVisible(false);
        }
        else if(JParamInput.ACCEPT_COMMAND.equals(cmd)) {
            // isValid is checked again here even though JParamInput already checks it before
            // sending accept.
            if(input.getJParamPanel().isValid()) {
                accepted = true;
                dialog.setVisible(false);
            }
        }
    }

// ==========================================================================================

    private static JDialog createDialog(Window window) {
        // JDialog offers separate Frame and Dialog owner constructors; true makes the dialog
        // modal.
        if (window instanceof Frame) {
            return(new JDialog((Frame) window, true));
        }
        else if (window instanceof Dialog) {
            return(new JDialog((Dialog) window, true));
        }
        else {
            // Neither a frame nor a dialog
            return(null);
        }
    }
}
