/*
 * Adds a server node under the designer tree's root, labelled with the newCube text and a running
 * number, then expands and selects it. Its enabled state is copied from AdmServer's shared flag
 * when built.
 */
package dorvaza.olap.admsrv;

import dorvaza.util.I18N;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

public class AddServer extends AbstractAction {

  protected AdmServerLauncher frame;
  protected JTree designer;
  protected AdmServerUI designerUI;
  /**
   * Static, so numbering runs across all instances for the whole session and no number repeats,
   * even after a node is removed: the first new node gets 1, the next 2.
   */
  protected static int index = 0;
	private static I18N messages = AddConfig.resources;
  protected static final String ADD_CUBE = messages.getString("addCube");
  protected static final String NEW_CUBE = messages.getString("newCube");
  protected static final String ADD_CUBE_IMAGE = "images/addServer.gif";

	public AddServer(AdmServerLauncher frame, JTree designer, AdmServerUI designerUI) {
		super(ADD_CUBE);
		putValue(Action.LONG_DESCRIPTION, ADD_CUBE);
    this.frame = frame;
    this.designer = designer;
    this.designerUI = designerUI;
		URL addSericeFileURL = this.getClass().getResource(ADD_CUBE_IMAGE);
		if (addSericeFileURL != null) {
			putValue(Action.SMALL_ICON, new ImageIcon(addSericeFileURL));
		}
		this.setEnabled (AdmServer.isEnabledActions ());
	}

	public void actionPerformed(ActionEvent e) {
    // The parent comes from the tree model's root, not from the designerUI given to the
    // constructor.
    AdmServerUI designerUI = (AdmServerUI)designer.getModel().getRoot();
		ServerUI newChild = new ServerUI(frame, designer, designerUI,
			new StringBuffer ().append (NEW_CUBE).append (" ").append (getIndexForLabel (designerUI)).toString ());
    designerUI.addChild(newChild);
		AdmServerModel model = (AdmServerModel)designer.getModel();
		model.fireContentsChangedEvent(getEvent());		
		// The same two-element path, root then new node, as the selection path below.
		Object[] sel = new Object[2];
		System.arraycopy (new Object[] {designerUI, newChild}, 0, sel, 0, 2);
		designer.expandPath (new TreePath (sel));
		sel = new Object[] {designerUI, newChild};
		designer.setSelectionPath (new TreePath (sel));
	}

	protected TreeModelEvent getEvent() {
		TreePath path = new TreePath(designer.getModel().getRoot());
		return new TreeModelEvent(this, path);
	}

	/**
	 * The result depends only on the counter, raised before it is returned.
	 */
	protected int getIndexForLabel (AdmServerNode rootNode)	{
		index++;
		return index;
	}
}
