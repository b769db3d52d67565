/*
 * Combines several child GBuilders into one builder that the launcher drives as a single GBuilder.
 * Each lifecycle call (init, createProgramInstances, initProgramInstances, loadActions) is passed
 * to every child in the order the children were added. createProgramInstances then flattens the
 * children's instances and instance builders into two parallel arrays. createFrame reads those
 * arrays, so it must come after createProgramInstances. It registers each instance by name,
 * configures and initializes the frame, loads actions, then lets each non-null instance builder
 * install its instance. Subclasses supply the children, I18N, icon and splash files, and menu and
 * tool bar contents.
 */
package com.dorvaza.app.gclient.builder;

import com.dorvaza.app.gclient.GBuilder;
import com.dorvaza.app.gclient.GLauncher;
import com.dorvaza.app.gclient.GMenuBar;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.InstanceBuilder;

import dorvaza.util.DPT;
import dorvaza.util.I18N;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractIntegratorGBuilder implements GBuilder {
	/**
	 * Static and reassigned by every construction through init(), so the most recently constructed
	 * builder's I18N is the one createFrame passes to GProgramModel.setI18N.
	 */
	public static I18N i18N;
	
	/**
	 * Parallel to instanceBuilder: slot k of both arrays describes the same instance; both stay
	 * null until createProgramInstances runs.
	 */
	protected GProgramInstance[] programInstances;
	
	protected InstanceBuilder[] instanceBuilder;
	
	protected GProgramFrame gProgramFrame;
	
	protected GProgramModel programModel;
	
	protected GLauncher launcher;
	
	protected List builders;
	
	public AbstractIntegratorGBuilder() {
		// init() runs inside the constructor, so subclass overrides of createBuilders and getI18N
		// execute before the subclass's own field initializers.
		init();
	}
	
	protected void init() {
		// The list must exist before createBuilders, which fills it through addBuilder.
		builders = new ArrayList();
		i18N = getI18N();
		createBuilders();
	}
	
	protected abstract void createBuilders();
	
	public abstract String getAppIconFile();
	
	public abstract String getAppSplashFile();
	
	protected abstract void loadToolBar(GToolBar toolBar);
	
    protected abstract void loadMenuBar(GMenuBar menuBar);
    
	public abstract I18N getI18N();
	
	public void init(GLauncher launcher) {
		this.launcher = launcher;
		
		int n = getBuildersCount();
		for (int i=0; i<n; i++) {
			GBuilder b = getBuilder(i);
			b.init(launcher);
		}
	}
	
	public void createProgramInstances() {
		int n = getBuildersCount();
		for (int i=0; i<n; i++) {
			GBuilder b = getBuilder(i);
			b.createProgramInstances();
		}
		
		// Counts are read after every child has created its instances. Example: children with 2
		// and 3 instances give arrays of length 5; the first child fills slots 0-1 and the second
		// fills 2-4.
		int c = countProgramInstances();
		programInstances = new GProgramInstance[c];
		instanceBuilder = new InstanceBuilder[c];
		int ix = 0;
		
		n = getBuildersCount();
		for (int i=0; i<n; i++) {
			GBuilder b = getBuilder(i);
			int m = b.getProgramInstancesCount();
			for (int j=0; j<m; j++) {
				programInstances[ix] = b.getProgramInstance(j);
				instanceBuilder[ix++] = b.getInstanceBuilder(j);
			}
		}
	}
	
	public void initProgramInstances() {
		int n = getBuildersCount();
		for (int i=0; i<n; i++) {
			GBuilder b = getBuilder(i);
			b.initProgramInstances();
		}
	}
	
	public GProgramFrame createFrame() {
		gProgramFrame = createGProgramFrame();
		programModel = (GProgramModel)gProgramFrame.getProgramModel();
		GProgramModel.setI18N(i18N);
		
		
		
		// Calling createFrame before createProgramInstances throws NullPointerException here,
		// because programInstances is still null.
		for (int i=0; i<getProgramInstancesCount(); i++) {
			GProgramInstance instance = getProgramInstance(i);
			programModel.addProgramInstance(instance.getName(), instance);
		}
		
		gProgramFrame.setAppTitle("appTitle");
		gProgramFrame.setAppSplashFile(getAppSplashFile());
		gProgramFrame.setAppIconFile(getAppIconFile());
		gProgramFrame.init();
		// User properties are loaded after init(), under the name from getUserPropertiesName(),
		// which is "default" unless overridden.
		gProgramFrame.loadUserProperties(getUserPropertiesName());
		
		
		loadActions(gProgramFrame);
		
		
		int count = programInstances.length;
		for (int i=0; i<count; i++) {
			// A child may return no instance builder; such an instance is still registered in the
			// model but is not installed.
			if (instanceBuilder[i] != null) {
				instanceBuilder[i].installInstance(this, gProgramFrame, programInstances[i]);
			}
		}
		return gProgramFrame;
	}
	
	public GMenuBar createMenuBar(GProgramFrame frame) {
		GMenuBar menuBar = new GMenuBar(frame);
		loadMenuBar(menuBar);
		return menuBar;
	}
	
	public GToolBar createToolBar(GProgramFrame frame) {
		GToolBar toolBar = new GToolBar(frame);
		loadToolBar(toolBar);
		return toolBar;
	}
	
	public InstanceBuilder getInstanceBuilder (int i) {
		return instanceBuilder[i];
	}
	
	public int getProgramInstancesCount() {
		return programInstances.length;
	}
	
	public GProgramInstance getProgramInstance(int i) {
		return programInstances[i];
	}
	
	public void loadActions(GProgramFrame gProgramFrame) {
		int n = getBuildersCount();
		for (int i=0; i<n; i++) {
			GBuilder b = getBuilder(i);
			b.loadActions(gProgramFrame);
		}
	}
	
	public String getUserPropertiesName() {
		return "default";
	}
	
	protected void addBuilder(GBuilder b) {
		builders.add(b);
	}
	
	protected int getBuildersCount() {
		// Returns 0 while the list is missing, so the forwarding loops do nothing instead of
		// failing.
		return builders == null ? 0 : builders.size();
	}
	
	protected GBuilder getBuilder(int i) {
		// An out-of-range index is reported through DPT.abnormal before the list lookup.
		if ((i<0) || (i>=getBuildersCount()))
	    	DPT.abnormal("IntegratorBuilder: Inválid builder index: " + i);
	    return (GBuilder)builders.get(i);
	}
	
	private int countProgramInstances() {
		int n = getBuildersCount();
	    int r = 0;
		for (int i=0; i<n; i++) {
			GBuilder b = getBuilder(i);
			r += b.getProgramInstancesCount();
		}
		return r;
	}
	
	protected GProgramFrame createGProgramFrame() {
		return new GProgramFrame(launcher);
	}
}
