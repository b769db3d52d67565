package dorvaza.util.app.program;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import dorvaza.util.log.Log;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * A base class of programs based in swing
 */
public class ProgramFrame extends JPanel implements PropertyChangeListener {
  /**
   * Model whose hidden-flag property changes drive adding and removing the bars and controls;
   * registered as listener in setProgramModel.
   */
  protected ProgramModel programModel;
  protected MenuBar menuBar;
  protected ToolBar toolBar;
  protected StatusBar statusBar;
  /**
   * Optional parts placed around the book: top control in the north, bottom control in the south,
   * left control beside the book in splitPane.
   */
  protected Component topControl,
                      bottomControl,
                      leftControl;
  /**
   * Holds the left control and the book side by side once both are shown; its right component
   * being the book is what isBookAdded checks.
   */
  protected JSplitPane splitPane;
  /**
   * Vertical split whose top is the book (or splitPane) and whose bottom is
   * statusBarAndBottomControlPanel; addBottomControl replaces it with a new pane each time.
   */
  protected JSplitPane splitPaneBottomComponent;
  /**
   * Wrapper used only while both toolbar and top control are shown, toolbar in the north and top
   * control in the south.
   */
  protected JPanel toolBarAndTopControlPanel;
  protected JPanel statusBarAndBottomControlPanel;
  protected Book book;

  /**
   * At most one of applet and frame is set by initialize; both stay null in headless mode, so
   * frame-only setters quietly do nothing there.
   */
  private JApplet applet;
  private JFrame frame;

  // JFrame constants
  public static final int DO_NOTHING_ON_CLOSE = 0;
  public static final int DISPOSE_ON_CLOSE = 2;
  public static final int HIDE_ON_CLOSE = 1;  // default

  /**
   * Indicates that program frame must be centered on screen
   */
  public static final int SCREEN_CENTER = 0;

  /**
   * Constructor
   */
  public ProgramFrame() {
    super();
    initialize();
  }

  /**
   * Constructor
   * @param programModel  program model
   */
  public ProgramFrame(ProgramModel programModel) {
    super();
    setProgramModel(programModel);
    initialize();
  }

  /**
   * PropertyChange listener
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // The look-and-feel change is applied first; the Boolean handling below does not apply to it
    // since its values are strings.
    String propertyName = evt.getPropertyName();
    if (propertyName.equals("lookAndFeel")) {
       String laf = (String)evt.getNewValue();
       LookAndFeelManager.changeLookAndFeel(applet != null ? applet : getFrame(), laf);
    }

    // Each branch acts only on a real false-to-true or true-to-false change, so an event repeating
    // the current value leaves the layout alone.
    boolean oldValue = false,
            newValue = false;

    // Both values are unboxed once either one is a Boolean, so an event with a Boolean on one side
    // and null on the other throws.
    if (evt.getOldValue() instanceof Boolean ||
        evt.getNewValue() instanceof Boolean) {
      oldValue = ((Boolean)evt.getOldValue()).booleanValue();
      newValue = ((Boolean)evt.getNewValue()).booleanValue();
    }

    // Each branch calls remove when the flag goes true-to-false and add when it goes
    // false-to-true, the reverse of what a "hidden" flag suggests.
    if (ProgramModel.TOOLBAR_HIDDEN_PROPERTY_NAME.equals(propertyName)) {
      if (oldValue && !newValue)
        removeToolBar();
      else if (!oldValue && newValue)
        addToolBar();
    } else if (ProgramModel.STATUSBAR_HIDDEN_PROPERTY_NAME.equals(propertyName)) {
      if (oldValue && !newValue)
        removeStatusBar();
      else if (!oldValue && newValue)
        addStatusBar();
    } else if (ProgramModel.LEFT_CONTROL_HIDDEN_PROPERTY_NAME.equals(propertyName)) {
      if (oldValue && !newValue)
        removeLeftControl();
      else if (!oldValue && newValue)
        addLeftControl();
    } else if (ProgramModel.BOOK_HIDDEN_PROPERTY_NAME.equals(propertyName)) {
      if (oldValue && !newValue)
        removeBook();
      else if (!oldValue && newValue)
        addBook();
    } else if (ProgramModel.TOP_CONTROL_HIDDEN_PROPERTY_NAME.equals(propertyName)) {
      if (oldValue && !newValue)
        removeTopControl();
      else if (!oldValue && newValue)
        addTopControl();
    } else if (ProgramModel.BOTTOM_CONTROL_HIDDEN_PROPERTY_NAME.equals(propertyName)) {
      if (oldValue && !newValue)
        removeBottomControl();
      else if (!oldValue && newValue)
        addBottomControl();
    }
  }

  /**
   * GetProgramModel
   *
   * @return ProgramModel
   */
  public ProgramModel getProgramModel() {
    return programModel;
  }

  /**
   * SetProgramModel
   *
   * @param programModel ProgramModel
   */
  public void setProgramModel(ProgramModel programModel) {
    // Drops the listener from the previous model so this frame reacts only to the current one.
    if (getProgramModel() != null)
      getProgramModel().removePropertyChangeListener(this);
    this.programModel = programModel;
    // A null model throws here, after the field has already been replaced.
    getProgramModel().addPropertyChangeListener(this);
  }

  /**
   * Sets the menu bar for the frame
   *
   * @param menuBar MenuBar
   */
  public void setJMenuBar(MenuBar menuBar) {
    this.menuBar = menuBar;
    // Goes to the applet if there is one, otherwise to the frame; in headless mode both are null
    // and this throws.
    if (applet != null)
      applet.setJMenuBar((JMenuBar) menuBar);
    else
      frame.setJMenuBar((JMenuBar) menuBar);
  }

  /**
   * Returns the menu bar for the frame
   *
   * @return MenuBar
   */
  public JMenuBar getJMenuBar() {
    if (applet != null)
      return applet.getJMenuBar();
    else
      return frame.getJMenuBar();
  }

  /**
   * getToolBar
   *
   * @return ToolBar
   */
  public ToolBar getToolBar() {
    return toolBar;
  }

  /**
   * Sets the tool bar for the frame
   *
   * @param toolBar ToolBar
   */
  public void setToolBar(ToolBar toolBar) {
    // Takes the old toolbar off first so two toolbars never end up in the north area.
    if (isToolBarAdded())
      removeToolBar();

    if (!getProgramModel().isToolBarHidden()) {
      this.toolBar = toolBar;
      addToolBar();
    } else {
      this.toolBar = toolBar;
      // A hidden toolbar is kept in the cache under the frame so it stays available until it is
      // shown.
      ComponentCache.getInstance().add(toolBar, getFrame());
    }
  }

  /**
   * Sets the title for the frame
   *
   * @param title String
   */
  public void setTitle(String title) {
    if (frame != null)
      frame.setTitle(title);
  }

  /**
   * Returns the title for the frame
   */
  public String getTitle() {
    return frame == null ? null : frame.getTitle();
  }

  /**
   * Sets the size for the frame
   *
   * @param width  int
   * @param height int
   */
  public void setFrameSize(int width, int height) {
    if (frame != null)
      frame.setSize(width, height);
  }

  /**
   * Sizes the frame to the specified percentage of the screen.
   *
   * @param width  size of frame
   * @param height size of frame
   * @param screenWidthLimit screen width limit (set to -1 if there is not a limit)
   */
  public void setPercentageSize(int width, int height, int screenWidthLimit) {
    if (frame != null) {
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      // -1 means no limit; with a limit, screens wider than it get GUIUtilities' own default size
      // and the given width and height are ignored. For example, a limit of 1024 on a 1280-wide
      // screen uses the default.
      if (screenWidthLimit != -1) {
        if (d.width > screenWidthLimit)
          GUIUtilities.setSize(frame);
        else
          GUIUtilities.setSize(frame, width, height);
      } else {
        GUIUtilities.setSize(frame, width, height);
      }
    }
  }

  /**
   * Sets the location for the frame
   *
   * @param location
   */
  public void setLocation(int location) {
    if (frame == null) return;

    switch (location) {
      case SCREEN_CENTER:
        GUIUtilities.setLocation(frame);
        break;
    }
  }

  /**
   * Shows the frame
   */
  public void startProgram() {
    if (frame != null)
      frame.setVisible(true);
  }

  /**
   * Sets an icon image for the frame
   * @param image Image
   */
  public void setIconImage(Image image) {
    if (frame != null)
      frame.setIconImage(image);
  }

  /**
   * Returns the status bar
   *
   * @return StatusBar
   */
  public StatusBar getStatusBar() {
    return statusBar;
  }

  /**
   * Sets the status bar
   *
   * @param statusBar StatusBar
   */
  public void setStatusBar(StatusBar statusBar) {
    if (isStatusBarAdded())
      removeStatusBar();

    if (!getProgramModel().isStatusBarHidden()) {
      this.statusBar = statusBar;
      addStatusBar();
    } else {
      this.statusBar = statusBar;
    }
  }

  /**
   * Returns the left control
   */
  public Component getLeftControl() {
    return leftControl;
  }

  /**
   * setLeftControl
   *
   * @param component Component
   */
  public void setLeftControl(Component component) {
    // The old control is removed from the layout and from the cache before the new one is stored,
    // so the cache does not keep the replaced component.
    if (isLeftControlAdded()) {
      removeLeftControl();
      ComponentCache.getInstance().remove(leftControl, getFrame());
    }

    leftControl = component;
    // The control is cached while hidden; addLeftControl takes it out of the cache again once it
    // is shown.
    ComponentCache.getInstance().add(leftControl, getFrame());

    if (!getProgramModel().isLeftControlHidden())
      addLeftControl();
  }

  /**
   * Returns the top control
   */
  public Component getTopControl() {
    return topControl;
  }

  /**
   * Returns the bottom control
   */
  public Component getBottomControl() {
    return bottomControl;
  }

  /**
   * setTopControl
   *
   * @param component Component
   */
  public void setTopControl(Component component) {
    if (isTopControlAdded()) {
      removeTopControl();
      ComponentCache.getInstance().remove(topControl, getFrame());
    }

    topControl = component;
    ComponentCache.getInstance().add(topControl, getFrame());

    if (!getProgramModel().isTopControlHidden())
      addTopControl();
  }

  /**
   * setBottomControl
   *
   * @param component Component
   */
  public void setBottomControl(Component component) {
    if (isBottomControlAdded()) {
      removeBottomControl();
      ComponentCache.getInstance().remove(bottomControl, getFrame());
    }

    bottomControl = component;
    // Null clears the bottom control: nothing is cached and nothing is added.
    if (bottomControl == null)
      return;

    ComponentCache.getInstance().add(bottomControl, getFrame());

    if (!getProgramModel().isBottomControlHidden())
      addBottomControl();
  }

  /**
   * getBook
   *
   * @return Book
   */
  public Book getBook() {
    return book;
  }

  /**
   * Sets the default PLAF specified in the "dorvaza.o3.laf" property
   * or the current PLAF in case this property is not specified
   */
  public void setDefaultLookAndFeel() {
    // Falls back to the current look and feel both when the property is not set and when setting
    // the named one throws.
    String laf = Context.getProperty("dorvaza.o3.laf", (String)null);
    if (laf != null)
      try {
        getProgramModel().setLookAndFeel(laf);
      } catch (Exception e) {
        Log.debug(e);
        getProgramModel().setLookAndFeel(javax.swing.UIManager.getLookAndFeel().getID());
      }
    else
      getProgramModel().setLookAndFeel(javax.swing.UIManager.getLookAndFeel().getID());
  }

  /**
   * Sets the book
   *
   * @param book Book
   */
  public void setBook(Book book) {
    if (isBookAdded())
      removeBook();

    if (!getProgramModel().isBookHidden()) {
      this.book = book;
      addBook();
    } else {
      this.book = book;
    }
  }

  /**
   * Sets the operation that will happen by default when the user initiates a
   * "close" on this frame.  You must specify one of the following choices:
   * <p>
   * <ul>
   * <li>DO_NOTHING_ON_CLOSE (defined in WindowConstants):
   * Don't do anything; require the program to handle the operation in the
   * windowClosing method of a registered WindowListener object.
   * </li>
   * <li>HIDE_ON_CLOSE (defined in WindowConstants):
   * Automatically hide the frame after invoking any registered WindowListener
   * objects.
   * </li>
   * <li>DISPOSE_ON_CLOSE (defined in WindowConstants):
   * Automatically hide and dispose the frame after invoking any registered
   * WindowListener objects.
   * </li>
   * </ul>
   * <p>
   * The value is set to HIDE_ON_CLOSE by default.
   *
   * @param operation - the operation that happens when the user initiates a "close"
   * on this frame
   */
  public void setDefaultCloseOperation(int operation) {
    if (frame != null)
      frame.setDefaultCloseOperation(operation);
  }

  /**
   * getGlassPane
   *
   * @return Component
   */
  public Component getGlassPane() {
    if (applet != null)
      return applet.getGlassPane();
    else
      return frame.getGlassPane();
  }
  //--- Utility methods
  /**
   * Add toolbar to the frame.
   */
  protected void addToolBar() {
    // A shown top control is moved out of the north slot into the wrapper panel so toolbar and top
    // control can share it, because BorderLayout holds one component per region.
    if (isTopControlAdded()) {
      getContentPane().remove(getTopControl());
      toolBarAndTopControlPanel.add(getTopControl(), BorderLayout.SOUTH);
      toolBarAndTopControlPanel.add(getToolBar(), BorderLayout.NORTH);
      // The wrapper is taken out of the cache while it is on screen; removeToolBar puts it back.
      ComponentCache.getInstance().remove(toolBarAndTopControlPanel, getFrame());
      getContentPane().add(toolBarAndTopControlPanel, BorderLayout.NORTH);
    } else
      getContentPane().add(getToolBar(), BorderLayout.NORTH);
  }

  /**
   * Removes toolbar from frame
   */
  protected void removeToolBar() {
    // Takes the wrapper apart and puts the top control back directly in the north slot.
    if (isTopControlAdded()) {
      toolBarAndTopControlPanel.remove(getToolBar());
      toolBarAndTopControlPanel.remove(getTopControl());
      getContentPane().remove(toolBarAndTopControlPanel);
      ComponentCache.getInstance().add(toolBarAndTopControlPanel, getFrame());
      getContentPane().add(getTopControl(), BorderLayout.NORTH);
    } else
      getContentPane().remove(getToolBar());
  }

  /**
   * Adds top control to the frame.
   */
  protected void addTopControl() {
    // Same wrapper arrangement as addToolBar, started from the other side; the revalidate lays out
    // the wrapper after its contents change.
    if (isToolBarAdded()) {
      getContentPane().remove(getToolBar());
      toolBarAndTopControlPanel.add(getTopControl(), BorderLayout.SOUTH);
      toolBarAndTopControlPanel.add(getToolBar(), BorderLayout.NORTH);
      getContentPane().add(toolBarAndTopControlPanel, BorderLayout.NORTH);
      ComponentCache.getInstance().remove(toolBarAndTopControlPanel, getFrame());
      toolBarAndTopControlPanel.revalidate();
    } else
      getContentPane().add(getTopControl(), BorderLayout.NORTH);

    ComponentCache.getInstance().remove(topControl, getFrame());
  }

  /**
   * Adds bottom control to the frame.
   */
  protected void addBottomControl() {
    // The bottom control only joins the split layout when the book is a component; if it is not,
    // nothing is added at all.
    Book book = getBook();
    if (!(book instanceof JComponent))
      return;

    JComponent c = (JComponent)book;
    if (isBookAdded()) {
      // A divider under 100 px counts as collapsed, and the new divider is placed 180 px above the
      // frame bottom instead. For example, a 700 px-high frame gives 520.
      int jdnewsPaneBottomComponentPosition = splitPaneBottomComponent.getDividerLocation();
      if (splitPaneBottomComponent.getDividerLocation() < 100)
        jdnewsPaneBottomComponentPosition =
            (getFrame() != null ? getFrame().getSize().height : getSize().height) - 180;

      // A new pane is built because its top must be whatever now holds the book: splitPane when
      // the left control is shown, otherwise the book itself.
      splitPaneBottomComponent = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
        (isLeftControlAdded() ? (Component) splitPane : c),
        statusBarAndBottomControlPanel);
      ComponentCache.getInstance().add(splitPaneBottomComponent, getFrame());
      splitPaneBottomComponent.setBorder(new EmptyBorder(0, 0, 0, 0));
      splitPaneBottomComponent.setDividerLocation(jdnewsPaneBottomComponentPosition);
      splitPaneBottomComponent.setDividerSize(10);
      splitPaneBottomComponent.setOneTouchExpandable(true);

      // Grid row 0 takes all the spare height for the bottom control; row 1 keeps the status bar
      // at its preferred height with a 3 px gap above it.
      if (getBottomControl() != null)
        statusBarAndBottomControlPanel.add(getBottomControl(),
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                                   GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      statusBarAndBottomControlPanel.add(getStatusBar(),
                                         new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH,
                                                                GridBagConstraints.HORIZONTAL,
                                                                new Insets(3, 0, 0, 0), 0, 0));
      // The old center child has to leave the content pane before the split pane is added, so it
      // is not placed in two parents.
      getContentPane().remove(isLeftControlAdded() ? (Component) splitPane : c);
      getContentPane().add(splitPaneBottomComponent, BorderLayout.CENTER);

      splitPaneBottomComponent.getTopComponent().validate();
      splitPaneBottomComponent.getTopComponent().repaint();
    } else
      getContentPane().add(getBottomControl(), BorderLayout.SOUTH);

    ComponentCache.getInstance().remove(bottomControl, getFrame());
  }

  /**
   * Removes Top control from the frane
   */
  public void removeTopControl() {
    if (isToolBarAdded()) {
      toolBarAndTopControlPanel.remove(getToolBar());
      toolBarAndTopControlPanel.remove(getTopControl());
      getContentPane().remove(toolBarAndTopControlPanel);
      ComponentCache.getInstance().add(toolBarAndTopControlPanel, getFrame());
      getContentPane().add(getToolBar(), BorderLayout.NORTH);
    } else
      getContentPane().remove(getTopControl());

    ComponentCache.getInstance().add(topControl, getFrame());
  }

  /**
   * Removes bottom control from the frane
   */
  protected void removeBottomControl() {
    // When the status bar is shown, both leave the bottom panel, the top of the vertical split
    // moves back to the center, and the status bar goes back to the south.
    if (isStatusBarAdded()) {
      statusBarAndBottomControlPanel.remove(getStatusBar());
      statusBarAndBottomControlPanel.remove(getBottomControl());
      getContentPane().remove(splitPaneBottomComponent);
      getContentPane().add(splitPaneBottomComponent.getTopComponent(), BorderLayout.CENTER);
      getContentPane().add(getStatusBar(), BorderLayout.SOUTH);
      getContentPane().validate();
      getContentPane().repaint();
    } else
      getContentPane().remove(getBottomControl());

    ComponentCache.getInstance().add(bottomControl, getFrame());
  }

  /**
   * Adds left control to the frame.
   */
  protected void addLeftControl() {
    // If the book is not a component, nothing happens and the left control stays cached.
    Book book = getBook();
    if (!(book instanceof JComponent))
      return;

    JComponent c = (JComponent)book;
    if (isBookAdded()) {
      // The divider position of the old splitPane is kept if it is over 100 px; otherwise the new
      // pane uses its default position.
      int jdnewsPaneBottomComponentPosition = splitPane.getDividerLocation();
      // A new split pane is built each time with the left control and the book.
      splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getLeftControl(), c);
      ComponentCache.getInstance().add(splitPane, getFrame());
      if (jdnewsPaneBottomComponentPosition > 100)
        splitPane.setDividerLocation(jdnewsPaneBottomComponentPosition);

      splitPaneBottomComponent.setBorder(new EmptyBorder(0, 0, 0, 0));
      splitPane.setOneTouchExpandable(true);
      // If a bottom control is shown, the book is replaced by splitPane as the top of the vertical
      // split; otherwise splitPane takes the book's place in the center.
      if (isBottomControlAdded()) {
        getContentPane().remove(splitPaneBottomComponent);
        splitPaneBottomComponent.remove(c);
        splitPaneBottomComponent.add(splitPane, "top");
        getContentPane().add(splitPaneBottomComponent, BorderLayout.CENTER);
      } else {
        getContentPane().remove(c);
        getContentPane().add(splitPane, BorderLayout.CENTER);
      }

      splitPane.getLeftComponent().validate();
      splitPane.getLeftComponent().repaint();
    } else
      getContentPane().add(getLeftControl(), BorderLayout.CENTER);

    ComponentCache.getInstance().remove(leftControl, getFrame());
  }

  /**
   * Removes left control to the frame.
   */
  protected void removeLeftControl() {
    Book book = getBook();
    if (!(book instanceof JComponent))
      return;

    JComponent c = (JComponent)book;
    if (isBookAdded()) {
      // Emptying splitPane frees the book so it can be added to another parent.
      splitPane.removeAll();

      if (!isBottomControlAdded()) {
        getContentPane().remove(splitPane);
        getContentPane().add(c, BorderLayout.CENTER);
      } else {
        splitPaneBottomComponent.remove(splitPane);
        splitPaneBottomComponent.setTopComponent(c);
        splitPaneBottomComponent.repaint();
      }
    } else
       getContentPane().remove(getLeftControl());
    ComponentCache.getInstance().add(leftControl, getFrame());
  }

  /**
   * Show the book
   */
  protected void addBook() {
    Book book = getBook();
    if (!(book instanceof JComponent))
      return;

    JComponent c = (JComponent)book;
    // A shown left control moves into splitPane so it sits next to the book rather than fighting
    // it for the center region.
    if (isLeftControlAdded()) {
      getContentPane().remove(getLeftControl());
      splitPane.setLeftComponent(getLeftControl());
      splitPane.setRightComponent(c);
      getContentPane().add(splitPane, BorderLayout.CENTER);
    } else
      getContentPane().add(c, BorderLayout.CENTER);
  }

  /**
   * Removes book
   */
  protected void removeBook() {
    Book book = getBook();
    if (!(book instanceof JComponent))
      return;

    JComponent c = (JComponent)book;
    // With the left control shown, the split pane is emptied and the left control takes the whole
    // center.
    if (isLeftControlAdded()) {
      splitPane.removeAll();
      getContentPane().remove(splitPane);
      ComponentCache.getInstance().add(splitPane, getFrame());
      getContentPane().add(getLeftControl(), BorderLayout.CENTER);
    } else
      getContentPane().remove(c);
  }

  /**
   * Add Status bar to the frame.
   */
  protected void addStatusBar() {
     // Same wrapper arrangement as addToolBar, but in the south with
     // statusBarAndBottomControlPanel.
     if (isBottomControlAdded()) {
      getContentPane().remove(getBottomControl());
      statusBarAndBottomControlPanel.add(getBottomControl(),
          new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                                 GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      statusBarAndBottomControlPanel.add(getStatusBar(),
          new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH,
                                 GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
      ComponentCache.getInstance().remove(statusBarAndBottomControlPanel, getFrame());
      getContentPane().add(statusBarAndBottomControlPanel, BorderLayout.SOUTH);
    } else
      getContentPane().add(getStatusBar(), BorderLayout.SOUTH);
  }

  /**
   * removeStatusBar
   */
  protected void removeStatusBar() {
    // Removes the status bar from this panel and from the bottom panel, wherever it sits.
    getContentPane().remove(getStatusBar());
    statusBarAndBottomControlPanel.remove(getStatusBar());
  }

  /**
   * isTopControlAdded
   *
   * @return boolean
   */
  protected boolean isTopControlAdded() {
    boolean addedCond = false;
    // Both branches run the same check against this panel.
    if (GUIUtilities.contains(getContentPane(), toolBarAndTopControlPanel))
      addedCond = GUIUtilities.contains(getContentPane(), getTopControl());
    else
      addedCond = GUIUtilities.contains(getContentPane(), getTopControl());
    return addedCond;
  }

  /**
   * isBottomControlAdded
   *
   * @return boolean
   */
  protected boolean isBottomControlAdded() {
    return GUIUtilities.contains(getContentPane(), getBottomControl());
  }

  /**
   * isToolBarAdded
   *
   * @return boolean
   */
  protected boolean isToolBarAdded() {
    boolean addedCond = false;
    // While the wrapper is shown the toolbar is looked for inside it; otherwise it is looked for
    // in this panel.
    if (GUIUtilities.contains(getContentPane(), toolBarAndTopControlPanel))
      addedCond = GUIUtilities.contains(toolBarAndTopControlPanel, getToolBar());
    else
      addedCond = GUIUtilities.contains(getContentPane(), getToolBar());
    return addedCond;
  }

  /**
   * isLeftControlAdded
   *
   * @return boolean
   */
  protected boolean isLeftControlAdded() {
    // splitPane may be on screen holding only other components, so the left control must also be
    // its left side; a left control shown alone in the center counts as well.
    return (GUIUtilities.contains(getContentPane(), splitPane) &&
        splitPane.getLeftComponent() == getLeftControl()) ||
        GUIUtilities.contains(getContentPane(), getLeftControl());
  }

  /**
   * isBookAdded
   *
   * @return boolean
   */
  protected boolean isBookAdded() {
    Book book = getBook();
    if (!(book instanceof JComponent))
      return false;

    JComponent c = (JComponent) book;
    boolean addedCond = false;
    // The book may sit in splitPane rather than directly in this panel, so splitPane is checked
    // first.
    if (GUIUtilities.contains(getContentPane(), splitPane))
      addedCond = splitPane.getRightComponent() == getBook();
    else
      addedCond = GUIUtilities.contains(getContentPane(), c);
    return addedCond;
  }

  /**
   * isStatusBarAdded
   *
   * @return boolean
   */
  protected boolean isStatusBarAdded() {
    return GUIUtilities.contains(getContentPane(), getStatusBar());
  }

  //--- Implementation
  /**
   * getContentPane
   *
   * @return Container
   */
  protected Container getContentPane() {
    // The content pane is this panel itself, so all layout changes happen here and not in the
    // frame's own content pane.
    return this;
  }

  /**
   * getFrame
   *
   * @return JFrame
   */
  protected JFrame getFrame() {
    return frame;
  }

  /**
   * Sets up all frame
   */
  private final void initialize() {
    // Headless mode sets up no window, wrappers or split panes; most layout methods need them.
    if (ContextUtils.getBooleanProperty("dorvaza.fwork.headless", false))
      return;

    // Inside a Swing applet this panel fills the applet and no JFrame is made.
    if (Context.isApplet() && Context.getApplet() instanceof javax.swing.JApplet) {
      setBorder(BorderFactory.createLineBorder(Color.black));
      applet = (JApplet) Context.getApplet();
      applet.getContentPane().setLayout(new BorderLayout());
      applet.getContentPane().add(this, BorderLayout.CENTER);
    }

    if (applet == null) {
      frame = new JFrame();
      frame.getContentPane().setLayout(new BorderLayout());
      frame.getContentPane().add(this, BorderLayout.CENTER);
    }

    getContentPane().setLayout(new BorderLayout());
    toolBarAndTopControlPanel = new JPanel();
    statusBarAndBottomControlPanel = new JPanel();
    toolBarAndTopControlPanel.setLayout(new BorderLayout());
    statusBarAndBottomControlPanel.setLayout(new GridBagLayout());
    // Wrappers and split panes start out cached, and are taken out of the cache while they are on
    // screen.
    ComponentCache.getInstance().add(toolBarAndTopControlPanel, getFrame());
    ComponentCache.getInstance().add(statusBarAndBottomControlPanel, getFrame());

    splitPane = new JSplitPane();
    splitPane.setBorder(null);
    splitPaneBottomComponent = new JSplitPane();
    splitPaneBottomComponent.setBorder(null);
    ComponentCache.getInstance().add(splitPane, getFrame());
    ComponentCache.getInstance().add(splitPaneBottomComponent, getFrame());
  }
}
