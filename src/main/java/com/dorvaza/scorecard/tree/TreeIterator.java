/*
 * Loads a tree definition named after the task, builds a JeffTreeModel from it and walks it
 * depth-first, starting at the root or at a filter item. Each call to next yields a NodeData for
 * the next node on entry. Labels, descriptions, the state and the node type are read from the
 * model item's children. setFilter rebuilds the whole model and restarts the walk from the filter
 * item. Indicators come back as IndicatorNodeData with label paths filled in; other nodes come
 * back as BasicNodeData with no paths.
 */
package com.dorvaza.scorecard.tree;

import com.dorvaza.edf.core.env.ResourceResolver;
import com.dorvaza.edf.core.env.SessionContext;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.components.tree.JeffNode;
import com.dorvaza.edf.tech.jeff.components.tree.JeffTreeModel;
import com.dorvaza.edf.tech.jeff.components.tree.Loader;
import com.dorvaza.scorecard.tree.api.NodeData;
import com.dorvaza.scorecard.tree.api.StateObject;
import com.dorvaza.scorecard.tree.impl.BasicNodeData;
import com.dorvaza.scorecard.tree.impl.IndicatorNodeData;

import java.io.IOException;

import javax.swing.tree.TreePath;

public class TreeIterator {

	private JeffTreeModel treeModel;
	private TreeItemNode currentNode;
	private DfsTreeItemEnumeration it;
	private ModelItem filter;
	private JeffNode nodeFilter;
	private TaskContext task;
	private JeffNode root;
	private StateObjectFactory stateFactory;

	/**
	 * @param task - tarea cuyo nombre identifica la plantilla XML del arbol
	 */
	public TreeIterator(TaskContext task) {
        currentNode = null;
        nodeFilter = null;
		this.task = task;
		filter = null;
		it = null;
		nodeFilter = null; 		
		// All iterators share the one factory, so every node's state object comes from the same
		// source.
		stateFactory = StateObjectFactory.getInstance(); 		
		init();        
	}

	/**
	 * @param mi - nodo que se debe procesar posteriormente
	 */
	public void setFilter(ModelItem mi) {
		// The current position is dropped: init below reloads the resource and creates a fresh
		// enumeration rooted at the filter item.
		this.filter = mi;
		this.nodeFilter = null;
        it = null;        
		init();
	}
	
	public Object next() {
		TreeItemNode i = null;
		do {
			// Returns null once the enumeration is exhausted, so callers loop until null.
			if (!it.hasMoreElements())
				return null;			
			i = (TreeItemNode)it.nextElement();
		} while (i.isVisited());
		return this.getNodeData(i);
	}


	private void init() {
		// Resource name is "develop/tree" plus the task name plus ".xml" with no separator, e.g.
		// task "Sales" gives "develop/treeSales.xml".
		String path = new StringBuffer().append("develop/tree").append(task.getTaskName()).append(".xml").toString();
				
		SessionContext ctxSession = task.getSessionContext();
		ResourceResolver resolver = ctxSession.getApplicationContext().getResourceResolver(ctxSession);

		try {
			Loader l = new Loader(task, resolver.getUserResource(path).getInputStream());
			FormModel treeData = l.getFormModel();
			treeModel = new JeffTreeModel(l, treeData, task);
			root = (JeffNode)treeModel.getRoot();
			nodeFilter = root;
			if (filter != null) {
				// The filter item gets a new JeffNode built from its definition path, and the walk
				// starts there instead of at the root.
				nodeFilter = new JeffNode(treeModel, filter, ModelItemUtilities.getEDFDefinitionPath(filter));
			}
			it = new DfsTreeItemEnumeration(treeModel, nodeFilter);
			if (nodeFilter == null)
				move();
		} catch (IOException e) {
			// On a read failure the stack trace is printed and treeModel and it are left
			// unchanged, which right after construction means still null.
			e.printStackTrace();
		}
	}


	public NodeData getRoot() {
		// The root's ID here is its raw model name, with no trimming or underscore replacement.
		return this.getNodeData(new TreeItemNode(root, 0, root.getModelItem().getName(), null));					
	}

	public String[] getPath() {
		// Gives the label path from just below the root down to the start node, or null when the
		// model has no path for that item.
		TreePath tp = treeModel.getTreePath(nodeFilter.getModelItem());
		if (tp == null)
			return null;
		return calculatePath(tp);
	}

	private NodeData getNodeData(TreeItemNode node) {
  		Object i = node.getTreeItem().getModelItem();

	 ModelItem mi = (ModelItem)i;
		StateObject so = stateFactory.createStateObject();
		int state = 0;
		ModelItem miState = mi.getChildbyName("state");
		// A missing "state" child leaves state at 0; when present, its value must be an Integer.
		if (miState != null) state = ((Integer)miState.getValue()).intValue();
		so.setInfoState(StateObject.SIMPLE_CALCULATE, state, null, null, null);

		int type = NodeData.SCORECARD_TYPE;
		// Type comes from the model item's name: "group" and "indicator" get their own types, and
		// any other name counts as scorecard.
		if (mi.getName().equals("group")) type = NodeData.GROUP_TYPE;
		else if (mi.getName().equals("indicator")) type = NodeData.INDICATOR_TYPE;
		
		TreePath tp = treeModel.getTreePath(node.getTreeItem().getModelItem());
		String[] path = calculatePath(tp);
		String[] parentPath = null;
		// The root has no parent path, so parentPath stays null for it.
		if (tp.getParentPath() != null) {
			parentPath = calculatePath(tp.getParentPath());
		}
		
		if (type == NodeData.INDICATOR_TYPE) {
			
		String label = null;
		String description = null;
			StateObject obj = null;
			
			ModelItem m = mi.getChildbyName("label");
			if (m != null)
				label = m.getTextValue();

			m = mi.getChildbyName("description");
			if (m != null)
				description = m.getTextValue();
		

		// Only indicators get their label paths stored; the BasicNodeData returned below keeps
		// both paths null.
		NodeData nodeData = new IndicatorNodeData(type, node.getLevel(), label, description, so, mi, stateFactory);
			nodeData.setPathNode(path, parentPath);
		return nodeData;
		}

		String label = null;
		String description = null;
		StateObject obj = null;
		
		ModelItem m = mi.getChildbyName("label");
		if (m != null) label = m.getTextValue();
		
		m = mi.getChildbyName("description");
		if (m != null) description = m.getTextValue();
			
		return new BasicNodeData(type, node.getLevel(), label, description, so);
	}

	private void move() {
		next();
	}

	private String[] calculatePath(TreePath tp) {
		Object[] modelPath = tp.getPath();
		// Element 0 is the root and is left out, so a path root, groupA, ind1 gives the labels of
		// groupA and ind1, and the root alone gives an empty array.
		String[] path = new String[modelPath.length-1];
				
		for (int i = 1; i < modelPath.length; i++) {				
			JeffNode modelItem = (JeffNode)modelPath[i];
			// Each node after the root must have a "label" child, because its text is read without
			// a null check.
			path[i-1] = new String(modelItem.getModelItem().getChildbyName("label").getTextValue());
		}
		return path;
	}
	

}
