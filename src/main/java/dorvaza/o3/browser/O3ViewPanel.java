package dorvaza.o3.browser;

import dorvaza.util.DisposableObject;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.View;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.wt.grid.GridDataChangeEvent;
import dorvaza.wt.grid.GridDataChangeListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * This class represents the renderer of the frame contents
 */
public class O3ViewPanel extends JPanel implements PropertyChangeListener, DisposableObject, FreezeListener, 
                                              GridDataChangeListener
{
    /** Combo box panel used for the frame */
    private ComboBoxPanel combosPanel;
    /**
     * Whether the combo panel is added at the top; set even when combosPanel was never created, so
     * turning it on later requires a panel built at construction.
     */
    private boolean combosVisible;
    /** Keeps browser view model reference */
    private BrowserViewModel browserViewModel;
    /** Keeps cube view model reference */
    private CubeViewModel cubeViewModel;
    /** Keeps browser program instance reference */
    private BrowserProgramInstance browserInstance;
    /** Displays the browser status bar */
    private BrowserStatusBar statusBar;
    /**
     * Declared but never assigned or read in this class.
     */
    private GlassPaneMngr glassPaneMngr;
    /** Panels for each view type */
    private PanelView panelViews[] = new PanelView[2];
    /** Keeps the selected view type */
    private int viewType;
    /**
     * Set while a virtual cube view is shown as a placeholder; the real view type is shown once
     * offline processing finishes.
     */
    private boolean virtualPending = false;
    private JPanel virtualPanel = new JPanel();
    /**
     * Never read in this class.
     */
    private static boolean debugMode = false;

    /** Cursor used when a view is not active */
    public static Cursor INACTIVE_CURSOR;
    /**
     * Used while an active cube view is frozen, and as the fallback for INACTIVE_CURSOR.
     */
    public static Cursor WAIT_CURSOR;
    
    static {
      // Custom system cursors may be missing on some platforms, so any failure falls back to the
      // wait cursor.
      try {
        WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
        INACTIVE_CURSOR = Cursor.getSystemCustomCursor("Invalid.32x32");
        if (INACTIVE_CURSOR == null)
           INACTIVE_CURSOR = WAIT_CURSOR;
      } catch (Exception ex) {
        INACTIVE_CURSOR = WAIT_CURSOR;
      }
    }

    /** Creates a view panel without a browser instance
     * @param cubeModel The cube data
     */
    public O3ViewPanel(CubeViewModel cubeModel)
    {
       // No browser instance, so handlers that dereference browserInstance (freeze, glass pane,
       // offline events) must not be reached for panels built this way.
       this(null, null, cubeModel, false);
    }


    /** Creates a panel for a browser window with the default combo panel
     * @param browserProgramInstance The browser who uses this view
     * @param browserViewModel The instance view model
     */
    public O3ViewPanel(BrowserProgramInstance browserProgramInstance, BrowserViewModel browserViewModel)
    {
       this(browserProgramInstance, browserViewModel, true);
    }


    /** Creates a panel for a browser window with the specified combo panel
     * @param browserProgramInstance The browser who uses this view
     * @param browserViewModel The instance view model
     * @param combosVisible Whether the combo box panel is visible
     */
    public O3ViewPanel(BrowserProgramInstance browserProgramInstance,
                    BrowserViewModel browserViewModel, boolean combosVisible)
    {
       // browserViewModel must be non-null here because its cube model is read before delegating.
       this(browserProgramInstance, browserViewModel, browserViewModel.getCubeViewModel(), combosVisible);
    }


    /** Creates a panel without the combo panel
     * @param browserProgramInstance The browser who uses this view
     * @param model The instance view model
     */
    public O3ViewPanel(BrowserProgramInstance browserProgramInstance, CubeViewModel model)
    {
       this(browserProgramInstance, null, model, false);
    }


    /** Creates a panel for the specified models
     * @param browserProgramInstance The browser who uses this view
     * @param browserViewModel The instance view model
     * @param cubeViewModel The cube view model to use
     * @param combosVisible Whether the combo box panel is visible
     */
    protected O3ViewPanel(BrowserProgramInstance browserProgramInstance, BrowserViewModel browserViewModel,
                       CubeViewModel cubeViewModel, boolean combosVisible)
    {
       super(new BorderLayout());

       this.browserInstance = browserProgramInstance;
       this.browserViewModel = browserViewModel;
       this.combosVisible = combosVisible;

       if (combosVisible)
       {
          // The combo panel is built only when visible at construction; setCombosVisible(true) on
          // a panel built without it would add a null component.
          combosPanel =
             new ComboBoxPanel(browserProgramInstance != null ? browserProgramInstance.getDnDManager() : null,
                                  2);
          // Gives the combo panel the initial cube model before this panel installs its own views.
          combosPanel.cubeViewChanged(null, cubeViewModel);
       }

       // The status bar must exist before cubeViewChanged, since showViewType rebuilds the layout
       // and adds it.
       statusBar = new BrowserStatusBar(cubeViewModel);
       // Passing null as old model skips unregistering; the field is still null at this point.
       cubeViewChanged(null, cubeViewModel);

       // Only the browser view model is registered here; the cube model listeners are added in
       // cubeViewChanged.
       registerListener();
    }


    /** Gets the combo panel of this view
     * @return JPanel The combo panel
     */
    public JPanel getCombosPanel()
    {
       return combosPanel;
    }


    /** Changes the visibility of the combos panel.
     * @param visible Whether the panel should be visible
     */
    public void setCombosVisible(boolean visible)
    {
       combosVisible = visible;
       rebuildLayout();
    }


    /** Whether the combos panel is visible
     * @return True if it's visible, false otherwise
     */
    public boolean isCombosVisible()
    {
       return combosVisible;
    }


    /** Gets the current panel view
     * @return PanelView The current panel
     */
    public PanelView getCurrentPanelView()
    {
       ((JPanel) panelViews[viewType]).setBorder(new EmptyBorder(0, 0, 0, 0));

       // viewType is 0 or 1, indexing panelViews; the view is created lazily by showViewType.
       return panelViews[viewType];
    }


    /** This event is fired when the view model changes any of its properties
     * @param evt The event information
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
       String property = evt.getPropertyName();

       // A replaced cube model swaps listeners and views; other properties are handled only when
       // they come from a cube model.
       if (property.equals("CubeViewModel"))
          cubeViewChanged((CubeViewModel) evt.getOldValue(), (CubeViewModel) evt.getNewValue());
       else if (evt.getSource() instanceof CubeViewModel)
       {
          CubeViewModel cubeModel = (CubeViewModel) evt.getSource();

          if (property.equals("viewType"))
          {
             showViewType(cubeModel);
          }
          else if (evt.getPropertyName().equals("finish"))
          {
             // A finished cube model disposes the whole panel, releasing all listeners.
             dispose();
          }
          else if (property.equals("prepareClose"))
          {
             try
             {
                if (browserInstance != null && browserInstance.getGProgramFrame() != null &&
                    browserViewModel != null)
                {
                   View view = browserInstance.getGProgramFrame().
                                   getBook().getView(browserViewModel.getID());

                   if (view != null)
                      view.setClosed(true); // Marks the view as closed
                   else
                      Log.warning("View not found on PREPARE_CLOSE: " + browserViewModel.getID());
                }
             }
             catch (Exception e)
             {
                // Failures while marking the view closed are only logged so closing is not
                // blocked.
                Log.debug(e);
             }
          }
          else if (property.equals("offlineStarting"))
          {
             // Nothing to do when offline processing starts
          }
          else if (property.equals("offlineFinished"))
          {
             ((JInternalFrame) browserInstance.getGProgramFrame().
                getBook().getView(browserViewModel.getID())).setClosable(true);

             // A virtual view left a placeholder; now that offline data is ready, refresh the
             // combos and build the real view.
             if (virtualPending)
             {
                if (combosPanel != null) combosPanel.cubeViewChanged(null, cubeViewModel);
                showViewType(cubeModel);
                virtualPending = false;
             }
          }
          else if (property.equals("reconnectionStarting"))
          {
             ((JInternalFrame) browserInstance.getGProgramFrame().
                getBook().getView(browserViewModel.getID())).setClosable(false);
          }
          else if (property.equals("reconnectionFinishedWithError") ||
                   property.equals("reconnectionCanceled"))
          {
             ((JInternalFrame) browserInstance.getGProgramFrame().
                getBook().getView(browserViewModel.getID())).setClosable(true);
          }
       }
    }


    /** Occurs when the cube provider is in freezing state
     */
    public void freezeFired()
    {
       // Both view types are switched to offline mode, whichever is shown, since either may be
       // displayed later.
       if (panelViews[0] != null) panelViews[0].enableOffline();
       if (panelViews[1] != null) panelViews[1].enableOffline();

       // A pending virtual view locks the placeholder panel instead of a view panel that is not in
       // the layout.
       if (virtualPending) 
          browserInstance.getGProgramFrame().lockView(virtualPanel, INACTIVE_CURSOR);
       else
       if (cubeViewModel.isActive())
       {
          // Active views show the wait cursor; inactive ones show the inactive cursor.
          browserInstance.getGProgramFrame().lockView((Component) getCurrentPanelView(), WAIT_CURSOR);
       }
       else
          browserInstance.getGProgramFrame().lockView((Component) getCurrentPanelView(), INACTIVE_CURSOR);
    }


    /** Occurs after the cube provider finished freezing state
     */
    public void unfreezeFired()
    {
       // Unlocks the current view; a pending virtual view locked virtualPanel instead.
       browserInstance.getGProgramFrame().unlockView((Component) getCurrentPanelView());
       // Virtual cubes stay in offline mode after unfreezing.
       if (!cubeViewModel.isVirtual())
       {
          if (panelViews[0] != null) panelViews[0].disableOffline();
          if (panelViews[1] != null) panelViews[1].disableOffline();
       }

       // The empty-data message is rechecked after freezing, since dataChanged skips updates while
       // frozen.
       updateGlassPane();
    }


    /** Disposes the panel and releases its listeners
     */
    public void dispose()
    {
       Log.debug("<O3ViewPanel> dispose");

       // Listeners are removed before fields are cleared so no further events reach a disposed
       // panel.
       if (browserViewModel != null)
          browserViewModel.removePropertyChangeListener(this);

       if (cubeViewModel != null)
       {
          cubeViewModel.removePropertyChangeListener(this);
          cubeViewModel.removeFreezeListener(this);
       }

       uninstallViews();
       if (combosPanel != null) combosPanel.dispose();

       combosPanel = null;
       browserViewModel = null;
       browserInstance = null;
       cubeViewModel = null;
       // Components are removed before statusBar is nulled; later layout rebuilds would fail after
       // dispose.
       removeAll();
       statusBar = null;
    }


    // Registers the view model property change listener
    private void registerListener(){
       if (browserViewModel != null)
          browserViewModel.addPropertyChangeListener(this);
    }


    // Rebuilds the window layout
    private void rebuildLayout()
    {
       // The whole layout is rebuilt from scratch, so every component is re-added in order:
       // combos, center, status bar.
       removeAll();

       if (combosVisible)
          add(combosPanel, BorderLayout.NORTH);

       // Virtual cubes show an empty placeholder and flag the real view as pending.
       if (cubeViewModel.isVirtual())
       {
          add(virtualPanel, BorderLayout.CENTER);
          virtualPending = true;
       }
       else
       {
          // The bevel frame is created anew on each rebuild around the current view.
          JPanel panelFrame = new JPanel(new BorderLayout());
          panelFrame.setBorder(new BevelBorder(BevelBorder.LOWERED));
          panelFrame.add((JPanel) getCurrentPanelView(), BorderLayout.CENTER);
          add(panelFrame, BorderLayout.CENTER);
       }

       add(statusBar, BorderLayout.SOUTH);
       // Required after adding or removing components so Swing lays them out again.
       revalidate();
       repaint();
    }


    // Displays the specified view type
    private void showViewType(CubeViewModel cubeViewModel)
    {
       // The model's view type selects the panel slot; it must be 0 or 1 for the two-entry array.
       viewType = cubeViewModel.getViewType();

       // Each view type panel is created once and reused until the cube model changes.
       if (panelViews[viewType] == null)
          panelViews[viewType] = ViewTypePanelFactory.createPanel(browserInstance, cubeViewModel);

       rebuildLayout();
       updateGlassPane();
    }


    // Disposes the views for the current cube view model
    private void uninstallViews()
    {
       int length = panelViews.length;
       // Counts down from the last slot; every slot is uninstalled and cleared, even null ones.
       while (--length >= 0)
       {
          if (panelViews[length] != null)
             panelViews[length].uninstall();

          panelViews[length] = null;
       }
    }


    // Changes the cube view model
    private void cubeViewChanged(CubeViewModel oldModel, CubeViewModel newModel)
    {
       // Detaches from the previous model and drops its views so views are rebuilt for the new
       // one.
       if (cubeViewModel != null)
       {
          cubeViewModel.removePropertyChangeListener(this);
          cubeViewModel.removeFreezeListener(this);
          cubeViewModel.getAnalisisModel().
            removeGridDataChangeListener(this);
          uninstallViews();
       }

       cubeViewModel = newModel;

       // A null new model leaves the panel without views or listeners.
       if (cubeViewModel != null)
       {
          cubeViewModel.addPropertyChangeListener(this);
          cubeViewModel.addFreezeListener(this);
          cubeViewModel.getAnalisisModel().
            addGridDataChangeListener(this);

          showViewType(newModel);
       }
    }


    public void dataChanged(GridDataChangeEvent  e)
    {
      // Skipped while frozen; unfreezeFired performs the check instead.
      if (!cubeViewModel.isFreezed()) updateGlassPane();
    }


    // If the model has no columns or rows show a message
    private void updateGlassPane()
    {
      // Empty when either axis, 0 or 1, has no leaves.
      boolean isEmpty =
        cubeViewModel.getAnalisisModel().getAxisModel(0).
          getRoot().getLeafsCount() == 0 ||
        cubeViewModel.getAnalisisModel().getAxisModel(1).
          getRoot().getLeafsCount() == 0;

      if (isEmpty)
      {
        View view = browserViewModel == null ? null : browserInstance.getGProgramFrame().
                         getBook().getView(browserViewModel.getID());

        // The glass pane can only be installed when the view is an internal frame; otherwise
        // nothing is shown.
        if (view instanceof JInternalFrame)
        {
          JInternalFrame frame = (JInternalFrame) view;
          obtainGlassPane().setOpaque(false);
          frame.setGlassPane(obtainGlassPane());
          obtainGlassPane().setGlassVisible(true);
        }
      }
      else if (glassPane != null)
        glassPane.setGlassVisible(false);
    }


    private FormGlass glassPane = null;

    // Obtains the glass pane
    private FormGlass obtainGlassPane()
    {
      // Built lazily and reused so the same glass instance is shared across updates.
      if (glassPane == null) glassPane = buildGlassPane();

      return glassPane;
    }

    // Builds the glass pane
    private FormGlass buildGlassPane()
    {
      FormGlass bluePane = new FormGlass();
      bluePane.setLayout(new GridBagLayout());
      bluePane.setBackground(Color.white);

      JLabel label = new JLabel();
      label.setOpaque(true);
      label.setBackground(Color.white);
      label.setFont(new Font("SansSerif", Font.PLAIN, 14));
      label.setMinimumSize(new Dimension(0, 20));
      // Requires a browser instance; panels created without one cannot build this message.
      label.setText(browserInstance.getI18N().
        getString("o3.browser.nodataMessage"));

      JToolBar toolBar = new JToolBar();
      toolBar.setFloatable(false);
      toolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
      toolBar.setBackground(bluePane.getBackground());

      Commander commander =
        browserInstance.getGProgramFrame().
          getProgramModel().getCommander();

      JButton undoButton = new JButton(commander.getProgramAction(
        "dorvaza.util.app.program.UndoAction"));

      JButton topQueryButton = new JButton(commander.getProgramAction(
        getTopQueryActionClass().getName()));

      JButton initialViewButton = new JButton(commander.getProgramAction(
        getInitialViewActionClass().getName()));

      undoButton.setBackground(Color.white);
      topQueryButton.setBackground(Color.white);
      initialViewButton.setBackground(Color.white);

      // Buttons show only their action icons.
      undoButton.setText("");
      topQueryButton.setText("");
      initialViewButton.setText("");

      toolBar.add(undoButton);
      toolBar.add(Box.createHorizontalStrut(5));
      toolBar.add(topQueryButton);
      toolBar.add(Box.createHorizontalStrut(5));
      toolBar.add(initialViewButton);

      JPanel panel = new JPanel(new BorderLayout());
      // Replaces the BorderLayout given to the constructor; the GridBag layout is the one used.
      panel.setLayout(new GridBagLayout());
      panel.setBackground(bluePane.getBackground());
      panel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 8, 5, 8)));

      GridBagUtilities.addComponent(panel, label, 0, 0, 1, 1,
                                    GridBagConstraints.NONE, GridBagConstraints.NORTH,
                                    new Insets(5, 5, 5, 5), 0.0, 0.0);

      GridBagUtilities.addComponent(panel, toolBar, 0, 1, 1, 1,
                                    GridBagConstraints.NONE, GridBagConstraints.NORTH,
                                    new Insets(2, 0, 0, 0), 0.0, 0.0);

      GridBagUtilities.addComponent(bluePane, panel, 0, 0, 1, 1,
                                    GridBagConstraints.NONE, GridBagConstraints.CENTER,
                                    new Insets(5, 5, 5, 5), 0.0, 0.0);

      return bluePane;
    }

    /**
     * Cached after the first lookup by getTopQueryActionClass.
     */
    static Class topQueryActionClass;

    static Class getTopQueryActionClass()
    {
      if (topQueryActionClass == null)
        topQueryActionClass =
          classForName("dorvaza.o3.browser.TopQueryAction");

      return topQueryActionClass;
    }

    static Class initialViewActionClass;

    static Class getInitialViewActionClass()
    {
      if (initialViewActionClass == null)
        initialViewActionClass =
          classForName("dorvaza.o3.browser.InitialViewAction");

      return initialViewActionClass;
    }

    /**
     * Loads classes by name; a missing class becomes a NoClassDefFoundError so callers need not
     * catch a checked exception.
     */
    static Class classForName(String className)
    {
      try
        {
        return Class.forName(className);
      }
      catch (ClassNotFoundException ex)
      {
        throw new NoClassDefFoundError(ex.getMessage());
      }
    }

    /**
     * Glass pane covering an empty view; any click, press or release hides it.
     */
    private static class FormGlass extends JPanel implements MouseListener
    {
      public FormGlass()
      {
          addMouseListener(this);
      }

      /** Ignores visibility changes requested from outside;
       * the glass is shown or hidden through setGlassVisible
       * @param firable Ignored
       */
      public void setVisible(boolean firable)
      {
      }

      /** Sets the visibility of the glass
       * @param visible Whether the glass is visible
       */
      public void setGlassVisible(boolean visible)
      {
        super.setVisible(visible);
      }

      /**
       * Clicking anywhere on the glass dismisses the message so the view is usable again.
       */
      public void mouseClicked(MouseEvent e)
      {
        setGlassVisible(false);
      }



      public void mousePressed(MouseEvent e)
      {
        setGlassVisible(false);
      }


      public void mouseReleased(MouseEvent e)
      {
        setGlassVisible(false);
      }


      public void mouseEntered(MouseEvent e)
      {
      }


      public void mouseExited(MouseEvent e)
      {
      }
   }
}
