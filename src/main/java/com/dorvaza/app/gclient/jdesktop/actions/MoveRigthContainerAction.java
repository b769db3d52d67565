/*
 * Moves one container within its ContainerGroup by calling moveContainer with false. The group and
 * container are fixed at construction, and getFact returns null.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.Container;
import com.dorvaza.app.gclient.jdesktop.ContainerGroup;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Fact;

import java.awt.event.ActionEvent;

public class MoveRigthContainerAction extends GProgramAction {

    private ContainerGroup containerGroup;
    private Container container;
    private GProgramFrame frame;

    public MoveRigthContainerAction(GProgramFrame frame, ContainerGroup containerGroup, Container container) {
        this(frame, JActions.i18n, containerGroup, container);
    }

    public MoveRigthContainerAction(GProgramFrame frame, I18N i18n, ContainerGroup containerGroup, Container container) {
        super(frame.getProgramModel().getCommander(), i18n);
        readDefaultValues();
        this.frame = frame;
        this.containerGroup = containerGroup;
        this.container = container;
    }

    public Fact getFact() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {

        JProgramFrame jProgramFrame = JProgramFrame.getJProgramFrame(frame);

        // Passes false, where MoveLeftContainerAction passes true for the same call; the boolean
        // is the only difference between the two actions.
        containerGroup.moveContainer(container, false);

    }
}
