/*
 * Contract for every node in the administrator tree. It covers name and description, icons, an
 * ordered list of children, state flags, a popup action list and an editor panel. AdmServerModel
 * and AdmServerRenderer work with nodes only through this interface.
 */
package dorvaza.olap.admsrv;

import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Interface for tree nodes for ADS applications. This interface provide
 * management for node name, description, editor, childs, etc.
 *
 */
public interface AdmServerNode {

    public String getName();

    public void setName(String name);

    public String getDescription();

    public void setDescription(String description);

    public ImageIcon getIcon();

    public ImageIcon getIcon(String name);

    public void addChild(AdmServerNode node);

    public void insertChild(AdmServerNode node, int pos);

    public void removeChild(AdmServerNode node);

    /**
     * Index-based access, matching getIndexOfChild and getChildCount, which the tree model
     * forwards to.
     */
    public Object getChild(int index);

    public int getIndexOfChild(AdmServerNode node);

    public int getChildCount();

    public boolean isLeaf();

    public boolean isReady();

    public boolean isRemovable();

    public boolean isPosibleChild(AdmServerNode node);

    /**
     * Implementations may rebuild the list on each call, as AdmServerUI does.
     */
    public Enumeration getActions();

    public void addAction(AbstractAction action);

    public void removeActions();

    public NodeEditor getEditor();

    public void setEditor(NodeEditor editor);

 
}
