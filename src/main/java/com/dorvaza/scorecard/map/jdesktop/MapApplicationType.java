/*
 * Creates and configures desktop map applications. createApplication parses the init parameter
 * into a graph mode and a map location, then builds the view model through the map program
 * instance using the session's store resolver. savingDesktop writes the same "mode;location" form
 * back, so the saved application can be rebuilt by createApplication. Both configure hooks
 * register ONS listeners through addOnsListeners. The paths for those listeners come from the
 * model's file location or, when that is missing, from its initial task id.
 */
package com.dorvaza.scorecard.map.jdesktop;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.GClientApplicationType;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.JProgramModel;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsException;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;
import com.dorvaza.edf.core.env.SessionContext;
import com.dorvaza.graph.app.edd.EddViewModel;
import com.dorvaza.graph.view.GraphViewModel;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.scorecard.editor.BSEditorProgramInstance;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.IStoreUtilities;
import com.dorvaza.scorecard.map.MapStrategyProgramInstance;
import com.dorvaza.scorecard.map.MapStrategyViewModel;
import com.dorvaza.scorecard.map.messages.OpenMapMessageData;
import com.dorvaza.scorecard.viewer.BSViewerProgramInstance;

import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

public class MapApplicationType extends GClientApplicationType {

  private static ILog log = ILogFactory.getILog(MapApplicationType.class);


  /**
   * The init parameter is "mode;location" or just a location, in which case VIEW_MODE (1) is used;
   * "0;maps/a.xml" gives mode 0 and location "maps/a.xml". A non-numeric mode prefix throws
   * NumberFormatException.
   */
  public Application createApplication(String initParam, JProgramFrame parent) {
    if (initParam == null) {
      log.warning("Can't create a map application type from a null initial parameter");
      return null;
    }
    // Both casts below assume the program instance is a MapStrategyProgramInstance.
    MapStrategyProgramInstance pi = (MapStrategyProgramInstance) getProgramInstance();
    GProgramFrame gpf = parent.getGProgramFrame();
    IEnv iEnv = gpf.getGProgramModel().getIEnv();
    // The session is read from the frame's "edfSession" user property. Without it, no application
    // is created and null is returned.
    SessionContext sctx = (SessionContext) gpf.getUserProperty("edfSession");
    if (sctx == null) {
      log.warning("Unable to find edfSession on GProgramFrame");
      return null;
    }
    BSIStoreResolver istore = IStoreUtilities.ensureIStoreResolver(sctx);
    int modeP = BasicGraphViewModel.VIEW_MODE;
    String strParam = initParam;
    int delim = initParam.indexOf(';');
    if (delim != -1) {
      modeP = Integer.parseInt(strParam.substring(0, delim));
      strParam = strParam.substring(delim + 1);
    }
    // Only the location goes into the message data. The parsed mode is passed separately, so the
    // message's own mode field stays at its default.
    return createApplication(pi.createViewModel(new OpenMapMessageData(istore, strParam), modeP, iEnv, gpf));
  }


  /**
   * Listeners are registered against the supplied last view model, not the one held by the
   * application.
   */
  protected void configureDynamicApplication(Application app, GViewModel lastGVM) {
    log.debug("configureDynamicApplication(Application app, GViewModel gvm)");
    addOnsListeners(app, lastGVM);
  }

  protected void configureLoadedApplication(Application app) {
    log.debug("configureLoadedApplication(Application app)");
    addOnsListeners(app, app.getViewModel());
  }

  public JParamPanel getInitParamPanel() {
    throw new UnsupportedOperationException(getClass().getName() + ": " + "getInitParamPanel()");
  }

  public String makeInitParam(JParamPanel initParamPanel) {
    throw new UnsupportedOperationException(getClass().getName() + ": " + "makeInitParam(JParamPanel initParamPanel)");
  }

  public String getProgramInstanceName() {
    return "ScorecardMap";
  }

  public void savingDesktop(Application app) {

    // Assumes an EddViewModel. Mode 0 with location "maps/a.xml" is saved as "0;maps/a.xml", the
    // same form createApplication splits on ';'.
    EddViewModel eddViewModel = (EddViewModel) app.getViewModel();
    GraphViewModel graphViewModel = eddViewModel.getGraphViewModel();
    StringBuffer buff = new StringBuffer();
    buff.append(graphViewModel.getGraphMode());
    buff.append(";");
    buff.append(eddViewModel.getFileLocation());

    app.getSpec().setInitParam(buff.toString());
  }

  /**
   * Turns every '/' into '_'; for example, "maps/a.xml" becomes "maps_a.xml".
   */
  private static String replaceSlashes(String string) {
    return string.replace('/', '_');
  }

  public boolean supportsEnvironment(int environmentType) {
    // The web environment is always accepted; other types defer to the superclass.
    if (environmentType == GProgramModel.ENVIRONMENT_WEB) {
      return true;
    }
    return super.supportsEnvironment(environmentType);
  }

  private void addOnsListeners(Application application, GViewModel model) {

    // With a null model, nothing is registered at all.
    if (model == null) {
      log.warning("Can't add ONS listener, view model is null");
      return;
    }
    GProgramFrame gpf = model.getProgramFrame();
    JProgramFrame jpf = JProgramFrame.getJProgramFrame(gpf);
    JProgramModel jpm = jpf.getJProgramModel();
    // The mode decides whether a viewer task-id listener is added and whether the map path is the
    // edit-mode variant.
    int mode = ((MapStrategyViewModel) model).getGraphViewModel().getGraphMode();
    try {
      OnsContext onsContext = jpm.getOnsContext();
      String fileLocation = model.getFileLocation();

      // View mode also gets a listener for task id changes on the viewer path.
      if (mode == BasicGraphViewModel.VIEW_MODE) {
        String taskIdXPath = BSViewerProgramInstance.getTaskIdXPath(fileLocation);
        MapStrategyProgramInstance.MapStatesOnsListener msoListener = new MapStrategyProgramInstance.MapStatesOnsListener(gpf, taskIdXPath, application.getId());
        // Each path is assured in the ONS context before a listener is added to it.
        onsContext.assurePath(taskIdXPath);
        onsContext.addListener(taskIdXPath, "taskIdValueChanged", msoListener);
      }
      if (fileLocation != null) {
        // The boolean passed in is true only in edit mode, so view mode and edit mode listen on
        // different map paths.
        String mapXPath = MapStrategyProgramInstance.getMapXPath(fileLocation, mode == BasicGraphViewModel.EDIT_MODE);
        MapStrategyProgramInstance.MapOnsListener mListener = new MapStrategyProgramInstance.MapOnsListener(jpm, mapXPath, application.getId());
        onsContext.assurePath(mapXPath);
        onsContext.addListener(mapXPath, "openMap", mListener);

        // The save listener uses the editor's task-id path built from the same file location,
        // whatever the mode.
        String taskIdXPath = BSEditorProgramInstance.getTaskIdXPath(fileLocation);
        MapStrategyProgramInstance.MapSaveOnsListener saveListener = new MapStrategyProgramInstance.MapSaveOnsListener(gpf, taskIdXPath, application.getId());
        onsContext.assurePath(taskIdXPath);
        onsContext.addListener(taskIdXPath, "onsValueChanged", saveListener);
      } else {
        log.debug("Adding ONS listener to editor uri change");
        // Without a file location, the "initial.task.id" user property supplies the key. If that
        // is also absent, only the view-mode listener, if any, is registered.
        String initialTaskId = (String) model.getUserProperty("initial.task.id");
        if (initialTaskId != null) {
          String taskIdXPath = BSEditorProgramInstance.getTaskIdXPath(initialTaskId);
          MapStrategyProgramInstance.MapSaveOnsListener saveListener = new MapStrategyProgramInstance.MapSaveOnsListener(gpf, taskIdXPath, application.getId());
          onsContext.assurePath(taskIdXPath);
          onsContext.addListener(taskIdXPath, "onsValueChanged", saveListener);

          String mapXPath = MapStrategyProgramInstance.getMapXPath(initialTaskId, mode == BasicGraphViewModel.EDIT_MODE);
          MapStrategyProgramInstance.MapOnsListener mListener = new MapStrategyProgramInstance.MapOnsListener(jpm, mapXPath, application.getId());
          onsContext.assurePath(mapXPath);
          onsContext.addListener(mapXPath, "openMap", mListener);
        }
      }
    } catch (OnsException oe) {
      log.debug("Failed to add ONS listeners", oe);
      log.error("Failed to add ONS listeners. Error: " + oe.getMessage());
    }
  }
}
