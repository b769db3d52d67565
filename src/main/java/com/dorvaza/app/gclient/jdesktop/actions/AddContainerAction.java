/*
 * Action that starts creating a new container in one ContainerGroup. The constructor loads its
 * display defaults through readDefaultValues. actionPerformed resolves the JProgramFrame behind
 * the stored GProgramFrame and hands it, with the group, to UIUtilities.newContainer. getFact
 * returns null.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.ContainerGroup;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.gui.UIUtilities;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Fact;

import java.awt.event.ActionEvent;

public class AddContainerAction extends GProgramAction {

    private ContainerGroup containerGroup;
    private GProgramFrame frame;

    public AddContainerAction(GProgramFrame frame, ContainerGroup containerGroup) {
        this(frame, JActions.i18n, containerGroup);
    }
    
    public AddContainerAction(GProgramFrame frame, I18N i18n, ContainerGroup containerGroup) {
        // The commander comes from the frame's program model, so the frame must be non-null before
        // any field is set.
        super(frame.getProgramModel().getCommander(), i18n);
        readDefaultValues();
        this.frame = frame;
        this.containerGroup = containerGroup;
    }

    public Fact getFact() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        UIUtilities.newContainer(JProgramFrame.getJProgramFrame(frame), containerGroup);
    }
}
