/*
 * Action that switches a Container to one of three layout templates, chosen by the int code given
 * at construction. The constructor loads display defaults under a key built from the layout's
 * name. It also records whether the container's current template already has the matching type,
 * and isSelected reports that flag. The flag is computed once, in the constructor, and
 * actionPerformed does not update it. An unknown code throws IllegalArgumentException when the
 * action is constructed and again if it is performed.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.jdesktop.Container;
import com.dorvaza.app.gclient.jdesktop.templates.ColumnTemplate;
import com.dorvaza.app.gclient.jdesktop.templates.ColumnTemplateImpl;
import com.dorvaza.app.gclient.jdesktop.templates.NullTemplate;
import com.dorvaza.app.gclient.jdesktop.templates.NullTemplateImpl;
import com.dorvaza.app.gclient.jdesktop.templates.XYTemplate;
import com.dorvaza.app.gclient.jdesktop.templates.XYTemplateImpl;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;

import java.awt.event.ActionEvent;

public class ChangeLayoutAction extends GProgramAction {

    private Container container;
    private int layout;
    private boolean selected;

    public ChangeLayoutAction(Commander commander, Container container, int layout) {
        this(commander, JActions.i18n, container, layout);
    }
    
    public ChangeLayoutAction(Commander commander, I18N i18n, Container container, int layout) {
        super(commander, i18n);
        // The key is "ChangeLayoutAction_" followed by whatever Container.getLayoutName returns
        // for the code. This runs before the switch below, so an unknown code reaches
        // getLayoutName before the constructor rejects it.
        readDefaultValues("ChangeLayoutAction_" + Container.getLayoutName(layout));
        this.layout = layout;
        this.container = container;
        // 0: null layout, 1: XY layout, 2: column layout
        switch (layout) {
            case Container.LAYOUT_NULL:
                // The test uses instanceof on the template interface, so any NullTemplate
                // implementation counts as selected, not only NullTemplateImpl; the XY and column
                // cases work the same way.
                selected = container.getTemplate() instanceof NullTemplate;
                break;
            case Container.LAYOUT_XY:
                 selected = container.getTemplate() instanceof XYTemplate;
                break;
            case Container.LAYOUT_COLUMN:
                 selected = container.getTemplate() instanceof ColumnTemplate;
                break;
            default:
                throw new IllegalArgumentException("Unknown layout: " + layout);
        }
    }

    public Fact getFact() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        switch (layout) {
            case Container.LAYOUT_NULL:
                // Each run installs a new template instance and replaces the current one, even
                // when the container already has a template of the same kind.
                container.setTemplate(new NullTemplateImpl());
                break;
            case Container.LAYOUT_XY:
                 container.setTemplate(new XYTemplateImpl());
                break;
            case Container.LAYOUT_COLUMN:
                 container.setTemplate(new ColumnTemplateImpl());
                break;
            default:
                throw new IllegalArgumentException("Unknown layout: " + layout);
        }
    }
    
    public boolean isSelected() {
        return selected;
    }
}
