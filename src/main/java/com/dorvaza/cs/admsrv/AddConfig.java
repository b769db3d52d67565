package com.dorvaza.cs.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 This class makes an AddConfig Action.  The main job of this is action is
 to determine the correct action for adding the selected item. 
 Once the correct action is selected the action itself is placed in the 
 tree.
*/
public class AddConfig extends AbstractAction
{
  protected JTree designer;
  protected int index;
  public static I18N resources =  new I18N("com.dorvaza.cs.admsrv.msg.admserver");
  protected static final String ADD_CONFIG = resources.getString("addConfig");

  protected static final String ADD_CONFIG_IMAGE = "images/addConfig.gif";


  /**
   @param designer a reference to the designer tree with the ability to 
   determine the path of the selected node.
   @param index the index of the supported child action in the selected 
    ConfigNode
   */
  public AddConfig(JTree designer, int index)
  {
    // The name is resolved once at class load from the shared resource bundle, so every instance
    // carries the same text.
    super(ADD_CONFIG);

    this.designer = designer;
    this.index = index;
    //
    // Place the add child label in the long description and the tooltip
    //
    TreePath path = designer.getSelectionPath();
    // With nothing selected, the description and tooltip are left unset; index must be a valid
    // position in the node's supported children or elementAt throws.
    if (path != null)
    {
      ConfigNode node = (ConfigNode)path.getLastPathComponent();
    
      putValue("LongDescription", ADD_CONFIG+" "+node.getSupportedChilds().
        elementAt(index));
      putValue(ActionUtilities.TOOLTIP_TEXT, ADD_CONFIG+" "+node.
        getSupportedChilds().elementAt(index));
     }
    // A missing image resource yields null and the action simply has no icon.
    URL imageURL = getClass().getResource(ADD_CONFIG_IMAGE);

    if (imageURL != null)
    {
      putValue(SMALL_ICON, new ImageIcon(imageURL));
    }
    // Enabled state is read once at construction, so later changes to the global flag do not reach
    // this action.
    setEnabled(AdmServer.isEnabledActions());
  }


  /**
   The selected actions creates an index for the new item and is added into 
   the tree.
   */
  public void actionPerformed(ActionEvent e)
  {
    // Assumes a ConfigNode is selected; a null selection throws here.
    TreePath path = designer.getSelectionPath();
    ConfigNode parent = (ConfigNode)path.getLastPathComponent();
    // The new child comes from the parent's supported child at the same index used for the label.
    ConfigNode child = new ConfigNode(designer, parent.getNewChild(index));

    parent.addChild(child);
    //
    // Force tree to repaint 
    //
    ((AdmServerModel)designer.getModel()).fireContentsChangedEvent(getEvent());
    // The event is fired before expanding, so the tree already knows the new child when the path
    // is opened.
    AdmServerUI.expandPathForAddAction(designer, path, child);
  }


  /**
   Obtain a TreeModelEvent
   @return an event whose path is the root of the tree
   */
  protected TreeModelEvent getEvent()
  {
    //
    // Some configurations with multiple roots should be customized here
    //
    TreePath root = new TreePath(designer.getModel().getRoot());

    // The event path is the root alone, so listeners treat the whole tree as changed.
    return new TreeModelEvent( this, root);
  }
}
