/*
 * Tree node that groups a cube's dimensions, holding DimensionDefUI and DateDefUI children. Adding
 * or inserting a child marks the cube as changed, and adding, inserting or removing one fires a
 * date or dimension change event through the owning cube node with the child's index.
 * setDimensions builds child nodes from DimensionDef objects, and getDimensions returns their
 * definitions in child order. The add actions are created lazily by getActions, and removeActions
 * isolates them before clearing the list.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.DateDimensionDef;
import dorvaza.olap.mdm.DimensionDef;
import dorvaza.util.I18N;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

public class DimensionUI extends BasicDesignerNode {

    protected JTree designer;
    protected DesignerUI designerUI;
    /**
     * Filled lazily by getActions and isolated by removeActions.
     */
    protected transient Vector actions;

	// Estos son para el caso de dimension
	protected String name;
	protected String description;

    protected DesignerLauncher frame;

    // i18n
    private static I18N resources = DesignerLauncher.resources;

    // Labels y etiquetas para el editor - NO EDITAR
    protected final static String REMOVE_MESSAGE = resources.getString("removeMessage");

    public DimensionUI(DesignerLauncher frame, JTree designer, DesignerUI designerUI, String name) {
        super();
	    this.frame = frame;
        this.designer = designer;
        this.designerUI = designerUI;
        // childs is inherited; it is created here because every child method uses it.
        this.childs = new Vector();
        this.actions = new Vector();
        setName(name);
        setIsMovable(false);
    }
    
    public boolean remove() {
        // Base cleanup runs first, then references are dropped; afterwards removeActions recreates
        // an empty actions vector because actions is null.
        super.remove();

        this.designer = null;
        this.designerUI = null;
        this.actions = null;
        this.name = null;
        this.description = null;
        this.frame = null;
        return true;
    }
	
    public Vector getChilds() {
        return this.childs;
    }

    public String getName() {
	    return this.name;
	}
    
    public void setName(String value) {
	    this.name = value;
	}
    
    public String getDescription() {
	    return this.description;
	}

    public void setDescription(String value) {
	    this.description = value;
	}

    public ImageIcon getIcon() { 
        return null; 
    }

    public ImageIcon getIcon(String iconName) {
        return null; 
    }

	/* Acciones */
    public void addChild(DesignerNode child) {
	    child.setParent(this);
		this.childs.addElement(child);
		
		// Any child change marks the cube as modified. NEW is the event type sent for
		// additions, and the index is the new child's position.
		CubeDefUI.setCubeDefChanged(this.designer, true);

		// The child was appended, so its index is size-1; with two existing children the new one
		// is reported at index 2.
		if (child instanceof DateDefUI)
			DesignerUtilities.getCubeDefUI(this).fireDateChangeEvent(NodeChangeEvent.NEW, this.childs.size()-1);
		else
			if (child instanceof DimensionDefUI)
				DesignerUtilities.getCubeDefUI(this).fireDimensionChangeEvent(NodeChangeEvent.NEW, this.childs.size()-1);
	}

    public void insertChild(DesignerNode child, int index) {
	    child.setParent(this);
		this.childs.insertElementAt(child, index);
		
		CubeDefUI.setCubeDefChanged(this.designer, true);

		if (child instanceof DateDefUI)
			DesignerUtilities.getCubeDefUI(this).fireDateChangeEvent(NodeChangeEvent.NEW, index);
		else
			if (child instanceof DimensionDefUI)
				DesignerUtilities.getCubeDefUI(this).fireDimensionChangeEvent(NodeChangeEvent.NEW, index);
	}

    public boolean removeChild(DesignerNode child) {
        // The index is read before child.remove() so the event carries the child's position;
        // unlike the add methods, this method does not mark the cube as changed.
        int index = this.childs.indexOf(child);
        child.remove();

		if (child instanceof DateDefUI) 
			DesignerUtilities.getCubeDefUI(this).fireDateChangeEvent(NodeChangeEvent.REMOVE, index);
		else
			if (child instanceof DimensionDefUI)
				DesignerUtilities.getCubeDefUI(this).fireDimensionChangeEvent(NodeChangeEvent.REMOVE, index);
				
		return true; 
	}

    public DesignerNode getChild(int index) {
	    return (DesignerNode) (this.childs.elementAt(index));
	}

    public int getIndexOfChild(DesignerNode child) {
	    return this.childs.indexOf(child);
	}

	/* Predicados */
    public int getChildCount() { 
        return this.childs.size(); 
    }
    
    public boolean isLeaf() { 
        return this.childs.size() == 0; 
    }

    public boolean isReady() { 
        return false; 
    }

    public boolean isRemovable() { 
        return false; 
    }

    public boolean isPosibleChild(DesignerNode child) {
        // Only range or plain dimensions and date dimensions may be dropped under this node.
        return ((child instanceof DimensionDefUI) || (child instanceof DateDefUI));
    }

    /* Acciones */
    public Enumeration getActions() {
	    // The two actions are built on the first call and reused on later calls.
	    if (this.actions.size() == 0) {
		    addAction(new AddDimension(this.frame, this.designer, this.designerUI));
			addAction(new AddDate(this.designer, this.designerUI));
		}
		
		return this.actions.elements();
	}

    public void addAction(AbstractAction action) { 
        this.actions.addElement(action); 
    }

    public void removeActions() {
	    // Each known action is isolated before the list is cleared; after remove() has nulled the
	    // list, a new empty one is created instead.
	    if (this.actions != null) {
			for (int i=0; i < this.actions.size(); i++) {
			    AbstractAction action = (AbstractAction) this.actions.elementAt(i);
			    
			    if (action instanceof AddDimension)
			        ((AddDimension) action).isolate();
			    else if (action instanceof AddDate)
			        ((AddDate) action).isolate();
			}
			
			this.actions.removeAllElements();
		}
		else
		    this.actions = new Vector();
	}

	/* Editor */
    public NodeEditor getEditor() {
        // Editor is created on first request and then cached.
        if (this.editor == null)
            setEditor(new DimensionEditor(this.designer, this));
        return this.editor; 
    }

    public void setEditor(NodeEditor editor) { 
        this.editor = editor; 
    }

	/* Repositorio */

	/**
	 * Devuelve la informacion de las dimensiones
	 * @return java.util.Enumeration
	 * @aggregation composite Aggregation:null:null
	 * @directed directed
	 */
	public Enumeration getDimensions() {
		Vector dimsVector = new Vector();
		// Children keep their order, and any child that is not a DimensionDefUI is cast to
		// DateDefUI.
		for (int i = 0; i < getChildCount(); i++) 
			if (getChild(i) instanceof DimensionDefUI)
				dimsVector.addElement(((DimensionDefUI) getChild(i)).getDimensionDef());
			else
				dimsVector.addElement(((DateDefUI) getChild(i)).getDateDimensionDef());
		
		return dimsVector.elements();
	}
	
	/**
	 * Setea la informacion de las Dimensiones
	 * @param dimEnum repositorio de las Dimensions
	 */
	public void setDimensions(Enumeration dimEnum) {
		while (dimEnum.hasMoreElements()) {
			DimensionDef dimension = (DimensionDef) dimEnum.nextElement();
			
			// Tested first because every element has already been cast to DimensionDef, so a date
			// definition would otherwise take the plain path.
			if (dimension instanceof DateDimensionDef) {			
				DateDefUI dateUI = new DateDefUI(this.designer, this.designerUI, dimension.getName());
				// addChild runs before the definition is set, so the NEW event fires while the
				// child still holds only its name.
				addChild(dateUI);
				dateUI.setDateDimensionDef((DateDimensionDef) dimension);
			} else {
				DimensionDefUI dimUI = new DimensionDefUI(this.frame, this.designer, this.designerUI, dimension.getName());
				addChild(dimUI);
				dimUI.setDimensionDef(dimension);
			}
		}				
	}

	/**
	 * Returns the Dates Names
	 */
	public Enumeration getDatesNames() {
		Vector datesVector = new Vector();
		for (int i = 0; i < getChildCount(); i++) 
			if (getChild(i) instanceof DateDefUI)
				datesVector.addElement(((DateDefUI) getChild(i)).getName());
				
		return datesVector.elements();
	}

	/**
	 * Returns the Date Levels Definitions
	 */
	public Vector getDateLevelsDef(String name) {
		for (int i = 0, n = getChildCount(); i < n; i++) {
			DesignerNode child = getChild(i);
			
			// Returns the levels of the first date child with an equal name, or an empty vector if
			// none matches.
			if (child instanceof DateDefUI && ((DateDefUI) child).getName().equals(name))
				return ((DateDefUI) child).getDateLevelsAsVector(true);
		}
		
		return new Vector();
	}
	
	/**
	 * Mueve un hijo a la posicion indicada
	 * @param index 
	 */
	public boolean setChildIndex(DesignerNode node, int index) {
	    // The index applies to the list after removal: moving A to 2 in [A,B,C] yields [B,C,A];
	    // only the changed flag is set, and no event is fired.
	    this.childs.removeElement(node);
	    this.childs.insertElementAt(node, index);

	    CubeDefUI.setCubeDefChanged(this.designer, true);
	    return true;
	}
}
