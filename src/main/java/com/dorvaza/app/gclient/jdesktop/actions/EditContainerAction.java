/*
 * Action that opens editing for one Container. It keeps the frame and container given at
 * construction, loads its display defaults through readDefaultValues, and on actionPerformed
 * passes the container and the JProgramFrame resolved from the frame to UIUtilities.editContainer.
 * getFact returns null.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.Container;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.gui.UIUtilities;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Fact;

import java.awt.event.ActionEvent;

public class EditContainerAction extends GProgramAction {

    private Container container;
    private GProgramFrame frame;

    public EditContainerAction(GProgramFrame frame, Container container) {
        this(frame, JActions.i18n, container);
    }

    public EditContainerAction(GProgramFrame frame, I18N i18n, Container container) {
        super(frame.getProgramModel().getCommander(), i18n);
        readDefaultValues();
        this.frame = frame;
        this.container = container;
    }

    public Fact getFact() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        UIUtilities.editContainer(JProgramFrame.getJProgramFrame(frame), container);
    }
}
