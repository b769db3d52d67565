/*
 * Adds a new child to the ConfigNode selected in the designer tree, the kind of child chosen by
 * index among the node's supported children. actionPerformed creates it through getNewChild, adds
 * it, notifies the model and expands the tree to show it.
 */
package dorvaza.olap.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

public class AddConfig extends AbstractAction {

	/**
	 * Message bundle also read by the other admin panels and actions.
	 */
	public static I18N resources = new I18N("dorvaza.olap.admsrv.msg.admserver");
	protected JTree designer;
	protected int index;
	protected static final String ADD_CONFIG = resources.getString("addConfig");
	protected static final String ADD_CONFIG_IMAGE = "images/addConfig.gif";

	public AddConfig(JTree designer, int index) {
		super(ADD_CONFIG );
		this.designer = designer;
		this.index = index;
		TreePath path = designer.getSelectionPath();
		// With nothing selected when built, the action gets no description or tooltip.
		if (path != null) {
			ConfigNode selectedNode = (ConfigNode)path.getLastPathComponent();
			putValue (Action.LONG_DESCRIPTION, new StringBuffer ().append(ADD_CONFIG).append (" ").append (selectedNode.getSupportedChilds ().elementAt (index)).toString ());
			putValue (ActionUtilities.TOOLTIP_TEXT, new StringBuffer ().append(ADD_CONFIG).append (" ").append (selectedNode.getSupportedChilds ().elementAt (index)).toString ());
		}		
		URL addConfigFileURL = this.getClass().getResource(ADD_CONFIG_IMAGE);
		if (addConfigFileURL != null) {
			putValue(Action.SMALL_ICON, new ImageIcon(addConfigFileURL));
		}
		this.setEnabled (AdmServer.isEnabledActions ());
	}

	public void actionPerformed(ActionEvent e) {
		// Needs a selected ConfigNode when invoked.
		TreePath path = designer.getSelectionPath();
		ConfigNode node = (ConfigNode)path.getLastPathComponent();
		ConfigNode newChild = new ConfigNode(designer, node.getNewChild(index));
		node.addChild(newChild);
		AdmServerModel model = (AdmServerModel)designer.getModel();
		model.fireContentsChangedEvent(getEvent());
		AdmServerUI.expandPathForAddAction (designer, path, newChild);		
	}

	/**
	 * The event's path holds only the root node.
	 */
	protected TreeModelEvent getEvent() {
		TreePath path = new TreePath(designer.getModel().getRoot());
		return new TreeModelEvent(this, path);
	}
}
