/*
 * Extends Swing's DesktopManager with a lifecycle for binding to a program frame and template, a
 * hook to lay out all views, and calls for adding and removing applications.
 */
package com.dorvaza.app.gclient.jdesktop.templates;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;

import javax.swing.DesktopManager;
import javax.swing.JComponent;

public interface TemplateManager extends DesktopManager {
    public void install(JProgramFrame jdf, Template tmpl);
    public void uninstall();
    public void distributeViews();
    public void addApplication(Application app);
    public void removeApplication(Application app);

    /**
     * Redeclares the DesktopManager method with the same signature.
     */
    void setBoundsForFrame(JComponent f, int newX, int newY,
        int newWidth, int newHeight);
}
