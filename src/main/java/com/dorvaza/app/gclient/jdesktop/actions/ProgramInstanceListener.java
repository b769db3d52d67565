/*
 * Is registered by ShowContainerTabsAction on the "jdesktop" program instance. On each property
 * change of that instance, it hands the current JProgramFrame to the action's property model. It
 * also adds a listener to that frame which copies the frame's tab-enabled flag into the action's
 * enabled state. Which flag is copied, "containerTabsEnabled" or "containerGroupTabsEnabled",
 * depends on which kind of tabs the action controls.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.jdesktop.JProgramFrame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ProgramInstanceListener implements PropertyChangeListener {

    private final ShowContainerTabsAction action;

    ProgramInstanceListener(ShowContainerTabsAction action) {
        this.action = action;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        JProgramFrame jProgramFrame = JProgramFrame.getJProgramFrame(action.gProgramFrame);
        // Points the action's property model at the frame that is current when the event arrives.
        ShowContainerTabsAction.getPropertyModel(action).setPropertyChange(jProgramFrame);
        // Follow the frame's tab enablement so the action's state matches it
        jProgramFrame.addPropertyChangeListener(new PropertyChangeListener() {

            private final ProgramInstanceListener owner;

            {
                owner = ProgramInstanceListener.this;
            }

            public void propertyChange(PropertyChangeEvent evt) {
                // The branch chosen follows the action's containerTabs flag. The new value is cast
                // to Boolean, so the frame must fire these properties with Boolean values.
                if (ShowContainerTabsAction.getContainerTabs(ProgramInstanceListener.getAction(owner))) {
                    if (evt.getPropertyName().equals("containerTabsEnabled")) {
                        ProgramInstanceListener.getAction(owner).setEnabled(((Boolean) evt.getNewValue()).booleanValue());
                    }
                } else if (evt.getPropertyName().equals("containerGroupTabsEnabled")) {
                    ProgramInstanceListener.getAction(owner).setEnabled(((Boolean) evt.getNewValue()).booleanValue());
                }
            }
        });
    }

    /**
     * Static accessor that gives the anonymous frame listener the wrapped action.
     */
    static ShowContainerTabsAction getAction(ProgramInstanceListener instance) {
        return instance.action;
    }
}
