/*
 * Contract for each node of the Designer tree. DesignerModel answers tree queries through the
 * child methods, the renderer shows getName and getIcon, and Designer fills popups from getActions
 * and shows getEditor in the right pane.
 */
package dorvaza.olap.designer;

import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Interface describing what the base needs to implement
 * and what is supplied.
 *
 */
 
public interface DesignerNode
{

    public abstract String getName();

    public abstract void setName(String s);

    public abstract String getDescription();

    public abstract void setDescription(String s);

    public abstract ImageIcon getIcon();

    public abstract ImageIcon getIcon(String s);

    public abstract void addChild(DesignerNode designernode);

    public abstract void insertChild(DesignerNode designernode, int i);

    public abstract boolean removeChild(DesignerNode designernode);

    public abstract DesignerNode getChild(int i);

    public abstract int getIndexOfChild(DesignerNode designernode);

    public abstract int getChildCount();

    public abstract boolean isLeaf();

    public abstract boolean isReady();

    public abstract boolean isRemovable();

    public abstract boolean isPosibleChild(DesignerNode designernode);

    public abstract Enumeration getActions();

    public abstract void addAction(AbstractAction abstractaction);

    public abstract void removeActions();

    /**
     * Designer clicks this editor's apply button when selection leaves the node; null leaves the
     * right pane unchanged.
     */
    public abstract NodeEditor getEditor();

    public abstract void setEditor(NodeEditor nodeeditor);

    public abstract boolean setChildIndex(DesignerNode designernode, int i);

    /**
     * Designer applies a departing node's editor only when this is non-null.
     */
    public abstract BasicDesignerNode getParent();

    public abstract void setParent(BasicDesignerNode basicdesignernode);

    public abstract boolean isMovable();

    public abstract void setIsMovable(boolean flag);

    public abstract boolean remove();
}
