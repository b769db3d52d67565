/*
 * Wraps a JeffNode with its position data from the depth-first walk: depth, a dotted ID, the
 * parent's ID and flags. DfsTreeItemEnumeration sets isRoot on the start node and isVisited when
 * it emits a node the second time, on exit. TreeIterator reads these fields to skip exit copies
 * and to read the level.
 */
package com.dorvaza.scorecard.tree;

import com.dorvaza.edf.tech.jeff.components.tree.JeffNode;

public class TreeItemNode {
    private boolean isLeaf;
    private int level;
    private String id;
    private String parentId;
	private boolean isVisited;
	private boolean isRoot;
    private JeffNode node;
    private int visitedIndex;
    private int suc;
    /**
     * Starts at 0 and changes only through setCompareToPreviousLevel.
     */
    private int compareToPrevious;

    public TreeItemNode(JeffNode node, int level, String id, String parentID) {
	    this.id = id;
        this.parentId = parentID;
        this.node = node;
        this.level = level;
        suc = -1;
		compareToPrevious = 0;
		this.isVisited = false;
		this.isRoot = false;
    }
    
    public String toString() {
        // Level and node text are joined with no separator, e.g. "Level: 2" directly followed by
        // the node's own text.
        return new StringBuffer().append("Level: ").append(level).append(node.toString()).toString();
    }
    
    public String getID() {
        return id;
    }

	public String getParentID() {
		return parentId;
	}
	
    public int getLevel() {
        return level;
    }
    
    public JeffNode getTreeItem() {
        return node;
    }
	
	public int getCompareToPreviousLevel() {
		return compareToPrevious;
	}
	
	public void setCompareToPreviousLevel(int v) {
		compareToPrevious = v;
	}
	
	public boolean isLeaf() {
		// Asks the wrapped node for its child count on each call; the tree model and the maxLevel
		// cut-off play no part in the result.
		return node.getChildCount() == 0;
	}
	
	public boolean isRoot() {
		return this.isRoot;
	}
	
	public void setIsRoot(boolean value) {
		this.isRoot = value;
	}	
	
	public boolean isVisited() {
		return this.isVisited;
	}
	
	public void setIsVisited(boolean value) {
		this.isVisited = value;
	}
	public int getVisitedIndex() {
		return visitedIndex;
	}
	
	public void setVisitedIndex(int value) {
		this.visitedIndex = value;
	}

}
