/*
 * Action standing for a single Container or ContainerGroup in a menu. Either constructor copies
 * the target's title, description and icon path into action values, using the commander-only
 * superclass constructor, with no bundle and no readDefaultValues. actionPerformed makes the
 * target the active container or group of the JProgramFrame.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.Container;
import com.dorvaza.app.gclient.jdesktop.ContainerGroup;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;

import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class MenuProgramAction extends GProgramAction {

    private GProgramFrame frame;
    /**
     * Typed Object so that one field serves both constructors; actionPerformed uses instanceof to
     * choose which setter to call.
     */
    private Object target;

    public MenuProgramAction(GProgramFrame frame, Container target) {
        super(frame.getProgramModel().getCommander());
        this.frame = frame;
        this.target = target;
        setText(target.getTitle());
        setToolTip(target.getDescription());
        setIcon(target.getIcon());
    }

    public MenuProgramAction(GProgramFrame frame, ContainerGroup target) {
        super(frame.getProgramModel().getCommander());
        this.target = target;
        this.frame = frame;
        setText(target.getTitle());
        setToolTip(target.getDescription());
        setIcon(target.getIcon());
    }

    public void actionPerformed(ActionEvent e) {
        JProgramFrame instance = JProgramFrame.getJProgramFrame(frame);
        if (target instanceof Container) {
            instance.setActiveContainer((Container)target);
        }
        else if (target instanceof ContainerGroup) {
            instance.setActiveContainerGroup((ContainerGroup)target);
        }
    }

    public Fact getFact() {
        return null;
    }

    public void setText(String text) {
        // The title is stored under LONG_DESCRIPTION, the same key ConfigApplicationsAction reads
        // for its dialog title.
        putValue(ProgramAction.LONG_DESCRIPTION, text);
    }

    public void setIcon(String icon) {
        // ImageIcon(String) treats the string as a file name, so target.getIcon() must give a
        // loadable image path.
        putValue(ProgramAction.SMALL_ICON, new ImageIcon(icon));
    }

    public void setToolTip(String text) {
        putValue(ProgramAction.TOOLTIP_TEXT, text);
    }
}
