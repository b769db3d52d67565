package dorvaza.olap.designer;

import dorvaza.olap.config.ParamSet;
import dorvaza.olap.mdm.DateDimensionDef;
import dorvaza.olap.mdm.RelativeDateDesigner;
import dorvaza.olap.mdm.RelativeDateException;
import dorvaza.olap.mdm.RelativeDateLevelDef;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

/**
 * <p>Title: RelativeDate</p>
 * <p>Description: Relative date definition, it is the definition of a level of one dimension, it contain the
 * real level definition and other client classes (tree editor and others)</p>
 * 
 */

public class RelativeDateUI extends BasicDesignerNode
	                      implements Serializable {
	          
	          
  protected JTree      designer;  
  protected DateDefUI dateDefUI;

  protected transient Vector  actions;
  
  // Description is required for every metadata object
  protected String            name;            
  protected String            description;
  
  protected static final String RELATIVE_DATE_IMAGE =
	             "images/relativeDate.gif";  

                            
  protected static final int DEFAULT_PERIOD_OFFSET = 0;
  protected static final int DEFAULT_RESPECT_TO_OFFSET = 0;
  protected static final int DEFAULT_LAST_PERIODS =1;
  protected static final int DEFAULT_PERIODS_TO_DATE_OFFSET =0;
  
  private RelativeDateDesigner relativeDateDesigner;
  
  private static final ImageIcon icon = GUIUtilities.getImageIcon(
                RelativeDateUI.class,
	        RELATIVE_DATE_IMAGE);
  
	/**
	 * Creates the object
	 * @param designer Tree designer
	 * @param dateDefUI Date definition node that owns this relative date
	 * @param name Relative date name
	 */
  
  public RelativeDateUI( JTree designer,
                           DateDefUI dateDefUI,
                           String name)
      throws ArrayIndexOutOfBoundsException, RelativeDateException {
	// The date dimension is taken from dateDefUI during construction, so dateDefUI must not be
	// null here.
	super();
    this.designer = designer;
    this.dateDefUI = dateDefUI;
    childs = new Vector();
    actions       = new Vector(); 
    this.setName(name);
    // The designer built here has no loaded level definition. setRelativeDateLevelDef replaces it
    // when the node is loaded from a definition.
    relativeDateDesigner=new RelativeDateDesigner(getDateDefUI()
    		                         .getDateDimensionDefForRelativeDate(),
                                     null);
    this.addAction(new InsertRelativeDate(designer));
    
  }	  
  
  /**
   * Releases the references held by this relative date
   * @return true, ever
   */
  public boolean remove() {
      // After this, the fields are null. getActions throws NullPointerException, and
      // getRelativeDateLevelDef fails on the null designer.
      super.remove();
      designer = null;
      dateDefUI = null;
      actions = null;
      name=null;
      description = null;
      relativeDateDesigner = null;
      return true;
  }

  public String getName() {
    return name;
  }
  public void setName(String newName) {
    name = newName;
  }
  
/**
 * @return Returns the description.
 */
public String getDescription() {
	return description;
}
/**
 * @param description
 *            The description to set.
 */
public void setDescription(String description) {
	this.description = description;
}

/**
   * Returns the relative date icon.
   * @return Image icon to represent object.
   */
  public ImageIcon getIcon() {
    return icon;
  }

  /**
   * @return null, no named icon is provided.
   */
  public ImageIcon getIcon(String iconFileName) {
    return null;
  }

  public void addChild(DesignerNode child) {
	  child.setParent(this);
	  childs.addElement(child);
	  CubeDefUI.setCubeDefChanged(designer, true);
  }

  public void insertChild(DesignerNode child, int index) {
	  child.setParent(this);
	  childs.insertElementAt(child, index);
	  CubeDefUI.setCubeDefChanged(designer, true);

  }	  

  /**
   * The child is told to remove itself but stays in childs, so getChildCount is not lowered by
   * this call.
   */
  public boolean removeChild(DesignerNode child) {
	  child.remove();
	  return true;
  }

  /**
   * Give the child at an index
   * @param idx Child index
   * @return Child in the index position
   */
  public DesignerNode getChild(int idx) {
    return (DesignerNode) childs.elementAt(idx); }

  public int getIndexOfChild(DesignerNode _child) {
      return childs.indexOf(_child); }

  public int getChildCount() {
    return childs.size(); }

  public boolean isLeaf() {
    return (childs.size() == 0); }

  public boolean isReady() {
	 return false;
  }

  public boolean isRemovable() {
    return (childs.size()==0);
  }

  public boolean isPosibleChild(DesignerNode child) {
    return false;
  }

  public Enumeration getActions() {
    return actions.elements();
  }

  public void addAction(AbstractAction a) {
    actions.addElement(a);
  }

  /**
   * When remove has nulled the list, an empty list is created here, so addAction works again
   * afterwards.
   */
  public void removeActions() {
	  if (actions != null)
	     actions.removeAllElements();
	  else
	     actions = new Vector();
  }
  
    public NodeEditor getEditor()
    {
        if (editor == null)
            setEditor(new RelativeDateEditor(designer,this));
        
        return(editor);
    }

    public void setEditor(NodeEditor editor) {
        // Before it is replaced, the previous editor is uninstalled. This cast requires that any
        // editor set earlier is a RelativeDateEditor.
        if (this.editor != null)
            ((RelativeDateEditor)this.editor).unInstall();
        
        this.editor = editor;
    }

  //Getters and setters
  
  /**
   * @return Returns the relative date level definition created from this
   * relative date, with its description set
   */
  public RelativeDateLevelDef getRelativeDateLevelDef() {
	  // A new level definition is created on each call, from the designer's current state, with
	  // the current name and description.
	  RelativeDateLevelDef rdld=relativeDateDesigner
	                       .createLevelDef(getName());
	  rdld.setDescription(getDescription());
	  return rdld;
  }
  
  /**
   * Sets this relative date from a loaded level definition.
   * @param dateDimensionDef Date dimension definition
   * @param relativeDateLevelDef Relative date level definition to load
   */
  public void setRelativeDateLevelDef(DateDimensionDef dateDimensionDef,
		                RelativeDateLevelDef relativeDateLevelDef) {
	  
	// If the cube's parameters cannot be reached, the failure is only logged. The previous
	// designer is kept, while the name and description below are still copied from the loaded
	// definition.
	try {
		// To complete the information also will work with the parameters
		ParamSet paramSet = DesignerUtilities.getCubeDefUI(this)
                           .getParamSet();
		this.relativeDateDesigner=new RelativeDateDesigner(dateDimensionDef,
				           relativeDateLevelDef,paramSet);
	} catch (Exception ex) {
		Log.trace("Troubles while creating relative date designer: "+ex);
		ex.printStackTrace();
	}
	  
	
	// Description is required for all the metadata objects
	this.setDescription(relativeDateLevelDef.getDescription());
	this.setName(relativeDateLevelDef.getName());
	
	setCreatedFromLoad(true);
  }
  
  /**
   * @param idx Index to place in the children list, the node in this
   *            relative date.
   * @return TRUE, always.
   */
  public boolean setChildIndex(DesignerNode child, int idx) {
	   // With an index past the child's old position, the removal shifts the later elements left.
	   // For children A, B, C, moving A to index 2 gives B, C, A. An index greater than the
	   // reduced size throws ArrayIndexOutOfBoundsException after the child has already been
	   // removed.
	   childs.removeElement(child);
	   childs.insertElementAt(child,idx);
	   CubeDefUI.setCubeDefChanged(designer, true);
	   return true;
   }
  
  /**
   * @return Returns the dateDefUI.
   */
  protected DateDefUI getDateDefUI() {
	return dateDefUI;
  }

  /**
   * @param dateDefUI The dateDefUI to set.
   */
  protected void setDateDefUI(DateDefUI dateDefUI) {
	this.dateDefUI = dateDefUI;
  }
  
  /**
   * @return Returns the relative date designer.
   */
  protected RelativeDateDesigner getRelativeDateDesigner() {
	return relativeDateDesigner;
  }
}
