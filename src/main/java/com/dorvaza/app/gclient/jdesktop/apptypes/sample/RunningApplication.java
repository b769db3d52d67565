/*
 * Shows the desktop tree model in a single-selection tree, and a double click makes the clicked
 * node active in the program frame. getComponent builds the tree and attaches the listener from
 * createMouseInputListener. That listener resolves the clicked path and hands its last node to
 * activate, which asks the model whether the node is a container group, a container or an
 * application and calls the matching method. The factory and activation methods are protected, so
 * subclasses can replace them.
 */
package com.dorvaza.app.gclient.jdesktop.apptypes.sample;

import com.dorvaza.app.gclient.jdesktop.Container;
import com.dorvaza.app.gclient.jdesktop.DesktopTreeModel;
import com.dorvaza.app.gclient.jdesktop.GuiApplication;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;


class RunningApplication extends GuiApplication
{
	protected DesktopTreeModel model;

	protected JTree tree;

	private MouseInputListener mouseListener;

	protected JProgramFrame jProgramFrame;

	public RunningApplication(JProgramFrame jProgramFrame, DesktopTreeModel desktopTreeModel)
	{
		this.jProgramFrame = jProgramFrame;
		this.model = desktopTreeModel;
	}

	public Component getComponent()
	{
		tree = new JTree(model);

		tree.setCellRenderer(model.getTreeCellRenderer(true));

		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		tree.setEditable(false);

		// A negative toggle count keeps double clicks from expanding or collapsing nodes, leaving
		// them to the activation listener.
		tree.setToggleClickCount(-1);

		tree.setRootVisible(false);

		tree.setShowsRootHandles(true);

		tree.setRowHeight(18);

		mouseListener = createMouseInputListener();
		tree.addMouseListener(mouseListener);

		return new JScrollPane(tree);
	}

	protected MouseInputListener createMouseInputListener()
	{
		return new MouseInputAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				Object source = me.getSource();

				if(me.getClickCount() == 2 && source instanceof JTree)
				{
					TreePath path = ((JTree)source).getPathForLocation(me.getX(), me.getY());

					// A null path means the click fell outside any row, so nothing is activated.
					if(path != null)
						activate(path.getLastPathComponent());
				}
			}
		};
	}

	protected void activate(Object node)
	{
		if(model.isContainerGroupNode(node))
			activateContainerGroup(node);

		else if(model.isContainerNode(node))
			activateContainer(node);

		else if(model.isApplicationNode(node))
			activateApplication(node);
	}

	protected void activateContainerGroup(Object node)
	{
		jProgramFrame.setActiveContainerGroup(model.getContainerGroup(node));
	}

	protected void activateContainer(Object node)
	{
		jProgramFrame.setActiveContainer(model.getContainer(node));
	}

	protected void activateApplication(Object node)
	{
		// The node is cast to DefaultMutableTreeNode. An application whose parent is not a
		// container node is ignored, and the container is made active before the application.
		TreeNode parentNode = ((DefaultMutableTreeNode)node).getParent();

		if(model.isContainerNode(parentNode))
		{
			Container container = model.getContainer(parentNode);

			jProgramFrame.setActiveContainer(container);

			jProgramFrame.setActiveApplication(model.getApplication(node));
		}
	}
}
