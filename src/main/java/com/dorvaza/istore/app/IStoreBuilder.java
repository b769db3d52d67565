/*
 * Builds the IStore permissions client program for the generic GUI launcher, which asks this
 * builder for its program instances, frame parts and actions. createProgramInstances makes the
 * single IStorePermissionProgramInstance. getProgramInstance and loadActions read that array, so
 * createProgramInstances must run before them. The frame, menu bar and toolbar factories return
 * null, the other lifecycle hooks do nothing, and the builder acts as the instance builder for
 * every index.
 */
package com.dorvaza.istore.app;

import com.dorvaza.app.gclient.GBuilder;
import com.dorvaza.app.gclient.GLauncher;
import com.dorvaza.app.gclient.GMenuBar;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.InstanceBuilder;
import com.dorvaza.app.gclient.actions.GExitAction;
import com.dorvaza.app.gclient.actions.GNewAction;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;

public class IStoreBuilder implements GBuilder, InstanceBuilder {
    /**
     * Null until createProgramInstances runs; getProgramInstance and loadActions both index into
     * it without a null check.
     */
    private GProgramInstance[] programInstances;
    /**
     * Sets both the array length and the count reported to the launcher; createProgramInstances
     * fills only index 0, so raising this would leave the other slots null.
     */
    private static final int instanceCount = 1;
    /**
     * Shared resource bundle handed to the New action so its texts come from the IStore message
     * bundle.
     */
    public static final I18N i18N =
        new I18N("com.dorvaza.istore.app.msg.IStoreBundle");

    /**
     * @see com.dorvaza.app.gclient.InstanceBuilder#installInstance(GBuilder, GProgramFrame, GProgramInstance)
     */
    public void installInstance(GBuilder builder, GProgramFrame frame, GProgramInstance instance) {
    }

    /**
     * @see com.dorvaza.app.gclient.GBuilder#init(com.dorvaza.app.gclient.GLauncher)
     */
    public void init(GLauncher launcher) {
    }

    /**
     * @see com.dorvaza.app.gclient.GBuilder#getProgramInstancesCount()
     */
    public int getProgramInstancesCount() {
        return instanceCount;
    }

    /**
     * @see com.dorvaza.app.gclient.GBuilder#getProgramInstance(int)
     */
    public GProgramInstance getProgramInstance(int instance) {
        // The index is not range-checked: any value other than 0 throws
        // ArrayIndexOutOfBoundsException, and calling before createProgramInstances throws
        // NullPointerException.
        return programInstances[instance];
    }

    /**
     * @see com.dorvaza.app.gclient.GBuilder#createProgramInstances()
     */
    public void createProgramInstances() {
        programInstances = new GProgramInstance[instanceCount];
        programInstances[0] = new IStorePermissionProgramInstance();
    }

    /**
     * @see com.dorvaza.app.gclient.GBuilder#initProgramInstances()
     */
    public void initProgramInstances() {
    }

    /**
     * @see com.dorvaza.app.gclient.GBuilder#createFrame()
     */
    public GProgramFrame createFrame() {
        // No custom frame is built here; the menu bar and toolbar factories below likewise return
        // null.
        return null;
    }

    /**
     * @see com.dorvaza.app.gclient.GBuilder#createMenuBar(GProgramFrame)
     */
    public GMenuBar createMenuBar(GProgramFrame frame) {
        return null;
    }

    /**
     * @see com.dorvaza.app.gclient.GBuilder#createToolBar(GProgramFrame)
     */
    public GToolBar createToolBar(GProgramFrame frame) {
        return null;
    }

    /**
     * @see com.dorvaza.app.gclient.GBuilder#loadActions(GProgramFrame)
     */
    public void loadActions(GProgramFrame frame) {
        // Actions are registered on the commander of the frame's program model, under keys that
        // end in _ISTORE_APP.
        Commander commander = frame.getProgramModel().getCommander();

        // The New action gets the single instance's name, "istoreAppPerm" by default, so
        // programInstances must already be filled.
        commander.addProgramAction(
            "com.dorvaza.app.gclient.actions.GNewAction_ISTORE_APP",
            new GNewAction(frame, programInstances[0].getName(), i18N));
        commander.addProgramAction(
            "com.dorvaza.app.gclient.actions.GExitAction_ISTORE_APP",
            new GExitAction(commander));

    }

    /**
     * @see com.dorvaza.app.gclient.GBuilder#getInstanceBuilder(int)
     */
    public InstanceBuilder getInstanceBuilder(int instance) {
        // The same object for any index, because this class also implements InstanceBuilder, and
        // its installInstance does nothing.
        return this;
    }

}
