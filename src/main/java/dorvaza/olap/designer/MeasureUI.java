/*
 * A designer tree node that groups a cube's measure definitions and accepts only MeasureDefUI
 * children. Adding, inserting or reordering a child marks the cube definition as changed through
 * CubeDefUI.setCubeDefChanged, and the child's listener is installed only after the child has been
 * attached. setMeasures turns an enumeration of MeasureDef objects into child nodes, and
 * getMeasures turns the children back into MeasureDef objects. The name getters walk the children
 * in order and keep the names that pass a filter on the compound flag and the aggregation.
 * remove() runs the base removal and then drops every reference the node holds.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.MeasureDef;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

public class MeasureUI extends BasicDesignerNode
  implements Serializable
{
  protected JTree designer;
  /**
   * Transient, so it is not serialized; getActions fills it lazily.
   */
  protected transient Vector actions; 
  protected String name; 
  protected String description; 
  protected CubeDefUI cubeDef;

  public MeasureUI(JTree designer, String name, CubeDefUI cubeDefUI)
  {
    this.designer = designer;
    this.cubeDef = cubeDefUI;
    this.childs = new Vector();
    this.actions = new Vector();
    setName(name);
    setIsMovable(false);
  }

  /**
   * Always reports success once the base removal has run; afterwards the node has no tree, name or
   * cube reference and should not be used again.
   */
  public boolean remove()
  {
    super.remove();
    this.designer = null;
    this.actions = null;
    this.name = null;
    this.description = null;
    this.cubeDef = null;
    return true;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getDescription()
  {
    return this.description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public ImageIcon getIcon()
  {
    return null;
  }

  public ImageIcon getIcon(String iconName)
  {
    return null;
  }

  /**
   * The cast to MeasureDefUI relies on callers passing only nodes that isPosibleChild accepts; any
   * other DesignerNode throws ClassCastException here, after the node has already been appended.
   */
  public void addChild(DesignerNode node)
  {
    node.setParent(this);
    this.childs.addElement(node);
    CubeDefUI.setCubeDefChanged(this.designer, true);

    ((MeasureDefUI)node).installListener();
  }

  public void insertChild(DesignerNode node, int index)
  {
    node.setParent(this);
    this.childs.insertElementAt(node, index);
    CubeDefUI.setCubeDefChanged(this.designer, true);

    ((MeasureDefUI)node).installListener();
  }

  /**
   * Removal is delegated to the node itself, and the cube's measure listeners are told only when
   * the removed measure is not compound.
   */
  public boolean removeChild(DesignerNode node)
  {
    node.remove();
    if (!((MeasureDefUI)node).isCompoundMeasure())
      DesignerUtilities.getCubeDefUI(this).fireMeasureChangeEvent();

    return true;
  }

  public DesignerNode getChild(int index)
  {
    return (DesignerNode)this.childs.elementAt(index);
  }

  public Enumeration getChilds()
  {
    return this.childs.elements();
  }

  public Vector getVectorChilds()
  {
    return this.childs;
  }

  public int getIndexOfChild(DesignerNode node)
  {
    return this.childs.indexOf(node);
  }

  public int getChildCount()
  {
    return this.childs.size();
  }

  public boolean isLeaf()
  {
    return this.childs.size() == 0;
  }

  public boolean isReady()
  {
    return false;
  }

  public boolean isRemovable()
  {
    return false;
  }

  public boolean isPosibleChild(DesignerNode node)
  {
    return node instanceof MeasureDefUI;
  }

  /**
   * On the first call the list is empty, so an AddMeasure action bound to this node is created;
   * later calls reuse it.
   */
  public Enumeration getActions()
  {
    if (this.actions.size() == 0)
      addAction(new AddMeasure(this.designer, this));

    return this.actions.elements();
  }

  public void addAction(AbstractAction action)
  {
    this.actions.addElement(action);
  }

  /**
   * Clears the cached actions so that the next getActions call recreates AddMeasure; a null list
   * is replaced by an empty one.
   */
  public void removeActions()
  {
    if (this.actions != null)
      this.actions.removeAllElements();
    else
      this.actions = new Vector();
  }

  /**
   * The editor is created once on demand and then reused until setEditor replaces it.
   */
  public NodeEditor getEditor()
  {
    if (this.editor == null)
      setEditor(new MeasureEditor(this.designer, this));

    return this.editor;
  }

  public void setEditor(NodeEditor editor)
  {
    this.editor = editor;
  }

  public Enumeration getUpdatedMeasures()
  {
    Vector names = new Vector();
    for (int i = 0; i < getChildCount(); i++)
    {
      MeasureDefUI child = (MeasureDefUI)getChild(i);
      if (!child.isCompoundMeasure())
        names.addElement(child.getName());

    }
    return names.elements();
  }

  public Enumeration getUpdatedAllMeasures()
  {
    Vector names = new Vector();
    for (int i = 0; i < getChildCount(); i++)
    {
      MeasureDefUI child = (MeasureDefUI)getChild(i);
      names.addElement(child.getName());
    }
    return names.elements();
  }

  public Enumeration getNotCompoundAllMeasures()
  {
    Vector names = new Vector();
    for (int i = 0; i < getChildCount(); i++)
    {
      MeasureDefUI child = (MeasureDefUI)getChild(i);
      if (!child.isCompoundMeasure())
        names.addElement(child.getName());

    }
    return names.elements();
  }

  /**
   * Keeps a name only when both tests pass, for example a non-compound measure whose aggregation
   * equals MeasureDef.SUM.
   */
  public Enumeration getNotCompoundAllMeasuresAndAgregationSum()
  {
    Vector names = new Vector();
    for (int i = 0; i < getChildCount(); i++)
    {
      MeasureDefUI child = (MeasureDefUI)getChild(i);
      if ((!child.isCompoundMeasure()) && (child.getAgregation() == MeasureDef.SUM)) {
        names.addElement(child.getName());
      }
    }
    return names.elements();
  }

  public Enumeration getMeasures()
  {
    Vector measureDefs = new Vector();
    for (int i = 0; i < getChildCount(); i++)
      measureDefs.addElement(((MeasureDefUI)getChild(i)).getMeasureDef());

    return measureDefs.elements();
  }

  /**
   * Each child is attached (and its listener installed) before its MeasureDef is set, and children
   * are added in the order the enumeration yields them.
   */
  public void setMeasures(Enumeration measures)
  {
    while (measures.hasMoreElements())
    {
      MeasureDef measureDef = (MeasureDef)measures.nextElement();
      MeasureDefUI measureDefUI = new MeasureDefUI(this.designer, this, measureDef.getName());
      addChild(measureDefUI);
      measureDefUI.setMeasureDef(measureDef);
    }
  }

  /**
   * The index applies after the node has been removed: with children [a, b, c], moving c to 1
   * gives [a, b] and then [a, c, b]. Always returns true, so Move's failure branch is never taken
   * for this node.
   */
  public boolean setChildIndex(DesignerNode node, int index)
  {
    this.childs.removeElement(node);
    this.childs.insertElementAt(node, index);
    CubeDefUI.setCubeDefChanged(this.designer, true);
    return true;
  }

  protected DesignerUI getDesignerUI() {
    return (DesignerUI)this.designer.getModel().getRoot();
  }
}
