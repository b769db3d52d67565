package com.dorvaza.app.gclient;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.gclient.actions.GLoginAction;
import com.dorvaza.app.gclient.xmlbuilder.GProgramInstanceExtension;
import com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorBuilder;
import com.dorvaza.cs.client.ClientManagerFactory;

import dorvaza.util.app.program.BookModel;
import dorvaza.util.app.program.DesktopBook;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.app.program.ProgramFrame;
import dorvaza.util.app.program.StatusBar;
import dorvaza.util.app.program.ToolBar;
import dorvaza.util.app.program.View;
import dorvaza.util.app.program.ViewModel;
import dorvaza.util.app.program.ViewSpec;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.SplashScreen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Frame containing the UI components of a program.<br>
 * The frame manages views, menu bars, tool bars and the border controls
 * (top, left, bottom) around the view book.
 */
public class GProgramFrame extends ProgramFrame
{
    protected GProgramModel gProgramModel;
    protected static SplashScreen splash = null;

    protected String appTitle;
    protected String appSplashFile;
    protected String copyright;
    protected String additionalInfo;
    protected String appIconFile;
    protected String appVersionLabel;

    protected String currentMenuBar;
    protected HashMap menuBarContainer;
    protected String currentToolBar;
    protected HashMap toolBarContainer;
    protected ImageIcon appIcon;
    protected String defaultToolBar, defaultMenuBar;
    protected Properties props;
    protected File file;
    protected HashMap propMap;
    private ViewClosingListener viewClosingListener;
    private ArrayList barListeners;
    private MultipleSplitControl splitControl;
    private static final int defaultPercentage = 80;
    private boolean headless = false;
    private boolean defaultShowView = true;
    /**
     * Fired when the view is locked
     */
    public static final String LOCK_VIEW_PROPERTY = "_lockViewProperty";

    /**
     * Fired when the view is unlocked
     */
    public static final String UNLOCK_VIEW_PROPERTY = "_unlockViewProperty";

    /**
     * Creates the program frame with a default program model.
     * 
     * @param launcher
     */
    public GProgramFrame(final BasicApplication launcher)
    {
        this(launcher, GProgramModel.ENVIRONMENT_SWING);
    }

    /**
     * Creates the program frame.
     * 
     * @param launcher
     *            the launcher
     * @param arrangement
     *            value passed to the GProgramModel constructor
     */
    public GProgramFrame(final BasicApplication launcher, int arrangement)
    {
        this(launcher, new GProgramModel(arrangement));
    }

    /**
     * Creates the program frame and registers it in the given model.
     * 
     * @param launcher
     *            the launcher
     * @param gProgramModel
     *            the program model
     */
    public GProgramFrame(BasicApplication launcher,
            final GProgramModel gProgramModel)
    {
        gProgramModel.setProgramFrame(this);
        gProgramModel.launcher = launcher;
        gProgramModel.setIEnv(launcher.getIEnv());
        this.setProgramModel(gProgramModel);
        this.gProgramModel = gProgramModel;

        menuBarContainer = new HashMap();
        toolBarContainer = new HashMap();

        splitControl = new MultipleSplitControl();
        getContentPane().add(splitControl, BorderLayout.CENTER);

        // border position 3 is the top control
        setTopControl(new MultipleBorderControl(MultipleSplitControl.NORTH));
    }

    /**
     * Add a toolbar/menubar listener that is fired each time there is a
     * toolbar (or menubar) update. For example if you need a dynamic toolbar
     * or menubar, you need to add a listener.
     */
    synchronized public void addBarListener(final GBarListener listener)
    {
        // Listeners are stored in a list, so adding the same listener twice makes it receive every
        // update twice.
        if (barListeners == null)
            barListeners = new ArrayList();

        barListeners.add(listener);
    }

    /**
     * Remove a previously added bar listener.
     */
    synchronized public void removeBarListener(final GBarListener listener)
    {
        if (barListeners == null)
            return;
        barListeners.remove(listener);
    }

    /**
     * Set Application Title, used by main class as global application
     * descriptor
     * 
     * @param appTitle
     */
    public void setAppTitle(String appTitle)
    {
        this.appTitle = appTitle;
    }

    /**
     * Return application title
     */
    public String getAppTitle()
    {
        return this.appTitle;
    }

    /**
     * Set application splash file, used when starting up the program
     * 
     * @param appSplashFile
     */
    public void setAppSplashFile(String appSplashFile)
    {
        this.appSplashFile = appSplashFile;
    }

    /**
     * Return current application splash file
     */
    public String getAppSplashFile()
    {
        return this.appSplashFile;
    }

    /**
     * Set program copyright text
     * 
     * @param copyright
     */
    public void setCopyright(String copyright)
    {
        this.copyright = copyright;
    }

    /**
     * Return program copyright text
     */
    public String getCopyright()
    {
        return this.copyright;
    }

    /**
     * Set additional information
     * 
     * @param additionalInfo
     */
    public void setAdditionalInfo(String additionalInfo)
    {
        this.additionalInfo = additionalInfo;
    }

    /**
     * Return additional information
     */
    public String getAdditionalInfo()
    {
        return this.additionalInfo;
    }

    /**
     * Set icon main application file
     * 
     * @param appIconFile
     */
    public void setAppIconFile(String appIconFile)
    {
        this.appIconFile = appIconFile;
    }

    /**
     * Return icon main application file
     */
    protected String getAppIconFile()
    {
        return this.appIconFile;
    }

    /**
     * Set application version label (used by splash etc)
     * 
     * @param appVersionLabel
     */
    public void setAppVersionLabel(String appVersionLabel)
    {
        this.appVersionLabel = appVersionLabel;
    }

    /**
     * Return main version label
     */
    public String getAppVersionLabel()
    {
        return this.appVersionLabel;
    }

    /**
     * Set default splash screen
     * 
     * @param s
     */
    static public void setSplashScreen(SplashScreen s)
    {
        splash = s;
    }

    /**
     * Return current splash screen if defined
     */
    static public SplashScreen getSplashScreen()
    {
        return splash;
    }

    /**
     * Set program user property.
     * 
     * @param property
     * @param value
     */
    public void setUserProperty(String property, Object value)
    {
        if (propMap == null)
        {
            propMap = new HashMap();
        }
        propMap.put(property, value);
    }

    /**
     * Return program user property value.
     * 
     * @param property
     *            property to read
     */
    public Object getUserProperty(String property)
    {
        return propMap == null ? null : propMap.get(property);
    }

    /**
     * Remove a user property.
     */
    public void removeUserProperty(String property)
    {
        if (propMap != null)
            propMap.remove(property);
    }

    /**
     * Initialize program: icon, splash screen, view book, title, size and
     * status bar.
     */
    public void init()
    {
        headless = ContextUtils.getBooleanProperty("dorvaza.fwork.headless",
                false);
        GProgramFrame pf = this;

        // let override default global properties with gclient options
        if (!ClientManagerFactory.hasSingleClientPropetySet())
            Context.getGlobalProperties().setProperty(
                    ClientManagerFactory.getSingleClientPropetyName(), "true");
        appIcon = GUIUtilities.getImageIcon(this.getClass(), getAppIconFile());

        // getImageIcon must return an icon even in headless mode, because its image is read here
        // without a null check.
        pf.setIconImage(appIcon.getImage());

        if (!headless)
        {
            SplashScreen splash = null;
            if ((splash = getSplashScreen()) == null)
            {
                ImageIcon icon = GUIUtilities.getImageIcon(getClass(),
                        getAppSplashFile());
                splash = new SplashScreen(icon.getImage(),
                        getAppVersionLabel());
            }
            // The splash screen set through setSplashScreen takes priority over the one built from
            // the splash file.
            splash.setDelay(5);
            splash.setVisible(true);
        }

        // Closing the window is handled by the listener below, which runs GExitAction if it is
        // registered; with no such action, or in headless mode, the close button does nothing. A
        // Swing applet has no frame of its own to close.
        pf.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        if (!headless && pf.getFrame() != null)
            pf.getFrame().addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(WindowEvent e)
                {
                    ProgramAction pa = null;
                    if ((pa = GProgramFrame.this.getProgramModel().getCommander().getProgramAction(
                            "com.dorvaza.app.gclient.actions.GExitAction")) != null)
                    {
                        pa.actionPerformed(new ActionEvent(GProgramFrame.this,
                                0, null));
                    }
                }
            });
        BookModel bookModel = ((GProgramModel) getProgramModel()).getBookModel();
        book = new DesktopBook();
        book.setBookModel(bookModel);
        pf.setBook(book);

        book.setViewVetoableChangeListener(new VetoableChangeListener()
        {
            public void vetoableChange(PropertyChangeEvent event)
                    throws PropertyVetoException
            {
                // Vetoes are raised with this listener as their source; such events are ignored
                // here.
                if (event.getSource() == this)
                    return;

                // a view can only be selected while its model is active
                if (event.getPropertyName().equals("selected")
                        && (event.getSource() instanceof View)
                        && ((Boolean) event.getNewValue()).booleanValue())
                {
                    GViewModel vm = (GViewModel) ((View) event.getSource()).getViewModel();

                    // Selecting a view whose model is missing or inactive is vetoed, so the
                    // current selection stays.
                    if ((vm == null) || (vm.isActive() == false))
                    {
                        PropertyChangeEvent veto = new PropertyChangeEvent(
                                this, event.getPropertyName(),
                                event.getOldValue(), event.getNewValue());
                        throw new PropertyVetoException("Not active", veto);
                    }
                }

                if (event.getPropertyName().equals("closed"))
                {
                    if (((Boolean) event.getNewValue()).booleanValue() == true)
                    {
                        ViewModel viewModel = ((View) event.getSource()).getViewModel();
                        // Only GViewModel models can refuse to close; other models are always
                        // allowed to close.
                        if (viewModel instanceof GViewModel)
                            if (!((GViewModel) viewModel).closing())
                            {
                                PropertyChangeEvent veto = new PropertyChangeEvent(
                                        this, event.getPropertyName(),
                                        event.getOldValue(),
                                        event.getNewValue());
                                throw new PropertyVetoException(
                                        "Cannot Close", veto);
                            }
                    }
                }
            }
        });
        setTitle(programModel.getI18N().getString(getAppTitle()));

        if (!headless)
            Toolkit.getDefaultToolkit().getScreenSize();

        // The frame is sized to 80 percent of the screen in both directions.
        pf.setPercentageSize(defaultPercentage, defaultPercentage, 1);
        pf.setLocation(0);
        setDefaultLookAndFeel();
        pf.setStatusBar(new StatusBar(pf));
        onInitDone();
    }

    public ImageIcon getAppIconImage()
    {
        return appIcon;
    }

    /**
     * Activate program
     */
    public void execute()
    {
        ((GCommander) gProgramModel.getCommander()).installListeners();
        this.initialize();
        this.startProgram();
    }

    /**
     * Broadcast message that all components are loaded and active
     * 
     * @see ProgramModel
     */
    public void startProgram()
    {
        // Auto login runs before the program instances are initialized and before any listener
        // receives startProgram.
        if (ContextUtils.getBooleanProperty("gclient.autologin", false))
            autoLogin();

        Collection<?> ints = gProgramModel.getProgramInstances();
        Iterator<?> it = ints.iterator();
        Object integrObj = null;

        // Every extension is initialized before any listener receives startProgram, so listeners
        // can rely on all instances being ready.
        while (it.hasNext())
        {
            integrObj = it.next();
            if (integrObj instanceof GProgramInstanceExtension)
                ((GProgramInstanceExtension) integrObj)
                        .initializeProgram(this);
        }

        it = ints.iterator();
        while (it.hasNext())
        {
            integrObj = it.next();
            if (integrObj instanceof GProgramListenerInstance)
                ((GProgramListenerInstance) integrObj).startProgram(this);
        }

        // dump the commander configuration when requested
        if (Context.getProperty("xml.dump") != null)
            XmlIntegratorBuilder.dumpCommander(gProgramModel.getCommander(),
                    Context.getProperty("xml.dump"),
                    Context.getProperty("xml.dump.prefix", "gclient"));

        super.startProgram();
    }

    public void removeTopControl(Component topComponent)
    {
        Component c = getTopControl();
        if (c instanceof MultipleBorderControl)
        {
            ((MultipleBorderControl) c).remove(topComponent);
            ((MultipleBorderControl) c).revalidate();
        }
        else
        {
            splitControl.removeBorderComponent(MultipleSplitControl.NORTH);
        }
    }

    public void removeTopControl()
    {
        Component c = getTopControl();
        if (c instanceof MultipleBorderControl)
        {
            MultipleBorderControl center = (MultipleBorderControl) c;
            // The last control is removed from the container; only when the container holds one
            // control or none is the whole top border removed.
            if (center.getComponentCount() > 1)
            {
                center.remove(center.getComponentCount() - 1);
            }
            else
            {
                splitControl.removeBorderComponent(MultipleSplitControl.NORTH);
            }
        }
        else
        {
            splitControl.removeBorderComponent(MultipleSplitControl.NORTH);
        }
    }

    /**
     * Set top window control
     * 
     * @param topControl
     *        control
     */
    public void setTopControl(Component topControl)
    {
        setTopControl(topControl, -1);
    }

    /**
     * Set top window control in the specified position.
     * 
     * A position of -1 or beyond the current number of controls appends the
     * control at the end.
     * 
     * @param topControl
     *        control
     * @param position
     *        position index where the control must be set
     */
    public void setTopControl(Component topControl, int position)
    {
        Component c = getTopControl();
        if (c instanceof MultipleBorderControl)
        {
            MultipleBorderControl center = (MultipleBorderControl) c;
            // Positions that are out of range append instead of throwing; for example, with 2
            // controls a position of 5 adds the control as the third one.
            if ((position == -1) || (position >= center.getComponentCount()))
            {
                center.add(topControl);
            }
            else
            {
                center.add(topControl, position);
            }
            center.revalidate();
        }
        else
        {
            // When the existing top control is not a MultipleBorderControl and the new control is
            // one, the old control is moved inside it so it is not lost.
            if (topControl instanceof MultipleBorderControl)
            {
                if (c != null)
                {
                    MultipleBorderControl multiTopControl = (MultipleBorderControl) topControl;
                    multiTopControl.add(c);
                    multiTopControl.revalidate();
                    Log.debug("Adding MultipleTopControl, moving previous component inside Multiple");
                }
            }
            splitControl.setBorderComponent(MultipleSplitControl.NORTH, topControl);
        }
    }

    /**
     * Return top window control
     */
    public Component getTopControl()
    {
        return splitControl.getBorderComponent(MultipleSplitControl.NORTH);
    }

    /**
     * Remove left window control
     */
    protected void removeLeftControl()
    {
        splitControl.removeBorderComponent(MultipleSplitControl.WEST);
    }

    /**
     * Add left control
     */
    protected void addLeftControl()
    {
        splitControl.setBorderComponent(MultipleSplitControl.WEST, getLeftControl());
    }

    /**
     * Add bottom control
     */
    protected void addBottomControl()
    {
        splitControl.setBorderComponent(MultipleSplitControl.SOUTH,
                getBottomControl());
    }

    /**
     * Remove bottom control
     */
    protected void removeBottomControl()
    {
        splitControl.removeBorderComponent(MultipleSplitControl.SOUTH);
    }

    protected void addBook()
    {
        splitControl.setMainComponent((Component) getBook());
    }

    public void addToolBar(String toolBarAlias, GToolBar toolBar)
    {
        toolBarContainer.put(toolBarAlias, toolBar);
    }

    public void setDefaultToolBarName(String toolBarAlias)
    {
        defaultToolBar = toolBarAlias;
    }

    public void setDefaultMenuBarName(String menuBarName)
    {
        defaultMenuBar = menuBarName;
    }

    public GToolBar searchToolBar(String toolBarAlias)
    {
        return (GToolBar) toolBarContainer.get(toolBarAlias);
    }

    public void addMenuBar(String menuBarAlias, GMenuBar menuBar)
    {
        menuBarContainer.put(menuBarAlias, menuBar);
    }

    public GMenuBar searchMenuBar(String menuBarAlias)
    {
        return (GMenuBar) menuBarContainer.get(menuBarAlias);
    }

    /**
     * Create a view for a component and return the view model
     * 
     * @param singleProgramInstance
     *        single program instance that created the view
     * @param viewTitle
     *        title of the view
     * 
     * @return an view model just created
     */
    public GViewModel createView(GProgramInstance singleProgramInstance,
            String viewTitle)
    {
        GViewModel viewModel = singleProgramInstance.createViewModel(this);

        // no view model created for this object
        if (viewModel == null)
            return null;

        // create the view using the model
        createView(singleProgramInstance, viewTitle == null ? singleProgramInstance.getLabel() : viewTitle, viewModel);

        return viewModel;
    }

    public GProgramModel getGProgramModel()
    {
        return gProgramModel;
    }

    public View createView(GProgramInstance singleProgramInstance,
            String viewTitle, GViewModel viewModel, boolean requiredVisualization)
    {
        if (viewTitle == null)
            viewTitle = singleProgramInstance.getLabel();

        ViewSpec viewSpec = singleProgramInstance.createView(viewModel, this);

        String title = viewTitle;
        // The spec title is used only when the caller gave no title and the instance has no label,
        // or gave an empty one.
        if ((viewSpec != null) && ((title == null) || (title.length() == 0)))
            title = viewSpec.getTitle();

        if (viewSpec != null)
            viewSpec.setTitle(uniqueViewTitle(viewModel, title));

        if (viewSpec != null)
        {
            // A spec that asks to be shown when created is hidden when requiredVisualization is
            // false; a spec that asks to stay hidden is never forced visible.
            if (viewSpec.showWhenCreated())
                viewSpec.setShowWhenCreated(requiredVisualization);
            book.createView(viewModel, viewSpec);
        }
        else
            book.createView(viewModel, title);

        // The created view becomes current even when it is not shown.
        View view = book.getView(viewModel.getID());
        view.setFrameIcon(viewModel.getIcon());
        // the created view will become the current view in the Book
        book.getBookModel().setCurrentViewModel(viewModel);

        if (requiredVisualization && (viewSpec != null))
        {
            if (viewSpec.showWhenCreated())
                showView(view);
        }

        return view;
    }

    /**
     * Create a view for a component and return the view model
     * 
     * @param singleProgramInstance
     *        single program instance that created the view
     * @param viewTitle
     *        title of the view
     * @param viewModel
     *        model of the view where the object will be displayed
     * 
     * @return a newly created view
     */
    public View createView(GProgramInstance singleProgramInstance,
            String viewTitle, GViewModel viewModel)
    {
        return createView(singleProgramInstance, viewTitle, viewModel, defaultShowView);
    }

    /**
     * Show a view
     * 
     * @param view
     */
    public void showView(View view)
    {
        ViewSpec spec = view.getViewSpec();
        if (spec != null)
        {
            if (spec.getTitle() != null)
            {
                spec.setTitle(uniqueViewTitle(view.getViewModel(),
                        spec.getTitle()));
            }
        }
        book.showView(view);
    }

    /**
     * Set the default value, used in <code>createView</code> to show or hide a
     * view. If true a view is shown after creation, using <code>showView</code>.
     * 
     * @param defaultShow
     */
    public void setDefaultShowView(boolean defaultShow)
    {
        this.defaultShowView = defaultShow;
    }

    public boolean getDefaultShowView()
    {
        return this.defaultShowView;
    }

    /**
     * Lock the view of the specified child component
     */
    public void lockView(Component component)
    {
        View view = findView(component);
        if (view != null)
            lockView(view);
    }

    /**
     * Lock the view of the specified child component providing a cursor to
     * show
     */
    public void lockView(Component component, Cursor cursor)
    {
        View view = findView(component);
        if (view != null)
            lockView(view, cursor);
    }

    /**
     * Lock the view for this model
     */
    public void lockView(GViewModel model)
    {
        // The view is used without a null check, so the model must have a view in the book.
        View view = book.getView(model.getID());
        lockView(view);
    }

    /**
     * Lock the view for this model using the cursor
     */
    public void lockView(GViewModel model, Cursor cursor)
    {
        View view = book.getView(model.getID());
        lockView(view, cursor);
    }

    /**
     * Lock the specified view showing the default wait cursor.
     * 
     * To unlock the view use the <code>unlockView</code> method.
     * 
     * @param view
     *        the view to lock
     * @see #unlockView
     */
    public void lockView(View view)
    {
        lockView(view, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Lock the specified view providing one cursor to show.
     * 
     * To unlock the view use the <code>unlockView</code> method.
     * 
     * @param view
     *        the view to lock
     * @param cursor
     *        cursor to show
     * 
     * @see #unlockView
     */
    public void lockView(View view, Cursor cursor)
    {
        JRootPane rootPane = SwingUtilities.getRootPane((Component) view);
        if (rootPane == null)
        {
            Log.debug("Root pane is null, unable to install form glass !!!");
            return;
        }

        // Each lock wraps the root pane's current glass pane, so locking the same view twice
        // without unlocking nests FormGlass inside FormGlass and one unlock restores only the
        // inner one.
        FormGlass glass = new FormGlass(rootPane.getGlassPane());
        rootPane.setGlassPane(glass);
        rootPane.setCursor(cursor);
        glass.setGlassVisible(true);
        glass.revalidate();

        firePropertyChange(LOCK_VIEW_PROPERTY, view.getViewModel(),
                ((GViewModel) view.getViewModel()).childModel);
    }

    /**
     * Unlock the view of the specified child component.
     * 
     * @param component
     *        a component
     * 
     * @see #lockView
     */
    public void unlockView(Component component)
    {
        View view = findView(component);
        if (view != null)
            unlockView(view);
    }

    /**
     * Unlock the view for this model
     * 
     * @see #lockView
     */
    public void unlockView(GViewModel model)
    {
        View view = book.getView(model.getID());
        unlockView(view);
    }

    /**
     * Unlock the currently locked view
     * 
     * @see #lockView
     */
    public void unlockView(View view)
    {
        JRootPane rootPane = SwingUtilities.getRootPane((Component) view);
        // we can now unlock the view
        if (rootPane != null)
        {
            rootPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // restore the original glass pane
            if (rootPane.getGlassPane() instanceof FormGlass)
            {
                ((FormGlass) rootPane.getGlassPane()).setGlassVisible(false);
                // The glass pane is replaced by the one that was saved when the view was locked;
                // if lock was never called, the else branch only logs and the glass stays as it
                // is.
                rootPane.setGlassPane(((FormGlass) rootPane.getGlassPane()).getOriginalGlass());
            }
            else
            {
                Log.warning("GlassPane is not a FormGlass: "
                        + (rootPane.getGlassPane() == null ? " NULL"
                                : rootPane.getGlassPane().getClass().getName())
                        + " view: " + view.getClass());
            }
        }

        // now activate the view
        this.book.setViewActivated(view.getViewModel().getID());
        firePropertyChange(UNLOCK_VIEW_PROPERTY, view.getViewModel(),
                ((GViewModel) view.getViewModel()).childModel);
    }

    /**
     * Check if can close any view If action performed returns true, child
     * document declares to be fully closed.
     * 
     * @return true if program can really close
     */
    public boolean closing()
    {
        ViewModel vm = null;
        // Works on a clone because closing a view model may remove its view from the book while
        // the loop is still running.
        Vector<?> views = (Vector<?>) book.getViews().clone();
        int viewCount = views.size();
        boolean canClose = true;
        for (int i = 0; i < viewCount; i++)
        {
            vm = ((View) views.elementAt(i)).getViewModel();

            // skip views without a model
            if (vm == null)
                continue;

            // must check close operation for each view
            if ((vm instanceof GViewModel)
                    && (((GViewModel) vm).closing() == false))
            {
                canClose = false;
            }
            else
            {
                vm.close();
            }
        }

        // User properties are saved whether or not every view agreed to close.
        saveUserProperties();
        return canClose;
    }

    /**
     * Return the view closing listener, creating it on first use.
     */
    public ViewClosingListener getViewClosingListener()
    {
        if (viewClosingListener == null)
            viewClosingListener = new ViewClosingListener();
        return viewClosingListener;
    }

    /**
     * @return the associated frame
     */
    public JFrame getFrame()
    {
        return super.getFrame();
    }

    /**
     * @return the baseapplication launcher
     */
    public BasicApplication getLauncher()
    {
        return gProgramModel.launcher;
    }

    /**
     * Method to force the revalidation of program bars.
     */
    public void revalidateBars()
    {
        // Clearing the remembered names makes the next initialize install both bars again, even
        // when the names have not changed.
        this.currentMenuBar = null;
        this.currentToolBar = null;
        if (!headless)
            this.initialize();
    }

    private static View findView(Component c)
    {
        // Walks up the parents to the enclosing View; it returns null when the component is not
        // inside any view.
        while (c != null && !(c instanceof View))
        {
            c = c.getParent();
        }
        if (c instanceof View)
        {
            return (View) c;
        }
        return null;
    }

    /**
     * Initialize frame. Install menubar and toolbar depending on the given
     * instructions
     */
    final void initialize()
    {
        // Bars are only replaced when their name changes or when the current bar marks itself
        // dynamic, and the frame is revalidated only when a bar was actually installed.
        boolean changed = false;
        GProgramInstance instance = gProgramModel.getCurrentProgramInstance();

        String toolbarName = instance.getToolBarName();
        // While no view is current, the default bar names replace the ones given by the current
        // program instance.
        if ((defaultToolBar != null)
                && (gProgramModel.getBookModel().getCurrentViewModel() == null))
            toolbarName = defaultToolBar;
        if (isToolBarChanged(currentToolBar, toolbarName))
        {
            // The name is remembered even when no bar with that name is registered, so an unknown
            // name is not looked up again until it changes.
            currentToolBar = toolbarName;
            GToolBar tb = searchToolBar(toolbarName);
            if (tb != null)
            {
                activateToolBar(toolbarName, tb);
                changed = true;
            }
        }

        String menubarName = instance.getMenuBarName();
        if ((defaultMenuBar != null)
                && (gProgramModel.getBookModel().getCurrentViewModel() == null))
            menubarName = defaultMenuBar;
        if (isMenuBarChanged(currentMenuBar, menubarName))
        {
            currentMenuBar = menubarName;
            GMenuBar mb = searchMenuBar(menubarName);
            if (mb != null)
            {
                activateMenuBar(menubarName, mb);
                changed = true;
            }
        }
        if (changed)
        {
            revalidate();
        }
    }

    /**
     * Check if a menu bar has to be updated.
     */
    final private boolean isMenuBarChanged(String oldName, String menuBarName)
    {
        JMenuBar jb = this.getJMenuBar();
        // A dynamic menu bar is always treated as changed, so its listeners are fired on every
        // initialize call.
        if ((jb instanceof GMenuBar) && ((GMenuBar) jb).isDynamic())
            return true;
        else
            return isBarChanged(oldName, menuBarName);
    }

    /**
     * Check if a tool bar has to be updated.
     */
    final private boolean isToolBarChanged(String oldName, String toolBarName)
    {
        ToolBar tb = this.getToolBar();
        if ((tb instanceof GToolBar) && ((GToolBar) tb).isDynamic())
            return true;
        else
            return isBarChanged(oldName, toolBarName);
    }

    /**
     * Check if a menu bar/tool bar has to be updated.
     */
    final private boolean isBarChanged(String oldName, String newName)
    {
        // null never means change
        if (newName == null)
            return false;

        if (oldName == null)
            return true;

        return !oldName.equals(newName);
    }

    private void activateToolBar(String toolBarName, GToolBar toolbar)
    {
        // Listeners are notified before the bar is installed, so they can still change its content
        // before it is shown.
        fireToolBarUpdate(toolBarName, toolbar);
        setToolBar(toolbar);
    }

    private void activateMenuBar(String menuBarName, GMenuBar menuBar)
    {
        fireMenuBarUpdate(menuBarName, menuBar);
        setJMenuBar(menuBar);
    }

    /**
     * Return a unique title attached to the view of the model.
     */
    private String uniqueViewTitle(ViewModel vmodel, String title)
    {
        View view = null;
        // Iterates over a clone so views added or removed while counting do not disturb the
        // iteration.
        Vector<?> vv = (Vector<?>) book.getViews().clone();
        Iterator<?> iter = vv.iterator();
        int count = 0;

        if (title == null)
            title = "No name";

        while (iter.hasNext())
        {
            view = (View) iter.next();
            // Counts every other view whose title starts with the given text, so the suffix is the
            // number of such views, not the next free index. For example, with views titled "Doc"
            // and "Doc(1)" already open, a new "Doc" becomes "Doc(2)", while "Docs" also counts
            // toward "Doc".
            if (view.getTitleView() != null
                    && view.getTitleView().startsWith(title)
                    && view.getViewModel() != vmodel)
                count++;
        }
        if (count > 0)
            return new StringBuffer().append(title).append("(").append(count)
                    .append(")").toString();

        return title;
    }

    /**
     * Load the user properties file into the context
     * 
     * @param propFile
     *        the file name matching <code>props</code> file in your home
     *        user directory
     */
    public void loadUserProperties(String propFile)
    {
        if (propFile == null)
            return;

        props = new Properties();
        String path = new StringBuffer().append(
                ContextUtils.getUsrHomePath()).append(File.separator).append(
                propFile).append(".properties").toString();
        Log.debug("Loading USER properties from: " + path);

        file = new File(path);
        // A missing file leaves props empty but keeps the file, so a later save creates it.
        if (file.exists())
        {
            try
            {
                FileInputStream stream = new FileInputStream(file);
                // The input stream is never closed here.
                props.load(stream);
                // put any user properties in global context
                Context.addProperties(Context.getGlobalProperties(), props);
            }
            catch (IOException ex)
            {
                Log.debug(ex);
            }
        }
    }

    /**
     * Save program user properties
     */
    public void saveUserProperties()
    {
        // Saving needs loadUserProperties to have run with a non-null name first, because both the
        // file and props are set there.
        if (file == null)
        {
            Log.debug("User properties not configured, saveUserProperties aborted");
            return;
        }
        Log.debug("Saving user properties to: " + file);

        Properties stp = null;
        String laf = UIManager.getLookAndFeel().getID();

        // get important program context
        String serverName = Context.getProperty("gclient.server.name", "GServer");
        String serverHost = Context.getProperty("gclient.server.host", "localhost");
        // The server settings are written back using their defaults when missing, so the saved
        // file always contains all four of them plus the look and feel.
        int serverPort = ContextUtils.getIntegerProperty("gclient.server.port", 3030);
        String serverUser = Context.getProperty("gclient.server.user", "");

        props.setProperty("gclient.server.name", serverName);
        props.setProperty("gclient.server.host", serverHost);
        props.setProperty("gclient.server.port", String.valueOf(serverPort));
        props.setProperty("gclient.server.user", serverUser);
        props.setProperty("user.laf", laf);

        // get user properties from each integrator
        Iterator<?> it = gProgramModel.getProgramInstances().iterator();
        Object obj = null;

        while (it.hasNext())
        {
            obj = it.next();
            if (obj instanceof UserPropertiesInstance)
            {
                stp = ((UserPropertiesInstance) obj).getUserProperties();
                if (stp != null)
                    for (Iterator<?> ist = stp.keySet().iterator(); ist.hasNext();)
                    {
                        String key = (String) ist.next();
                        props.setProperty(key, stp.getProperty(key));
                    }
            }
        }

        try
        {
            FileOutputStream stream = new FileOutputStream(file);
            String title = getAppTitle();
            if (title == null)
                title = "";
            else
                title = programModel.getI18N().getString(title);
            // The file is rewritten whole, and the comment line at its top holds the translated
            // application title.
            props.store(stream, title + " General Options");
            // If store throws, close is skipped and the stream stays open.
            stream.close();
        }
        catch (IOException ex)
        {
            Log.debug(ex);
        }
    }

    /**
     * Hook called at the end of init; does nothing.
     */
    private void onInitDone()
    {
    }

    /**
     * Exit hook; does nothing.
     */
    private void onExit()
    {
    }

    protected void fireToolBarUpdate(String name, GToolBar bar)
    {
        fireBarUpdate(name, bar);
    }

    protected void fireMenuBarUpdate(String name, GMenuBar bar)
    {
        fireBarUpdate(name, bar);
    }

    protected void fireBarUpdate(String name, Object bar)
    {
        ArrayList list = null;
        // The listener list is copied under the lock and the listeners are called outside it, so a
        // listener can add or remove listeners without a ConcurrentModificationException or a
        // deadlock.
        synchronized (this)
        {
            if (barListeners == null)
                return;
            list = (ArrayList) barListeners.clone();
        }

        int size = list.size();
        for (int i = 0; i < size; i++)
        {
            // A bar that is not a GMenuBar is cast to GToolBar, so only these two bar types may be
            // passed here.
            if (bar instanceof GMenuBar)
                ((GBarListener) list.get(i)).onMenuBarUpdate(name, (GMenuBar) bar);
            else
                ((GBarListener) list.get(i)).onToolBarUpdate(name, (GToolBar) bar);
        }
    }

    /*
     * Automatic login on start up through the registered login action.
     */
    private void autoLogin()
    {
        GLoginAction action = (GLoginAction) gProgramModel.getCommander().getProgramAction("com.dorvaza.app.gclient.actions.GLoginAction");
        if (action != null)
            action.actionPerformed(new ActionEvent(this, 0, "login"));
    }

    /**
     * Glass pane when locked.
     * 
     */
    private static class FormGlass extends JPanel implements MouseListener
    {
        private Component originalGlass;

        public FormGlass(Component oGlass)
        {
            setOpaque(false);
            originalGlass = oGlass;
        }

        public Component getOriginalGlass()
        {
            return originalGlass;
        }

        /**
         * Deliberately empty so that callers toggling the glass pane through the usual setVisible
         * cannot show or hide the lock overlay; only setGlassVisible changes it.
         */
        public void setVisible(boolean b)
        {
        }

        /**
         * Deliberately empty so that other code cannot attach mouse listeners to the lock overlay;
         * the only listener is the overlay itself, added in setGlassVisible.
         */
        public void addMouseListener(MouseListener l)
        {
        }

        /**
         * FormGlass blocks its public setVisible and addMouseListener, so this is the only way to
         * show or hide it; it listens to its own mouse events only while visible.
         */
        public void setGlassVisible(boolean b)
        {
            if (b)
                super.addMouseListener(this);
            else
                super.removeMouseListener(this);
            super.setVisible(b);
        }

        public void mouseClicked(MouseEvent e)
        {
            consume(e);
        }

        public void mousePressed(MouseEvent e)
        {
            consume(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            consume(e);
        }

        public void mouseEntered(MouseEvent e)
        {
            consume(e);
        }

        public void mouseExited(MouseEvent e)
        {
            consume(e);
        }

        /**
         * Consuming every mouse event on the visible glass keeps clicks from reaching the locked
         * view beneath it.
         */
        public void consume(MouseEvent e)
        {
            e.consume();
        }
    }
}
