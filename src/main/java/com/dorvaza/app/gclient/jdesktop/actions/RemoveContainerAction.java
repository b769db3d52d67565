/*
 * Removes one container from one container group. Both targets are fixed when the action is built,
 * so each container needs its own action instance. When performed, the action resolves the
 * JProgramFrame from the generic frame and hands it, with the group and the container, to
 * UIUtilities.deleteContainer.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.Container;
import com.dorvaza.app.gclient.jdesktop.ContainerGroup;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.gui.UIUtilities;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Fact;

import java.awt.event.ActionEvent;

public class RemoveContainerAction extends GProgramAction {

    /**
     * The group the container is removed from; set only in the constructor.
     */
    private ContainerGroup containerGroup;
    private Container container;
    private GProgramFrame programFrame;

    public RemoveContainerAction(
        GProgramFrame programFrame,
        ContainerGroup containerGroup,
        Container container) {
        this(programFrame, JActions.i18n, containerGroup, container);
    }

    public RemoveContainerAction(
        GProgramFrame programFrame,
        I18N i18n,
        ContainerGroup containerGroup,
        Container container) {
        super(programFrame.getProgramModel().getCommander(), i18n);
        // Unlike the other actions here, no explicit key is passed when the default values are
        // read.
        this.readDefaultValues();
        this.programFrame = programFrame;
        this.containerGroup = containerGroup;
        this.container = container;
    }

    public Fact getFact() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        JProgramFrame jProgramFrame = JProgramFrame.getJProgramFrame(
            programFrame);
        // Resolving the JProgramFrame happens at action time, so the frame current at that moment
        // is used.
        UIUtilities.deleteContainer(jProgramFrame, containerGroup, container);
    }
}
