package dorvaza.util.app.program;

import dorvaza.util.I18N;
import dorvaza.util.PropertyChange;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Basic model for (simple) programs. It gives the program basic support for
 * the history enabling and a basic commander. Also models I18N and in that
 * aspect is the program default I18N provider.
 */
public class ProgramModel implements PropertyChange {
  /**
   * history is the one in use; origHistory is the one made in initialize, whose listeners are
   * shared with any history set later.
   */
  protected History history;
  protected History origHistory;
  protected Commander commander;
  protected ProgramFrame programFrame;
  protected PropertyChangeSupport propertyChangeSupport;
  protected BookModel bookModel;
  protected boolean toolBarHidden;
  protected boolean statusBarHidden;
  protected boolean leftControlHidden;
  protected boolean bookHidden;
  protected boolean topControlHidden;
  protected boolean bottomControlHidden;

  public static final String TOOLBAR_HIDDEN_PROPERTY_NAME = "toolBarHidden",
                             STATUSBAR_HIDDEN_PROPERTY_NAME = "statusBarHidden",
                             LEFT_CONTROL_HIDDEN_PROPERTY_NAME = "leftControlHidden",
                             BOOK_HIDDEN_PROPERTY_NAME = "bookHidden",
                             TOP_CONTROL_HIDDEN_PROPERTY_NAME = "topControlHidden",
                             BOTTOM_CONTROL_HIDDEN_PROPERTY_NAME = "bottomControlHidden";

  /**
   * Constructor
   */
  public ProgramModel() {
    super();
    initialize();
  }

  /**
   * Creates the commander for this program
   */
  public void createCommander() {
    commander = new Commander(this);
  }

  /**
   * Returns this program history
   */
  public History getHistory() {
    return history;
  }

  /**
   * Sets this program history.
   * @param history History
   */
  public void setHistory(History history) {
    // Setting the same history again does nothing and fires no event.
    if (this.history == history)
      return;

    History oldHistory = this.history;
    this.history = history;
    // A new history gets origHistory's listeners, so listeners registered at start see its
    // changes. Once initialize has run, origHistory is never null.
    if (history != null)
      history.setListeners(origHistory.propertyChangeSupport);

    // Only a replaced history that is not the original loses its listeners; the original keeps
    // them, since they belong to it.
    if (oldHistory != null && oldHistory != origHistory)
      oldHistory.resetListeners();

    // Fired on the original so listeners recheck after the switch; the old and new values are both
    // null, so it cannot count as a repeat and is always sent.
    origHistory.firePropertyChange("addFactPerformed", null, null);
  }

  public Commander getCommander() {
    return commander;
  }

  public I18N getI18N() {
    // A new bundle object is made on every call.
    return new I18N("dorvaza.util.standard");
  }

  /**
   * Returns true if toolbar must be hidden
   */
  public boolean isToolBarHidden() {
    return toolBarHidden;
  }

  /**
   * Sets if toolbar must be hidden
   * @param toolBarHidden boolean
   */
  public void setToolBarHidden(boolean toolBarHidden) {
    // The event carries the old and new value; PropertyChangeSupport drops it when they are equal,
    // so setting the current value notifies nobody. The other setters work the same way.
    boolean oldValue = this.toolBarHidden;
    this.toolBarHidden = toolBarHidden;
    firePropertyChange(TOOLBAR_HIDDEN_PROPERTY_NAME, new Boolean(oldValue), new Boolean(toolBarHidden));
  }

  /**
   * Returns true if status bar is hidden
   */
  public boolean isStatusBarHidden() {
    return statusBarHidden;
  }

  /**
   * Sets if status bar is hidden
   */
  public void setStatusBarHidden(boolean statusBarHidden) {
    boolean oldValue = this.statusBarHidden;
    this.statusBarHidden = statusBarHidden;
    firePropertyChange(STATUSBAR_HIDDEN_PROPERTY_NAME, new Boolean(oldValue), new Boolean(statusBarHidden));
  }

  /**
   * Returns true if left control is hidden
   */
  public boolean isLeftControlHidden() {
    return leftControlHidden;
  }

  /**
   * Sets if the left control is hidden
   * @param leftControlHidden boolean
   */
  public void setLeftControlHidden(boolean leftControlHidden) {
    boolean oldValue = this.leftControlHidden;
    this.leftControlHidden = leftControlHidden;
    firePropertyChange(LEFT_CONTROL_HIDDEN_PROPERTY_NAME, new Boolean(oldValue), new Boolean(leftControlHidden));
  }

  /**
   * Returns true if book is hidden
   */
  public boolean isBookHidden() {
    return bookHidden;
  }

  /**
   * Sets if the book is hidden
   * @param bookHidden boolean
   */
  public void setBookHidden(boolean bookHidden) {
    boolean oldValue = this.bookHidden;
    this.bookHidden = bookHidden;
    firePropertyChange(BOOK_HIDDEN_PROPERTY_NAME, new Boolean(oldValue), new Boolean(bookHidden));
  }

  /**
   * Returns true if top control is hidden
   */
  public boolean isTopControlHidden() {
    return topControlHidden;
  }

  /**
   * Returns true if bottom control is hidden
   */
  public boolean isBottomControlHidden() {
    return bottomControlHidden;
  }

  /**
   * Sets if if top control is hidden
   */
  public void setTopControlHidden(boolean topControl) {
    boolean oldValue = this.topControlHidden;
    this.topControlHidden = topControl;
    firePropertyChange(TOP_CONTROL_HIDDEN_PROPERTY_NAME, new Boolean(oldValue), new Boolean(topControl));
  }

  /**
   * setBottomControlHidden
   *
   * @param bottomControl boolean
   */
  public void setBottomControlHidden(boolean bottomControl) {
    boolean oldValue = this.bottomControlHidden;
    this.bottomControlHidden = bottomControl;
    firePropertyChange(BOTTOM_CONTROL_HIDDEN_PROPERTY_NAME, new Boolean(oldValue), new Boolean(bottomControl));
  }

  /**
   * Returns a book model
   */
  public BookModel getBookModel() {
    return bookModel;
  }

  /**
   * Sets a book model
   */
  public void setBookModel(BookModel bookModel) {
    this.bookModel = bookModel;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
  }

  private final void initialize() {
    toolBarHidden = false;
    statusBarHidden = false;
    leftControlHidden = false;
    topControlHidden = false;
    bottomControlHidden = false;
    bookHidden = false;
    // Must exist before any listener is added; the frame's constructor registers itself right
    // after the model is built.
    propertyChangeSupport = new PropertyChangeSupport(this);
    history = new History();
    // Remembered so setHistory can pass this history's listeners on to replacements.
    origHistory = history;
    createCommander();
  }

  private String lookAndFeel;

    /**
      *  Sets the look and feel of the application and notifies the
      *  "lookAndFeel" property listeners.
      */
    public void setLookAndFeel(String laf) {
        String oldLaf = lookAndFeel;
        lookAndFeel = laf;
        // Applied here only when programFrame is set; the frame also applies it on the
        // "lookAndFeel" event, so with a frame set the change can run twice.
        if (programFrame != null)
          LookAndFeelManager.changeLookAndFeel(
              programFrame.getFrame() != null ? programFrame.getFrame() : (java.awt.Component)programFrame, lookAndFeel);
        // The event is sent even for the same value only when both are null, since
        // PropertyChangeSupport drops equal non-null values.
        firePropertyChange("lookAndFeel", oldLaf, laf);
    }

    /**
      *  Returns current look and feel
      *
      *  @see #setLookAndFeel(String)
      *  @return current look and feel
      */
    public String getLookAndFeel() {
        return lookAndFeel;
    }
}
