/*
 * Per-session state for a web desktop: the user's credentials, the loaded desktop model, the
 * program model and lazily created storages. The bean learns its session through valueBound, and
 * storage and program model setup read the servlet context and the cs.clientManager attribute from
 * that bound session, so loadDesktop needs binding first. loadDesktop fetches the desktop from
 * storage, builds the launcher and program model once, then hands the desktop to the model; the
 * container accessors go through that model's frame and need a loaded desktop. Credentials given
 * to login are forwarded to each Loggeable registered later and cleared by logout.
 */
package com.dorvaza.app.gclient.jdesktop.web;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.ApplicationType;
import com.dorvaza.app.gclient.jdesktop.Container;
import com.dorvaza.app.gclient.jdesktop.ContainerGroup;
import com.dorvaza.app.gclient.jdesktop.JProgramModel;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlModel;
import com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationsTypes;
import com.dorvaza.app.gclient.jdesktop.storage.AppTypesStorage;
import com.dorvaza.app.gclient.jdesktop.storage.DesktopStorage;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;
import com.dorvaza.app.gclient.jdesktop.storage.StorageFactory;
import com.dorvaza.app.gclient.jdesktop.storage.istore.AppTypesIStore;
import com.dorvaza.app.gclient.jdesktop.storage.istore.DesktopIStore;
import com.dorvaza.app.gclient.xmlbuilder.web.WebXmlLauncher;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.ejb.web.CSClientApplicationBean;

import dorvaza.util.log.ILog;

import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * The JDesktopBean represents a JDesktop
 * session and holds values own to that session.
 */
public class JDesktopBean implements HttpSessionBindingListener {

	/**
	 * Held only between login and logout, to be forwarded to each Loggeable.
	 */
	private String userName;

	private String password;

	private XmlModel desktop;

	private XmlApplicationsTypes applicationTypes;

	/**
	 * Created on first registration; holds every Loggeable passed to login(Loggeable), whether its
	 * login succeeded or not.
	 */
	private Vector loggeables;

	private JProgramModel programModel;

	private StorageFactory storageFactory;
	private DesktopStorage desktopStorage;
	private AppTypesStorage appTypesStorage;

	private HttpSession session;

	private static final String DEFAULT_DESKTOP_NAME = "SampleDesktop";
	private static final String DESKTOP_TO_OPEN_ATTRIBUTE = "desktopToOpen";

	/* ***********************************************************************
	 * Programatic Login / Logout
	 *********************************************************************** */

	public boolean login(String userName, String password) {
		// No check is made here; the values are only stored for later Loggeable logins.
		this.userName = userName;
		this.password = password;
		return true;
	}

	public boolean logout() {
		// The result is the AND of each logout call, and only loggeables reporting isLogged are
		// asked; for example two logged ones where the second returns false give false, yet both
		// are tried and the list is dropped.
		boolean result = true;
		if (loggeables != null) {
			for (Iterator i=loggeables.iterator(); i.hasNext(); ) {
				Loggeable loggeable = (Loggeable)i.next();
				if (loggeable.isLogged()) {
					boolean success = loggeable.logout();
					result = result && success;
				}
			}
			loggeables = null;
		}
		password = null;
		userName = null;
		return result;
	}

	//initiate login in this application, connect user loggeables
	public boolean login(Loggeable loggeable) throws ServletException {
		if ( loggeables == null)
			loggeables = new Vector(4, 1);
		// Registered before the login attempt, so logout still sees it if this login fails and
		// then checks isLogged. Uses the credentials login(String,String) last stored, which are
		// null after logout.
		loggeables.addElement(loggeable);

		return loggeable.login(userName, password);
	}

	/* ***********************************************************************
	 * HttpSessionBindingListener
	 *********************************************************************** */

	/**
	 * Notificacion de que ha sido ligado a la sesion.
	 * @param event contiene referencia a la sesion.
	 */
	public void valueBound(HttpSessionBindingEvent event) {
		// This reference is what initStorages and initProgramModel read later, so it must be set
		// before any desktop is loaded.
		session = event.getSession();
	}

	/**
	 * Notificacion de que ha sido desligado de la sesion.
	 * @param event contiene referencia a la sesion.
	 */
	public void valueUnbound(HttpSessionBindingEvent event) {

		// Drops the session link, desktop data and storages; the program model and loggeables stay
		// referenced.
		session = null;
		desktop = null;
		applicationTypes = null;

		desktopStorage = null;
		storageFactory = null;
	}

	public XmlModel loadDesktop(String desktopName, HttpSession session){
		CSClientApplicationBean bean = CSClientApplicationBean.getInstance(session.getServletContext());
		IEnv env = bean.getContext();
		ILog log = bean.getLog();
		try {
			// Any exception from storage or model setup is logged and gives a null result instead
			// of propagating.
			this.desktop = this.getDesktopStorage().getDesktop(desktopName);
			this.initProgramModel(bean, session);
			this.programModel.setXmlModel(desktopName, this.desktop);
			return this.desktop;
		}catch (Exception e) {
			log.debug(e);
			log.error("Exception occured loading desktop " + desktopName + ": " + e);
			return null;
		}
	}

	public XmlModel getDesktop(){
		return this.desktop;
	}

	/**
	 * Obtiene el nombre (identificador) del Desktop.
	 * @return desktopName
	 */
	public String getDesktopName(){
		return (this.programModel == null) ?
			null :
			this.programModel.getDesktopName();
	}

	public JProgramModel getJProgramModel(){
		return this.programModel;
	}

	/**
	 * Returns -1 when the frame has no active group; indexOf also gives -1 if the active group is
	 * not in the model's list.
	 */
	public int getActiveContainerGroup(){
		ContainerGroup group = this.programModel.getJProgramFrame()
			.getActiveContainerGroup();

		return (group == null) ?
			-1:
			indexOfContainerGroup(group);
	}

	public int getActiveContainer(){
		ContainerGroup group = this.programModel.getJProgramFrame()
			.getActiveContainerGroup();
		Container container = this.programModel.getJProgramFrame()
			.getActiveContainer();

		return ((group == null) || (container == null)) ?
			-1:
			indexOfContainer(group, container);
	}

	/**
	 * Does nothing when no group is active; the index is resolved within the active group only.
	 */
	public void setActiveContainer(int index){
		ContainerGroup group = this.programModel.getJProgramFrame()
			.getActiveContainerGroup();

		if( group != null){
			this.programModel.getJProgramFrame()
				.setActiveContainer(group.getContainerAt(index));
		}
	}

	/**
	 * This index is into the model's list of groups, unlike the container index, which is relative
	 * to the active group.
	 */
	public void setActiveContainerGroup(int index){
			this.programModel.getJProgramFrame()
				.setActiveContainerGroup(((ContainerGroup)
					this.programModel.getContainerGroups().get(index)));
	}

	public ContainerGroup getContainerGroup(int index){
		return (ContainerGroup)this.programModel.getContainerGroups().get(index);
	}

	public Container getContainer(int index){
		Container container = null;
		ContainerGroup group = this.programModel.getJProgramFrame()
			.getActiveContainerGroup();

		if( group != null){
			container = group.getContainerAt(index);
		}
		return container;
	}

	/**
	 * Reads the desktopToOpen privilege attribute of the session's client; with no client manager,
	 * no client, a failed lookup or a missing attribute it falls back to SampleDesktop.
	 */
	public String getLastDesktopName(HttpSession session){
		ClientManager clientManager =
			(ClientManager)session.getAttribute("cs.clientManager");
		String desktopName = null;
		if( clientManager != null && clientManager.getClient() != null ){
			try{
				desktopName = (String)
					clientManager.getClient().getPrivileges().getAttribute(DESKTOP_TO_OPEN_ATTRIBUTE);
			}catch (Exception e){
				e.printStackTrace();
				System.out.println("Can't get the attribute "+DESKTOP_TO_OPEN_ATTRIBUTE);
			}
		}
		if( desktopName == null){
			System.out.println("User attribute "+DESKTOP_TO_OPEN_ATTRIBUTE+
				" not specified, using default desktop: "+DEFAULT_DESKTOP_NAME);
				desktopName = DEFAULT_DESKTOP_NAME;
		}
		return desktopName;
	}

	public ApplicationType getApplicationType(String serializedName){
		return this.programModel.getApplicationsType(serializedName);
	}

	/**
	 * Creates both storages on the first call; synchronized so concurrent first calls do not both
	 * run initStorages.
	 */
	public synchronized DesktopStorage getDesktopStorage() throws StorageException{
		if (this.desktopStorage != null) {
			return this.desktopStorage;
		}
		initStorages();
		return this.desktopStorage;
	}

	/**
	 * The factory is made once and reused, but both storages are fetched from it anew on every
	 * call; the IStore variants then get the session's client manager and environment, which
	 * requires a bound session.
	 */
	private synchronized void initStorages() throws StorageException {
		initStorageFactory();

		desktopStorage = storageFactory.getDesktopStorage();
		appTypesStorage = storageFactory.getAppTypesStorage();

		IEnv env = CSClientApplicationBean.getInstance(session.getServletContext())
			.getContext();

		if (desktopStorage instanceof DesktopIStore){
			DesktopIStore dStorage = (DesktopIStore)desktopStorage;
			dStorage.setClientManager((ClientManager)
				session.getAttribute("cs.clientManager"));
			dStorage.setIEnv(env);
		}
		if (appTypesStorage instanceof AppTypesIStore){
			AppTypesIStore appTypesIStorage = (AppTypesIStore)appTypesStorage;
			appTypesIStorage.setClientManager((ClientManager)
				session.getAttribute("cs.clientManager"));
			appTypesIStorage.setIEnv(env);
		}
	}
	private synchronized void initStorageFactory(){
		if( this.storageFactory == null ){
			IEnv env = CSClientApplicationBean.getInstance(session.getServletContext())
				.getContext();
			this.storageFactory = new StorageFactory(env);
		}
	}

	/**
	 * Linear scan returning the first application whose id equals appId, or null; with ids 3, 7, 7
	 * and appId 7 the one at index 1 is returned.
	 */
	public static XmlApplication getApplication(XmlModel xmlModel, int appId) {
		int appCount = xmlModel.getXmlApplicationCount();
		XmlApplication xmlApplication = null;

		for (int i=0; i<appCount; i++) {
			xmlApplication = xmlModel.getXmlApplication(i);
			if (xmlApplication.getId() == appId) {
				return xmlApplication;
			}
		}

		return null;
	}

	/**
	 * Null when no bean has been stored under jDesktopBean in this session.
	 */
	public static JDesktopBean getInstance(HttpSession session) {
		return (JDesktopBean)session.getAttribute("jDesktopBean");
	}

	/* ***********************************************************************
	 * Internal
	 *********************************************************************** */

	private synchronized void initProgramModel(CSClientApplicationBean bean, HttpSession session)
		throws StorageException {
		ServletContext servletContext = session.getServletContext();

		// Only the first call builds the launcher and model; later desktop loads reuse them.
		if (this.programModel != null) return;

		WebXmlLauncher webLauncher = new WebXmlLauncher(servletContext);
		webLauncher.init(false);

		GProgramFrame gProgramFrame = webLauncher.getGProgramFrame();

		this.programModel = new JProgramModel(bean.getContext(), bean.getLog());

		// Storages must exist before the model gets its app types storage, and the frame's user
		// properties are set before run() so launched code can read them.
		this.initStorages();
		this.programModel.setAppTypesStorage(this.appTypesStorage);

		gProgramFrame.setUserProperty("jProgramModel", this.programModel);
		gProgramFrame.setUserProperty("cs.clientManager", (ClientManager)session.getAttribute("cs.clientManager"));

		// A failing run() is logged but not rethrown, so the model stays and the session
		// attributes below are still set.
		try {
			webLauncher.run();
		}catch (Exception e) {
			ILog log = bean.getLog();

			e.printStackTrace();
			log.debug(e);

			log.error("Unable to execute run() method on webLauncher: " + e);
		}

		//expose the program frame and the ONS context in the bound session
		this.session.setAttribute("_gProgramFrame", gProgramFrame);
		this.session.setAttribute("_ons", this.programModel.getOnsContext());
	}

	/**
	 * indexOf gives -1 when the group is absent.
	 */
	private int indexOfContainerGroup(ContainerGroup group){
		return this.programModel.getContainerGroups().indexOf(group);
	}

	private int indexOfContainer(ContainerGroup group, Container container){
		return group.getContainers().indexOf(container);
	}
}
