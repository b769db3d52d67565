/*
 * Asks the view session for the available cubes and views and turns them into a three-level JTree:
 * a root named after the database, one cube node per CubeDef, and one view node per ViewDef below
 * its cube. Each view node carries a group code: 1 for private, 2 for a role's view together with
 * the role's name, or 0 for public. BrowseServerTreeNode.toString shows that code, and
 * BrowseServerPanel turns it into a URL fragment.
 */
package dorvaza.o3.browser;

import dorvaza.olap.mdserver.rules.CubeDef;
import dorvaza.olap.mdserver.rules.CubesViewsInfo;
import dorvaza.olap.mdserver.rules.UserDef;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;
import dorvaza.olap.mdserver.rules.ViewDef;
import dorvaza.olap.mdserver.rules.ViewSession;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public class BrowseServerTreeMaker {

  /**
   * A RemoteException while fetching the views is printed and thrown on; another IOException is
   * only printed, and null is returned.
   */
  public static JTree makeTree(ViewSession vs, String databaseName) throws RemoteException {
    JTree retval = null;
    CubesViewsInfo cubesViewsInfo = null;
    try {
      cubesViewsInfo = vs.getAvailableViews();
      int cubesSize = cubesViewsInfo.getCubeDefCount();
      BrowseServerTreeNode li = new BrowseServerTreeNode(databaseName);
      BrowseServerTreeNode ci;
      // Cubes are added in the index order the views info reports them.
      for (int i = 0; i < cubesSize; i++) {
        CubeDef cubeDef = cubesViewsInfo.getCubeDefAt(i);
        UsersViewsInfo uvi = cubeDef.getViewsInfo();
        // Cube nodes use group 0 and no group name; only their type tells them apart from public
        // views.
        ci =
            new BrowseServerTreeNode(li,
                                     cubeDef.getName(),
                                     null,
                                     0,
                                     BrowseServerTreeNode.TYPE_CUBE);
        li.addChild(ci);
        // A cube whose views info is null still appears, as a leaf.
        if (uvi != null) {
          // Groups are queried private, then roles, then public, and this order sets the
          // order of child nodes under each cube.
          int max = uvi.getUserDefCount(UsersViewsInfo.PRIVATE_GROUP);
          // Loop through private views
          for (int j = 0; j < max; j++) {
            UserDef userDef =
                uvi.getUserDefAt(j, UsersViewsInfo.PRIVATE_GROUP);
            ViewDef[] views = userDef.getViewDefs();
            int siz = views.length;
            for (int k = 0; k < siz; k++) {
              // Private views without a name are left out of the tree.
              if (views[k].getName() != null) {
                ci.addChild(new BrowseServerTreeNode(ci,
                                                     views[k].getName(),
                                                     null,
                                                     1,
                                                     BrowseServerTreeNode.
                                                     TYPE_VIEW));
              }
            }
          }

          max = uvi.getUserDefCount(UsersViewsInfo.ROLES_GROUP);
          // Loop through group's views
          for (int j = 0; j < max; j++) {
            UserDef userDef = uvi.getUserDefAt(j, UsersViewsInfo.ROLES_GROUP);
            ViewDef[] views = userDef.getViewDefs();
            // The role's UserDef name becomes the groupName, so the label reads, for example, "Q1
            // (fin)".
            String groupName = userDef.getName();
            int siz = views.length;
            for (int k = 0; k < siz; k++) {
              ci.addChild(new BrowseServerTreeNode(ci,
                                                   views[k].getName(),
                                                   groupName,
                                                   2,
                                                   BrowseServerTreeNode.
                                                   TYPE_VIEW));
            }
          }

          max = uvi.getUserDefCount(UsersViewsInfo.PUBLIC_GROUP);
          // Loop through public views
          for (int j = 0; j < max; j++) {
            UserDef userDef =
                uvi.getUserDefAt(j, UsersViewsInfo.PUBLIC_GROUP);
            ViewDef[] views = userDef.getViewDefs();
            int siz = views.length;
            for (int k = 0; k < siz; k++) {
              // Public views carry group 0 and no group name, so the label reads "name (Public)".
              ci.addChild(new BrowseServerTreeNode(ci,
                                                   views[k].getName(),
                                                   null,
                                                   0,
                                                   BrowseServerTreeNode.
                                                   TYPE_VIEW));
            }
          }
        }
      }
      // The tree is built only after every cube is read, so an IOException part way through
      // returns null rather than a partial tree.
      retval = new JTree(new DefaultTreeModel(li));
    }
    catch (RemoteException e) {
      e.printStackTrace();
      throw e;
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    return retval;
  }
}
