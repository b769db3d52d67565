/*
 * Holds the display settings of one pane inside a window: its id, title, whether it may be closed
 * or minimized, whether it is visible, and a numeric state. The state is a plain int, and
 * isMinimized compares it with STATE_MINIMIZED. Every field except id is set through setters after
 * construction, so booleans start false, ints start at 0 and the title starts null.
 */
package com.dorvaza.web.taglibs.windows.model;

public class Pane {

  private boolean allowClose;

  private boolean allowMinimize;

  private boolean visible;
  
  /**
   * Starts at 0, which matches neither constant, so a new pane reports not minimized until a state
   * is set.
   */
  private int state;
  
  /**
   * Kept apart from state: setInitialState never changes the current state, and setState never
   * changes this.
   */
  private int initialState;
  
  private String id;
  
  private String title;
  
  private boolean clientSideMinimizeRestore;

  /**
   * The controller maps request values 0 and 3 to visibility, so only values such as 1 and 2 reach
   * setState through it.
   */
  public static final int STATE_NORMAL = 2;

  public static final int STATE_MINIMIZED = 1;

  /**
   * Constructor
   */
  public Pane(String id) {
    super();
    // The id has no setter, and Window uses it as the key under which this pane is stored.
    this.id = id;
  }

  /** 
   * State
   * @return int 
   */
  public int getState() {
    return state;
  }

  /** 
   * State
   * @param state int 
   */
  public void setState(int state) {
    this.state = state;
  }
  
  /** 
   * Id
   * @return String 
   */
  public String getId() {
    return id;
  }

  /** 
   * AllowClose
   * @return boolean 
   */
  public boolean isAllowClose() {
    return allowClose;
  }

  /** 
   * AllowClose
   * @param allowClose boolean 
   */
  public void setAllowClose(boolean allowClose) {
    this.allowClose = allowClose;
  }

  /** 
   * AllowMinimize
   * @return boolean 
   */
  public boolean isAllowMinimize() {
    return allowMinimize;
  }

  /** 
   * AllowMinimize
   * @param allowMinimize boolean 
   */
  public void setAllowMinimize(boolean allowMinimize) {
    this.allowMinimize = allowMinimize;
  }

  /** 
   * Visible
   * @return boolean 
   */
  public boolean isVisible() {
    return visible;
  }

  /** 
   * Visible
   * @param visible boolean 
   */
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Minimized
   * @return boolean
   */
  public boolean isMinimized() {
    // Any other value, including STATE_NORMAL or the initial 0, reads as not minimized.
    return state==STATE_MINIMIZED;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public boolean isClientSideMinimizeRestore() {
    return clientSideMinimizeRestore;
  }

  public void setClientSideMinimizeRestore(boolean clientSideMinimizeRestore) {
    this.clientSideMinimizeRestore = clientSideMinimizeRestore;
  }

  public int getInitialState() {
    return initialState;
  }

  public void setInitialState(int initialState) {
    this.initialState = initialState;
  }

}
