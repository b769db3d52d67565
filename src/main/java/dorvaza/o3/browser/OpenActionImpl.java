/*
 * Opens a cube or a saved view asynchronously and reports outcomes to an OpeningListener as
 * OpeningEvents. readSName takes a loader from the shared ClientMetaLevel, primes the
 * CubeLoaderControler, publishes a TaskMonitorUI, optionally shows a progress dialog and starts
 * the load. When the load ends, CubeLoaderControler.taskFinished reports a failure or a
 * cancellation. A view result is parked in pendingView and pendingSName, and readSName runs again
 * on the view's cube URL so that the cube loads with the view attached. A cube result goes to a
 * CubeLoadUI task that builds the BrowserCube and sends the final event.
 */
package dorvaza.o3.browser;

import com.dorvaza.o3.plugin.info.PluginInfo;

import dorvaza.o3.browser.impl.LocalO3Cube;
import dorvaza.o3.browser.model.O3Cube;
import dorvaza.o3.browser.model.StandardEvent;
import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdclient.ClientMetaLevel;
import dorvaza.olap.mdclient.CubeLoader;
import dorvaza.olap.mdclient.LoadRequestDescriptor;
import dorvaza.olap.mdclient.LoadResult;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdserver.LoginCanceledException;
import dorvaza.olap.mdserver.O3ResourceProvider;
import dorvaza.olap.mdserver.rules.CubeInfo;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;
import dorvaza.util.ExtendedURL;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.swing.TaskMonitorUI;
import dorvaza.util.task.Monitor;
import dorvaza.util.task.ProgressEndEvent;
import dorvaza.util.task.ProgressStartEvent;
import dorvaza.util.task.ProgressStatusEvent;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskFinishEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class OpenActionImpl {
   /**
    * Holds the name the current load targets, which the finished BrowserCube receives; while the
    * cube behind a view is loading, it holds the view's name instead of the cube's.
    */
   protected SName possibleSName = null;
   protected CubeLoader cubeLoader;
   /**
    * Created once per instance and reused for every load; readSName resets its view and name
    * before each start.
    */
   protected CubeLoaderControler cubeLoaderControler;
   protected TaskFinishEvent taskFinishEvent;

   /**
    * Static, yet replaced by every constructor call, so all instances share the loader source of
    * the most recently built instance.
    */
   protected static ClientMetaLevel browserMetaLevel;
   /**
    * Set when a load returns a view. The next readSName consumes it: it attaches the view to the
    * controller, restores possibleSName from pendingSName and then clears pendingView.
    */
   private O3View pendingView = null;
   private SName pendingSName = null;
   private BrowserModel browserModel = null;
   private ImageIcon emptyIcon = null;
   private I18N i18n;
   private BrowserProgramInstance programInstance;
   private OpeningListener openingListener;
   private boolean showMonitor;

   protected static final int STANDAR = 1;
   protected static final int LOAD = 2;


   /**
    * The I18N is taken from the model, and the empty image is resolved as a resource relative to
    * the BrowserModel class.
    */
   public OpenActionImpl(BrowserProgramInstance programInstance,
         BrowserModel oBrowserModel, boolean showMonitor) {
      this.programInstance = programInstance;
      this.browserModel = oBrowserModel;
      this.showMonitor = showMonitor;

      i18n = oBrowserModel.getI18N();

      browserMetaLevel = new ClientMetaLevel();

      URL empty = BrowserModel.class.getResource("images/empty.gif");
      emptyIcon = new ImageIcon(empty);
   }


   /**
    * Devuelve true si existe, false si se produce algun tipo de error
    */
   public synchronized boolean readSName(SName oSName,
         OpeningListener openingListener) {
      // A true result only means the request reached the loader, and the outcome arrives later
      // through the listener. False means the start itself failed and FINISHED_WITH_ERROR has
      // already been sent. The lock covers only setup and the start call.
      try {
         possibleSName = oSName;
         this.openingListener = openingListener;

         // Replaces the loader field on every call. The cancel action and
         // CubeLoaderControler.taskFinished read this field when they run, so they act on the
         // latest loader.
         cubeLoader = browserMetaLevel.getCubeLoader(browserModel.getClientResolver());
         if (cubeLoaderControler == null) {
            cubeLoaderControler = new CubeLoaderControler();
         }

         cubeLoaderControler.setSName(oSName);

         // Second pass after a view result: the view's own name becomes the target name. The
         // BrowserCube and the recently used list therefore get the view's name, while the loader
         // fetches the cube.
         if (pendingView != null) {
            possibleSName = pendingSName;
            cubeLoaderControler.setView(pendingView);
            pendingView = null;
         } else {
            // A plain open must not inherit a view left on the reused controller by an earlier
            // load.
            cubeLoaderControler.setView(null);
         }

         // Start monitoring loading
         TaskMonitorUI ui = new TaskMonitorUI(cubeLoaderControler, cubeLoader);
         Status.log(new LoadEvent(ui));

         if (showMonitor) {
            // Add cancel action to BrowserMonitor for default load of O3 files
            ActionListener oCancelLoadAction = new ActionListener() {
               public void actionPerformed(ActionEvent ae) {
                  cubeLoader.cancel();
                  getOpeningListener().openingEvent(
                        new OpeningEvent(OpeningEvent.CANCELED));
               }
            };

            final JDialog browserMonitorDialog = BrowserMonitor.getBrowserMonitorDialog(
                  programInstance.getGProgramFrame().getFrame(), cubeLoader, true, false, true,
                  oSName.getURL(), oCancelLoadAction);
            // show the monitor
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  browserMonitorDialog.setVisible(true);
               }
            });
         } // if

         // tell the caller that a async operation started.
         return loadCubeAsync(oSName);

      } catch (SecurityException eSE) {
         // A SecurityException during setup is reported as FINISHED_WITH_ERROR with its message.
         // loadCubeAsync catches its own exceptions, so no load has started when this catch is
         // reached.
         openingListener.openingEvent(new OpeningEvent(OpeningEvent.FINISHED_WITH_ERROR, eSE.getMessage()));
         return false;
      }
   } // readSName

   /**
    * The schema SName is cast to the mdm SName the descriptor needs. Any exception from the cast
    * or from starting the load is reported as FINISHED_WITH_ERROR, with a message built from the
    * Browser.corruptFile text followed by the URL.
    */
   private boolean loadCubeAsync(final dorvaza.o3.schema.SName name) {
      try {
         LoadRequestDescriptor lrd = new LoadRequestDescriptor((SName) name);
         cubeLoader.loadAsync(lrd, BrowserParams.timeOut);
         return true;
      } catch (Exception x) {
         String message = StringUtilities.getStringWithFormat(
               i18n.getString("Browser.corruptFile") + name.getURL());
         openingListener.openingEvent(new OpeningEvent(
               OpeningEvent.FINISHED_WITH_ERROR, message));
         return false;
      }
   } // loadCubeAsync


   /**
    * Controls the second stage, the CubeLoadUI task that turns a loaded cube into a BrowserCube;
    * its callbacks report failure or cancellation and release the task's references.
    */
   protected class CubeLoadUIControler implements TaskMonitorUI.Controlable {
      protected boolean cancel;
      private CubeLoadUI loadUI;

      public CubeLoadUIControler(CubeLoadUI p) {
         cancel = false;
         this.loadUI = p;
      } // CubeLoadUIControler


      /**
       * A failure uses the event's message when it is non-null and non-empty, and otherwise the
       * localized Browser.msgDialog. Both outcomes reset Status with an empty StandardEvent.
       * Success sends nothing here, since CubeLoadUI.run has already sent the result.
       */
      public void taskFinished(TaskFinishEvent e) {
         I18N i18n = browserModel.getI18N();

         if (e.getCompleted() == false) {

            String msg;
            if ((!"".equals(e.getMessage())) && (e.getMessage() != null)) {
               msg = e.getMessage();
            } else {
               msg = i18n.getString("Browser.msgDialog");
            }

            i18n.getString("Browser.titleDialog");

            openingListener.openingEvent(
                  new OpeningEvent(OpeningEvent.FINISHED_WITH_ERROR, msg));
            Status.log(new StandardEvent(null));
         } else {
            Status.log(new StandardEvent(null));
         }
         // Drops the task's cube and view references once it has ended, whatever the outcome.
         if (loadUI != null) {
            loadUI.close();
         }
      } // taskFinished


      /**
       * Closes the task and reports CANCELED; unlike CubeLoaderControler.taskCanceled, it does not
       * reset Status.
       */
      public void taskCanceled() {
         Log.trace("No yet implemented");
         if (loadUI != null) {
            loadUI.close();
         }

         openingListener.openingEvent(new OpeningEvent(OpeningEvent.CANCELED));
      } // taskCanceled


      /**
       * Nada que hacer.
       */
      public void firstLog() {
      } // firstLog

   } // CubeLoadUIControler


   /**
    * Controls the first stage, the loader run started by readSName; it holds the view and name of
    * the current load, which readSName sets before each start.
    */
   protected class CubeLoaderControler implements TaskMonitorUI.Controlable {
      protected boolean cancel;
      private O3View view;
      private SName sName;


      /**
       * Default class constructor
       */
      public CubeLoaderControler() {
         cancel = false;
      } // CubeLoaderControler


      /**
       * Reports the load outcome to the opening listener; a view result
       * reopens the cube the view refers to.
       */
      public void taskFinished(TaskFinishEvent e) {
         // On failure, only a non-empty message is checked against the nested O3Exception and may
         // be replaced; an empty or null message falls back to Browser.msgDialog.
         I18N i18n = browserModel.getI18N();

         if (e.getCompleted() == false) {

            String msg;
            if ((!"".equals(e.getMessage())) && (e.getMessage() != null)) {
               msg = e.getMessage();

               Exception ex = e.getNestedException();
               if (ex instanceof O3Exception) {
                  O3Exception o3Ex = (O3Exception)ex;
                  // A missing file turns into the localized cube-not-found text with the requested
                  // URL, replacing the loader's message.
                  if (o3Ex.getOriginal() instanceof FileNotFoundException) {
                     msg = OpenActionImpl.this.i18n.getString(
                           "Browser.error.cubeNotFound", sName.getURL());
                  } else if (o3Ex.getOriginal() instanceof LoginCanceledException) {
                     // A cancelled login is reported as CANCELED rather than as an error, and the
                     // method returns before the error event below.
                     getOpeningListener().openingEvent(new OpeningEvent(OpeningEvent.CANCELED));
                     Status.log(new StandardEvent(null));
                     return;
                  }
               }
            } else {
               msg = i18n.getString("Browser.msgDialog");
            }

            i18n.getString("Browser.titleDialog");

            getOpeningListener().openingEvent(
                  new OpeningEvent(OpeningEvent.FINISHED_WITH_ERROR, msg));
            Status.log(new StandardEvent(null));
         } else {
            // The result type picks the path. Type 1 carries a view whose cube must be loaded
            // next, type 0 carries a cube ready to be wrapped, and any other value is reported as
            // an unknown file format.
            final LoadResult lr = (LoadResult)cubeLoader.getLoadResult();
            int type = lr.getType();
            if (type == 1) {
               // remote request
               view = (O3View)lr.getView();

               // The view and the name it was read from are parked for the next readSName call,
               // which picks them up before starting the cube load.
               pendingView = view;
               pendingSName = possibleSName;

               // The view's cube URL is kept as is unless the view came from a server. In that
               // case its file part goes through BrowserUtilities.getAbsoluteURLFile and is
               // rebuilt as an otp URL on the view's host and port. For example, a view read from
               // host srv, port 9000 yields an otp URL with host srv and port 9000.
               String remoteCubeURL = view.getCubeURL();
               try {
                  if (BrowserUtilities.isRemote(pendingSName)) {
                     ExtendedURL currentSName = new ExtendedURL(
                           pendingSName.getURL());

                     String realRemoteCubeURL = BrowserUtilities.getAbsoluteURLFile(remoteCubeURL);
                     remoteCubeURL = new ExtendedURL("otp",
                           currentSName.getHost(), currentSName.getPort(),
                           realRemoteCubeURL).toExternalForm();
                  }
               } catch (MalformedURLException ex) {
                  // If either URL cannot be parsed, the stack trace is printed and the unmodified
                  // cube URL is loaded instead.
                  ex.printStackTrace();
               }

               // Re-entering readSName replaces cubeLoader and starts the cube load, with the
               // parked view attached by readSName.
               readSName(new SName(null, remoteCubeURL), getOpeningListener());
            } else if (type == 0) {
               //local request

               O3Cube oO3LocalCube = new LocalO3Cube(
                     lr.getCube(), getProgramInstance());

               // The task receives the cube wrapped in LocalO3Cube, the view set by readSName
               // (null for a plain open), and the info, rules status, roles, resource provider and
               // plugins from the load result.
               final CubeLoadUI cubeLoadUI = new CubeLoadUI(true,
                     oO3LocalCube,
                     view,
                     (ObjectInfo)lr.getInfo(),
                     lr.getRulesStatus(),
                     lr.getRolesIntersection(),
                     lr.getResourceProvider(),
                     lr.getPlugins());

               // The second stage gets its own controller and monitor, which are published through
               // Status in the same way as the first stage.
               CubeLoadUIControler controler = new CubeLoadUIControler(cubeLoadUI);

               TaskMonitorUI ui = new TaskMonitorUI(
                     controler, cubeLoadUI);

               // start monitoring loading
               Status.log(new LoadEvent(ui));

               // Rules the user failed turn the final event into FINISHED_WITH_RULES_FAIL; the
               // server host and port come from the schema name in the load info. A null or empty
               // array leaves rulesData null, so the opening ends as FINISHED_OK.
               CubeInfo[] userFailedRules = lr.getUserFailedRules();
               if ((userFailedRules != null) && (userFailedRules.length > 0)) {
                  dorvaza.o3.schema.SName cubeSchemaName = ((ObjectInfo)lr.getInfo()).getSName();
                  String serverURL = BrowserUtilities.getServerHost(
                        cubeSchemaName);
                  int serverPort = BrowserUtilities.getServerPort(
                        cubeSchemaName);

                  cubeLoadUI.setRulesData(new ServerRulesData(
                        serverURL, serverPort, userFailedRules));

               }

               if (showMonitor) {

                  // Cancelling here stops the CubeLoadUI task, since the loader has already
                  // finished by the time this callback runs.
                  ActionListener oCancelLoadAction = new ActionListener() {
                     public void actionPerformed(ActionEvent ae) {
                        cubeLoadUI.cancel();

                        getOpeningListener().openingEvent(
                              new OpeningEvent(OpeningEvent.CANCELED));
                     }
                  };

                  final JDialog browserMonitorDialog = BrowserMonitor.getBrowserMonitorDialog(
                        getProgramInstance().getGProgramFrame().getFrame(), cubeLoadUI, true, false, true,
                        oO3LocalCube.getCube().getSName().getURL(), oCancelLoadAction);

                  // show the monitor
                  SwingUtilities.invokeLater(new Runnable() {
                     public void run() {
                        browserMonitorDialog.setVisible(true);

                     } // run
                  });
               } // if

               cubeLoadUI.start();

               // Cleared once the task holds the view, so it is not carried into a later load.
               view = null;
            } else {
               getOpeningListener().openingEvent(
                     new OpeningEvent(OpeningEvent.FINISHED_WITH_ERROR, "Unknown file format"));
            }
            // Disposed after every completed result, once its parts have been handed on.
            lr.dispose();
         }
      } // taskFinished


      public void taskCanceled() {
         Log.trace("taskCanceled()");

         // Sets the flag, resets Status and reports CANCELED to the listener.
         cancel = true;

         Status.log(new StandardEvent(null));

         getOpeningListener().openingEvent(new OpeningEvent(OpeningEvent.CANCELED));
      } // taskCanceled


      /**
       * Nada que hacer.
       */
      public void firstLog() {
      } // firstLog


      /**
       * Set by readSName before each load: the parked view on the second pass, null otherwise.
       */
      public void setView(O3View view) {
         this.view = view;
      }


      /**
       * Used only to build the cube-not-found message.
       */
      public void setSName(SName sName) {
         this.sName = sName;
      }
   } // CubeLoaderControler

   private BrowserProgramInstance getProgramInstance() {
      return programInstance;
   }

   private OpeningListener getOpeningListener() {
      return openingListener;
   }


   /**
    * Finishes the opening. It turns the loaded cube and its metadata into a BrowserCube, sends the
    * final OpeningEvent and updates the recently used lists, logging progress along the way.
    */
   protected class CubeLoadUI extends Task {
      private O3View view;
      private O3Cube cube;
      private ObjectInfo objectInfo;
      private UsersViewsInfo usersViewsInfo;
      private O3ResourceProvider resourceProvider;
      private PluginInfo[] plugins;
      private ServerRulesData rulesData;
      private String[] roles;


      /**
       * The cancel flag goes to the Task superclass and the arguments are stored as given; rules
       * data is added later through setRulesData.
       */
      public CubeLoadUI(boolean cancel, O3Cube cube, O3View view,
            ObjectInfo objectInfo, UsersViewsInfo usersViewsInfo,
            String[] roles, O3ResourceProvider resourceProvider,
            PluginInfo[] plugins) {
         super(cancel);

         this.cube = cube;
         this.view = view;
         this.objectInfo = objectInfo;
         this.usersViewsInfo = usersViewsInfo;
         this.resourceProvider = resourceProvider;
         this.plugins = plugins;
         this.roles = roles;
      } // constructor


      public void setRulesData(ServerRulesData rulesData) {
         this.rulesData = rulesData;
      } // setRulesData


      /**
       * Progress is logged at 0 and 10, then from 95 to 100, and the listener is notified between
       * 10 and 95. The BrowserCube takes possibleSName, which is the view's name when a view is
       * being opened, and the view is applied only when one is present.
       */
      public void run() {
         I18N oLanguage = getBrowserModel().getI18N();

         Monitor.log(new ProgressStartEvent(
               oLanguage.getString("Browser.graphicInterface"), 100));
         Monitor.log(new ProgressStatusEvent(
               oLanguage.getString("Browser.graphicStarting"), 0));

         BrowserCube oCube;
         oCube = new BrowserCube(cube);
         oCube.setObjectInfo(objectInfo);
         oCube.setSName(possibleSName);
         oCube.setRulesViews(usersViewsInfo);
         oCube.setRolesIntersection(roles);
         oCube.setPlugins(plugins);
         oCube.setResourceProvider(resourceProvider);

         Monitor.log(new ProgressStatusEvent(
               oLanguage.getString("Browser.cubeQuery"), 10));

         if (view != null) {
            oCube.setView(view);
         }

         // Without rules data the result holds just the cube. With rules data it also carries the
         // failed-rules information, and the type becomes FINISHED_WITH_RULES_FAIL.
         if (rulesData == null) {
            OpeningResult openingResult = new OpeningResult(oCube);
            getOpeningListener().openingEvent(
                  new OpeningEvent(
                     OpeningEvent.FINISHED_OK, null, openingResult));
         } else {
            OpeningResult openingResult = new OpeningResult(oCube, null, null, rulesData);
            getOpeningListener().openingEvent(
                  new OpeningEvent(
                     OpeningEvent.FINISHED_WITH_RULES_FAIL, null, openingResult));
         }

         Monitor.log(new ProgressStatusEvent(
               oLanguage.getString("Browser.enableAll"), 95));
         Monitor.log(new ProgressStatusEvent(96));

         // A named resource is added to the recent files by URL. An otp URL also adds its server,
         // for example "srv:9000" for port 9000, or just "srv" when the port is -1. An unparsable
         // URL still keeps the file entry. Without a URL, the DName is stored instead.
         if (oCube.getSName().getURL() != null) {
            getBrowserModel().addRecentlyUsedFile(oCube.getSName().getURL());

            try {
               ExtendedURL url = new ExtendedURL(oCube.getSName().getURL());

               if (url.getProtocol().equals("otp")) {
                  if (url.getPort() != -1) {
                     getBrowserModel().addRecentlyUsedServer(
                           url.getHost() + ":" + url.getPort());
                  } else {
                     getBrowserModel().addRecentlyUsedServer(url.getHost());
                  }
               }
            } catch (MalformedURLException mdfEx) {
            }
         } else {
            //local file
            getBrowserModel().addRecentlyUsedFile(oCube.getSName().getDName());
         }

         Monitor.log(new ProgressStatusEvent(97));
         Monitor.log(new ProgressStatusEvent(98));
         Monitor.log(new ProgressStatusEvent(100));
         Monitor.log(new ProgressEndEvent(oLanguage.getString("Browser.graphicEnd")));

         // Ends the task as completed after the event has been sent and the recent lists updated.
         finish(true);
      } // run


      /**
       * Releases the view, cube, object info and users-views info; rules data, plugins, roles and
       * the resource provider stay referenced.
       */
      public void close() {
         view = null;
         cube = null;
         objectInfo = null;
         usersViewsInfo = null;
      } // close

   } // CubeLoadUI


   private BrowserModel getBrowserModel() {
      return browserModel;
   } // getBrowserModel
}
