/*
 * Walks a tree model depth-first and hands back each node twice, wrapped as a TreeItemNode: once
 * on entry (pre-order) and once on exit, with its isVisited flag set. Each child gets its own
 * nested enumeration, and all of them share the treeModel, the maxLevel and one visited list. The
 * visited list is what lets nextElement tell the first call for a node from later calls. Consumers
 * such as TreeIterator skip the exit copies by checking isVisited.
 */
package com.dorvaza.scorecard.tree;

import com.dorvaza.edf.tech.jeff.components.tree.JeffNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.tree.TreeModel;

/**
 * An enumeration that performs a depth-first traversal of a
 * tree item.  
 */
public class DfsTreeItemEnumeration implements Enumeration {
    private TreeItemNode root;
    /**
     * Pending child wrappers of root, built once by init; each is expanded in turn into subMenu.
     */
    private Enumeration children;
    /**
     * Nested enumeration for the child currently being walked; EMPTY_ENUMERATION until the first
     * child is taken.
     */
    private Enumeration subMenu;
    /**
     * -1 means no depth limit; the public constructor never changes it, and the private one passes
     * it down unchanged.
     */
    private int maxLevel = -1;
    private TreeModel treeModel;
    /**
     * List shared by the whole traversal, holding nodes already emitted on entry; contains uses
     * the TreeItemNode's equals, which TreeItemNode does not override, so the check is by
     * identity.
     */
    private ArrayList visited;

    private static final Enumeration EMPTY_ENUMERATION =
    new Enumeration() {
        public boolean hasMoreElements() { return false; }
        public Object nextElement() {
            throw new NoSuchElementException("No more elements");
        }
    };

    public DfsTreeItemEnumeration(TreeModel tMgr, JeffNode node) {
        treeModel = tMgr;
 		// The start node gets level 0 and an ID made from its cleaned name only; unlike children,
 		// an empty name is not replaced by an index here.
 		root = new TreeItemNode(node, 0, this.getFilterID(node.getModelItem().getName()), null); 
		root.setIsRoot(true);
		visited = new ArrayList();
        init();
    }

    private DfsTreeItemEnumeration(TreeModel tMgr, TreeItemNode root, int maxLevel, ArrayList visited) {
        treeModel = tMgr;
        this.maxLevel = maxLevel;
        this.root = root;
        this.visited = visited;
        init();
    }
    
    /**
     * Maps null to "" and otherwise trims and turns each space into an underscore, e.g. " my group
     * " becomes "my_group".
     */
    private String getFilterID(String modelItemName) {
		if (modelItemName == null)
			return "";
		return modelItemName.trim().replace(' ', '_'); 
	}
	

    private void init() {
        Vector children = new Vector();
		
        if (root != null) {
			
            JeffNode node = root.getTreeItem();
			// A node at or below maxLevel is still emitted but gets no child enumeration, which
			// cuts the walk off at that depth.
			if (this.okToVisit(root)) {
				// populate children
				int childLevelMenu = root.getLevel() + 1;
				String parentID = root.getID();
				for (int i = 0; i < treeModel.getChildCount(node); i++) {
					JeffNode child = (JeffNode) treeModel.getChild(node, i);
					String _filterID = this.getFilterID(child.getModelItem().getName());
					// An item with an empty cleaned name falls back to its child index, so the ID
					// segment is never empty.
					if (_filterID.equals("")) _filterID = String.valueOf(i);
					// Child ID is parentID.segment[index], e.g. parent "Scorecard", child "my
					// group" at index 2 gives "Scorecard.my_group[2]"; the index keeps siblings
					// with the same name apart.
					String childID = new StringBuffer().append(parentID).append(".").append(_filterID).append("[").append(i).append("]").toString();				
					children.add(
						new TreeItemNode(child, childLevelMenu, childID, parentID)
						);
				}
			}
        }
        this.children = children.elements();
        subMenu = EMPTY_ENUMERATION;
    }

    public boolean hasMoreElements() {
        // Stays true until the exit copy of root has been returned, because only that branch
        // clears root.
        return root != null;
    }

    public Object nextElement() {
        Object mnu;
        // First call: root has not been recorded yet, so it is emitted on entry and added to the
        // shared list.
        if (!visited.contains(root)) {
			mnu = root;
			visited.add(root); 
		} else if (subMenu.hasMoreElements()) {
            mnu = subMenu.nextElement();
        } else if (children.hasMoreElements()) {
            TreeItemNode child = (TreeItemNode)children.nextElement();
            // The nested enumeration's first element is the child itself, so the child is returned
            // right away and its subtree follows on later calls.
            subMenu = new DfsTreeItemEnumeration(treeModel, child, maxLevel, visited);
            mnu = subMenu.nextElement();
        } else {
        	// visited children. Visiting parent now
        	if (visited.contains(root)) root.setIsVisited(true);
            mnu = root;
            root = null;
        }
        return mnu;
    }
    
	protected boolean okToVisit(TreeItemNode item) {
		// Example with maxLevel 2: levels 0 and 1 get their children listed, level 2 does not.
		if (maxLevel == -1 || item.getLevel() < maxLevel)  {
			return true;
		}
		return false;
	}        

}
