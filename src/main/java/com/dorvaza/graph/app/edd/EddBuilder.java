/*
 * Serves as both the program builder and the only instance builder of a graph editor.
 * createProgramInstances reads the visual language spec into a GraphContext and gives it to a
 * single GraphProgramInstance supplied by the subclass. loadActions registers a new action and one
 * edit action per GraphEditAction name, each under the package prefix. createToolBar adds buttons
 * for those same edit names. Subclasses supply the spec path, the instance name and label, and the
 * instance itself. The frame and menu bar come back null.
 */
package com.dorvaza.graph.app.edd;

import com.dorvaza.app.gclient.GBuilder;
import com.dorvaza.app.gclient.GLauncher;
import com.dorvaza.app.gclient.GMenuBar;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.InstanceBuilder;
import com.dorvaza.graph.app.edd.actions.GraphEditAction;
import com.dorvaza.graph.app.edd.actions.NewAction;
import com.dorvaza.graph.manager.GraphContext;
import com.dorvaza.graph.view.GraphViewSwimlane;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Builder of a graph editor: one program instance whose graph context is read from the visual
 * language spec, and the graph editing actions.
 */
public abstract class EddBuilder implements GBuilder, InstanceBuilder {
    /**
     * Action ids are this prefix plus the action's class name. Toolbar buttons look actions up by
     * the same strings, so registration and toolbar must use identical ids.
     */
    private static final String ACTIONS = "com.dorvaza.graph.app.edd.actions.";
    /**
     * Set only by loadActions; null before that call.
     */
    protected GProgramFrame gProgramFrame;
    /**
     * Null until createProgramInstances succeeds.
     */
    private GraphProgramInstance programInstance;

    public void init(GLauncher launcher) {
    }

    /**
     * The spec is a file when the path names one, else a resource beside the builder's class.
     */
    public void createProgramInstances() {
        try {
            String path = getSpecPath();
            // A real file at the path wins. Otherwise the path is resolved as a class resource:
            // relative to this class's package unless it starts with "/". If neither exists, the
            // result is null.
            InputStream in = new File(path).isFile() ? new FileInputStream(path) : getClass().getResourceAsStream(path);
            if (in == null) {
                throw new IllegalStateException("Visual language spec not found: " + path);
            }
            try {
                // The instance is created only after the spec has been opened. The finally block
                // closes the stream even if init throws.
                programInstance = createGraphProgramInstance();
                programInstance.init(getGraphInstanceName(), getGraphInstanceLabel(), GraphContext.load(in));
            } finally {
                in.close();
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions, such as I/O errors from loading, become IllegalStateException
            // carrying only the exception's text, not its cause.
            throw new IllegalStateException("Invalid visual language spec: " + e);
        }
        // The subclass hook runs only after the spec has loaded.
        initProgramInstance(programInstance);
    }

    public int getProgramInstancesCount() {
        // Always one, matching the single instance returned for every index.
        return 1;
    }

    public GProgramInstance getProgramInstance(int index) {
        return programInstance;
    }

    public void initProgramInstances() {
    }

    public GProgramFrame createFrame() {
        return null;
    }

    public GMenuBar createMenuBar(GProgramFrame frame) {
        return null;
    }

    public GToolBar createToolBar(GProgramFrame frame) {
        GToolBar toolBar = new GToolBar(frame);
        initGenericGraphToolBar(toolBar);
        return toolBar;
    }

    public void loadActions(GProgramFrame frame) {
        gProgramFrame = frame;
        loadGenericGraphActions(frame.getProgramModel().getCommander());
    }

    public void loadGenericGraphActions(Commander commander) {
        commander.addProgramAction(ACTIONS + "NewAction", new NewAction(commander, getI18N()));
        // The index i tells each GraphEditAction which of the names it handles. The length of
        // NAMES fixes how many edit actions there are.
        for (int i = 0; i < GraphEditAction.NAMES.length; i++) {
            commander.addProgramAction(ACTIONS + GraphEditAction.NAMES[i], new GraphEditAction(commander, getI18N(), i));
        }
    }

    /** The graph editing buttons: tools, lanes, delete, zoom. */
    protected void initGenericGraphToolBar(GToolBar toolBar) {
        // Buttons follow NAMES order and use the same ids registered in loadGenericGraphActions.
        for (int i = 0; i < GraphEditAction.NAMES.length; i++) {
            toolBar.add(ACTIONS + GraphEditAction.NAMES[i]);
        }
    }

    public I18N getI18N() {
        // Every builder shares this one static I18N.
        return GraphViewSwimlane.i18N;
    }

    public InstanceBuilder getInstanceBuilder(int index) {
        // The same builder serves every index.
        return this;
    }

    public void installInstance(GBuilder builder, GProgramFrame frame, GProgramInstance instance) {
    }

    protected void initProgramInstance(GProgramInstance instance) {
    }

    protected abstract String getSpecPath();

    protected abstract String getGraphInstanceName();

    protected abstract String getGraphInstanceLabel();

    protected abstract GraphProgramInstance createGraphProgramInstance();
}
