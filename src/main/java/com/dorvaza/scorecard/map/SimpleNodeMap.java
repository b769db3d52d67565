/*
 * Graph node that adds a reference string and an integer type to SimpleNode; NodeMapView reads
 * both for its tooltip and getType, and clone copies them so a cloned node keeps them.
 */
package com.dorvaza.scorecard.map;

import com.dorvaza.graph.basic.simple.SimpleNode;

import dorvaza.util.CloneableObject;

public class SimpleNodeMap extends SimpleNode implements CloneableObject, Cloneable {
	public final static int INDICATOR_TYPE    = 0;
	public final static int PERSPECTIVE_TYPE  = 1;
	public final static int DEFAULT_TYPE      = -1;

	
	/**
	 * Starts as "None" rather than null, so a new node's tooltip shows a reference line until one
	 * is set.
	 */
	private String hRef = "None";
	private int    type = DEFAULT_TYPE;
	
	public Object clone() {
		SimpleNodeMap simpleNode = (SimpleNodeMap)super.clone();
		simpleNode.hRef = this.hRef;
		simpleNode.type = this.type;
		return simpleNode;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
	/**
	 * @param hRef The hRef to set.
	 */
	public void setHRef(String hRef) {
		this.hRef = hRef;
	}

	/**
	 * @return Returns the hRef.
	 */
	public String getHRef() {
		return hRef;
	}

}
