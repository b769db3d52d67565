/*
 * Opens a modal dialog prefilled with the host and port that GLoginAction currently holds and,
 * unless it was cancelled, passes the edited values back to GLoginAction together with the program
 * frame.
 */
package com.dorvaza.app.gclient.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class ConnectOptionsAction extends GProgramAction {
    public ConnectOptionsAction(Commander command) {
        super(command);
        readDefaultValues();
    }

    public Fact getFact() {
        return null;
    }

    public void actionPerformed(ActionEvent ev) {
        Component comp = (Component) ev.getSource();
        Frame frame = AppUtilities.getFrame(comp);

        ConnectOptionsDialog dlg = new ConnectOptionsDialog(frame);
        dlg.setHost(GLoginAction.getHost());
        dlg.setPort(GLoginAction.getPort());
        dlg.setVisible(true);

        // cancelPressed starts true and only the Ok path clears it, so closing with Escape also
        // counts as cancel; a digit string too large for an int, such as 99999999999, arrives here
        // as port -1.
        if (!dlg.isCancelPressed()) {
            GProgramFrame progFrame = (GProgramFrame) AppUtilities.getProgramFrame(comp);
            GLoginAction.setConnectOptions(progFrame, dlg.getHost(), dlg.getPort());
        }
    }
}
