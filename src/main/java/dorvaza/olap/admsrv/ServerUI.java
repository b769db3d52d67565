package dorvaza.olap.admsrv;

import dorvaza.util.I18N;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

/**
 * Tree node for one administered server; its children are the nodes shown under it.
 */
public class ServerUI implements AdmServerNode 
{
  protected JTree designer;
  protected AdmServerUI designerUI;
  /**
   * Transient fields are not serialized, so the editor and the actions are absent after
   * deserialization.
   */
  protected transient NodeEditor editor; // Non-persistent
  protected Vector childs;
  protected transient Vector actions;    // Non-persistent
  protected String name, description;
  protected String domain, password, author, blankString;

  protected AdmServerLauncher frame;
  protected int measureMode;
  protected String host;
  protected String originalName;

  private static I18N resources = AddConfig.resources;

  protected static final String BLANK = resources.getString("blank"),
                                DIMENSIONS = resources.getString("dimensions"),
                                MEASURES = resources.getString("measures"),
                                SOURCES = resources.getString("sources"),
                                CLIENTS = resources.getString("clients"),
                                DEFAULT_DOMAIN = resources.getString("defaultDomain");

  protected static final String SERVER_IMAGE = "images/server.gif";

  public static final int DEFAULT_MEASURE_MODE = 0;

  /**
   *  Constructor for the ServerUI object
    */
  public ServerUI(AdmServerLauncher frame, JTree designer, AdmServerUI designerUI, String name) 
  {
    this.frame = frame;
    this.designer = designer;
    this.designerUI = designerUI;
    measureMode = DEFAULT_MEASURE_MODE;
    originalName = name;
    // Must run after originalName and the designer fields are set, because it builds the name and
    // the first child from them.
    setConnected(false);
    // Created after setConnected so the constructor leaves a fresh action list.
    actions = new Vector();
    setDomain(DEFAULT_DOMAIN);
    setEditor(new ConnectPanel(this, frame));
  }


  /**
   * Only valid while the editor is still the ConnectPanel set in the constructor, or a
   * ClassCastException follows.
   */
  public void connect() {((ConnectPanel)editor).connect();}

  /**
   *  Gets the name attribute of the ServerUI object
   *
    *@return    The name value
   */
  public String getName() {return name;}


  /**
   *  Sets the name attribute of the ServerUI object
   *
    *@param  name  The new name value
   */
  public void setName(String name)
  {
    this.name = name;
  }

  /**
   *  Gets the description attribute of the ServerUI object
   *
    *@return    The description value
   */
  public String getDescription()
  {
    return description;
  }

  /**
   *  Sets the description attribute of the ServerUI object
   *
    *@param  description  The new description value
   */
  public void setDescription(String description)
  {
    this.description = description;
  }

  /**
   *  Gets the icon attribute of the ServerUI object
   *
    *@return    The icon value
   */
  public ImageIcon getIcon()
  {
    return new ImageIcon(getClass().getResource(SERVER_IMAGE));
  }

  /**
   *  Gets the icon attribute of the ServerUI object
   *
   *@param  sb  
   *@return    The icon value
  */
  public ImageIcon getIcon(String sb)
  {
    // Always returns null.
    return null;
  }
  /**
   *  Sets the host attribute of the ServerUI object
   *
    *@param  host  The new host value
   */
  public void setHost(String host)
  {
    this.host = host;
  }

  /**
   *  Sets the connected attribute of the ServerUI object
   *
    *@param  connected  The new connected value
   */
  public void setConnected(boolean connected)
  {
    if (connected)
    {
      // For example, "Srv" on host "h1" becomes "Srv (h1)". Call setHost first, or the name shows
      // "null".
      setName(originalName + " (" + host + ")");
    }
    else
    {
      // Disconnecting throws away all children and leaves only the single log node.
      setName(originalName + " (" + resources.getString("notConnected") + ")");
      childs = new Vector(3);
      addChild(new LogUI(designer, designerUI, DIMENSIONS));
    }
  }

  /**
   *  Adds a feature to the Child attribute of the ServerUI object
   *
    *@param  node  The feature to be added to the Child attribute
   */
  public void addChild(AdmServerNode node)
  {
    childs.addElement(node);
  }

  /**
   *  Adds a feature to the Child attribute of the ServerUI object
   *
    *@param  node   The feature to be added to the Child attribute
    *@param  index  The position at which the child is inserted
   */
  public void insertChild(AdmServerNode node, int index)
  {
    childs.insertElementAt(node, index);
  }

  /**
   *  Removes the Child attribute of the ServerUI object
   */
  public void removeChild(AdmServerNode node)
  {
    childs.removeElement(node);
  }

  /**
   *  Gets the child attribute of the ServerUI object
   *
    *@return        The child value
   */
  public Object getChild(int index)
  {
    return childs.elementAt(index);
  }

  /**
   *  Gets the indexOfChild attribute of the ServerUI object
   *
    *@return       The indexOfChild value
   */
  public int getIndexOfChild(AdmServerNode node)
  {
    return childs.indexOf(node);
  }

  /**
   *  Gets the childCount attribute of the ServerUI object
   *
    *@return    The childCount value
   */
  public int getChildCount()
  {
    return childs.size();
  }

  /**
   *  Gets the leaf attribute of the ServerUI object
   *
    *@return    The leaf value
   */
  public boolean isLeaf()
  {
    return false;
  }

  /**
   *  Gets the ready attribute of the ServerUI object
   *
    *@return    The ready value
   */
  public boolean isReady()
  {
    return false;
  }

  /**
   *  Gets the removable attribute of the ServerUI object
   *
    *@return    The removable value
   */
  public boolean isRemovable()
  {
    return false;
  }

  /**
   *  Gets the posibleChild attribute of the ServerUI object
   *
    *@return       The posibleChild value
   */
  public boolean isPosibleChild(AdmServerNode node)
  {
    // Only log and config nodes are accepted as children.
    return (node instanceof LogUI || node instanceof ConfigNode);
  }

  /**
   *  Gets the actions attribute of the ServerUI object
   *
    *@return    The actions value
   */
  public Enumeration getActions()
  {
    // Always clears the list first, so callers get an empty enumeration unless addAction runs in
    // between.
    removeActions();
    return actions.elements();
  }

  /**
   *  Adds a feature to the Action attribute of the ServerUI object
   *
    *@param  action  The feature to be added to the Action attribute
   */
  public void addAction(AbstractAction action)
  {
    actions.addElement(action);
  }

  /**
   *  Removes the actions attribute of the ServerUI object
   */
  public void removeActions()
  {
    // Recreates the list when it is null, for example after deserialization.
    if (actions != null)
    {
      actions.removeAllElements();
    }
    else
    {
      actions = new Vector();
    }
  }

  /**
   *  Gets the editor attribute of the ServerUI object
   *
   *
    *@return    The editor value
   */
  public NodeEditor getEditor()
  {
    return editor;
  }

  /**
   *  Sets the editor attribute of the ServerUI object
   *
    *@param  editor  The new editor value
   */
  public void setEditor(NodeEditor editor)
  {
    this.editor = editor;
  }

  protected void setDomain(String domain) {this.domain = domain;}
  protected String getDomain() {return domain;}

  protected void setPassword(String password) {this.password = password;}
  protected String getPassword() {return password;}

  protected void setAuthor(String author) {this.author = author;}
  protected String getAuthor() {return author;}

  protected void setBlankString(String blankString) {this.blankString = blankString;}
  protected String getBlankString() {return blankString;}

  protected int getMeasuresMode() {return measureMode;}
  protected void setMeasureMode(int measureMode) {this.measureMode = measureMode;}
}
