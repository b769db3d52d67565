package dorvaza.olap.designer;

import java.util.Vector;

/**
 * Base for designer tree nodes; children are held in the childs Vector, and parent links are kept
 * by setParent.
 */
public abstract class BasicDesignerNode implements DesignerNode {

    /** Vector of DesignerNodes */
    protected Vector childs;

    /**
     * Starts false; subclasses set it when a node is rebuilt from stored data rather than created
     * by the user.
     */
    protected boolean isCreatedFromLoad = false;

    protected boolean isMovable;

    protected NodeEditor editor;

    protected boolean isCreatedFromLoad() {
        return isCreatedFromLoad;
    }

    protected void setCreatedFromLoad(boolean isCreatedFromLoad) {
        this.isCreatedFromLoad = isCreatedFromLoad;
    }

    private BasicDesignerNode parent = null;

    public BasicDesignerNode() {
        isCreatedFromLoad = false;
        parent = null;

        setIsMovable(true);
    }

    public BasicDesignerNode getParent() {
        return parent;
    }

    public void setParent(BasicDesignerNode parent) {
        this.parent = parent;
    }

    public boolean isMovable() {
        return isMovable;
    }

    public void setIsMovable(boolean isMovable) {
        this.isMovable = isMovable;
    }

    /*
     * @see DesignerNode#getIndexOfChild(DesignerNode)
     */
    public abstract int getIndexOfChild(DesignerNode child);

    /*
     * @see DesignerNode#getChildCount()
     */
    public abstract int getChildCount();

    /*
     * @see DesignerNode#getChild(int)
     */
    public abstract DesignerNode getChild(int index);

    /**
     * Removes the node and all their childs. It returns true if the removal
     * comply without errors
     * 
     * @return True if operation succesds, false otherwise.
     */
    public boolean remove() {
        // Flags the owning cube as changed before anything is detached, while the parent chain is
        // still intact.
        CubeDefUI cubeDef = DesignerUtilities.getCubeDefUI(this);
        if (cubeDef != null) {
            cubeDef.setCubeDefChanged(true);
        }

        int size = this.getChildCount();
        if (size > 0) {
            // Looping on index 0 depends on each child's remove() taking it out of this node's
            // childs.
            for (int i = 0; i < size; i++) {
                // each removed child leaves its parent's list,
                // so the first child is always the next one.
                this.getChild(0).remove();
            }
        }
        // The editor is isolated before the node drops its reference to it.
        if (this.editor != null) {
            this.editor.isolate();
            this.editor = null;
        }
        this.removeActions();

        // The node must have a parent; removing a root throws NullPointerException.
        BasicDesignerNode currParent = this.getParent();
        currParent.childs.removeElement(this);
        this.setParent(null);
        return true;

    }

    /**
     * Removes the actions which this node is observer so that this node can be
     * safely removed. The garbage collector can not deallocate this object
     * because of those observations, causing an unstable behaviour of the
     * desinger if we don't remove the actions which this node is attached.
     */
    public abstract void removeActions();

    /**
     * Returns the editor object for this node. If no editor is created, this
     * method must initialize its editor.
     */
    public abstract NodeEditor getEditor();
}
