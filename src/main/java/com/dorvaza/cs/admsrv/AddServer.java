package com.dorvaza.cs.admsrv;

import dorvaza.util.I18N;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
This class makes an AddCube Action.  The main job of this 
action is to determine the correct action for adding the selected item.
Once the correct action is selected the action itself is placed in the
tree.
*/
public class AddServer extends AbstractAction {
   protected AdmServerLauncher frame;
   protected JTree designer;
   protected AdmServerUI designerUI;
   /**
    * Static, so the counter is shared by every instance and keeps climbing for the life of the
    * class; labels are never reused, even after a cube is removed.
    */
   protected static int index = 0;
   private static I18N resources = AddConfig.resources;
   protected static final String ADD_CUBE = resources.getString("addCube");
   protected static final String NEW_CUBE = resources.getString("newCube");
   protected static final String ADD_CUBE_IMAGE = "images/addServer.gif";

   /**
    @param frame the main frame
    @param designer a reference to the designer tree with the ability to
    determine the path of the selected node.
    @param designerUI the root node of the designer tree
    */
   public AddServer(AdmServerLauncher frame, JTree designer, AdmServerUI designerUI) {
      super(ADD_CUBE);
      putValue("LongDescription", ADD_CUBE);
      this.frame = frame;
      this.designer = designer;
      this.designerUI = designerUI;
      URL imageURL = getClass().getResource(ADD_CUBE_IMAGE);

      if (imageURL != null) {
         putValue(SMALL_ICON, new ImageIcon(imageURL));
      }
      setEnabled(AdmServer.isEnabledActions());
   }

   /**
    The selected actions creates an index for the new item and is added into
    the tree.
    */
   public void actionPerformed(ActionEvent e) {
      //
      // We always add cube at root level
      //
      AdmServerUI parent = (AdmServerUI)designer.getModel().getRoot();
      //
      // Construct the Label and icon for the new cube
      //

      ServerUI child = new ServerUI(frame, designer, designerUI, NEW_CUBE + " " +
                     getIndexForLabel(parent));

      // The new server always goes under the root, whatever is selected.
      parent.addChild(child);
      //
      // force tree redrawal
      //
      ((AdmServerModel)designer.getModel()).
         fireContentsChangedEvent(getEvent());

      //
      // Expand cube
      //
      Object[] source = new Object[2];
      // The path is root then child, two levels deep, because servers sit directly under the root.
      System.arraycopy(new Object[]{parent, child}, 0, source, 0, 2);
      TreePath sourcePath = new TreePath(source);
      designer.expandPath(sourcePath);

      //
      // Select the new Cube
      //
      Object[] selState = {parent, child};
      // Selecting the new node fires the selection listener, which shows its editor.
      sourcePath = new TreePath(selState);
      designer.setSelectionPath(sourcePath);
   }

   /**
    Obtain a TreeModelEvent
    @return an event whose path is the root of the tree
    */
   protected TreeModelEvent getEvent() {
      //
      // Some configurations with multiple roots should be customized here
      //
      TreePath root = new TreePath(designer.getModel().getRoot());

      return new TreeModelEvent(this, root);
   }

   /**
    * Returns 1 for the first call, 2 for the next, and so on; parent is not consulted, so
    * duplicates of existing names are not checked.
    */
   protected int getIndexForLabel(AdmServerNode parent) {
      //
      // IMPORTANT!!!
      // We are not looking for a valid Cube name, we are
      // condoning effiency by assuming all names are valid.
      //
      index++;
      return index;
   }
}
