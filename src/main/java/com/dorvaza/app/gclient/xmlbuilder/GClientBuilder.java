/*
 * Builds the default client program. createProgramInstances makes one GClientProgramInstance named
 * "gclient" and registers this builder as its instance builder, and loadActions registers a fixed
 * set of program actions with the frame's commander under class-name keys. The instance arrays
 * stay null until createProgramInstances runs, so the getters and initProgramInstances depend on
 * it being called first. Creating a frame, menu bar or tool bar throws Error.
 */
package com.dorvaza.app.gclient.xmlbuilder;

import com.dorvaza.app.gclient.GBuilder;
import com.dorvaza.app.gclient.GLauncher;
import com.dorvaza.app.gclient.GMenuBar;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.InstanceBuilder;
import com.dorvaza.app.gclient.actions.ConnectOptionsAction;
import com.dorvaza.app.gclient.actions.GAboutAction;
import com.dorvaza.app.gclient.actions.GCascadeLayoutAction;
import com.dorvaza.app.gclient.actions.GExitAction;
import com.dorvaza.app.gclient.actions.GInfoAction;
import com.dorvaza.app.gclient.actions.GLoginAction;
import com.dorvaza.app.gclient.actions.GLogoutAction;
import com.dorvaza.app.gclient.actions.GTileHorizontalLayoutAction;
import com.dorvaza.app.gclient.actions.GTileVerticalLayoutAction;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.DoTileLayoutAction;
import dorvaza.util.app.program.MetalLAndFAction;
import dorvaza.util.app.program.MotifLAndFAction;
import dorvaza.util.app.program.NextViewAction;
import dorvaza.util.app.program.PreviousViewAction;
import dorvaza.util.app.program.WindowsLAndFAction;

/**
 * GClient program builder. It creates a single default program instance
 * and acts as the instance builder for it.
 */
public class GClientBuilder implements GBuilder, InstanceBuilder
{
	// instance support
	private InstanceBuilder[] instanceBuilders;
	/**
	 * Kept in step with instanceBuilders: the same index in both arrays describes the same
	 * instance, and both have length 1 after createProgramInstances.
	 */
	private GProgramInstance[] programInstances;
	/**
	 * Set by init and protected so subclasses can reach the launcher.
	 */
	protected GLauncher launcher;

    /**
     * The same object as programInstances[0], kept with its concrete type.
     */
    private GClientProgramInstance programInstance;
	/**
	 * Initialize the builder
	 */
	public void init (GLauncher launcher)
	{
		this.launcher = launcher;
	}

	/**
	 * Obtain the instance builder for a specified program instance.
	 */
	public InstanceBuilder getInstanceBuilder (int instance)
	{
		// There is no bounds check: any index other than 0 throws ArrayIndexOutOfBoundsException,
		// and a call before createProgramInstances throws NullPointerException.
		return instanceBuilders[instance];
	}

   /**
	 * Obtain the specified program instance.
	 */
	public GProgramInstance getProgramInstance (int instance)
	{
		return programInstances[instance];
	}

    /**
     * Gets the number of program instances.
     */
    public int getProgramInstancesCount ()
    {
        return programInstances.length;
    }

	/**
	 * Registers the default program actions with the frame's
	 * {@link dorvaza.util.app.program.Commander}
	 */
	public void loadActions (GProgramFrame frame)
	{
		// Each key is a fully qualified class name, written either as a literal or taken from a
		// cached Class's getName. Code that looks an action up by name must use the same string.
		Commander commander = frame.getProgramModel().getCommander();
		commander.addProgramAction("com.dorvaza.app.gclient.actions.GAboutAction", new GAboutAction(commander));
		commander.addProgramAction("com.dorvaza.app.gclient.actions.GInfoAction", new GInfoAction(commander));
		commander.addProgramAction("com.dorvaza.app.gclient.actions.GExitAction", new GExitAction(commander));
		// The ternary loads the Class once, stores it in the static field and reuses it on later
		// calls; the resulting key equals the literal class name.
		commander.addProgramAction((metalLafClass == null ? (metalLafClass = loadClass("dorvaza.util.app.program.MetalLAndFAction")) : metalLafClass).getName() ,new MetalLAndFAction(commander, false));
		commander.addProgramAction((motifLafClass == null ? (motifLafClass = loadClass("dorvaza.util.app.program.MotifLAndFAction")) : motifLafClass).getName() ,new MotifLAndFAction(commander, false));
		commander.addProgramAction((windowsLafClass == null ? (windowsLafClass = loadClass("dorvaza.util.app.program.WindowsLAndFAction")) : windowsLafClass).getName() ,new WindowsLAndFAction(commander, false));
		commander.addProgramAction("com.dorvaza.app.gclient.actions.GCascadeLayoutAction",new GCascadeLayoutAction(commander));
		commander.addProgramAction("com.dorvaza.app.gclient.actions.GTileHorizontalLayoutAction",new GTileHorizontalLayoutAction(commander));
		commander.addProgramAction("com.dorvaza.app.gclient.actions.GTileVerticalLayoutAction",new GTileVerticalLayoutAction(commander));
        DoTileLayoutAction doTileLayoutAction = new DoTileLayoutAction(commander);
        // Defaults are read before registration, so the action is registered already holding them.
        doTileLayoutAction.readDefaultValues();
        commander.addProgramAction((doTileLayoutClass == null ? (doTileLayoutClass = loadClass("dorvaza.util.app.program.DoTileLayoutAction")) : doTileLayoutClass).getName(), doTileLayoutAction);
        commander.addProgramAction((nextViewClass == null ? (nextViewClass = loadClass("dorvaza.util.app.program.NextViewAction")) : nextViewClass).getName(), new NextViewAction(commander));
        commander.addProgramAction((previousViewClass == null ? (previousViewClass = loadClass("dorvaza.util.app.program.PreviousViewAction")) : previousViewClass).getName(), new PreviousViewAction(commander));

        commander.addProgramAction("com.dorvaza.app.gclient.actions.GLoginAction", new GLoginAction(commander));
        commander.addProgramAction("com.dorvaza.app.gclient.actions.GLogoutAction", new GLogoutAction(commander));
        commander.addProgramAction("com.dorvaza.app.gclient.actions.ConnectOptionsAction",new ConnectOptionsAction(commander));

   }

	/**
	 * Creates a toolbar (not supported by this builder)
	 */
	public GToolBar createToolBar (GProgramFrame frame)
	{
		throw new Error();
	}

	/**
	 * Creates or updates the menubar (not supported by this builder)
	 */
	public GMenuBar createMenuBar (GProgramFrame frame)
	{
		throw new Error();
	}
	/**
	 * Creates the frame (not supported by this builder)
	 */
	public GProgramFrame createFrame ()
	{
		throw new Error();
	}

	/**
	 * Initializes the program instances;
	 * @see #createProgramInstances()
	 */
	public void initProgramInstances ()
	{
		// Visits the instances in array order; after createProgramInstances that is only
		// programInstances[0].
		for (int up = 0, count = programInstances.length; up< count; up++)
		{
			initInstance (programInstances[up]);
		}
	}

	private void initInstance (GProgramInstance instance)
	{
	}

	/**
	 * Creates the single default program instance, with this builder
	 * as its instance builder.
	 */
	public void createProgramInstances()
	{
        // create the default product instance
        int count = 1;
        // Each call replaces both arrays, so calling it twice discards the earlier instance.
        programInstances = new GProgramInstance[count];
        instanceBuilders = new InstanceBuilder [count];
        programInstance = new GClientProgramInstance();
        // Name and label stay null until init runs, so it must come before the instance is used.
        programInstance.init("gclient", "Default instance");
        programInstances[0] = programInstance;
        // This builder serves its own instance, so getInstanceBuilder(0) returns this.
        instanceBuilders[0] = this;


    }

	public void installInstance(GBuilder gb, GProgramFrame f, GProgramInstance pi)
    {
	}

    static Class metalLafClass;
    static Class motifLafClass;
    static Class windowsLafClass;
    static Class doTileLayoutClass;
    static Class nextViewClass;
    static Class previousViewClass;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so the caching expressions in
     * loadActions need no checked-exception handling.
     */
    static Class loadClass (String name) {
		try {
			return Class.forName (name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError (ex.getMessage ());
		}
	}
}
