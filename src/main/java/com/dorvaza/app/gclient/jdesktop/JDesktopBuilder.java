/*
 * Builds the JDesktop program: it creates exactly one JDesktopProgramInstance, returns itself as
 * the InstanceBuilder for any index, supplies a plain GMenuBar and GToolBar, and registers the
 * desktop actions in the frame's Commander. createProgramInstances must run before the instance
 * count or lookup methods, because until then the instance array is null and those calls would
 * throw NullPointerException.
 */
package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.GBuilder;
import com.dorvaza.app.gclient.GLauncher;
import com.dorvaza.app.gclient.GMenuBar;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.InstanceBuilder;
import com.dorvaza.app.gclient.actions.GExitAction;
import com.dorvaza.app.gclient.jdesktop.actions.ConfigApplicationsAction;
import com.dorvaza.app.gclient.jdesktop.actions.ConfigContainersAction;
import com.dorvaza.app.gclient.jdesktop.actions.DefaultDesktopAction;
import com.dorvaza.app.gclient.jdesktop.actions.NewDesktopAction;
import com.dorvaza.app.gclient.jdesktop.actions.OpenDesktopAction;
import com.dorvaza.app.gclient.jdesktop.actions.SaveDesktopAction;
import com.dorvaza.app.gclient.jdesktop.actions.ShowContainerTabsAction;

import dorvaza.util.DPT;
import dorvaza.util.app.program.Commander;

/**
 * JDesktop Builder
 */
public class JDesktopBuilder implements GBuilder, InstanceBuilder {
    
    private GProgramFrame frame;
    private GProgramModel programModel;
    private GProgramInstance[] programInstances;
    
	private GLauncher launcher;

	public void init(GLauncher launcher) {
		// The launcher passed at startup is kept here.
		this.launcher = launcher;
	}
	
	public GProgramFrame createFrame() {
        return null;
	}

    public int getProgramInstancesCount(){
        // Always 1 once createProgramInstances has run.
        return programInstances.length;
    }

    public GProgramInstance getProgramInstance(int noInstance){
        // A bad index is reported through DPT.abnormal before the array access. With the single
        // instance, only index 0 passes the check.
        if ( noInstance < 0 || noInstance >= getProgramInstancesCount() ) {
            DPT.abnormal("Invalid program instance index");
        }
        return programInstances[noInstance];
    }
     
    public void createProgramInstances(){
        programInstances = new GProgramInstance[1];
        programInstances[0] = new JDesktopProgramInstance();
    }  
    
    public void initProgramInstances(){
    }

    public void installInstance(GBuilder builder, GProgramFrame frame, GProgramInstance instance){
    }

    public GMenuBar createMenuBar(GProgramFrame frame) {
        return new GMenuBar( frame );
    }
    
    public GToolBar createToolBar(GProgramFrame frame) {
        return new GToolBar( frame );
    }
    
    public void loadActions( GProgramFrame frame ) {
	Commander commander = frame.getProgramModel().getCommander();

	// Actions are registered under string keys, and callers must use the same keys. For example,
	// JDesktopProgramInstance fetches "OpenDesktopAction" to reopen a desktop at startup.
	commander.addProgramAction("NewDesktopAction",new NewDesktopAction(frame));
	commander.addProgramAction("OpenDesktopAction",new OpenDesktopAction(frame));
	// SaveDesktopAction is registered twice. The false flag gives plain save and true gives "save
	// as".
	commander.addProgramAction("SaveDesktopAction",new SaveDesktopAction(frame, false));
	commander.addProgramAction("SaveAsDesktopAction",new SaveDesktopAction(frame, true));
	// This key is the fully qualified class name, unlike the short keys used for the other
	// actions.
	commander.addProgramAction("com.dorvaza.app.gclient.actions.GExitAction", new GExitAction(commander));
	commander.addProgramAction("DefaultDesktopAction", new DefaultDesktopAction(frame));
	commander.addProgramAction("ConfigContainersAction", new ConfigContainersAction(frame));
	commander.addProgramAction("ConfigApplicationsAction", new ConfigApplicationsAction(frame));
	// The boolean selects between the container-tabs action (true) and the container-group-tabs
	// action (false).
	commander.addProgramAction("ShowContainerTabsAction", new ShowContainerTabsAction(frame, true));
	commander.addProgramAction("ShowContainerGroupTabsAction", new ShowContainerTabsAction(frame, false));
    }

    public InstanceBuilder getInstanceBuilder(int noInstance){
        // The same builder serves every instance index.
        return this;
    }
}
