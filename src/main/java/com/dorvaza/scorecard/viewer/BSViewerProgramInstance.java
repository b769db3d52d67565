/*
 * Acts as the scorecard viewer program: init gathers the program model's other
 * IndicatorsStateChangeListener instances and reloads the recent-files list from Context
 * properties, and stateChange then relays each indicator event to the gathered set. startProgram
 * registers two ONS listeners. The "openCube" listener on the viewer application path opens the
 * requested cube, either as a new web application or through the O3Browser instance, and then
 * attaches a CubeOnsListener so later requests on that target reuse the opened application. The
 * strategy-map listener forwards href changes to the scorecard's viewer task. stateChange reaches
 * only the listeners gathered by init, so init must run first.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GAppMsgListener;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.GVersionInfo;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.app.gclient.UserPropertiesInstance;
import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.JProgramInstance;
import com.dorvaza.app.gclient.jdesktop.JProgramModel;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsEvent;
import com.dorvaza.app.gclient.jdesktop.ons.OnsException;
import com.dorvaza.app.gclient.jdesktop.ons.OnsListener;
import com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType;
import com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationsTypes;
import com.dorvaza.edf.core.env.SessionContext;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.o3.plugin.O3ViewModel;
import com.dorvaza.scorecard.BSProgramInstance;
import com.dorvaza.scorecard.IndicatorsStateChangeEvent;
import com.dorvaza.scorecard.IndicatorsStateChangeListener;
import com.dorvaza.scorecard.map.MapStrategyProgramInstance;

import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.o3.browser.BrowserViewModel;
import dorvaza.o3.browser.O3View;
import dorvaza.o3.browser.OpeningEvent;
import dorvaza.o3.browser.OpeningListener;
import dorvaza.util.app.program.ViewSpec;
import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class BSViewerProgramInstance extends BSProgramInstance
    implements GAppMsgListener, IndicatorsStateChangeListener, JProgramInstance,
               UserPropertiesInstance {

    /**
     * List of IndicatorsStateChangeListeners, filled in init with the other
     * program instances that listen to indicator state changes.
     */
    private ArrayList indicatorsStateChangeListeners = new ArrayList();
    /**
     * Stays null until startProgram; the strategy-map listener reads it on every event.
     */
    private OnsContext ons;
    private GProgramFrame gProgramFrame;

    /**
     * The name of the ProgramInstance.
     */
    public static final String INSTANCE_NAME = "ScorecardViewer";
    /**
     * Id of the viewer application type.
     */
    public static final String VIEWER_APPLICATION_TYPE = "bsViewerType";

    /**
     * Name of the ONS attribute holding the viewer task id.
     */
    public static final String ONS_ATTR_TASK_ID = "viewerTaskId";
    /**
     * ONS event signalling a change of the viewer task id.
     */
    public static final String ONS_EVENT_TASK_ID_VALUE_CHANGED =
        "taskIdValueChanged";

    /**
     * Kept most-recent-first and capped at 10 by addRecentFile; loadRecentFiles replaces the whole
     * list during init.
     */
    private List recentFiles;
    private static ILog log = ILogFactory.getILog(BSViewerProgramInstance.class);

    public BSViewerProgramInstance() {
        super(INSTANCE_NAME,
              rbundle.getString("BSProgramInstance.instanceLabel"),
              8);
    }

    /**
     * Initializes this ProgramInstance.
     *
     * @param pm the ProgramModel.
     */
    public void init(GProgramModel pm) {
        programModel = pm;
        Collection pmInstances = pm.getProgramInstances();
        for (Iterator iter = pmInstances.iterator();
             iter.hasNext(); ) {
            GProgramInstance instance = (GProgramInstance)iter.next();
            // This class is itself an IndicatorsStateChangeListener, so keeping itself out
            // prevents stateChange from calling itself without end.
            if ((instance instanceof IndicatorsStateChangeListener) &&
                (instance != this)) {
                indicatorsStateChangeListeners.add(instance);
            }

        }
        // Runs after the listener scan and replaces any existing list, so files added before init
        // are lost.
        loadRecentFiles();
    }

    public GVersionInfo getVersionInfo() {
        return new GVersionInfo("3.2", "300", "3.0", "000");
    }

    public GViewModel createViewModel(GProgramFrame gpframe) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public ViewSpec createView(GViewModel gviewModelSpec, GProgramFrame gpframe) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Forwards the event to all indicatorsStateChangeListeners, working on a
     * copy of the list. Exceptions thrown by a listener are logged.
     *
     * @param event a IndicatorsStateChangeEvent.
     */
    public void stateChange(IndicatorsStateChangeEvent event) {

        ArrayList iscl;
        synchronized (indicatorsStateChangeListeners) {

            // Delivery works on the copy, so the lock is not held while listeners run.
            iscl = (ArrayList)indicatorsStateChangeListeners.clone();
        }
        for (Iterator iter = iscl.iterator(); iter.hasNext(); ) {
            IndicatorsStateChangeListener listener = (IndicatorsStateChangeListener)iter.
                                                     next();
            try {

                listener.stateChange(event);

            }
            catch (Exception e) {
                // The exception is logged and the loop goes on, so one failing listener does not
                // stop delivery to the rest.
                log.debug(e);
                log.error(e.toString());

            }
        }
    }

    public XmlApplicationsTypes getApplicationTypes() {
        XmlApplicationsTypes types = new XmlApplicationsTypes();
        XmlApplicationType xmlType = new XmlApplicationType();
        xmlType.setClassName("com.dorvaza.scorecard.viewer.jdesktop.BSViewerApplicationType");
        // The same id appears in the ONS paths built in startProgram and getTaskIdXPath, which
        // ties this type to those paths.
        xmlType.setId(VIEWER_APPLICATION_TYPE);
        xmlType.setDescription(rbundle.getString("BSProgramInstance.instanceLabel"));
        types.addXmlApplicationType(xmlType);
        return types;
    }

    public void startProgram(GProgramFrame gProgramFrame) {
        // The superclass starts first; this class only adds the frame reference and the ONS
        // wiring.
        super.startProgram(gProgramFrame);
        // Saved so the anonymous map listener can read the "edfSession" user property from it
        // later.
        this.gProgramFrame = gProgramFrame;
        JProgramFrame jpf = JProgramFrame.getJProgramFrame(gProgramFrame);
        try {
            this.ons = jpf.getJProgramModel().getOnsContext();
            // Install handler so that cubes can be opened in the viewer through ONS
          TopOnsListener top = new TopOnsListener(jpf.getJProgramModel());
          // With the constant, the path is "/app[@name='bsViewerType']"; TopOnsListener handles
          // every "openCube" event there.
          ons.addListener("/app[@name='" + VIEWER_APPLICATION_TYPE + "']",
                          "openCube",
                          top);
          // A node selected on a strategy map goes to the viewer task of its scorecard (the
          // event's data), whose scripts select its item in the tree.
          ons.assurePath(MapStrategyProgramInstance.MAP_XPATH);
          ons.addListener(MapStrategyProgramInstance.MAP_XPATH,
                          MapStrategyProgramInstance.ONS_EVENT_HREF_VALUE_CHANGED,
                          new OnsListener() {
              public void handleEvent(OnsEvent event) {
                  // With no session, task stays null and nothing is fired.
                  SessionContext session = (SessionContext) gProgramFrame.getUserProperty("edfSession");
                  try {
                      // Trace: event data "s/1" gives the path
                      // "/app[@name='bsViewerType']/bsviewer[@name='s_1']", and the viewerTaskId
                      // attribute read there names the task to look up.
                      TaskContext task = session == null ? null : session.getTask((String) ons.getValue(
                              getTaskIdXPath((String) event.getEventData()), ONS_ATTR_TASK_ID));
                      // The event name and data are passed on unchanged, with "task" as the second
                      // argument.
                      if (task != null)
                          task.fireEvent(event.getEventName(), "task", event.getEventData());
                  } catch (OnsException oe) {
                      log.debug(oe);
                  }
              }
          });
        }catch (OnsException oe) {
            // If the first registration throws, the map listener is never installed, because both
            // share this single catch.
            log.warning("Unable to install listener on OnsContext: " + oe);
            log.debug(oe);
        }
    }

    public static String getTaskIdXPath(String taskID) {
        return "/app[@name='" + VIEWER_APPLICATION_TYPE + "']/bsviewer[@name='" +
                        replaceSlashes(taskID) +
                        "']";
    }

    public void cubeOpened(O3ViewModel o3ViewModel) {
        // Intentionally does nothing.
    }

    /**
     * Returns the recent files as properties, or null if there are none.
     */
    public Properties getUserProperties() {
        // Returns null rather than an empty Properties when the list is null or empty.
        int size = (recentFiles == null? 0 : recentFiles.size());
        if (size == 0)
            return null;

        Properties p = new Properties();
        for (int i = 0; i < size; i++) {
            String f = (String)recentFiles.get(i);
            // Keys are numbered from 0 in list order, which is the same scheme loadRecentFiles
            // reads back.
            String key = "bscViewer.recentfile." + i;
            p.setProperty(key, f);
        }
        return p;
    }

    public String[] getRecentFiles() {
        int size = (recentFiles == null? 0 : recentFiles.size());
        // Returns an empty array, never null.
        if (size == 0)
            return new String[]{};

        String[] recent = new String[size];
        // The array already has the exact size, so toArray fills it in place.
        recentFiles.toArray(recent);
        return recent;
    }

    public void addRecentFile(String url) {
        if (url == null)
            return;

        if (recentFiles == null)
            recentFiles = new ArrayList();

        // move it to front
        recentFiles.remove(url);
        recentFiles.add(0, url);

        // limit size to 10
        while (recentFiles.size() > 10) {
            recentFiles.remove(recentFiles.size() - 1);
        }
    }

    private void loadRecentFiles() {
        int i = 0;
        recentFiles = new ArrayList();

        String recentFile = null;
        // Reading stops at the first missing key; with keys 0, 1 and 3 present, only 0 and 1 are
        // loaded.
        do {
            String key = "bscViewer.recentfile." + (i++);
            recentFile = Context.getProperty(key);
            if (recentFile == null)
                break;
            recentFiles.add(recentFile);
        } while (recentFile != null);
    }

    private static String replaceSlashes(String v) {
        // Example: "x/y" becomes "x_y" before it is placed inside the name predicate.
        return v.replace('/', '_');
    }

    /**
     * Static nested class: it reaches everything through the JProgramModel it holds and never uses
     * the outer instance.
     */
    private static class TopOnsListener implements OnsListener {
        private JProgramModel jProgramModel;

        public TopOnsListener(JProgramModel jpm) {
            jProgramModel = jpm;
        }

        public void handleEvent(OnsEvent event) {
            log.debug("ONS Event received on TopListener, opening view ...");
            // The context and frame are fetched again on each event rather than kept.
            final OnsContext onsContext = jProgramModel.getOnsContext();
            final GProgramFrame pf = jProgramModel.getJProgramFrame().getGProgramFrame();
            final String target = event.getTargetPath();
            try {
                // The target node is expected to carry the "cubeURL" and "o3View" attributes set
                // by whoever fired "openCube".
                final String cubeURL = (String)onsContext.getValue(target,
                    "cubeURL");
                final O3View o3View= (O3View)onsContext.getValue( target,
                    "o3View");

                final JProgramFrame jpf = JProgramFrame.getJProgramFrame(pf);
                // In the web environment a new o3BrowserType application is created for the cube, with
                // "ons:" plus the target as its source, and it is given its own container.
                if (pf.getGProgramModel().getEnvironment() == GProgramModel.ENVIRONMENT_WEB) {
                    // The source is "ons:" plus the target path, and the cube URL is passed
                    // alongside it.
                    Application app =
                        jProgramModel.createApplication("o3BrowserType",
                                                        "ons:" + target, cubeURL,
                            null, null, true);
                    jProgramModel.addApplication(app);
                    jpf.createContainerForApplication(app);

                    // Listen for further openCube requests on this target
                    addCubeOnsListener(jProgramModel, target, app);
                } else {
                    // Looks up the browser instance by the name "O3Browser" and casts it, so that
                    // instance must be registered.
                    final BrowserProgramInstance browserInstance = (BrowserProgramInstance)pf.getGProgramModel()
                        .getProgramInstance("O3Browser");
                    // Otherwise the cube is opened through the O3Browser instance. The view is
                    // applied only when the opening event type is FINISHED_OK; any other type is ignored.
                    browserInstance.openCube(cubeURL, new OpeningListener() {
                        public void openingEvent(OpeningEvent event1) {
                            int type = event1.getType();
                            // Only FINISHED_OK applies the view; any other event type leaves
                            // everything as it is.
                            if (type == OpeningEvent.FINISHED_OK) {
                                BrowserViewModel vm =
                                    event1.getOpeningResult().getViewModel();
                                vm.getCubeViewModel()
                                    .showView(o3View);
                                // A view is created explicitly only in the Swing environment, before the
                                // desktop application is made sure to exist.
                                if (pf.getGProgramModel().getEnvironment() == GProgramModel.ENVIRONMENT_SWING) {
                                    browserInstance.createView(vm);
                                }
                                // Returns the desktop application for the view model, which
                                // supplies the id stored by addCubeOnsListener.
                                Application app = jpf.ensureDesktopApp(vm);
                                // Listen for further openCube requests on this target
                                addCubeOnsListener(jProgramModel, target, app);
                            }
                        }
                    }, BrowserProgramInstance.BROWSER_VIEW_MODEL, false, null, false, false);
                }
            }catch (OnsException oe) {
                log.debug(oe);
            }
        }
        private void addCubeOnsListener(JProgramModel jProgramModel, String target, Application app) {
            try {
                 jProgramModel.getOnsContext()
                            .addListener(target, "openCube",
                            new CubeOnsListener(jProgramModel, target,
                                                app.getId()));

                // The application id is also stored as a string in the target's "appId" attribute.
                jProgramModel.getOnsContext()
                    .setValue(target,
                              "appId",
                              String.valueOf(app.getId()));
            }catch (OnsException oe) {
                log.debug(oe);
            }
        }
    }

    /**
     * Bound to a single target and application id; it reuses that application for every repeated
     * "openCube" request.
     */
    private static class CubeOnsListener implements OnsListener {
        private JProgramModel jProgramModel;
        private String target;
        private int appId;

        public CubeOnsListener(JProgramModel jpm, String target, int appId) {
            this.target = target;
            jProgramModel = jpm;
            this.appId = appId;
        }

        public void handleEvent(OnsEvent event) {
            // Shows the requested view in the already opened application,
            // or unregisters itself if that application is gone
            final OnsContext c = jProgramModel.getOnsContext();
            try {
                final O3View o3View = (O3View)c.getValue(target,
                    "o3View");

                // Returns null once the application is gone, which sends control to the unregister
                // branch.
                Application app = jProgramModel.getApplication(appId);
                if (app != null) {
                    ((BrowserViewModel)app.getViewModel()).getCubeViewModel()
                                                          .showView(o3View);
                    jProgramModel.getJProgramFrame().setActiveApplicationAndContainer(app);
                    // Stops the event going further once the view is shown here.
                    event.stopPropagation();
                } else {
                    // Removes itself so later "openCube" events on this target no longer reach it.
                    c.removeListener(target, "openCube", this);
                    this.dispose();
                }
            }catch (OnsException oe) {
                log.warning("OnsException trying to apply view: " + oe);
                log.debug(oe);
            }
        }
        /**
         * Clears the model and target references; appId is kept.
         */
        private void dispose() {
            jProgramModel= null;
            target= null;
        }
    }
}
