/*
 * Toggles whether the JProgramFrame shows its container tabs or its container group tabs, chosen
 * by the containerTabs flag. getModel builds its PropertyButtonModel once, bound to the matching
 * visibility property of the frame. On that first call it also registers a ProgramInstanceListener
 * on the "jdesktop" instance, so the action's enablement follows the frame. actionPerformed flips
 * the visibility property. The static accessors let ProgramInstanceListener read this class's
 * private state.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.JDesktopProgramInstance;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.PropertyButtonModel;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class ShowContainerTabsAction extends GProgramAction {

    /**
     * Created on the first getModel call and returned on every later call.
     */
    private PropertyButtonModel propertyModel;
    protected GProgramFrame gProgramFrame;
    /**
     * True for container tabs, false for container group tabs; fixed at construction.
     */
    private boolean containerTabs;

    /**
     * ShowContainerTabsAction
     */
    public ShowContainerTabsAction(GProgramFrame gProgramFrame, boolean containerTabs) {
        this(gProgramFrame, JActions.i18n, containerTabs);
    }

    /**
     * ShowContainerTabsAction
     */
    public ShowContainerTabsAction(GProgramFrame gProgramFrame, I18N i18n, boolean containerTabs) {
        super(gProgramFrame.getProgramModel().getCommander(), i18n);
        this.gProgramFrame = gProgramFrame;
        this.containerTabs = containerTabs;
        if (containerTabs) {
            readDefaultValues("ShowContainerTabsAction");
        } else {
            readDefaultValues("ShowContainerGroupTabsAction");
        }
        setOfState(true);
        setEnabled(true);
    }

    public boolean needListener() {
        return false;
    }

    public ButtonModel getModel() {
        // Returning the cached model means the instance listener is registered only once per
        // action.
        if (propertyModel != null) {
            return propertyModel;
        }
        // The cast assumes the "jdesktop" instance is a JDesktopProgramInstance.
        JDesktopProgramInstance programInstance = (JDesktopProgramInstance) gProgramFrame.getGProgramModel().getProgramInstance(
            "jdesktop");
        programInstance.addPropertyChangeListener(new ProgramInstanceListener(this));

        JProgramFrame jProgramFrame = JProgramFrame.getJProgramFrame(gProgramFrame);
        String propertyName;
        if (containerTabs) {
            propertyName = "containerTabsVisible";
        } else {
            propertyName = "containerGroupTabsVisible";
        }
        propertyModel = new PropertyButtonModel(jProgramFrame, propertyName, Boolean.TRUE);
        setModelWithListeners(propertyModel);
        return propertyModel;
    }

    public void actionPerformed(ActionEvent e) {
        JProgramFrame jProgramFrame = JProgramFrame.getJProgramFrame(gProgramFrame);
        if (containerTabs) {
            // Flips the current value: visible tabs become hidden, and hidden tabs become visible.
            jProgramFrame.setContainerTabsVisible(!jProgramFrame.isContainerTabsVisible());
        } else {
            jProgramFrame.setContainerGroupTabsVisible(!jProgramFrame.isContainerGroupTabsVisible());
        }
    }

    public Fact getFact() {
        return null;
    }

    /**
     * Static accessor used by ProgramInstanceListener; it returns null until getModel has run.
     */
    static PropertyButtonModel getPropertyModel(ShowContainerTabsAction action) {
        return action.propertyModel;
    }

    static boolean getContainerTabs(ShowContainerTabsAction action) {
        return action.containerTabs;
    }
}
