/*
 * Read-only view of one tree node as TreeIterator returns it: its type (one of the three
 * constants), depth, label, description, state object and label paths to the node and to its
 * parent.
 */
package com.dorvaza.scorecard.tree.api;

public interface NodeData {
	
	public static int SCORECARD_TYPE = 0;
	public static int GROUP_TYPE = 1;
	public static int INDICATOR_TYPE = 2;
	
	public int getLevel();
	
	public String getLabel();
	
	public String getDescription();
		
	/**
	 * @return el tipo de nodo
	 */
	public int getType();
	
	public StateObject getState();

	public String[] getPathNode();

	public String[] getPathParentNode();

	/**
	 * @param pathNode
	 * @param pathNodeParent
	 */	
	public void setPathNode(String[] pathNode, String[] pathNodeParent);}
