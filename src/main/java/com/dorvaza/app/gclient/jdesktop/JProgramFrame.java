/*
 * Connects a program frame to a desktop model of container groups, containers and applications,
 * and shows each application as an internal frame in the frame's desktop book. Only one group is
 * active at a time, and inside it only one container. Switching hides the internal frames of the
 * old container and shows those of the new one. groupContainers remembers the last container of
 * each group, and containerApplications remembers the last selected application of each container,
 * so returning to a group or container restores its selection. In a Swing environment,
 * setGProgramFrame builds the tab strips, status bar, desktop manager and listeners. Listeners
 * created here carry events from the model, groups, containers, tabs and book back into these
 * activation methods.
 */
package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GMenuBar;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.app.gclient.jdesktop.actions.AddContainerAction;
import com.dorvaza.app.gclient.jdesktop.actions.ChangeLayoutAction;
import com.dorvaza.app.gclient.jdesktop.actions.EditContainerAction;
import com.dorvaza.app.gclient.jdesktop.actions.MoveLeftContainerAction;
import com.dorvaza.app.gclient.jdesktop.actions.MoveRigthContainerAction;
import com.dorvaza.app.gclient.jdesktop.actions.RemoveContainerAction;
import com.dorvaza.app.gclient.jdesktop.apptypes.InternalGClientApplicationType;
import com.dorvaza.app.gclient.jdesktop.behaviour.ApplicationBehaviourContainer;
import com.dorvaza.app.gclient.jdesktop.behaviour.ApplicationCreationLogic;
import com.dorvaza.app.gclient.jdesktop.event.ContainerAdapter;
import com.dorvaza.app.gclient.jdesktop.event.ContainerEvent;
import com.dorvaza.app.gclient.jdesktop.event.ContainerGroupAdapter;
import com.dorvaza.app.gclient.jdesktop.event.ContainerGroupEvent;
import com.dorvaza.app.gclient.jdesktop.event.ContainerGroupListener;
import com.dorvaza.app.gclient.jdesktop.event.ContainerListener;
import com.dorvaza.app.gclient.jdesktop.event.DesktopModelAdapter;
import com.dorvaza.app.gclient.jdesktop.event.DesktopModelEvent;
import com.dorvaza.app.gclient.jdesktop.event.DesktopModelListener;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;
import com.dorvaza.app.gclient.jdesktop.storage.StorageFactory;
import com.dorvaza.app.gclient.jdesktop.templates.ColumnTemplateImpl;
import com.dorvaza.app.gclient.jdesktop.templates.JDesktopManager;
import com.dorvaza.app.gclient.jdesktop.templates.XYTemplate;
import com.dorvaza.app.gclient.jdesktop.templates.XYTemplateImpl;

import dorvaza.util.PropertyChange;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.DesktopBook;
import dorvaza.util.app.program.DesktopView;
import dorvaza.util.app.program.View;
import dorvaza.util.app.program.ViewModel;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DesktopManager;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.LineBorder;

/**
 * Fires the visibility and enabled properties named by the public constants through its own
 * PropertyChangeSupport. Callers observe these through addPropertyChangeListener.
 */
public class JProgramFrame implements PropertyChange
{
    /**
     * Stays null until setApplicationBehaviourContainer receives a non-null container. While set,
     * ensureDesktopApp asks it for a container before falling back to the environment rule.
     */
    private ApplicationCreationLogic creationLogic;

    protected JProgramModel jProgramModel;
    protected GProgramFrame gProgramFrame;
    protected UserInfo userInfo;

    protected JDesktopManager desktopManager;
    protected DesktopManager oldDesktopManager;
    protected TabbedContainers containerTabs;
    protected DesktopMenuModel desktopMenuModel;
    /**
     * Created both here and again in createUIComponents. disposeUIComponents sets it to null when
     * the frame is detached.
     */
    protected TabbedContainerGroups cGroupTabs = new TabbedContainerGroups();
    protected DeskopStatusBar statusBar;

    private DesktopModelListener desktopModelListener;
    private ContainerListener containerListener;
    private ContainerGroupListener containerGroupListener;
    private PropertyChangeListener containerTabsListener;
    private PropertyChangeListener containerGroupTabsListener;
    private PropertyChangeListener bookListener;
    private PropertyChangeListener viewCloseListener;
    private PropertyChangeListener lockViewListener;
    private MouseListener containerTabsMouseListener;

    /**
     * Null until a group is activated. It is also null between deactivateContainerGroup and the
     * next activation.
     */
    private ContainerGroup activeGroup;
    /**
     * Maps each group to the container that was last active in it. activateContainerGroup reads
     * this to restore that container instead of the group's first one.
     */
    private Hashtable groupContainers = new Hashtable();
    /**
     * Maps each container to the application whose frame was selected when the container was last
     * deactivated. activateContainer reselects it.
     */
    private Hashtable containerApplications = new Hashtable();

    private boolean containerTabsVisible;
    private boolean containerGroupTabsVisible;
    private PropertyChangeSupport propertyChangeSupport;
    /**
     * activateContainerGroup clears this while it fills the container tab strip. Any
     * "tabbedSwitch" event fired during that fill then cannot swap the active container halfway
     * through the refill.
     */
    private boolean tabbedSwitchEnabled = true;

    /**
     * True only when the frame's model runs in ENVIRONMENT_SWING. When false, the tabs, status
     * bar, desktop manager and listeners are never created, and every method here skips its GUI
     * calls.
     */
    private boolean guiEnabled;

    /**
     * User-property keys. The first is stored on the GProgramFrame so getJProgramFrame can find
     * this object. The others are read from a view model: its linked Application, a Boolean that
     * forces a new container, and an Integer naming a container of the first group.
     */
    public static final String JPROGRAM_FRAME_PROPERTY = "_jProgramFrame";
    public static final String JDESKTOP_APP_PROPERTY = "_jdesktop_app";
    public static final String JDESKTOP_CONTAINER_PROPERTY = "_jdesktop_create_container";
    public static final String JDESKTOP_CONTAINER_ID_PROPERTY = "_jdesktop_container_id";
    public static final String CONTAINER_TABS_VISIBLE_PROPERTY = "containerTabsVisible";
    public static final String CONTAINER_GROUP_TABS_VISIBLE_PROPERTY = "containerGroupTabsVisible";
    public static final String CONTAINER_TABS_ENABLED_PROPERTY = "containerTabsEnabled";
    public static final String CONTAINER_GROUP_TABS_ENABLED_PROPERTY = "containerGroupTabsEnabled";

    /**
     * Leaves gProgramFrame null. start dereferences gProgramFrame, so setGProgramFrame has to be
     * called before start.
     */
    public JProgramFrame(JProgramModel jProgramModel)
    {
        this(jProgramModel, null);
    }

    public JProgramFrame(JProgramModel jProgramModel, GProgramFrame gProgramFrame)
    {
        // The model receives its back reference first, so it has it even when no frame is attached
        // yet.
        jProgramModel.setJProgramFrame(this);
        this.jProgramModel = jProgramModel;

        // Has to exist before setGProgramFrame runs, because installUIComponents calls
        // setContainerTabsVisible, which fires through this support object.
        propertyChangeSupport = new PropertyChangeSupport(this);

        if (gProgramFrame != null) {
            setGProgramFrame(gProgramFrame);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Starts the model. A StorageException is logged and, in Swing, also shown in an error dialog.
     * Startup then still goes on to load actions.
     */
    public void start()
    {
        try {
            jProgramModel.start();
        } catch (StorageException se) {
            Log.logStackTrace(se.getMessage(), se, 1);

            if (gProgramFrame.getGProgramModel().getEnvironment() == GProgramModel.ENVIRONMENT_SWING) {
                JOptionPane.showMessageDialog(gProgramFrame, se.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        // Every registered GuiApplicationType loads its actions into the frame, even after a
        // storage failure above.
        Iterator i = jProgramModel.getApplicationsTypes();

        while (i.hasNext()) {
            ApplicationType type = (ApplicationType) i.next();

            if (type instanceof GuiApplicationType) {
                ((GuiApplicationType) type).loadActions(gProgramFrame);
            }
        }
    }

    /**
     * Replacing an earlier frame first undoes its setup in reverse order, guarded by the old
     * guiEnabled value. guiEnabled is then recomputed for the new frame. UI components are created
     * before listeners because the listeners are attached to those components.
     */
    public void setGProgramFrame(GProgramFrame gProgramFrame)
    {
        if (getGProgramFrame() != null) {
            this.gProgramFrame.removeUserProperty(JPROGRAM_FRAME_PROPERTY);

            if (guiEnabled) {
                uninstallListeners();
                disposeListeners();
                uninstallUIComponents();
                disposeUIComponents();
            }
        }

        this.gProgramFrame = gProgramFrame;
        guiEnabled = (gProgramFrame.getGProgramModel().getEnvironment() == GProgramModel.ENVIRONMENT_SWING);

        gProgramFrame.setDefaultShowView(false);
        gProgramFrame.setUserProperty(JPROGRAM_FRAME_PROPERTY, this);

        if (guiEnabled) {
            createUIComponents();
            installUIComponents();
            createListeners();
            installListeners();

            StorageFactory.setFrame(AppUtilities.getFrame(gProgramFrame));
        }

        // The user info comes from the context properties "default.user" and "default.machine",
        // with an empty second field. It is set after the status bar exists, because setUserInfo
        // writes into the status bar in GUI mode.
        String user = Context.getProperty("default.user");
        String machine = Context.getProperty("default.machine");

        setUserInfo(new UserInfo(user, "", machine));
    }

    public GProgramFrame getGProgramFrame()
    {
        return gProgramFrame;
    }

    public JProgramModel getJProgramModel()
    {
        return jProgramModel;
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    /**
     * Always stores the info. The machine and user name reach the status bar only in GUI mode.
     */
    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;

        if (guiEnabled) {
            statusBar.setMachine(userInfo.getMachine());
            statusBar.setUser(userInfo.getUsername());
        }
    }

    public ContainerGroup getActiveContainerGroup()
    {
        return activeGroup;
    }

    /**
     * Returns the container remembered for the active group. It is null when no group is active or
     * none has been recorded for it yet.
     */
    public Container getActiveContainer()
    {
        Container container = null;

        if (activeGroup != null) {
            container = (Container) groupContainers.get(activeGroup);
        }

        return container;
    }

    /**
     * Two lookups: the active group gives the container, and the container gives the remembered
     * application. A null at either step yields null.
     */
    public Application getActiveApplication()
    {
        Container activeContainer = getActiveContainer();
        Application activeApplication = null;

        if (activeContainer != null) {
            activeApplication = (Application) containerApplications.get(activeContainer);
        }

        return activeApplication;
    }

    /**
     * Passing the already active group does nothing. Passing null deactivates the current group
     * and leaves no group active, because activateContainerGroup ignores null.
     */
    public void setActiveContainerGroup(ContainerGroup group)
    {
        if (activeGroup != group) {
            deactivateContainerGroup();
            activateContainerGroup(group);
        }
    }

    /**
     * Only the active group is searched. An application held by a container of another group is
     * logged as not found, and nothing changes.
     */
    public void setActiveApplicationAndContainer(Application application)
    {
        Container newContainer = findContainerForApplication(application);

        if (newContainer == null) {
            Log.warning("Container not found for application: " + application.getId());
            return;
        }

        setActiveContainer(newContainer);
        setActiveApplication(application);
    }

    /**
     * Scans the active group in order and returns the first container that holds the application.
     * For a group of three with the application in the second container, the loop breaks at index
     * 1 and returns that container.
     */
    private Container findContainerForApplication(Application application)
    {
        if (activeGroup == null) {
            return null;
        }

        Container container = null;
        int size = activeGroup.getSize();

        for (int i = 0; i < size; i++) {
            container = activeGroup.getContainerAt(i);

            if (container != null) {
                if (container.getApplications().contains(application)) {
                    break;
                }
            }

            // Resetting after each miss makes a loop that ends without a match return null. The
            // break above skips this reset.
            container = null;
        }

        return container;
    }

    /**
     * Marks the group active and, in GUI mode, selects its tab and refills the container strip
     * with all its containers. It then activates the remembered container, or the first container
     * when none is remembered. An empty group leaves no active container.
     */
    private void activateContainerGroup(ContainerGroup group)
    {
        if (group == null) {
            return;
        }

        activeGroup = group;

        Container container = (Container) groupContainers.get(group);
        List containers = group.getContainers();

        if (guiEnabled) {
            cGroupTabs.setSelectedTab(group);
            tabbedSwitchEnabled = false;

            for (int i = 0; i < containers.size(); i++) {
                containerTabs.addTab((Container) containers.get(i));
            }

            tabbedSwitchEnabled = true;
        }

        if (!containers.isEmpty()) {
            if (container == null) {
                container = (Container) containers.get(0);
            }

            activateContainer(group, container);
        } 
    }

    /**
     * Removes the group's container tabs, then deactivates its active container, which saves the
     * selected application and hides its frames. The container entry is written back so that
     * reactivating the group later restores it.
     */
    private void deactivateContainerGroup()
    {
        if (activeGroup != null) {
            Container container = (Container) groupContainers.get(activeGroup);
            List containers = activeGroup.getContainers();

            if (guiEnabled) {
                for (int i = 0; i < containers.size(); i++) {
                    containerTabs.removeTab((Container) containers.get(i));
                }
            }

            deactivateActiveContainer(activeGroup);

            if (container != null) {
                groupContainers.put(activeGroup, container);
            }

            activeGroup = null;
        }
    }
 
    /**
     * Requires an active group, because activeGroup is dereferenced first. Example: groups
     * A(a1,a2) and B(b1,b2), with a1 active. Asking for b2 finds B, and switching to B activates
     * its remembered b1. Since b1 is not b2, b1 is deactivated and b2 activated. A container in no
     * group leaves no group active.
     */
    public void setActiveContainer(Container container)
    {
        ContainerGroup group = null;

        if (activeGroup.getContainers().contains(container)) {
            group = activeGroup;
        } else {
            group = findGroupForContainer(container);
            setActiveContainerGroup(group);
        }

        if ((group != null) && (getActiveContainer() != container)) {
            deactivateActiveContainer(group);
            activateContainer(group, container);
        }
    }

    /**
     * The container is recorded before setActiveApplication runs, because that method finds the
     * active container through groupContainers. The container listener is attached only while the
     * container is active and is removed again in deactivateActiveContainer.
     */
    private void activateContainer(ContainerGroup group, Container container)
    {
        if (container == null) {
            return;
        }

        groupContainers.put(group, container);
        setContainerApplicationsVisible(container, true);
        setActiveApplication((Application) containerApplications.get(container));
        container.addContainerListener(containerListener);

        if (guiEnabled) {
            containerTabs.setSelectedTab(container);
            desktopManager.setActiveContainer(container);
        }
    }

    /**
     * The selected application is read from the internal frames before the frames are hidden. When
     * no frame is selected, the container's remembered application is dropped rather than left
     * stale.
     */
    private void deactivateActiveContainer(ContainerGroup group)
    {
        Container container = (Container) groupContainers.get(group);

        if (container != null) {
            Application selected = findSelectedApplication(container);

            if (selected != null) {
                containerApplications.put(container, selected);
            } else {
                containerApplications.remove(container);
            }

            setContainerApplicationsVisible(container, false);
            container.removeContainerListener(containerListener);

            if (guiEnabled) {
                desktopManager.setActiveContainer(null);
            }
        }
    }

    /**
     * Returns the first application whose internal frame in the book is selected. It returns null
     * when none is selected or no view is a JInternalFrame.
     */
    private Application findSelectedApplication(Container container)
    {
        List applications = container.getApplications();
        Application application;
        Application selected = null;

        for (int i = 0; i < applications.size(); i++) {
            application = (Application) applications.get(i);

            if (isApplicationSelected(application)) {
                selected = application;
                break;
            }
        }

        return selected;
    }

    /**
     * Requires an active container. Applications outside it are ignored. Otherwise its frame is
     * selected and the application is remembered as the container's choice.
     */
    public void setActiveApplication(Application application)
    {
        Container activeContainer = getActiveContainer();

        if (activeContainer.getApplications().contains(application)) {
            setApplicationSelected(application, true);
            containerApplications.put(activeContainer, application);
        }
    }

    /**
     * Closes the view model and detaches both view and view model from the application. An
     * application without a view model is left unchanged.
     */
    public void hideApplication(Application application)
    {
        GViewModel viewModel = application.getViewModel();

        if (viewModel != null) {
            viewModel.close();
            application.setView(null);
            application.setViewModel(null);
        }
    }

    /**
     * Converts a pointer x from book coordinates to tab-strip coordinates by adding the book's x
     * offset when it is positive. A book at x=120 and a pointer at 30 pass 150 to the strip. A
     * hidden strip always returns false.
     */
    public boolean dragOverContainer(int xPosition)
    {
        if (!isContainerTabsVisible()) {
            return false;
        }

        int xTotal = ((DesktopBook) getGProgramFrame().getBook()).getLocation().x;

        if (xTotal > 0) {
            xPosition += xTotal;
        }

        return containerTabs.dragOverTab(xPosition);
    }

    /**
     * The application always leaves the active container first. A drop outside any tab (-1)
     * creates a new XY-template container titled after the application in the active group. A tab
     * index is used directly as a position in the group's container list, so tab order has to
     * match group order.
     */
    public void dropOverContainer(int applicationIndex, int xDropPosition)
    {
        Application application = jProgramModel.getApplication(applicationIndex);
        Container container;

        containerTabs.dragOverTab(-1);

        int xTotal = ((DesktopBook) getGProgramFrame().getBook()).getLocation().x;
        int containerIndex;

        if (xTotal > 0) {
            xDropPosition += xTotal;
        }

        containerIndex = containerTabs.getTabAt(xDropPosition);
        getActiveContainer().removeApplication(application);

        if (containerIndex == -1) {
            container = jProgramModel.createContainer(application.getTitle(), null, null);
            container.setTemplate(new XYTemplateImpl());
            getActiveContainerGroup().addContainer(container);
        } else {
            container = (Container) getActiveContainerGroup().getContainers().elementAt(containerIndex);
        } 

        container.addApplication(application);
        setActiveContainer(container);
        setActiveApplication(application);
    }

    /**
     * desktopMenuModel is created only in GUI mode, so this is meant for a Swing frame.
     */
    public void loadMenuBar(GMenuBar menuBar)
    {
        menuBar.add(new DesktopMenu(gProgramFrame, desktopMenuModel));
    }

    /**
     * Returns whatever setGProgramFrame stored under JPROGRAM_FRAME_PROPERTY. It is null for a
     * frame never passed to setGProgramFrame.
     */
    public static JProgramFrame getJProgramFrame(GProgramFrame gProgramFrame)
    {
        return (JProgramFrame) gProgramFrame.getUserProperty(JPROGRAM_FRAME_PROPERTY);
    }

    /**
     * Each component is built fresh per attached frame. The desktop manager gets a reference to
     * this object.
     */
    protected void createUIComponents()
    {
        desktopManager = new JDesktopManager(this);
        containerTabs = new TabbedContainers();
        cGroupTabs = new TabbedContainerGroups();
        desktopMenuModel = new DesktopMenuModel(this);
        statusBar = new DeskopStatusBar();
    }

    protected void disposeUIComponents()
    {
        containerTabs = null;
        cGroupTabs = null;
        desktopMenuModel = null;
        statusBar = null;
        desktopManager = null;
    }

    /**
     * Clears the book's border and gives a panel parent the etched BookBorder. The book's desktop
     * manager is swapped for the custom one, and the old one is kept for uninstallUIComponents.
     * Container tabs start visible, and group tabs stay hidden until a second group is added.
     */
    protected void installUIComponents()
    {
        DesktopBook book = (DesktopBook) getGProgramFrame().getBook();

        book.setBorder(BorderFactory.createEmptyBorder());

        if (book.getParent() instanceof JPanel) {
            ((JPanel) book.getParent()).setBorder(new BookBorder());
        }

        oldDesktopManager = book.getDesktopManager();
        book.setDesktopManager(desktopManager);
        book.setDragMode(JDesktopPane.LIVE_DRAG_MODE);
        statusBar.setProgramFrame(getGProgramFrame());
        statusBar.startClock();
        setContainerTabsVisible(true);
        setContainerGroupTabsVisible(false);
    }

    /**
     * Stops the status-bar clock, removes the container strip, and gives the book back the desktop
     * manager saved during installation.
     */
    protected void uninstallUIComponents()
    {
        statusBar.stopClock();
        getGProgramFrame().removeTopControl(containerTabs);
        ((DesktopBook) getGProgramFrame().getBook()).setDesktopManager(oldDesktopManager);
    }

    /**
     * The listeners are held in fields so the same instances can be detached later.
     * containerListener and containerGroupListener are not installed here: they are attached per
     * container on activation and per group when it is added.
     */
    protected void createListeners()
    {
        desktopModelListener = createDesktopModelListener();
        containerListener = createContainerListener();
        containerGroupListener = createContainerGroupListener();
        containerGroupTabsListener = createTabbedCGroupsPropertyChangeListener();
        containerTabsListener = createTabbedContainersPropertyChangeListener();
        bookListener = createBookListener();
        viewCloseListener = createViewCloseListener();
        lockViewListener = createLockViewListener();
        containerTabsMouseListener = createTabbedContainerMouseListener();
    }

    protected void disposeListeners()
    {
        desktopModelListener = null;
        containerListener = null;
        containerGroupListener = null;
        containerGroupTabsListener = null;
        containerTabsListener = null;
        bookListener = null;
        lockViewListener = null;
        containerTabsMouseListener = null;
    }

    /**
     * The book listener is registered without a property name, so it receives every property the
     * book fires. createBookListener then filters by name.
     */
    protected void installListeners()
    {
        containerTabs.addPropertyChangeListener(containerTabsListener);
        containerTabs.getTabbedPanel().addMouseListener(containerTabsMouseListener);
        cGroupTabs.addPropertyChangeListener(containerGroupTabsListener);
        jProgramModel.addDesktopModelListener(desktopModelListener);
        ((DesktopBook) gProgramFrame.getBook()).addPropertyChangeListener(bookListener);
        gProgramFrame.addPropertyChangeListener(lockViewListener);
    }

    /**
     * Runs while the listener fields are still set. setGProgramFrame clears them afterwards with
     * disposeListeners.
     */
    protected void uninstallListeners()
    {
        jProgramModel.removeDesktopModelListener(desktopModelListener);
        cGroupTabs.removePropertyChangeListener(containerGroupTabsListener);
        containerTabs.removePropertyChangeListener(containerTabsListener);
        containerTabs.getTabbedPanel().removeMouseListener(containerTabsMouseListener);
        ((DesktopBook) gProgramFrame.getBook()).removePropertyChangeListener("_viewAdded", bookListener);
        gProgramFrame.removePropertyChangeListener(lockViewListener);
    }

    /**
     * Keeps the desktop menu, the group tab strip and the per-group listener in step with the
     * model. A second group makes the group tabs visible.
     */
    protected DesktopModelListener createDesktopModelListener()
    {
        return new DesktopModelAdapter()
        {
            public void containerGroupAdded(DesktopModelEvent e)
            {
                desktopMenuModel.addContainerGroup(e.getContainerGroup());
                cGroupTabs.addTab(e.getContainerGroup());
                e.getContainerGroup().addContainerGroupListener(containerGroupListener);

                if (!isContainerGroupTabsVisible()) {
                    if (cGroupTabs.getTabCount() > 1) {
                        setContainerGroupTabsVisible(true);
                    }
                }

                // The tabs count as enabled when more than one group exists, so adding the second
                // group fires old=false and new=true. Adding a group only ever shows the group tabs
                // and never hides them.
                boolean old = (cGroupTabs.getTabCount() > 2);
                // With a single group, old and new are both false, and with a third group both are
                // true. PropertyChangeSupport fires nothing when the two are equal.
                propertyChangeSupport.firePropertyChange(CONTAINER_GROUP_TABS_ENABLED_PROPERTY, old, cGroupTabs.getTabCount() > 1);
            }

            // Also forgets the group's remembered container. old is computed after removal, so
            // going from 2 groups to 1 fires old=true and new=false. Going from 3 to 2 gives true
            // and true, so nothing fires.
            public void containerGroupRemoved(DesktopModelEvent e)
            {
                e.getContainerGroup().removeContainerGroupListener(containerGroupListener);
                cGroupTabs.removeTab(e.getContainerGroup());
                desktopMenuModel.removeContainerGroup(e.getContainerGroup());
                groupContainers.remove(e.getContainerGroup());

                boolean old = (cGroupTabs.getTabCount() > 0);
                propertyChangeSupport.firePropertyChange(CONTAINER_GROUP_TABS_ENABLED_PROPERTY, old, cGroupTabs.getTabCount() > 1);
            }

            // Creates or reuses the application's view and watches its view model for closing.
            // Later "title" changes on the application are copied to the view-model name. An
            // application without a view model makes ensureView only warn. The listener call on
            // the null model then throws NullPointerException, which is caught and logged at debug
            // level.
            public void applicationAdded(DesktopModelEvent e)
            {
                try {
                    Application application = e.getApplication();

                    ensureView(application);
                    application.getViewModel().addPropertyChangeListener(viewCloseListener);
                    application.addPropertyChangeListener(new PropertyChangeListener()
                        {
                            public void propertyChange(PropertyChangeEvent e)
                            {
                                if (e.getSource() instanceof Application) {
                                    Application source = (Application) e.getSource();

                                    if (e.getPropertyName().equals("title")) {
                                        ViewModel vm = source.getViewModel();

                                        if (vm != null) {
                                            vm.setName(source.getTitle());
                                        }
                                    }
                                }
                            }
                        });
                } catch (NullPointerException e2) {
                    Log.debug("No se puede mostrar la aplicacion: " + e.getApplication().getTitle());
                }
            }

            // Any failure while closing the view is caught and logged at debug level, so the
            // model's notification loop is not interrupted.
            public void applicationRemoved(DesktopModelEvent e)
            {
                try {
                    hideApplication(e.getApplication());
                } catch (Exception e2) {
                    Log.debug("No se puede mostrar la aplicacion: " + e.getApplication().getTitle());
                }                
            }
        };
    }

    /**
     * Keeps the container tab strip in step with group changes. Only events from the active group
     * touch the strip, because it shows only that group's containers.
     */
    protected ContainerGroupListener createContainerGroupListener()
    {
        return new ContainerGroupAdapter()
        {
            public void containerAdded(ContainerGroupEvent e)
            {
                ContainerGroup group = (ContainerGroup) e.getSource();

                if (group == getActiveContainerGroup()) {
                    containerTabs.addTab(e.getContainer());
                }

                if (!isContainerTabsVisible()) {
                    if (containerTabs.getTabCount() > 1) {
                        setContainerTabsVisible(true);
                    }
                }

                // Enabled state depends on the largest group anywhere, not on the active one: the
                // tabs count as enabled while some group holds more than one container. Whether
                // they were before this change is not known here, so the old value is null.
                propertyChangeSupport.firePropertyChange(CONTAINER_TABS_ENABLED_PROPERTY, null, Boolean.valueOf(countMaxContainers() > 1));
            }

            public void containerRemoved(ContainerGroupEvent e)
            {
                ContainerGroup group = (ContainerGroup) e.getSource();

                // The removed container's remembered application is dropped, whichever group it
                // belonged to.
                containerApplications.remove(e.getContainer());

                if (group == getActiveContainerGroup()) {
                    containerTabs.removeTab(e.getContainer());
                }

                // A null old value makes PropertyChangeSupport fire every time, even when the
                // enabled state did not change.
                propertyChangeSupport.firePropertyChange(CONTAINER_TABS_ENABLED_PROPERTY, null, Boolean.valueOf(countMaxContainers() > 1));
            }

            // Mirrors a move in the strip only for the active group. Any direction other than
            // MOVE_LEFT is treated as a move to the right.
            public void containerMoved(ContainerGroupEvent e)
            {
                if ((ContainerGroup) e.getSource() == getActiveContainerGroup()) {
                    Container container = e.getContainer();

                    if (e.getDirection() == ContainerGroupEvent.MOVE_LEFT) {
                        containerTabs.moveToLeft(container);
                    } else {
                        containerTabs.moveToRight(container);
                    }
                }
            }

            // Largest container count over all groups. Groups of sizes 1, 3 and 2 give 3, so the
            // container tabs count as enabled.
            private int countMaxContainers()
            {
                List cgroups = jProgramModel.getContainerGroups();
                int max = 0;

                for (int i = 0; i < cgroups.size(); i++) {
                    max = Math.max(max, jProgramModel.getContainerGroup(i).getContainers().size());
                }

                return max;
            }
        };
    }

    /**
     * The listener is attached only to the active container, but the source is still checked
     * before showing or hiding a frame. ensureView runs only when the added application already
     * has a view model.
     */
    protected ContainerListener createContainerListener()
    {
        return new ContainerAdapter()
        {
            public void applicationAdded(ContainerEvent e)
            {
                if (e.getApplication().getViewModel() != null) {
                    ensureView(e.getApplication());
                }

                if ((Container) e.getSource() == getActiveContainer()) {
                    setApplicationVisible(e.getApplication(), true);
                }
            }

            public void applicationRemoved(ContainerEvent e)
            {
                if ((Container) e.getSource() == getActiveContainer()) {
                    setApplicationVisible(e.getApplication(), false);
                }
            }
        };
    }

    /**
     * A switch in the group tab strip activates the group carried as the event's new value.
     */
    protected PropertyChangeListener createTabbedCGroupsPropertyChangeListener()
    {
        return new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                if ((e.getSource() instanceof TabbedContainerGroups) &&
                    "tabbedSwitch".equals(e.getPropertyName())) {
                    setActiveContainerGroup((ContainerGroup) e.getNewValue());
                }
            }
        };
    }

    /**
     * "tabbedSwitch" swaps the active container inside the active group unless tabbedSwitchEnabled
     * suppresses it during a refill. For "containerMoved", a tab dragged from index 3 to index 1
     * gives change -2. That shift is applied to the selected tab's container, so the dragged tab
     * is taken to be the selected one.
     */
    protected PropertyChangeListener createTabbedContainersPropertyChangeListener()
    {
        return new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                String propertyName = e.getPropertyName();

                if (e.getSource() instanceof TabbedContainers) {
                    TabbedContainers tabs = (TabbedContainers) e.getSource();

                    if ("tabbedSwitch".equals(propertyName)) {
                        if (tabbedSwitchEnabled && (getActiveContainerGroup() != null)) {
                            deactivateActiveContainer(getActiveContainerGroup());
                            activateContainer(getActiveContainerGroup(), (Container) e.getNewValue());
                        }
                    } else if ("containerMoved".equals(propertyName)) {
                        Integer oldIndex = (Integer) e.getOldValue();
                        Integer newIndex = (Integer) e.getNewValue();
                        int change = newIndex.intValue() - oldIndex.intValue();
                        Container selectedContainer = tabs.getTab(tabs.getSelectedIndex());

                        getActiveContainerGroup().shiftContainer(selectedContainer, change);
                    }
                }
            }
        };
    }

    /**
     * A locked view's internal frame moves to one layer below PALETTE_LAYER. PALETTE_LAYER is 100,
     * so it goes to 99, which is above the default layer 0 where other frames sit.
     */
    protected PropertyChangeListener createLockViewListener()
    {
        return new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                if (e.getPropertyName().equals("_lockViewProperty")) {
                    GViewModel vModel = (GViewModel) e.getNewValue();

                    if (vModel != null) {
                        DesktopView view = (DesktopView) gProgramFrame.getBook().getView(vModel.getID());
                        view.setLayer(JLayeredPane.PALETTE_LAYER.intValue() - 1);
                    }
                } else if (e.getPropertyName().equals("_unlockViewProperty")) {

                }
            }
        };
    }

    /**
     * A layout change in the book moves the active container to a free XY template unless it
     * already has one. A changed view has its bounds passed to the desktop manager. Added views
     * become desktop applications, and an activated view activates the container holding its
     * application.
     */
    protected PropertyChangeListener createBookListener()
    {
        return new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                if (e.getPropertyName().equals("_layoutChanged")) {
                    if (!(desktopManager.getActiveContainer().getTemplate() instanceof XYTemplate)) {
                        desktopManager.getActiveContainer().setTemplate(new XYTemplateImpl());
                    }
                } else if (e.getPropertyName().equals("_viewChanged")) {
                    DesktopView view = (DesktopView) e.getNewValue();

                    desktopManager.setBoundsForFrame(view, view.getX(), view.getY(), view.getWidth(), view.getHeight());
                } else if (e.getPropertyName().equals("_viewAdded")) {
                    View view = (View) e.getNewValue();
                    ensureDesktopApp(view.getViewModel());
                } else if (e.getPropertyName().equals("_viewActivated")) {
                    View view = (View) e.getNewValue();
                    activateDesktopApp(view.getViewModel());
                }
            }
        };
    }

    /**
     * The popup trigger is checked on click, press and release, because which mouse event reports
     * isPopupTrigger differs between platforms. The point is translated into tab coordinates, and
     * a menu appears only over a tab.
     */
    public MouseListener createTabbedContainerMouseListener()
    {
        return new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                showPopupIfTriggered(e);
            }

            public void mousePressed(MouseEvent e)
            {
                showPopupIfTriggered(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                showPopupIfTriggered(e);
            }

            private void showPopupIfTriggered(MouseEvent e)
            {
                if (e.isPopupTrigger()) {
                    Point point = e.getPoint();
                    Point tabPoint = containerTabs.translateCoordinate(point);
                    int index = containerTabs.getTabAt(tabPoint.x, tabPoint.y);

                    if (index != -1) {
                        JPopupMenu popupMenu = createContainerPopupMenu(getActiveContainerGroup(), containerTabs.getTab(index));

                        if (popupMenu != null) {
                            popupMenu.show(containerTabs, tabPoint.x, tabPoint.y);
                        }
                    }
                }
            }
        };
    }

    /**
     * Puts the container strip in, or takes it out of, the frame's top control. A change event
     * fires only when the value actually changed, since PropertyChangeSupport skips equal
     * booleans.
     */
    public void setContainerTabsVisible(boolean visible)
    {
        boolean old = containerTabsVisible;
        containerTabsVisible = visible;

        if (visible) {
            getGProgramFrame().setTopControl(containerTabs);
        } else {
            getGProgramFrame().removeTopControl(containerTabs);
        }

        propertyChangeSupport.firePropertyChange(CONTAINER_TABS_VISIBLE_PROPERTY, old, visible);
    }

    /**
     * The group tab strip is hosted by the status bar. Hiding passes null to the status bar
     * instead of removing the strip elsewhere.
     */
    public void setContainerGroupTabsVisible(boolean visible)
    {
        boolean old = containerGroupTabsVisible;
        containerGroupTabsVisible = visible;

        if (visible) {
            statusBar.setTabs(cGroupTabs);
        } else {
            statusBar.setTabs(null);
        }

        propertyChangeSupport.firePropertyChange(CONTAINER_GROUP_TABS_VISIBLE_PROPERTY, old, visible);
    }

    public boolean isContainerGroupTabsVisible()
    {
        return containerGroupTabsVisible;
    }

    public boolean isContainerTabsVisible()
    {
        return containerTabsVisible;
    }

    public boolean isGuiEnabled()
    {
        return guiEnabled;
    }

    /**
     * Reacts only to "close" from a GViewModel linked to an application. It clears the link and
     * removes itself, so each model is handled once. The application is taken out of the active
     * container only, then out of the model, and its view references are cleared.
     */
    public PropertyChangeListener createViewCloseListener()
    {
        return new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                if (!e.getPropertyName().equals("close")) {
                    return;
                }

                if (e.getSource() instanceof GViewModel) {
                    GViewModel vModel = (GViewModel) e.getSource();

                    if (vModel.getUserProperty(JDESKTOP_APP_PROPERTY) != null) {
                        Application app = (Application) vModel.getUserProperty(JDESKTOP_APP_PROPERTY);

                        vModel.setUserProperty(JDESKTOP_APP_PROPERTY, null);
                        vModel.removePropertyChangeListener(this);

                        if (getActiveContainer() != null) {
                            getActiveContainer().removeApplication(app);
                        }

                        jProgramModel.removeApplication(app);
                        app.setView(null);
                        app.setViewModel(null);
                    }
                }
            }
        };
    }

    /**
     * Reuses the book's view for the model's ID and creates a view only when the book has none.
     * The view-model name is reset to the application title. Without a view model it warns and
     * returns null.
     */
    private View ensureView(Application application)
    {
        View view = null;
        GViewModel vModel = application.getViewModel();

        if (vModel != null) {
            application.setViewModel(vModel);

            view = gProgramFrame.getBook().getView(vModel.getID());

            if (view == null) {
                view = gProgramFrame.createView(vModel.getProgramInstance(), application.getTitle(), vModel, false);
            }

            vModel.setName(application.getTitle());
            application.setView(view);
        } else {
            Log.warning("Invalid application: " + application + ", ViewModel not provided");
        }

        return view;
    }

    /**
     * A view model already linked to an application returns that application at once, and the two
     * hint properties are ignored. A new application is placed by the first rule that applies.
     * Those rules are: a valid container ID in the first group, then a container from
     * creationLogic, then a new container in the web environment or when forced, else the active
     * container. With no active container, the application joins no container.
     */
    public Application ensureDesktopApp(ViewModel viewModel)
    {
        if (!(viewModel instanceof GViewModel)) {
            return null;
        }

        GViewModel vModel = (GViewModel) viewModel;
        boolean newContainer = false;
        int containerID  = -1;

        // Crear nuevo container solo si se desea (creando una nueva applicacion)
        if (vModel.getUserProperty(JDESKTOP_CONTAINER_PROPERTY) != null) {
            // The hint is read as a Boolean, and the container ID below as an Integer. Other value
            // types fail with ClassCastException.
            newContainer = ((Boolean )vModel.getUserProperty(JDESKTOP_CONTAINER_PROPERTY)).booleanValue();
        }

        if (vModel.getUserProperty(JDESKTOP_CONTAINER_ID_PROPERTY) != null) {
            containerID = ((Integer) vModel.getUserProperty(JDESKTOP_CONTAINER_ID_PROPERTY)).intValue();
        }

        if (vModel.getUserProperty(JDESKTOP_APP_PROPERTY) != null) {
            return (Application) vModel.getUserProperty(JDESKTOP_APP_PROPERTY);
        }

        // A view model without its own program instance name falls back to the model's current
        // instance.
        String programInstance = vModel.getProgramInstanceName();

        if (programInstance == null) {
            programInstance = gProgramFrame.getGProgramModel().getCurrentProgramInstanceName();
        }

        ApplicationType appType = findOrCreateApplicationType(programInstance);

        if (appType != null) {
            if (appType instanceof GClientApplicationType) {
                GClientApplicationType jType = (GClientApplicationType) appType;
                Application desktopApp = jType.createApplication(vModel);

                // The spec is built with the type's id, the view-model name and true. The
                // application is added to the model only after its spec, configuration and book
                // view are set.
                desktopApp.setSpec(jProgramModel.createXmlApplication(appType.getId(), null, vModel.getName(), null, null, true));
                jType.configureDynamicApplication(desktopApp, vModel);
                desktopApp.setView((DesktopView) gProgramFrame.getBook().getView(vModel.getID()));
                jProgramModel.addApplication(desktopApp);

                // Asignar al container indicado del primer container group
                if (containerID != -1) {
                    // The ID is resolved in the first group only, so containers of other groups
                    // never match.
                    Container container = ((ContainerGroup) getJProgramModel().getContainerGroups().get(0)).getContainer(containerID);

                    // si el container especificado existe
                    if (container != null) {
                        container.addApplication(desktopApp);
                        setActiveContainer(container);

                        return desktopApp;
                    }
                }

                // When creationLogic supplies a container, that container is activated. The
                // application is not added to it at this point.
                if (creationLogic != null) {
                    Container container = creationLogic.getContainerForApplication(desktopApp);

                    if (container != null) {
                        setActiveContainer(container);

                        return desktopApp;
                    }
                }

                // crear nuevo container si se especifica por parte del programa (forzar) o segun el entorno
                if ((gProgramFrame.getGProgramModel().getEnvironment() == GProgramModel.ENVIRONMENT_WEB || newContainer)) {
                    // crear nuevo container para la nueva applicacion
                    createContainerForApplication(desktopApp);
                // en cualquier otro caso, agregar al container activo
                } else {
                    // Without an active container the application stays in the model but outside
                    // every container.
                    if (getActiveContainer() != null) {
                        getActiveContainer().addApplication(desktopApp);
                    }
                }

                return desktopApp;
            } else {
                Log.warning("Invalid application type for instance: " + programInstance + " is not a GClientApplicationType");
            }
        } else {
            Log.warning("Unknown application type for instance: " + programInstance);
        }

        return null;
    }

    /**
     * Searches every container of every group in model order and activates the first one holding
     * an application with the same id. It then selects that application. View models not linked to
     * an application are ignored.
     */
    private void activateDesktopApp(ViewModel viewModel)
    {
        if (!(viewModel instanceof GViewModel)) {
            return;
        }

        GViewModel vModel = (GViewModel) viewModel;
        boolean found;

        if (vModel.getUserProperty(JDESKTOP_APP_PROPERTY) == null)
            return;

        Application desktopApp = (Application) vModel.getUserProperty(JDESKTOP_APP_PROPERTY);

        for (Iterator it = getJProgramModel().getContainerGroups().iterator(); it.hasNext();) {
            ContainerGroup grp = (ContainerGroup) it.next();

            for (Iterator it2 = grp.getContainers().iterator(); it2.hasNext();) {
                Container container = (Container) it2.next();
                found = false;

                for (Iterator it3 = container.getApplications().iterator(); it3.hasNext();) {
                    Application tmpApp = (Application) it3.next();

                    if (tmpApp.getId() == desktopApp.getId()) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    Log.debug("Activated App found in container: " + container.getTitle() + " in grp: " + grp.getTitle());
                    setActiveContainer(container);
                    setActiveApplication(desktopApp);

                    return;
                }
            }
        }
    }

    /**
     * Builds the container, then activates it. The activation may also switch to the first group.
     */
    public void createContainerForApplication(Application application)
    {
        setActiveContainer(newContainerForApplication(application));
    }

    /**
     * The new container always goes into the first group, with a column template and the
     * application's title, description and icon. Adding it fires containerAdded, which also adds a
     * tab when that group is active.
     */
    public Container newContainerForApplication(Application application)
    {
        ContainerGroup group = (ContainerGroup) jProgramModel.getContainerGroups().get(0);
        Container container = jProgramModel.createContainer(application.getTitle(), application.getDescription(), application.getIcon());

        container.setTemplate(new ColumnTemplateImpl());
        container.addApplication(application);
        group.addContainer(container);

        return container;
    }

    /**
     * A null argument leaves any existing creationLogic in place.
     */
    public void setApplicationBehaviourContainer(ApplicationBehaviourContainer container)
    {
        if (container != null) {
            creationLogic = new ApplicationCreationLogic(this, container);
        }
    }

    /**
     * Looks the view up in the book by view-model ID rather than through application.getView().
     * Both the internal frame and its desktop icon are hidden, so an iconified frame disappears as
     * well.
     */
    private void setApplicationVisible(Application application, boolean visible)
    {
        if ((application == null) || !guiEnabled) {
            return;
        }

        ViewModel viewModel = application.getViewModel();

        if (viewModel != null) {
            View view = gProgramFrame.getBook().getView(viewModel.getID());

            if ((view != null) && (view instanceof JInternalFrame)) {
                JInternalFrame frame = (JInternalFrame) view;

                Log.debug("InternalFrame location: " + frame.getLocation() +
                          " size: " + frame.getSize() +
                          " bounds: " + frame.getBounds());

                frame.setVisible(visible);
                frame.getDesktopIcon().setVisible(visible);
            }
        }
    }

    /**
     * Acts only on a visible JInternalFrame whose state differs from the flag. It returns true
     * only when the selection actually changed. Example: a frame that is already selected, with
     * flag true, returns false. A vetoed change also returns false.
     */
    private boolean setApplicationSelected(Application application, boolean flag)
    {
        if (application == null || !guiEnabled) {
            return false;
        }

        JInternalFrame frame = null;
        View view = application.getView();

        if (view == null) {
            return false;
        } else if (view instanceof JInternalFrame) {
            frame = (JInternalFrame) view;

            if (frame.isVisible()) {
                if (flag != frame.isSelected()) {
                    try {
                        frame.setSelected(flag);

                        return true;
                    } catch (PropertyVetoException e) {
                        return false;
                    }
                }
            }
        } 

        return false;
    }

    /**
     * Reads the selection from the book's view for the view model's ID. Non-frame views and
     * applications without a view model count as unselected.
     */
    private boolean isApplicationSelected(Application application)
    {
        if (application == null) {
            return false;
        }

        ViewModel viewModel = application.getViewModel();

        if (viewModel != null) {
            View view = gProgramFrame.getBook().getView(viewModel.getID());

            if ((view != null) && view instanceof JInternalFrame) {
                return ((JInternalFrame) view).isSelected();
            } 
        }

        return false;
    }

    private void setContainerApplicationsVisible(Container container, boolean visible)
    {
        if (container == null) {
            return;
        }

        List applications = container.getApplications();

        for (int i = 0; i < applications.size(); i++) {
            setApplicationVisible((Application) applications.get(i), visible);
        }
    }

    /**
     * Returns the first group in model order that holds the container, or null when none does.
     */
    private ContainerGroup findGroupForContainer(Container container)
    {
        List groups = jProgramModel.getContainerGroups();
        ContainerGroup group;
        ContainerGroup search = null;

        for (int i = 0; i < groups.size(); i++) {
            group = (ContainerGroup) groups.get(i);

            if (group.getContainers().contains(container)) {
                search = group;
                break;
            } 
        }

        return search;
    }

    /**
     * Builds the per-tab menu: a layout submenu with XY and column items, move, add, remove and
     * edit. Remove is enabled only while the group has more than one container. Moving left is
     * disabled for the first tab, and moving right for the last.
     */
    private JPopupMenu createContainerPopupMenu(ContainerGroup group, Container container)
    {
        JPopupMenu popupMenu = new JPopupMenu(container.getTitle());
        JMenu submenu = new JMenu(JDesktopProgramInstance.i18n.getString("layout"));

        submenu.setMnemonic(submenu.getText().charAt(0));
        submenu.setIcon(GUIUtilities.getDefaultImageIcon());
        submenu.add(createLayoutMenuItem(container, Container.LAYOUT_XY));
        submenu.add(createLayoutMenuItem(container, Container.LAYOUT_COLUMN));

        EditContainerAction edit = new EditContainerAction(gProgramFrame, container);
        RemoveContainerAction removeAction = new RemoveContainerAction(gProgramFrame, group, container);
        MoveLeftContainerAction moveLeftAction = new MoveLeftContainerAction(gProgramFrame, group, container);
        MoveRigthContainerAction moveRightAction = new MoveRigthContainerAction(gProgramFrame, group, container);

        removeAction.setEnabled(group.getSize() > 1);

        boolean first = containerTabs.isFirstContainer(container);
        boolean last = containerTabs.isLastContainer(container);

        moveLeftAction.setEnabled((group.getSize() > 1) && !first);
        moveRightAction.setEnabled((group.getSize() > 1) && !last);

        // Each call adds a listener to the group that re-enables the menu's actions when
        // containers are added or removed. These updates check only the group size and ignore
        // first and last position.
        group.addContainerGroupListener(new ContainerGroupAdapter()
            {
                private final MoveLeftContainerAction moveLeft = moveLeftAction;
                private final MoveRigthContainerAction moveRight = moveRightAction;
                private final RemoveContainerAction remove = removeAction;

                public void containerAdded(ContainerGroupEvent e)
                {
                    ContainerGroup group = (ContainerGroup) e.getSource();

                    moveLeft.setEnabled(group.getSize() > 1);
                    moveRight.setEnabled(group.getSize() > 1);
                    remove.setEnabled(group.getSize() > 1);
                }

                public void containerRemoved(ContainerGroupEvent e)
                {
                    ContainerGroup group = (ContainerGroup) e.getSource();

                    remove.setEnabled(group.getSize() > 1);
                    moveLeft.setEnabled(group.getSize() > 1);
                    moveRight.setEnabled(group.getSize() > 1);
                }
            });

        AddContainerAction _new = new AddContainerAction(gProgramFrame, group);

        popupMenu.add(submenu);
        popupMenu.addSeparator();
        popupMenu.add(moveLeftAction);
        popupMenu.add(moveRightAction);
        submenu.setMnemonic(submenu.getText().charAt(0));
        popupMenu.addSeparator();
        popupMenu.add(_new);
        popupMenu.add(removeAction);
        popupMenu.addSeparator();
        popupMenu.add(edit);

        return popupMenu;
    }

    /**
     * The check mark starts from the action's own isSelected, and the template constant chooses
     * which layout the action applies.
     */
    private JCheckBoxMenuItem createLayoutMenuItem(Container container, int template)
    {
        ChangeLayoutAction action = new ChangeLayoutAction(gProgramFrame.getProgramModel().getCommander(), container, template);
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);

        item.setSelected(action.isSelected());

        return item;
    }

    /**
     * Matches types by program instance name. An unmatched name registers a new
     * InternalGClientApplicationType: "sales" gets id "_internal_sales" and description "internal:
     * sales". setInternal(false) is called for every name except "basic", which keeps the type's
     * own setting.
     */
    private ApplicationType findOrCreateApplicationType(String programInstanceName)
    {
        Iterator i = jProgramModel.getApplicationsTypes();
        ApplicationType appType;

        while (i.hasNext()) {
            appType = (ApplicationType) i.next();

            if (appType.getProgramInstanceName().equals(programInstanceName)) {
                return appType;
            }
        }

        appType = new InternalGClientApplicationType(programInstanceName);
        appType.setId("_internal_" + programInstanceName);
        appType.setDescription("internal: " + programInstanceName);

        if (!programInstanceName.equals("basic")) {
            appType.setInternal(false);
        }

        jProgramModel.addApplicationType(appType);

        return appType;
    }

    /**
     * Draws a one-pixel grey line on the top and left edges, and a two-pixel bottom and right
     * edge: grey on the inner line, white on the outer line.
     */
    private static class BookBorder extends LineBorder
    {
        public BookBorder()
        {
            super(Color.gray);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // The caller's colour is saved so it can be restored after drawing, because the same
            // Graphics may be reused by other painting.
            Color oldColor = g.getColor();

            Graphics2D g2d = (Graphics2D) g;
            
            // lineColor is the grey passed to LineBorder in the constructor.
            g2d.setColor(lineColor);
            	
            // Top
            g2d.draw(new java.awt.geom.Line2D.Double(x, y, x + width, y));


            // Left
            g2d.draw(new java.awt.geom.Line2D.Double(x, y, x, y + height));



            // Bottom-2
            g2d.draw(new java.awt.geom.Line2D.Double(x, y + height - 2, x + width, y + height - 2));



            // Right-2
            g2d.draw(new java.awt.geom.Line2D.Double(x + width - 2, y, x + width - 1, y + height));

            // White is used for the outermost bottom and right lines at height-1 and width-1, just
            // outside the grey lines at height-2 and width-2.
            g2d.setColor(Color.white);

            // Bottom-1
            g2d.draw(new java.awt.geom.Line2D.Double(x, y + height - 1, x + width, y + height - 1));



            // Right-1
            g2d.draw(new java.awt.geom.Line2D.Double(x + width - 1, y, x + width - 1, y + height));

            g.setColor(oldColor);        
        }
    }
}
