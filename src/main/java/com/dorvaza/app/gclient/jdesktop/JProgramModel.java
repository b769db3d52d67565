package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.Context;
import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.jdesktop.event.DesktopModelEvent;
import com.dorvaza.app.gclient.jdesktop.event.DesktopModelListener;
import com.dorvaza.app.gclient.jdesktop.message.Messenger;
import com.dorvaza.app.gclient.jdesktop.message.MessengerContainer;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContextFactory;
import com.dorvaza.app.gclient.jdesktop.ons.OnsException;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlColumnTemplate;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroupType;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlModel;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlTemplateType;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYTemplate;
import com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationsTypes;
import com.dorvaza.app.gclient.jdesktop.storage.AppTypesStorage;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;
import com.dorvaza.app.gclient.jdesktop.storage.StorageFactory;

import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.log.ILog;
import dorvaza.util.log.Log;
import dorvaza.util.swing.JOptionPane;

import java.util.Collection;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * Model used to represent the desktop in JDesktop interface.
 *
 */

public class JProgramModel
{
	protected Vector applications                  = new Vector();
	protected Vector containerGroups               = new Vector();

	protected AppTypesManager appTypesManager;

	/* JProgramFrame in which model is situated. */
	protected JProgramFrame jProgramFrame;

	private XmlModel xmlModel;
	private String   desktopName;
	private EventListenerList listenerList = new EventListenerList();
	private ChangeEvent changeEvent = new ChangeEvent(this);
	private MessengerContainer messengerContainer = new MessengerContainer();

	private IEnv env;

	private ILog log;

	private OnsContext onsContext;

	private int applicationIdCounter;

	private AppTypesStorage appTypesStorage;

	public static final I18N i18n = new I18N( "com.dorvaza.app.gclient.jdesktop.msg.jdesktopBundle" );

	/**
	 * Default constructor using the context env and log.<br><br>
	 * Note: it does not start app types and ONS context, instance
	 * must call {@link #start} explicitly
	 */

	public JProgramModel()
	{
		this( Context.getIEnv(), Log.getILog() );
	}

	/**
	 * Constructor with explicit env and log.
	 * 
	 * @param env env to be used in this model
	 * @param log log to be used in this model
	 */

	public JProgramModel( IEnv env, ILog log )
	{
		this.log = log;
		this.env = env;
	}

	/**
	 * Retrieves underlying jProgramFrame.
	 *
	 * @return JProgramFrame containing program model.
	 */

	public JProgramFrame getJProgramFrame()
	{
		return jProgramFrame;
	}

	/**
	 * Sets underlying jProgramFrame.
	 *
	 * @param jProgramFrame JProgramFrame containing program model.
	 */

	public void setJProgramFrame( JProgramFrame jProgramFrame )
	{
		this.jProgramFrame = jProgramFrame;
	}

	/**
	 * Retrieves associated xml model.
	 *
	 * @return Xml model used to persist
	 */

	public XmlModel getXmlModel()
	{
		return xmlModel;
	}

	/**
	 * Builds JProgramModel from Xml model.
	 *
	 * @param name name to associated to this desktop model.
	 * @param model Xml model used to persist
	 */

	public void setXmlModel( String name, XmlModel model )
	{
		desktopName = name;
		xmlModel = model;

		// Ids are remapped before any Application is built so each loaded spec gets a fresh id
		// from applicationIdCounter and template references already point at the new ids.
		remapIds( model );

		XmlApplication[] xmlApps;
		int xmlAppsCount = model.getXmlApplicationCount();
		xmlApps = model.getXmlApplication();

		/* For all Apps. */

		for ( int i = 0; i < xmlAppsCount; i ++ )
		{
			Application app = createApplicationFromSpec( xmlApps[ i ] );
			if ( app != null )
			{
				applications.add( app );
				fireApplicationAdded( app );
			}
			else
			{
				// A spec whose application could not be created is dropped from the XML model so
				// it is not persisted again; the loop still uses the array and count read before
				// the loop.
				model.removeXmlApplication( xmlApps[ i ] );
			}
		}

		int xmlContainerGroupCount = model.getXmlContainerGroupCount();
		ContainerGroup containerGroup;

		for ( int i = 0; i < xmlContainerGroupCount; i ++ )
		{
			// Each group is added and announced before its containers are loaded, so listeners see
			// the group first and loadContainers can look up the applications added above.
			containerGroup = new ContainerGroup( model.getXmlContainerGroup( i ) );
			containerGroups.add( containerGroup );
			fireContainerGroupAdded( containerGroup );
			containerGroup.loadContainers( this );
		}
	}

	/**
	 * Retrieves desktop name to associated to this desktop model.
	 *
	 * @return Desktop name
	 */

	public String getDesktopName()
	{
		return desktopName;
	}

	/**
	 * Sets desktop name to associated to this desktop model.
	 *
	 * @param name Desktop name
	 */

	public void setDesktopName( String name )
	{
		desktopName = name;
	}

	/**
	 * Sets app types storage to be used.
	 *
	 * @param appTypesStorage AppTypesStorage to be used.
	 */

	public void setAppTypesStorage( AppTypesStorage appTypesStorage )
	{
		this.appTypesStorage = appTypesStorage;
	}

	/**
	 * Creates a ContainerGroup; it is not added to this model.<br><br>
	 *
	 * @param name Container group name.
	 * @param description Container Group description (null is treated as empty).
	 * @param icon Container Group icon (null is treated as empty).
	 *
	 * @return Created Container Group.
	 */

	public ContainerGroup createContainerGroup( String name, String description, String icon )
	{
		if ( description == null )
			description = "";

		if ( icon == null )
			icon = "";

		int id = nextContainerGroupId();
		return new ContainerGroup( name, description, id, icon );
	}

	/**
	 * Adds a container group to this jdesk model.<br><br>
	 * <b>Note:</b> To create a container group use
	 * the method {@link #createContainerGroup}.
	 *
	 * @param containerGroup ContainerGroup to be added
	 * to this model.
	 */

	public void addContainerGroup( ContainerGroup containerGroup )
	{
		containerGroups.add( containerGroup );
		// The group's spec is also added to the XML model; setXmlModel must have been called
		// first, since xmlModel is otherwise null.
		xmlModel.addXmlContainerGroup( containerGroup.getSpec() );
		fireContainerGroupAdded( containerGroup );
	}

	/**
	 * Gets a list of all container groups added to this jdesk model.
	 *
	 * @return Copy of the list of ContainerGroup instances.
	 */

	public List getContainerGroups()
	{
		// Callers get a shallow copy, so adding or removing on the returned list does not change
		// this model.
		return (List) containerGroups.clone();
	}

	/**
	 * Gets a container group added to this jdesk
	 * model by a given id.
	 *
	 * @param id Container Group id (integer).
	 *
	 * @return Container group added to this model
	 * if exists; otherwise, null.
	 */

	public ContainerGroup getContainerGroup( int id )
	{
		for ( int i = 0; i < containerGroups.size(); i++ )
		{
			ContainerGroup cg = (ContainerGroup)containerGroups.get(i);
			if ( cg.getId() == id )
			{
				return( cg );
			}
		}

		return null;
	}

	/**
	 * Removes a ContainerGroup from this program model.
	 *
	 * @param containerGroup Container group already added to this model
	 * to be removed.
	 *
	 * @return true if such container group was already added,
	 * or false if not.
	 */

	public boolean removeContainerGroup( ContainerGroup containerGroup )
	{
		if ( containerGroup != null && containerGroups.contains( containerGroup ) )
		{
			List containers;
			Container container;

			containers = containerGroup.getContainers();
			// Containers are removed one by one from the group itself; the list walked here comes
			// from getContainers at the start of the loop.
			for ( int i = 0; i < containers.size(); i ++ )
			{
				container = (Container) containers.get( i );

				containerGroup.removeContainer( container );
			}

			containerGroups.remove( containerGroup );
			// The model list, the XML spec and the listeners are updated in this order, so
			// listeners see the group already gone from both.
			xmlModel.removeXmlContainerGroup( containerGroup.getSpec() );
			fireContainerGroupRemoved( containerGroup );
			return true;
		}

		return false;
	}

	/**
	 * Removes a container given a ContainerGroup and a Container.
	 * Applications of the container that are not in any other container
	 * are removed from this model.
	 *
	 * @param containerGroup Container group added to this model.
	 * @param container Container belong to <code>containerGroup</code>
	 * to be removed.
	 *
	 * @return true if such container belong to specified container group
	 * and it was removed,
	 * or false if not.
	 */

	public boolean removeContainer( ContainerGroup containerGroup, Container container )
	{
		Vector apps = container.getApplications();

		// The loop walks a copy because removeApplication takes the application out of every
		// container, including this one, which would change the vector being iterated.
		for ( Application app : (Vector<Application>) apps.clone() )
		{
			// An application also placed in another container is kept; only ones found in no other
			// container leave the model.
			if ( !isUsedElsewhere( app, container ) )
			{
				removeApplication( app );
			}
		}

		// The container is detached from its group only after its applications are handled, so
		// isUsedElsewhere still skips it by identity.
		return containerGroup.removeContainer( container );
	}

	/**
	 * Retrieves default messenger associated to this jdesktop model.
	 *
	 * @return Default Messenger for this program model.
	 */

	public Messenger getDefaultMessenger()
	{
		return messengerContainer.getDefaultMessenger();
	}

	/**
	 * Gets the messenger for a given group.
	 * The default messenger can be accessed using method
	 * {@link #getDefaultMessenger}.
	 *
	 * @param groupEntity String group entity to look for a messenger.
	 *
	 * @return Messenger associated to the specified group.
	 */

	public Messenger getMessenger( String groupEntity )
	{
		return  messengerContainer.getMessenger( groupEntity );
	}

	/**
	 * Retrieves associated ONS context.
	 *
	 * @return ONS context.
	 */

	public OnsContext getOnsContext()
	{
		return onsContext;
	}

	/** Creates a container.<br><br>
	 *
	 * @param name Container name.
	 * @param description Container description (null is treated as empty).
	 * @param icon Container icon (null is treated as empty).
	 *
	 * @return Created container.
	 */

	public Container createContainer( String name, String description, String icon )
	{
		if ( description == null )
			description = "";

		if ( icon == null )
			icon = "";

		// The id is the lowest one not used by any container in any group of this model;
		// containers not yet added to a group are not counted.
		int id = nextContainerId();

		return new Container( name, description, id, icon );
	}

	/**
	 * Starts the model: creates the ONS context and initializes
	 * the application types.
	 *
	 * @throws StorageException if starting process fails
	 */

	public void start() throws StorageException
	{
		try
		{
			// start needs jProgramFrame set first: it is dereferenced here and again in
			// initAppTypes.
			onsContext = OnsContextFactory.newContext( this.env, this );

			/* We publish ons in the FrameModel as a user property. */
			jProgramFrame.getGProgramFrame().setUserProperty( "_ons", onsContext );
		}
		catch ( OnsException e )
		{
			log.debug( e );
			// ONS failures are rethrown as StorageException so start has a single checked
			// exception; initAppTypes is then never reached.
			throw new StorageException( "ONS Exception occured: " + e, e );
		}

		initAppTypes();
	}

	/**
	 * Gets an ApplicationType by a given type id.
	 *
	 * @param type Application type id.
	 *
	 * @return ApplicationType registered for the given type.
	 */

	public ApplicationType getApplicationsType( String type )
	{
		ApplicationType appType;
		appType = appTypesManager.get(type);
		return appType;
	}

	/**
	 * Retrieves the registered application types.
	 *
	 * @return Iterator over ApplicationType instances.
	 */

	public Iterator getApplicationsTypes()
	{
		return appTypesManager.types();
	}

	/**
	 * Creates an Application; it is not added to this model.
	 * Returns null if the application cannot be created.
	 */

	public Application createApplication(
			String type,
			String initString,
			String title,
			String description,
			String icon,
			boolean global
	)
	{
		try
		{
			// Any failure while building the spec or the application yields null instead of an
			// exception; createApplicationFromSpec can also return null on its own.
			return createApplicationFromSpec( createXmlApplication( type, initString,
				title, description, icon, global ) );
		}
		catch ( Exception e )
		{
			log.debug( "Unable to create application " + title + ". " + e, e );
			return null;
		}
	}

	/**
	 * Adds an Application to this model.
	 * @param application Application to be added.
	 */

	public boolean addApplication( Application application )
	{
		if ( application != null )
		{
			if ( applications.add( application ) )
			{
				// Vector.add always returns true, so the spec is added to the XML model and
				// listeners are notified for every non-null application, even one already present.
				xmlModel.addXmlApplication( application.getSpec() );
				fireApplicationAdded( application );
				return true;
			}
		}

		return false;
	}

	/**
	 * Adds an ApplicationType to this model.
	 * @param appType ApplicationType to be added.
	 */

	public void addApplicationType( ApplicationType appType )
	{
		appTypesManager.add( appType );
	}

	/**
	 * Gets the Applications added to this model.
	 *
	 * @return Copy of the vector of Application instances.
	 */

	public Vector getApplications()
	{
		return (Vector)applications.clone();
	}

	/**
	 * Retrieves an Application by a given Id.
	 *
	 * @return Application with such id if exists; otherwise, null.
	 */

	public Application getApplication( int id )
	{
		for ( int i = 0; i < applications.size(); i++ )
		{
			Application app = (Application) applications.get(i);
			if ( app.getId() == id )
			{
				return( app );
			}
		}

		return null;
	}

	public IEnv getContext()
	{
		return env;
	}

	public ILog getLog()
	{
		return log;
	}

	/**
	 * Removes an Application from this model and from all its containers.
	 *
	 * @param application Application to be removed.
	 */

	public boolean removeApplication( Application application )
	{
		if ( application != null )
		{
			// Containers are cleared first so that no container still refers to the application
			// when listeners learn it was removed.
			removeApplicationFromContainers( application );

			// If the application was not in this model, its spec is left alone and false is
			// returned, although it has already been taken out of every container.
			if ( applications.remove( application ) )
			{
				xmlModel.removeXmlApplication( application.getSpec() );
				fireApplicationRemoved( application );
				return true;
			}
		}

		return false;
	}

	/**
	 * Adds a DesktopModelListener to this model<br><br>
	 * The listener will receive DesktopModelEvent objects when model has
	 * changed.
	 *
	 * @param l Change listener to be added to this model.
	 */

	public void addDesktopModelListener( DesktopModelListener l )
	{
		listenerList.add( DesktopModelListener.class, l );
	}

	/**
	 * Removes a DesktopModelListener of this model.
	 *
	 * @param l Change listener to be removed from this model.
	 */

	public void removeDesktopModelListener( DesktopModelListener l )
	{
		listenerList.remove( DesktopModelListener.class, l );
	}

	protected void fireContainerGroupAdded( ContainerGroup containerGroup )
	{
		EventListener[] listeners = listenerList.getListeners( DesktopModelListener.class );
		DesktopModelListener listener;
		DesktopModelEvent event = new DesktopModelEvent( this, containerGroup );

		for ( int i = 0; i < listeners.length; i ++ )
		{
			listener = (DesktopModelListener) listeners[ i ];
			listener.containerGroupAdded( event );
		}
	}

	protected void fireContainerGroupRemoved( ContainerGroup containerGroup )
	{
		EventListener[] listeners = listenerList.getListeners( DesktopModelListener.class );
		DesktopModelListener listener;
		DesktopModelEvent event = new DesktopModelEvent( this, containerGroup );

		for ( int i = 0; i < listeners.length; i ++ )
		{
			listener = (DesktopModelListener) listeners[ i ];
			listener.containerGroupRemoved( event );
		}
	}

	protected void fireApplicationAdded( Application app )
	{
		EventListener[] listeners = listenerList.getListeners( DesktopModelListener.class );
		DesktopModelListener listener;
		DesktopModelEvent event = new DesktopModelEvent( this, app );

		for ( int i = 0; i < listeners.length; i ++ )
		{
			listener = (DesktopModelListener) listeners[ i ];
			listener.applicationAdded( event );
		}
	}

	protected void fireApplicationRemoved( Application app )
	{
		EventListener[] listeners = listenerList.getListeners( DesktopModelListener.class );
		DesktopModelListener listener;
		DesktopModelEvent event = new DesktopModelEvent( this, app );

		for ( int i = 0; i < listeners.length; i ++ )
		{
			listener = (DesktopModelListener) listeners[ i ];
			listener.applicationRemoved( event );
		}
	}

	protected int nextContainerGroupId()
	{
		// Returns the lowest free group id, scanning from 0, so ids freed by removed groups are
		// reused; each check is a linear search.
		for ( int i = 0; i < Integer.MAX_VALUE; i ++ )
		{
			if ( getContainerGroup( i ) == null )
			{
				return i;
			}
		}

		return -1;
	}

	protected int nextApplicationId()
	{
		// Application ids only grow and are never reused within one model; loaded specs get new
		// ids from this counter in remapIds.
		return applicationIdCounter ++;
	}

	protected int nextContainerId()
	{
		Vector ints = new Vector();
		Container container;
		ContainerGroup containerGroup;
		Vector containers;
		int id;

		Enumeration contGroups = containerGroups.elements();
		while ( contGroups.hasMoreElements() )
		{
			containerGroup = (ContainerGroup) contGroups.nextElement();
			containers = containerGroup.getContainers();

			for ( int j = 0; j < containers.size(); j++ )
			{
				container = (Container) containers.get(j);
				id = container.getId();
				ints.add( new Integer( id ) );
			}
		}

		// Searching a Vector makes each check linear; with n containers the first free id is found
		// in at most n+1 checks, e.g. ids {0,1,3} give 2.
		for ( int i = 0; i < Integer.MAX_VALUE; i ++ )
		{
			if ( !ints.contains( new Integer( i ) ) )
			{
				return i;
			}
		}

		return -1;
	}

	/* Gives the loaded applications new ids and updates the references in the templates. */
	private void remapIds( XmlModel model )
	{
		XmlApplication[] xmlApps;
		int xmlAppCount;

		xmlApps = model.getXmlApplication();
		xmlAppCount = xmlApps.length;
		HashMap idMap = new HashMap();

		for ( int i = 0; i < xmlAppCount; i ++ )
		{
			XmlApplication xmlApp = xmlApps[ i ];
			int id = xmlApp.getId();
			int newId = this.nextApplicationId();
			xmlApp.setId( newId );
			// Maps the id stored in the file to the new one, e.g. file ids 7 and 9 on a fresh
			// model map to 0 and 1; two apps with the same old id leave only the last mapping.
			idMap.put( new Integer( id ), new Integer( xmlApp.getId() ) );
		}

		int xmlContGroupCount = model.getXmlContainerGroupCount();

		for ( int i = 0; i < xmlContGroupCount; i ++ )
		{
			XmlContainerGroupType xmlContGroup = model.getXmlContainerGroup( i );
			int xmlContCount = xmlContGroup.getXmlContainerCount();

			for ( int j = 0; j < xmlContCount; j ++ )
			{
				XmlTemplateType xmlTemplateType = xmlContGroup.getXmlContainer( j ).getXmlTemplate();

				if ( xmlTemplateType.getXmlXYTemplate() != null )
				{
					XmlXYTemplate xmlXYTemplate = xmlTemplateType.getXmlXYTemplate();
					int xmlXYLocationCount = xmlXYTemplate.getXmlXYLocationCount();

					for ( int k = 0; k < xmlXYLocationCount; k ++ )
					{
						XmlXYLocation xmlXYLocation = xmlXYTemplate.getXmlXYLocation( k );
						Integer intId = (Integer) idMap.get( new Integer( xmlXYLocation.getAppId() ) );
						if ( intId == null )
						{
							// A template entry naming an unknown application keeps its old id and
							// only a warning is logged.
							Log.warning( "Application with id " + xmlXYLocation.getAppId() + " not found on X,Y template" );
						}
						else
						{
							xmlXYLocation.setAppId( intId.intValue() );
						}
					}
				}
				else if ( xmlTemplateType.getXmlColumnTemplate() != null )
				{
					XmlColumnTemplate xmlColumnTemplate = xmlTemplateType.getXmlColumnTemplate();
					int xmlTColumnCount = xmlColumnTemplate.getXmlTColumnCount();

					for ( int k = 0; k < xmlTColumnCount; k ++ )
					{
						XmlTColumn xmlTColumn = xmlColumnTemplate.getXmlTColumn( k );
						int xmlTRowCount = xmlTColumn.getXmlTRowCount();

						for ( int w = 0; w < xmlTRowCount; w ++ )
						{
							XmlTRow xmlTRow = xmlTColumn.getXmlTRow( w );
							Integer intId = (Integer) idMap.get( new Integer( xmlTRow.getAppId() ) );
							if ( intId == null )
							{
								Log.warning( "Application with id " + xmlTRow.getAppId() + " not found on Columns Template" );
							}
							else
							{
								xmlTRow.setAppId( intId.intValue() );
							}
						}
					}
				}
				else
				{
					// Each container must have an XY or a column template; any other kind is
					// reported as abnormal and its ids are not remapped.
					DPT.abnormal( "Invalid template, only XY and Column are supported" );
				}
			}
		}
	}

	protected XmlApplication createXmlApplication( String type, String initString, String title,
		String description, String icon, boolean global )
	{
		XmlApplication xmlApp;

		xmlApp = new XmlApplication();
		xmlApp.setType( type );
		xmlApp.setInitParam( initString );
		xmlApp.setTitle( title );
		xmlApp.setDescription( description );
		// Each new spec takes the next counter value, so it cannot collide with ids assigned
		// during remapIds.
		xmlApp.setId( this.nextApplicationId() );
		xmlApp.setIcon( icon );
		xmlApp.setGlobal( global );

		return xmlApp;
	}

	private boolean removeApplicationFromContainers( Application application )
	{
		Container container;
		ContainerGroup containerGroup;
		List containers;
		boolean removed = false;

		for ( int i = 0; i < containerGroups.size(); i ++ )
		{
			containerGroup = (ContainerGroup) containerGroups.get( i );
			containers = containerGroup.getContainers();

			for ( int j = 0; j < containers.size(); j ++ )
			{
				container = (Container) containers.get( j );

				if ( container.removeApplication( application ) )
				{
					removed = true;
				}
			}
		}

		return removed;
	}

	private boolean isUsedElsewhere( Application application, Container except )
	{
		Container container;
		ContainerGroup containerGroup;
		List containers;

		for ( int i = 0; i < containerGroups.size(); i ++ )
		{
			containerGroup = (ContainerGroup) containerGroups.get( i );
			containers = containerGroup.getContainers();

			for ( int j = 0; j < containers.size(); j ++ )
			{
				container = (Container) containers.get( j );

				if ( container != except && container.getApplications().contains( application ) )
				{
					return true;
				}
			}
		}

		return false;
	}

	private Application createApplicationFromSpec( XmlApplication xmlApp )
	{
		Application app;
		String type;
		String initString;

		type = xmlApp.getType();
		initString = xmlApp.getInitParam();
		app = null;

		ApplicationType appType = appTypesManager.get( type );

		// environment is read before the type check because the error dialog below also depends on
		// it.
		int environment = jProgramFrame.getGProgramFrame().getGProgramModel().getEnvironment();

		if ( appType != null )
		{
			if ( !appType.supportsEnvironment( environment ) )
			{
				/* We check for an alternate app type. */

				appType = getAlternateApplicationType( environment );

				if ( appType == null )
				{
					log.warning( "ApplicationType " + type + " does not support "
						+ GProgramModel.getExecutionEnvironmentName( environment )
						+ ". Alternate appType not found, aborting app creation" );
					return null;
				}
			}

			try
			{
				app = appType.createApplication( initString, this.getJProgramFrame() );
			}
			catch ( Exception e )
			{
				// Creation errors are logged and leave app null, which leads to the shared failure
				// handling below instead of an exception.
				log.error( "Unable to create application "+xmlApp.getTitle()+": "+e );
				log.debug( "Unable to create application "+xmlApp.getTitle()+". "+e,e );
			}

			if ( app != null )
			{
				app.setApplicationType( appType );

				app.setSpec( xmlApp );

				if ( appType instanceof GClientApplicationType )
				{
					/* Let application type perform further configuration. */

					((GClientApplicationType)appType).configureLoadedApplication( app );
				}
			}
		}

		if ( app == null )
		{
			// In headless mode the failure is silent apart from the earlier log lines; otherwise
			// it is logged, and a dialog is shown only in environment 0.
			if ( !env.getBooleanProperty( "dorvaza.fwork.headless", false ) )
			{
				Log.error( JProgramModel.i18n.getString( "jdesktop.error.createApp.msg" ) );

				if ( environment == GProgramModel.ENVIRONMENT_SWING )
				{
					JOptionPane.error( this.jProgramFrame.getGProgramFrame(),
						JProgramModel.i18n.getString( "jdesktop.error.createApp.msg", xmlApp.getTitle() ),
						JProgramModel.i18n.getString( "jdesktop.error.createApp.title" ) );
				}
			}
			return null;
		}

		return app;
	}

	private ApplicationType getAlternateApplicationType( int environment )
	{
		String property = "jdesktop.alternate." + GProgramModel.getExecutionEnvironmentName( environment );

		String default_value = null;
		if ( environment == GProgramModel.ENVIRONMENT_WEB )
		{
			// Only environment 1 has a built-in fallback type name; for other environments the
			// property must be set or no alternate is used.
			default_value = "web";
		}

		String name = env.getProperty( property, default_value );

		if ( name == null )
		{
			return null;
		}
		else
		{
			return this.appTypesManager.get( name );
		}
	}

	private XmlApplicationsTypes collectApplicationTypes( XmlApplicationsTypes specApplicationTypes,
		GProgramFrame gProgFrame )
	{
		XmlApplicationsTypes xmlApplicationsTypes = specApplicationTypes;

		// Without types from storage an empty set is created, so the result is never null.
		if ( xmlApplicationsTypes == null )
		{
			xmlApplicationsTypes = new XmlApplicationsTypes();
		}

		if ( gProgFrame != null )
		{
			GProgramModel gProgModel = gProgFrame.getGProgramModel();
			Collection progInstances = gProgModel.getProgramInstances();

			Iterator progInstIter = progInstances.iterator();
			while ( progInstIter.hasNext() )
			{
				GProgramInstance progInstance = (GProgramInstance)progInstIter.next();
				if ( !( progInstance instanceof JProgramInstance ) )
				{
					continue;
				}
				addInstanceApplicationTypes( xmlApplicationsTypes, progInstance.getName(),
					(JProgramInstance)progInstance );
			}
			return xmlApplicationsTypes;
		}

		return xmlApplicationsTypes;
	}

	private void addInstanceApplicationTypes( XmlApplicationsTypes xmlApplicationsTypes, String progInstName,
		JProgramInstance progInstance )
	{
		int appTypeCount;
		XmlApplicationsTypes progAppTypes = progInstance.getApplicationTypes();

		if ( progAppTypes != null )
		{
			appTypeCount = progAppTypes.getXmlApplicationTypeCount();
		}
		else
		{
			appTypeCount = 0;
		}

		for ( int i = 0; i < appTypeCount; i ++ )
		{
			com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType xmlAppType = progAppTypes.getXmlApplicationType( i );

			log.debug( "JDesktop: Adding ApplicationType from instance: " + progInstName
				+ " ApplicationType: " + xmlAppType.getId() + " - " + xmlAppType.getClassName() );
			// Types from every JProgramInstance are appended after any loaded from storage;
			// duplicates by id are not filtered here.
			xmlApplicationsTypes.addXmlApplicationType( xmlAppType );
		}
	}

	private void initAppTypes() throws StorageException
	{
		appTypesManager = new AppTypesManager( this.jProgramFrame.getGProgramFrame().getGProgramModel() );

		/* Load from storage. */

		XmlApplicationsTypes xmlAppTypes = null;

		AppTypesStorage storage;

		storage = this.appTypesStorage != null ? this.appTypesStorage
			: StorageFactory.getInstance().getAppTypesStorage();

		StorageException storageException = null;

		try
		{
			// Storage is read only when the property is true; a failure is held back so types from
			// program instances are still registered and ONS paths still created.
			xmlAppTypes = env.getBooleanProperty( "jdesktop.appTypes.loadFromStorage", false ) ? storage
				.getApplicationTypes() : null;
		}
		catch( StorageException se )
		{
			storageException = se;
		}

		/* Collect application types declared by the program instances. */

		xmlAppTypes = collectApplicationTypes( xmlAppTypes, this.jProgramFrame.getGProgramFrame() );

		appTypesManager.setSpec( xmlAppTypes );
		appTypesManager.createApplicationTypes();

		/* Register ONS */

		if ( env.getBooleanProperty( "jdesktop.ons.appTypes", true ) )
		{
			try
			{
				this.assureApplicationPaths();
			}
			catch ( OnsException e )
			{
				log.debug( e );
				throw new StorageException( "ONS Exception occured initializing context: " + e, e );
			}
		}

		if ( storageException != null )
		{
			// The deferred storage error is thrown only after the manager is fully set up, so the
			// model stays usable even though start fails.
			throw storageException;
		}
	}

	private void assureApplicationPaths() throws OnsException
	{
		String path;
		ApplicationType app_type;

		Iterator types = appTypesManager.types();
		while ( types.hasNext() )
		{
			app_type = (ApplicationType) types.next();
			// One ONS path is ensured per registered type id; onsContext must already exist, which
			// start guarantees by creating it first.
			path = "/app[@name='" + app_type.getId() + "']";
			onsContext.assurePath( path );
		}
	}
}
