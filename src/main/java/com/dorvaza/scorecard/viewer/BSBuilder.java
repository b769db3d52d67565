/*
 * Builds the single program instance (viewer, editor or map strategy) chosen at construction and
 * wires program-level behaviour into its frame. The launcher must call createProgramInstances
 * before the count or lookup methods, because the instance list is only created there. loadActions
 * then registers commands on the frame's commander according to the names of the instances built.
 * It can also install a context class loader switch for when the window opens, and it registers
 * file-drop handlers by file extension unless headless mode is enabled.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.gclient.GBuilder;
import com.dorvaza.app.gclient.GLauncher;
import com.dorvaza.app.gclient.GMenuBar;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.InstanceBuilder;
import com.dorvaza.scorecard.BSConstants;
import com.dorvaza.scorecard.BSDropHandler;
import com.dorvaza.scorecard.editor.BSEditorProgramInstance;
import com.dorvaza.scorecard.editor.actions.EDFEditorNewAction;
import com.dorvaza.scorecard.editor.actions.EDFEditorOpenAction;
import com.dorvaza.scorecard.editor.actions.EDFEditorSaveAction;
import com.dorvaza.scorecard.editor.actions.EDFEditorSaveAsAction;
import com.dorvaza.scorecard.editor.actions.EditorGenerateAction;
import com.dorvaza.scorecard.editor.actions.MapOpenAction;
import com.dorvaza.scorecard.map.MapDropHandler;
import com.dorvaza.scorecard.map.MapStrategyProgramInstance;
import com.dorvaza.scorecard.viewer.actions.EDFViewerOpenAction;
import com.dorvaza.scorecard.viewer.actions.ExportToPDFAction;
import com.dorvaza.scorecard.viewer.actions.PageSetupAction;
import com.dorvaza.scorecard.viewer.actions.PrintAction;
import com.dorvaza.scorecard.viewer.actions.PrintPreviewAction;

import dorvaza.licence.LicenceNotFoundException;
import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.o3.browser.dnd.FileDropListener;
import dorvaza.util.app.program.Commander;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

public class BSBuilder implements GBuilder, InstanceBuilder {

	/**
	 * Read once when the class loads; the property defaults to false, so the class-loader switch
	 * in loadActions stays off unless the property is set.
	 */
	public static final boolean CHANGE_CLASS_LOADER = ContextUtils.getBooleanProperty("bsc.devenv.changeClassLoader", false);
	
	/**
	 * Holds GProgramInstance objects. It is null until createProgramInstances runs and holds zero
	 * or one element afterwards: zero when the licence check fails or the selector matches no
	 * case.
	 */
	private ArrayList instances;
	protected static final int INSTANCE_VIEWER = 0;
	protected static final int INSTANCE_EDITOR = 1;
	protected static final int INSTANCE_MAP = 2;
	/**
	 * One of the INSTANCE_ constants; any other value leaves the instance list empty.
	 */
	private int instanceToBuild;
	
	public BSBuilder() {
		// A builder made without an argument produces the viewer instance.
		this(INSTANCE_VIEWER);
	}

	public BSBuilder(int instance) {
		instanceToBuild = instance;
	}

	public void init(GLauncher launcher) {
	}

	public int getProgramInstancesCount() {
	    return instances.size();
	}

	public GProgramInstance getProgramInstance(int instanceIndex) {
	    return (GProgramInstance)instances.get(instanceIndex);
	}

	/**
	 * Replaces any earlier list, so calling this again discards instances built before.
	 */
	public void createProgramInstances() {
	    instances = new ArrayList();
	    addInstance(instanceToBuild);
	}

	public void initProgramInstances()
	{
	}

	public GProgramFrame createFrame() {
		return null;
	}

	public GMenuBar createMenuBar(GProgramFrame f) {
		return null;
	}

	public GToolBar createToolBar(GProgramFrame f) {
		return null;
	}

	/**
	 * Expects createProgramInstances to have run first; if it has not, containsInstance sees no
	 * instances and no actions are registered.
	 */
	public void loadActions(GProgramFrame f) {
		addProgramActions(f);

		Frame frame = GUIUtilities.getFrame(f);
		if (frame != null && CHANGE_CLASS_LOADER) {
			frame.addWindowListener(new WindowAdapter() {
				public void windowOpened(WindowEvent we) {
					// Inside the anonymous listener getClass() names the listener class, so the
					// event thread's context loader becomes the loader of this builder's code once
					// the window opens.
					Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
				}
			});
		}
		// Drop handlers are only installed outside headless mode. One BSDropHandler serves both
		// the data and the definition extensions, while map files go to their own handler.
		if(!BrowserProgramInstance.O3_HEADLESS_ENABLED){
			BSDropHandler h = new BSDropHandler();
			FileDropListener.getInstance(f).addHandler(h, BSConstants.LOWER_CASE_DATA_FILE_EXTENSION);
			FileDropListener.getInstance(f).addHandler(h, BSConstants.LOWER_CASE_DEF_FILE_EXTENSION);
			FileDropListener.getInstance(f).addHandler(new MapDropHandler(), BSConstants.LOWER_CASE_MAP_FILE_EXTENSION);
		}
	}

	public InstanceBuilder getInstanceBuilder(int instanceIndex) {
	    // The same builder serves as the InstanceBuilder for every index.
	    return this;
	}

	
	public void installInstance(GBuilder parent, GProgramFrame mainFrame, GProgramInstance instance) {
	}
	
	/**
	 * A LicenceNotFoundException from an instance constructor is only logged at debug level, so
	 * the list stays without that instance and callers see a count of zero.
	 */
	private void addInstance(int instance) {
	    try
		{
			switch(instance)
			{
				case INSTANCE_VIEWER:
					instances.add(new BSViewerProgramInstance());
					break;
				case INSTANCE_EDITOR:
					instances.add(new BSEditorProgramInstance());
					break;
				case INSTANCE_MAP: {
					instances.add(new MapStrategyProgramInstance());
					break;
				}
			}
		} catch (LicenceNotFoundException e)
		{
			Log.debug(e);
		}
	}
	
	
	private void addProgramActions(GProgramFrame frame) {
	    Commander commander = frame.getProgramModel().getCommander();
	    // Matches on each instance's getName(), not on the INSTANCE_ constant, so viewer actions
	    // appear only when a built instance reports the name ScorecardViewer.
	    if (containsInstance("ScorecardViewer"))
	    {
			// Each action is registered under its own class name as key.
			commander.addProgramAction(EDFViewerOpenAction.class.getName(),
					   new EDFViewerOpenAction(frame, "ScorecardViewer"), 
					   true);

            // PRINT ACTIONS
	        commander.addProgramAction(PrintPreviewAction.class.getName(), 
					   				   new PrintPreviewAction(frame), 
					   				   true);

	        commander.addProgramAction(PrintAction.class.getName(), 
					   				   new PrintAction(frame), 
					   				   true);

	        commander.addProgramAction(PageSetupAction.class.getName(), 
					   				   new PageSetupAction(frame), 
					   				   true);
	        
	        commander.addProgramAction(ExportToPDFAction.class.getName(), 
	   				   				   new ExportToPDFAction(frame), 
	   				   				   true);
			
	    }
	    
	    // The editor file actions and the map-open action are all tied to an instance named
	    // ScorecardEditor.
	    if (containsInstance("ScorecardEditor"))
	    {
			commander.addProgramAction(EDFEditorOpenAction.class.getName(), 
					   				   new EDFEditorOpenAction(frame, "ScorecardEditor"), 
					   				   true);
			commander.addProgramAction(EDFEditorNewAction.class.getName(), 
					   				   new EDFEditorNewAction(frame, "ScorecardEditor"), 
					   				   true);
			commander.addProgramAction(EDFEditorSaveAction.class.getName(), 
					   				   new EDFEditorSaveAction(frame, "ScorecardEditor"), 
					   				   true);
			commander.addProgramAction(EDFEditorSaveAsAction.class.getName(), 
					   				   new EDFEditorSaveAsAction(frame, "ScorecardEditor"), 
					   				   true);
			commander.addProgramAction(EditorGenerateAction.class.getName(), 
									   new EditorGenerateAction(frame), 
									   true);
            
			commander.addProgramAction(MapOpenAction.class.getName(), 
					  				   new MapOpenAction(frame), 
					  				   true);
	    }
	}
	
	private boolean containsInstance(String instanceName) {
	    // A null list, before createProgramInstances runs, counts as empty, so the method returns
	    // false instead of failing.
	    int size = instances == null ? 0 : instances.size();
	    for(int i=0; i<size; i++)
	    {
	        if(((GProgramInstance)instances.get(i)).getName().equals(instanceName))
	            return true;
	    }
	    return false;
	}

}
