package com.dorvaza.cs.admsrv;

import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 This interface provides basic methods through which TreeNode classes should
 implement for this package.
 */

public interface AdmServerNode  {

    /**  Obtain the name associated with this node
     */
    public String getName();


    /**  This method sets the name exclusivelly and may be vetoed
     in certain situations
     */
    public void setName(String s);

    /**
     Obtain the decription of this node.
     */
    public String getDescription();

    /**
     Set the description of this node
     */
    public void setDescription(String description);

    /**
     Obtain the icon for this node.
     */
    public ImageIcon getIcon();

    /**
     Obtain the icon for this node.
     Reforzar esta acción con el uso de tipos de servidor.
     */
    public ImageIcon getIcon(String serverType);



	/**  Add a child to this node.
     */
    public void addChild(AdmServerNode child);
    /**
     Insert a child into this node at the given position.
     */
    public void insertChild(AdmServerNode child, int nodeId);

    /**
     Remove a cildren from this node.
     */
    public void removeChild(AdmServerNode child);

    /**
     * @param index
     */
    public Object getChild(int index);


    /**
     * Pairs with getChild: the returned index should give back the same child.
     */
    public int getIndexOfChild(AdmServerNode child);

    /**
     Obtain the number of children a node has.
     */
    public int getChildCount();

    /**
     Determine if this node is a leaf of the tree.
     */
    public boolean isLeaf();

    /**
     Determine if the configuration for this node is ready.  This will be
     determined on each individual node case by case.  In general the
     attributes have to be not null and in appropriate values.
     @returns true if all elements of node are populated in total validated.
     */
    public boolean isReady();

    /**
     * This method determines if the node can be removed.  This is done here instead
     * of in the designerUI model, since this may depend on the type of node.
     * In most cases it is a matter of whether this node has a parent,
     * but not in all cases.
     * @returns true if this node may be removed from its parent otherwise false.
     */
    boolean isRemovable();

    /**
     Determine if the node has the definition of being an acceptable child.
     As long as the definition is the same it returs true.  If the
     argument is in its initial configuration of an unspecified child, then
     also true is returned.
     */
    public boolean isPosibleChild(AdmServerNode child);

    /**
     Obtain all the actions in this node
     */
    public Enumeration getActions();

    /**
     Add a action to this node.  It is assumed this is an AbstractEditor,
     since it is tied to the implementation of actionPerformed()
     */
    public void addAction(AbstractAction editor);

    /**
     Remove all the actions of this node.
     */
    public void removeActions();

    /**
     Obtain the aspect JPanel for the class TreeNode.  To use this
     properly a normal node should take the primary users JFrame and then
     construct this instance of the the child panel.
     */
    public NodeEditor getEditor();

    /**
     Set the aspect editor of this node.
     */
    public void setEditor(NodeEditor editor);
}
