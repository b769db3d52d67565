package com.dorvaza.scorecard.tree.impl;

import com.dorvaza.scorecard.tree.api.NodeData;
import com.dorvaza.scorecard.tree.api.StateObject;

/**
 * Node values fixed at construction; paths stay null until setPathNode is called.
 */
public class BasicNodeData implements NodeData {
	
	private StateObject state;
	private int nivel;
	private String label;
	private String description;
	private int type;
	private String[] path, parentPath;

	/**
	 * 
	 * @param type tipo del nodo
	 * @param nivel nivel donde está ubicado
	 * @param label etiqueta de la descripción
	 * @param description descripción del nodo
	 */
	public BasicNodeData(int type, int nivel, String label, String description, StateObject state) {
		this.type = type;
		this.nivel = nivel;
		this.label = label;
		this.description = description;
		this.state = state;
	}

	/**
	 * @return el nivel donde está este nodo
	 */
	public int getLevel() {
		return nivel;
	}

	/**
	 * @return la etiqueta del nodo
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * @return la descripción del nodo
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * @return el tipo de nodo
	 */
	public int getType() {
		return type;
	}
	
	public StateObject getState() {
		return state;
	}
	
	public String[] getPathNode() {
		return path;
	}

	public String[] getPathParentNode() {
		return parentPath;
	}

	

	/* 
	 * @see com.dorvaza.scorecard.tree.api.NodeData#setPathNode(java.lang.String[], java.lang.String[])
	 */
	public void setPathNode(String[] pathNode, String[] pathNodeParent) {
		this.path = pathNode;
		this.parentPath = pathNodeParent;
	}

}
