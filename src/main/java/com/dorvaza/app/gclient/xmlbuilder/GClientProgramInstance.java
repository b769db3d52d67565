/*
 * Default program instance used by GClientBuilder. It holds a name and label set through init, a
 * GVersionInfo created at construction, and fixed resource names for its menu bar and tool bar. It
 * reacts to one menu id, "gclient.windowsMenu". Creating a view or a view model throws
 * UnsupportedOperationException.
 */
package com.dorvaza.app.gclient.xmlbuilder;

import com.dorvaza.app.gclient.GAbstractProgramInstance;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GVersionInfo;
import com.dorvaza.app.gclient.GViewModel;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Menu;
import dorvaza.util.app.program.ViewGroupModel;
import dorvaza.util.app.program.ViewSpec;

public final class GClientProgramInstance extends GAbstractProgramInstance {
   /**
    * Static message bundle, shared by all instances and loaded once when the class initialises.
    */
   public static I18N resources = new I18N("com.dorvaza.app.gclient.msg.gclientBundle");

    private String name, label;
    private GVersionInfo versionInfo;

    public GClientProgramInstance() {
        versionInfo = new GVersionInfo();
    }

    public void init (String name, String label) {
        this.name = name;
        this.label = label;
    }

    public void installMenuInteraction(GProgramFrame f, Menu parent, String id) {
        // Only this id builds a ViewGroupModel over the frame's book model and the parent menu;
        // any other id returns with no effect.
        if ("gclient.windowsMenu".equals(id)) {
            ViewGroupModel viewGroupModel = new ViewGroupModel(f.getBook().getBookModel(),parent);
        }
        return;
    }

    public String getToolBarName() {
        return "DefaultInstance.ToolBar";
    }

    public String getName() {
        return name;
    }

    public GVersionInfo getVersionInfo() {
        return versionInfo;
    }

    public String getMenuBarName() {
        return "DefaultInstance.MenuBar";
    }

    public String getLabel() {
        return label;
    }

    public ViewSpec createView(GViewModel viewModel, GProgramFrame frame) {
        throw new UnsupportedOperationException("Method createView() not yet implemented.");
    }

    public GViewModel createViewModel(GProgramFrame frame) {
        throw new UnsupportedOperationException("Method createViewModel() not yet implemented.");
    }
}
