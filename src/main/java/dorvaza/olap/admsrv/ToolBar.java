package dorvaza.olap.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;

import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 *  Tool bar showing the file and edit actions plus the actions of the selected node
 */

public class ToolBar extends JToolBar implements TreeSelectionListener
{
  protected JTree designer;

  private static I18N resources = AddConfig.resources;

  protected static final String NEW = resources.getString("newCube"),
                                OPEN = resources.getString("open"),
                                SAVE = resources.getString("save");

  /**
   * Width in pixels of the spacers between the action groups.
   */
  protected static final int GAP = 10;

/**
 *  Constructor for the ToolBar object
 */
  public ToolBar(JTree designer)
  {
    this.designer = designer;

    designer.addTreeSelectionListener(this);
    // Fills the bar at once for the root node, before any selection event arrives.
    updateItems((AdmServerUI)designer.getModel().getRoot());
  }

/**
 *  Rebuilds the tool bar for the newly selected node
 *
 *@param  e  The tree selection event
 */
  public void valueChanged(TreeSelectionEvent e)
  {
    // Assumes every node in the tree implements AdmServerNode.
    updateItems((AdmServerNode)e.getPath().getLastPathComponent());
  }


/**
 *  Rebuilds the tool bar items
 *
 *@param  node  The selected node
 */
  protected void updateItems(AdmServerNode node)
  {
    AbstractAction action;
    // Rebuilt from scratch each time: file actions, a gap, edit actions, a gap, and then node
    // actions.
    removeAll();

    for (Enumeration e = ((AdmServerUI)designer.getModel().getRoot()).getFileActions(); e.hasMoreElements(); )
    {
      action = (AbstractAction)e.nextElement();

      ActionUtilities.add(this, action);
    }

    add(Box.createHorizontalStrut(GAP));

    for (Enumeration e = ((AdmServerUI)designer.getModel().getRoot()).getEditActions(); e.hasMoreElements(); )
    {
      action = (AbstractAction)e.nextElement();

      ActionUtilities.add(this, action);
    }
    add(Box.createHorizontalStrut(GAP));

    // The root only gets the shared file and edit actions, which would otherwise appear twice.
    if(!(node instanceof AdmServerUI))
    {
      for (Enumeration e = node.getActions(); e.hasMoreElements(); )
      {
        action = (AbstractAction)e.nextElement();
        ActionUtilities.add(this, action);
      }
    }
  }
}
