/*
 * Builds and shows strategy-map graph views inside the desktop frame. createViewModel reads a
 * stored map through a BSIStoreResolver session and unmarshals it into a MapStrategyViewModel, and
 * in view mode it colours the nodes with indicator states taken from the viewer task. createView
 * then tags the resulting MapStrategyPanel with the map's URI. On the first startProgram inside
 * jdesktop, one TopOnsListener is registered on the ONS context: openMap events open a map view,
 * and editor bsURI changes copy the associated map to the new URI. The nested listeners are each
 * bound to one application id and unregister themselves once that application no longer exists.
 */
package com.dorvaza.scorecard.map;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.GVersionInfo;
import com.dorvaza.app.gclient.GViewModel;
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
import com.dorvaza.graph.app.edd.GraphProgramInstance;
import com.dorvaza.graph.manager.GraphUnmarshaller;
import com.dorvaza.graph.model.GraphModel;
import com.dorvaza.graph.view.GraphViewModel;
import com.dorvaza.graph.view.GraphViewSwimlane;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.scorecard.BSConstants;
import com.dorvaza.scorecard.editor.BSEditorProgramInstance;
import com.dorvaza.scorecard.editor.edf.logic.BSCEditorSave;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.BSIStoreSessionWrapper;
import com.dorvaza.scorecard.map.actions.SaveAction;
import com.dorvaza.scorecard.map.messages.OpenMapMessageData;
import com.dorvaza.scorecard.viewer.BSCViewer;
import com.dorvaza.scorecard.viewer.BSViewerProgramInstance;

import dorvaza.util.I18N;
import dorvaza.util.app.program.ViewSpec;
import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;
import dorvaza.util.log.Log;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class MapStrategyProgramInstance extends GraphProgramInstance implements JProgramInstance {
	public static final String INSTANCE_NAME = "ScorecardMap";
	public static final String MAP_APPLICATION_TYPE = "bsUIEditorType";
	public static final String ONS_EVENT_OPEN_MAP = "openMap";
	public static final String ONS_EVENT_HREF_VALUE_CHANGED = "hRefValueChanged";
	public static final String MAP_XPATH = "/app[@name='"+MAP_APPLICATION_TYPE+"']/mapStrategy[@name='map']";
	/**
	 * Key of the view-model user property that carries the task id taken from the open-map
	 * message.
	 */
	public static final String INITIAL_TASK_ID_PROP_NAME = "initial.task.id"; 
	private static ILog log = ILogFactory.getILog(MapStrategyProgramInstance.class);
	/**
	 * Stays null until the first startProgram call; a non-null value marks the instance as
	 * started. TopOnsListener reads it for the frame and the environment.
	 */
	protected GProgramFrame gProgramFrame;
	
	/**
	 * The bundle goes into the static GraphViewSwimlane.i18N field, so it applies to every
	 * swimlane in the JVM and not only to those this instance creates.
	 */
	public MapStrategyProgramInstance() {
		super();
		// forcing I18N
		GraphViewSwimlane.i18N
				= new I18N("com.dorvaza.scorecard.map.msg.mapview");		
	}
	
	/**
	 * Gives a swimlane the map message bundle and wraps it in a MapStrategyPanel; any other
	 * component, including null, yields null.
	 */
	protected Component getNewViewComponent(
	        Component graphViewSwimLaneComponent) {
	    if (graphViewSwimLaneComponent instanceof GraphViewSwimlane) {
	        GraphViewSwimlane swimlaneViewComponent = 
	            ((GraphViewSwimlane) graphViewSwimLaneComponent);
	        swimlaneViewComponent.setI18N(new I18N("com.dorvaza.scorecard.map.msg.mapview"));
	        return new MapStrategyPanel(swimlaneViewComponent);
	    }
	    return null;
	}

    public GVersionInfo getVersionInfo() {
        return new GVersionInfo("3.2", "300", "3.0", "000");
    }
	
	/**
	 * Map view models are built only by the OpenMapMessageData overload, so this form always
	 * throws.
	 */
	public GViewModel createViewModel(GProgramFrame gProgramFrame) {
		throw new UnsupportedOperationException("createViewModel(GProgramFrame gProgramFrame) not implemented yet");
	}
	
	/**
	 * Only MapStrategyPanel views receive the source URI. For a stored map it equals bsURI, which
	 * createViewModel sets as the file location; for a new map with no URI that location is never
	 * set there.
	 */
	public ViewSpec createView(GViewModel viewModel,
			GProgramFrame gProgramFrame) {

		ViewSpec viewSpec = super.createView(viewModel, gProgramFrame);
		if (!(viewSpec.getComponent() instanceof MapStrategyPanel)) {
			return viewSpec;
		}
		MapStrategyPanel mapStrategyPanel 
						= (MapStrategyPanel)viewSpec.getComponent();
		// Get the resource name from the view model's file location
		String resourceName = viewModel.getFileLocation();
		mapStrategyPanel.setSourceBsURI(resourceName);		
		return viewSpec;
	}
	
	/**
	 * Returns a new-map model when bsURI is null or the store holds no map yet. Returns an
	 * unmarshalled model when the map exists, and null when unmarshalling reports false or any
	 * exception is thrown. The view model, resolver and graph mode are set before any read,
	 * because the unmarshaller fills graphViewModel in place.
	 */
	public GViewModel createViewModel(OpenMapMessageData msg, int graphViewMode, IEnv env,
					GProgramFrame gProgramFrame) {
		BSIStoreSessionWrapper mapStrategyIStoreSession = null;
		GraphUnmarshaller unmarshaller
							= null;
		byte[] mapStrategyBytes = null;
		InputStream mapStrategyInputStream 
							= null;
		String mapStrategyViewModelName = null;
		// Retrieve the bsURI from the  msg
		BSIStoreResolver resolver = msg.getBsResolver();
		String bsURI = msg.getBsURI();

		MapStrategyViewModel viewModel = new MapStrategyViewModel(this,
                gProgramFrame);
		        // transfering map's initial task id
        viewModel.setUserProperty(INITIAL_TASK_ID_PROP_NAME, msg.getTaskId());
		// Every model built here gets a MapStrategyClosingListener, which can veto property
		// changes such as closing.
		viewModel.addVetoableChangeListener(new MapStrategyClosingListener());
		viewModel.setBSResolver(resolver);
		BasicGraphViewModel graphViewModel 
						= viewModel.getGraphViewModel();
		graphViewModel.setGraphMode(graphViewMode);
		// msg.getBsName() -> we do not use it, it will be retrieved from the bsURI
		if (bsURI != null) {
			unmarshaller
						= getGraphContext().getUnmarshaller();				
			try {
				mapStrategyIStoreSession 
							= (BSIStoreSessionWrapper)resolver.getIStoreSession(bsURI, BSIStoreResolver.MAP_URI, gProgramFrame.getFrame(), env);
				// Check if map exists:
				if (!mapStrategyIStoreSession.existsScorecard()) {
					viewModel.setIsNewMap(true);
				} else {
					// The whole map is read into memory and wrapped in a stream, because the
					// unmarshaller consumes an InputStream.
					mapStrategyBytes 
							= mapStrategyIStoreSession.readScorecard();
					mapStrategyInputStream 
							= new ByteArrayInputStream(mapStrategyBytes);
					// A failed unmarshal discards the partly filled model; callers such as
					// TopOnsListener treat null as failure.
					if (!unmarshaller.unmarshall(graphViewModel, mapStrategyInputStream)) {
						Log.error("Cant' open the map, marshall error.");
						return null;
					}
					// In view mode, set the map states once the map has unmarshalled its elements
					if(graphViewMode == BasicGraphViewModel.VIEW_MODE) {
						// States are applied only after unmarshalling, because setMapStates walks
						// the view nodes that unmarshalling creates. getMapStates may return null,
						// which setMapStates treats as nothing to paint.
						MapStrategyProgramInstance.setMapStates(graphViewModel, getMapStates(gProgramFrame, msg));
					}
				}
				// Title must have the map name (not the resource name)
				mapStrategyViewModelName = mapStrategyIStoreSession.getScorecardName();
				// The name comes from the store session, so the title shows the map name even when
				// the URI differs.
				viewModel.setMapViewModelName(mapStrategyViewModelName);
				viewModel.setFileLocation(bsURI);
			} catch (Exception e) {
				// Any failure in session lookup, reading or unmarshalling is logged only at debug
				// level and collapses into a null result.
				Log.debug("Can't create the Map View Model from: " + bsURI, e);
				return null;
			} 
		} else {
			// The bs's scheme does not have a map, or no one was associated:
			viewModel.setIsNewMap(true);
			// A null name marks a map with no stored scorecard behind it.
			viewModel.setMapViewModelName(null);
		}
		return viewModel;
	}

	/**
	 * Only the first call reaches super.startProgram and the listener setup; later calls return at
	 * once, even with a different frame. Outside jdesktop no ONS listeners are installed.
	 */
	public void startProgram(GProgramFrame gProgramFrame) {
		if(this.gProgramFrame != null){
			// already started, just return
			return;
		}
		super.startProgram(gProgramFrame);
		this.gProgramFrame = gProgramFrame;
		// Nothing is registered outside jdesktop, so this instance then neither opens maps from
		// ONS events nor copies maps on editor saves.
		if (inJDesktop(gProgramFrame)) {
			JProgramFrame jProgramFrame		= JProgramFrame.getJProgramFrame(gProgramFrame);
			try {
				OnsContext onsContext		= jProgramFrame.getJProgramModel().getOnsContext();
				
				// One listener instance serves both registrations below and tells them apart by
				// event name.
				OnsListener topOnsListener = new TopOnsListener(jProgramFrame.getJProgramModel());
				String onsPathPrefix
							= MapStrategyProgramInstance.MAP_XPATH.substring(0, MapStrategyProgramInstance.MAP_XPATH.lastIndexOf('/'));
				onsContext.addListener(onsPathPrefix, 
						MapStrategyProgramInstance.ONS_EVENT_OPEN_MAP,
						topOnsListener);
				
				// Catches the editor's value changes, so a scorecard saved under a new bsURI can
				// carry its map along.
				onsContext.addListener("/app[@name='bsEditorType']", 
										"onsValueChanged",
										topOnsListener);
										
			} catch (OnsException e) {
				// A registration failure is only logged and startup still completes. If the second
				// addListener fails, the first registration stays in place.
				MapStrategyProgramInstance.log
						.warning(new StringBuffer().append("Unable to install listener on OnsContext: ").append(e).toString());
				MapStrategyProgramInstance.log.debug(e);
			}
		}
	}


    /**
     * Declares a single application type whose id matches MAP_APPLICATION_TYPE, the same name used
     * in the ONS paths.
     */
    public XmlApplicationsTypes getApplicationTypes() {
        XmlApplicationsTypes types = new XmlApplicationsTypes();
        XmlApplicationType type = new XmlApplicationType();
        type.setClassName("com.dorvaza.scorecard.map.jdesktop.MapApplicationType");
        type.setId("bsUIEditorType");
        types.addXmlApplicationType(type);
        return types;
    }
    
    public static String getMapXPath(String bsUri, boolean isEditor) {
        return "/app[@name='" + MAP_APPLICATION_TYPE + 
                        "']/mapStrategy[@name='" + replaceSlashes(bsUri) + 
                        (isEditor ? "_editor" : "_viewer") + "']";
    }

	/**
	 * True only when the program model has a program instance registered as "jdesktop".
	 */
	static boolean inJDesktop(GProgramFrame gProgramFrame) {
		return gProgramFrame.getGProgramModel().getProgramInstance(
				"jdesktop") != null;
	}

	public GProgramFrame getGProgramFrame() {
		return gProgramFrame;
	}

	/**
	 * Applies the states without showing state images.
	 */
	public static void setMapStates(GraphViewModel graphViewModel, HashMap mapStates) {
	    setMapStates(graphViewModel, mapStates, false);
	}
	/**
	 * Paints node states from a map of hRef to Integer. A null map leaves nodes untouched, while
	 * nodes missing from a non-null map are reset to DEFAULT_STATE.
	 */
	public static void setMapStates(GraphViewModel graphViewModel, HashMap mapStates,
            boolean isBsPageFiled) {
		if (mapStates == null) {
			log.notice("Map Strategy states are null, nothing to paint.");
			return;
		}
		log.debug("Map Strategy states: " + mapStates);
		// TODO: move this code to an appropriate layer
		Iterator nodesIt = ((ArrayList) graphViewModel.getViewNodes()).iterator();
		GraphModel graphModel = graphViewModel.getModel();

		while (nodesIt.hasNext()) {
			NodeMapView node = (NodeMapView) nodesIt.next();
	        // The image flag is set on every node, including nodes that have no state entry.
	        node.setShowImageOfState(isBsPageFiled);
			SimpleNodeMap modelNode = (SimpleNodeMap) graphModel.getNode(node
					.getId());
			// Keys are node hRefs and values must be Integers. For example, if the node's hRef
			// maps to RED_INDICATOR_STATE, the node becomes FAILED_STATE.
			Object stateObj = mapStates.get(modelNode.getHRef());
			if (stateObj != null) {
				int state = ((Integer) stateObj).intValue();
				// Red, yellow and green indicator states map to FAILED_STATE, WARNING_STATE and OK_STATE;
				// other values keep the node's current state.
				switch (state) {
				case BSConstants.RED_INDICATOR_STATE:
					node.setState(NodeMapView.FAILED_STATE);
					break;
				case BSConstants.YELLOW_INDICATOR_STATE:
					node.setState(NodeMapView.WARNING_STATE);
					break;
				case BSConstants.GREEN_INDICATOR_STATE:
					node.setState(NodeMapView.OK_STATE);
					break;
				default:
					break;// nothing changes
				}
			} else {
				log.debug("Node state not found, hRef: "
						+ modelNode.getHRef());
				node.setState(NodeMapView.DEFAULT_STATE);
			}
		}
	}	
	/**
	 * Returns null when the task id is null or the frame has no "edfSession" user property;
	 * otherwise the session looks up the task by id.
	 */
	private static TaskContext getViewerTask(GProgramFrame gProgramFrame,
			String taskId) {
		if (taskId == null) { return null; }
        SessionContext session
                            = (SessionContext) gProgramFrame.getUserProperty("edfSession");
		if(session == null) {
			log.warning("Unable to find edfSession on GProgramFrame");
			return null;
		}
		return session.getTask(taskId);
	}
	/**
	 * Reads viewerTaskId at the viewer's task path for this bsURI, resolves the task, and asks
	 * BSCViewer for its states. Returns null when no task is found or the ONS read fails. The
	 * frame must belong to jdesktop.
	 */
	private static HashMap getMapStates(GProgramFrame gProgramFrame, OpenMapMessageData msg) {
		JProgramFrame jProgramFrame		= JProgramFrame.getJProgramFrame(gProgramFrame);		
		JProgramModel jProgramModel		= jProgramFrame.getJProgramModel();
		OnsContext onsContext = jProgramModel.getOnsContext();
	    String bsURI = msg.getBsURI();
	    String taskPath = BSViewerProgramInstance.getTaskIdXPath(bsURI);
	    TaskContext taskContext = null;
		try {
			String taskId 	= (String)onsContext.getValue(taskPath, "viewerTaskId");
			taskContext = getViewerTask(gProgramFrame, taskId);
			if (taskContext == null) { return null; }
			log.debug("Viewer task id: '" + taskId + "', to URI: " + bsURI);
			return BSCViewer.ensureMapStates(taskContext);
		} catch (OnsException e) {
			log.debug("Can't retrieve the viewer task ID, can't get the map states", e);
			log.error("Can't retrieve the viewer task ID, can't get the map states. Error: " + e.getMessage());
		}
		return null;
	}
	
	private static String replaceSlashes(String bsUri) {
		// Example: "x/y/z" becomes "x_y_z".
		return bsUri.replace('/', '_');
	}
	
	/**
	 * Stores the selected node's hRef at MAP_XPATH before firing hRefValueChanged, so listeners
	 * can read the new value when they handle the event. Errors are only logged.
	 */
	public static void fireOnsNodeSelected(OnsContext onsContext, Object source, String onsAttrName, String nodeHRef) {
		try {
			onsContext.setValue(MapStrategyProgramInstance.MAP_XPATH, "href", nodeHRef);
			// I just care the event name on the listeners:
			onsContext.fireEvent(source, MapStrategyProgramInstance.MAP_XPATH, null, MapStrategyProgramInstance.ONS_EVENT_HREF_VALUE_CHANGED, onsAttrName);
		} catch (OnsException e) {
			log.debug(e);
			log.error("Failed to fire event: " + MapStrategyProgramInstance.ONS_EVENT_HREF_VALUE_CHANGED + ". Error: " + e.getMessage());
		}
	}

	/**
	 * Tied to one map application by appId. When an editor save changes bsURI, it offers to save
	 * the open map under the new URI and then moves its own registration to that URI's editor task
	 * path, so later saves reach it again.
	 */
	public static class MapSaveOnsListener implements OnsListener {
		/**
		 * The ONS path this listener is currently registered on; it changes after each accepted
		 * save.
		 */
		private String target;
		private int appId;
		private GProgramFrame gProgramFrame;

		public MapSaveOnsListener(GProgramFrame gProgramFrame, String target,
				int appId) {
			this.target = target;
			this.appId = appId;
			this.gProgramFrame = gProgramFrame;
		}

		public void handleEvent(OnsEvent event) {
			log.debug("MAP Save LISTENER, event name: "
					+ event.getAttributeName() + ", value: "
					+ event.getEventData());
			log.debug("event target: " + event.getTargetPath());
			
			// Only onsValueChanged events on the bsURI attribute are handled; every other event is
			// ignored.
			if(!event.getEventName().equals("onsValueChanged") || !event.getAttributeName().equals("bsURI") ){
				log.debug("Igonoring onsValueChanged on attr");
				return;
			}
			JProgramModel jProgramModel = JProgramFrame.getJProgramFrame(
					gProgramFrame).getJProgramModel();
			OnsContext onsContext = jProgramModel.getOnsContext();
			try {
				// The event data must be a BSCEditorSave.SaveInfo.
				BSCEditorSave.SaveInfo saveInfo = (BSCEditorSave.SaveInfo)event.getEventData();
				String onsBsURI = saveInfo.bsURI;
                String onsBsName = saveInfo.bsName;
				Application app = jProgramModel.getApplication(appId);
				if (app != null) {
					final MapStrategyViewModel mapStrategyModel = (MapStrategyViewModel) app.getViewModel();
					// Check if the user wishes to save his map:
					int result = JOptionPane.showConfirmDialog(gProgramFrame,
								"¿Tiene un mapa abierto, desea guardarlo también?",
								"Guardar mapa", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					// Declining leaves the map unsaved, but the event is still stopped below.
					if(result == JOptionPane.YES_OPTION) {
						BSIStoreResolver bsResolver = (BSIStoreResolver)saveInfo.bsResolver;
						IEnv env = gProgramFrame.getGProgramModel().getIEnv();
						// get the scheme that Map is asociated:
						BSIStoreSessionWrapper mapStrategyIStoreSession 
									= (BSIStoreSessionWrapper)bsResolver.getIStoreSession(onsBsURI, BSIStoreResolver.MAP_URI, 
											gProgramFrame.getFrame(), env);
						// Starts as true, so a URI without a stored map is written without a
						// second prompt.
						boolean writeValidated = true;
						if (mapStrategyIStoreSession.existsScorecard()) {
							final String message
										= "¿El mapa '" + onsBsName 
										+ "' ya existe, desea sobreescribirlo?"; 
							int choice = JOptionPane.showConfirmDialog(gProgramFrame, message,
										"Sobreescribir mapa", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							writeValidated = (choice == JOptionPane.YES_OPTION);
						}
						if(writeValidated) {
							// Prepare few details of the model:
							mapStrategyModel.setFileLocation(onsBsURI);
							mapStrategyModel.setMapViewModelName(onsBsName);
                            // The title is refreshed after the file location and map name change,
                            // so it shows the new name.
                            app.setTitle(mapStrategyModel.getName());
							// Commander to handle the save action
							SaveAction saveAction = (SaveAction)gProgramFrame.getGProgramModel().getCommander().getProgramAction(SaveAction.class.getName());
							// SaveAction is looked up by class name in the commander and writes
							// the model to the file location set above.
							saveAction.save(mapStrategyModel);
		                    
							// The new editor-specific path gets a MapOnsListener, so a later
							// openMap for this URI activates this application instead of opening
							// another one. assurePath makes sure the path exists before the
							// listener is added.
							String onsSpecificName = getMapXPath(onsBsURI, true);
		                    log.debug("Adding specific listener to: "+onsSpecificName);          
							OnsListener listener = new MapOnsListener(jProgramModel, onsSpecificName, app.getId());
							
							onsContext.assurePath(onsSpecificName);
							onsContext.addListener(onsSpecificName, "openMap", listener);
							
							log.debug("Removing from : "+target);
							// The removal uses the old target before it is reassigned, so the
							// listener leaves its previous path and is then re-added at the new
							// URI's task path.
							onsContext.removeListener(target, "onsValueChanged", this);
							
							// Handle re-Save with this same listener.
							target = BSEditorProgramInstance.getTaskIdXPath(onsBsURI);
							onsContext.assurePath(target);
							log.debug("Adding to : "+target);
							onsContext.addListener(target, "onsValueChanged", this);
						}
					}
					// Stops further listeners whenever the application exists, whether or not the
					// user chose to save.
					event.stopPropagation();
				} else {
					log.debug("Ons save listener, Removing listener at: " + target);
					onsContext.removeListener(target, "onsValueChanged", this);
					// Runs only after the listener is removed, so no later event reaches it with
					// the nulled frame.
					this.dispose();
				}
			} catch (OnsException e) {
				log.warning("OnsException trying to saving Map: " + e);
				log.debug(e);
			} catch (IStoreException e) {
                Log.debug(e);
				String message = "Error al verificar mapa asociado: " + e.getMessage();
				JOptionPane.showMessageDialog(gProgramFrame, message, "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		
		private void dispose() {
			target = null;
			gProgramFrame = null;
		}
	}

	/**
	 * Being an inner class, it uses the outer gProgramFrame and createViewModel, so startProgram
	 * must have set the frame first.
	 */
	private class TopOnsListener implements OnsListener {
		private JProgramModel jProgramModel;
		
		public TopOnsListener(JProgramModel jProgramModel) {
			this.jProgramModel = jProgramModel;
		}

		public void handleEvent(OnsEvent event) {
			log.debug("MAP TOP LISTENER !!!, evt: "
					+ event.getEventName());
			IEnv env					= gProgramFrame.getGProgramModel().getIEnv();
			// A bsURI change from the editor triggers the map copy; every other event is handled
			// as an openMap request.
			if(event.getEventName().equals("onsValueChanged") && event.getAttributeName().equals("bsURI") ){
				BSCEditorSave.SaveInfo saveInfo	= (BSCEditorSave.SaveInfo)event.getEventData();
				String prevBsURI	= saveInfo.prevBsURI;
				// A null previous URI means there is no earlier scheme, so there is no map to
				// copy.
				if(prevBsURI == null) {
					return; // nothing to save
				}
                String bsURI = saveInfo.bsURI;
                String bsName = saveInfo.bsName;
				BSIStoreResolver bsResolver = (BSIStoreResolver)saveInfo.bsResolver;
				try {
					BSIStoreSessionWrapper mapStrategyIStoreSession 
						= (BSIStoreSessionWrapper)bsResolver.getIStoreSession(prevBsURI, BSIStoreResolver.MAP_URI, 
								gProgramFrame.getFrame(), env);
					// Copies only when the old URI has a map. The bytes read from the old session
					// are written to the new one, after an overwrite prompt if the target already
					// has a map.
					if(mapStrategyIStoreSession.existsScorecard()) {
						// Check if the user wishes to save his map:
						int result = JOptionPane.showConfirmDialog(gProgramFrame,
									"¿Tiene un mapa asociado, desea guardarlo también?",
									"Guardar mapa", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						if(result == JOptionPane.YES_OPTION) {
							// Previous scheme has a map, check if this already has one:
							BSIStoreSessionWrapper nextIStoreSession 
											= (BSIStoreSessionWrapper)bsResolver.getIStoreSession(bsURI, BSIStoreResolver.MAP_URI, 
													gProgramFrame.getFrame(), env);
							if(nextIStoreSession.existsScorecard()) {
								final String message
											= "¿El mapa '" + bsName 
											+ "' ya existe, desea sobreescribirlo?"; 
								int choice = JOptionPane.showConfirmDialog(gProgramFrame, message,
											"Sobreescribir mapa", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
								if(choice == JOptionPane.YES_OPTION) {
									nextIStoreSession.writeScorecard(mapStrategyIStoreSession.readScorecard());
								}
							} else {
								// Just save it
								nextIStoreSession.writeScorecard(mapStrategyIStoreSession.readScorecard());
							}
						}
					}
				} catch (IStoreException e) {
                    Log.debug(e);
					String message = "Error al verificar mapa asociado: " + e.getMessage();
					JOptionPane.showMessageDialog(gProgramFrame, message, "Error", JOptionPane.ERROR_MESSAGE);
				}
				
			} else {
					// The event data must be an OpenMapMessageData.
					OpenMapMessageData msg 
						= (OpenMapMessageData)event.getEventData();
					MapStrategyViewModel viewModel
							= (MapStrategyViewModel)createViewModel(msg, msg.getMode(), env, gProgramFrame);
					if (viewModel == null) {
						log.warning("Unable to create the Map View Model from: " + msg.getBsURI());
						return;
					}
					// The Swing environment appears to need an explicit view creation before the desktop
					// app is ensured.
					if(gProgramFrame.getGProgramModel().getEnvironment() == GProgramModel.ENVIRONMENT_SWING) {
						gProgramFrame.createView(MapStrategyProgramInstance.this, viewModel.getName(), viewModel);
					}
					JProgramFrame jProgramFrame
							= JProgramFrame.getJProgramFrame(gProgramFrame);
					jProgramFrame.ensureDesktopApp(viewModel);
			}
		}
	}
	
    /**
     * Repaints the node states of one map application from the viewer task id stored at target. It
     * unregisters itself once that application is gone.
     */
    public static class MapStatesOnsListener implements OnsListener {
        private String target;
        private int appId;
        private GProgramFrame gProgramFrame;
        
        public MapStatesOnsListener(GProgramFrame gProgramFrame, String target,
                int appId) {
            this.target = target;
            this.appId = appId;
            this.gProgramFrame = gProgramFrame;
        }

        public void handleEvent(OnsEvent event) {
            log.debug("MAP States SPECIFIC LISTENER, event name: "
                    + event.getEventName());
            JProgramModel jProgramModel = JProgramFrame.getJProgramFrame(
                    gProgramFrame).getJProgramModel();
            OnsContext onsContext = jProgramModel.getOnsContext();
            
            try {
                // The task id is read again on each event, so the latest viewer task is used.
                String taskId = (String)onsContext.getValue(target, "viewerTaskId");
                Application app = jProgramModel.getApplication(appId);
                if (app != null) {
                    HashMap mapStates = BSCViewer.ensureMapStates(getViewerTask(gProgramFrame, taskId));
                    MapStrategyViewModel mapStrategyModel = (MapStrategyViewModel)app.getViewModel();
                    // Uses the two-argument overload, so state images stay hidden.
                    MapStrategyProgramInstance.setMapStates(mapStrategyModel.getGraphViewModel(), mapStates);
                    event.stopPropagation();
                } else {
                    log.debug("Ons states listener, Removing listener at: " + target);
                    // The removal uses taskIdValueChanged, the event name this listener is
                    // expected to be registered under.
                    onsContext.removeListener(target, "taskIdValueChanged", this);
                    this.dispose();
                }
            } catch (OnsException e) {
                log.warning("OnsException trying to open Map: " + e);
                log.debug(e);
            }            
        }
        
        private void dispose() {
            this.target = null;
            this.gProgramFrame = null;
        }
    }
	/**
	 * Brings its map application to the front on openMap, and removes itself from target once that
	 * application has closed.
	 */
	public static class MapOnsListener implements OnsListener {
		private String target;
		private JProgramModel jProgramModel;
		private int appId;
		
		public MapOnsListener(JProgramModel jProgramModel, String target,
				int appId) {
			this.target = target;
			this.jProgramModel = jProgramModel;
			this.appId = appId;
		}

		public void handleEvent(OnsEvent event) {
			log.debug("MAP SPECIFIC LISTENER, event name: "
					+ event.getEventName());
			OnsContext onsContext = jProgramModel.getOnsContext();
			try {
				Application app = jProgramModel.getApplication(appId);
				if (app != null) {
					// Activating the existing application and stopping the event keeps other
					// openMap listeners from opening a second view.
					jProgramModel.getJProgramFrame()
							.setActiveApplicationAndContainer(app);
					event.stopPropagation();
				} else {
					log.debug("Ons listener, Removing listener at: " + target);
					onsContext.removeListener(target, "openMap", this);
					this.dispose();
				}
			} catch (OnsException e) {
				log.warning("OnsException trying to open Map: " + e);
				log.debug(e);
			}
		}
		
		private void dispose() {
			jProgramModel = null;
			target = null;
		}
	}
}
