/*
 * Groups DataConcept1Object entries under one key and state, in the order they are added.
 * getIterator iterates over the held list itself, so an add during iteration makes the ArrayList
 * iterator fail.
 */
package com.dorvaza.scorecard.tree.impl;

import com.dorvaza.scorecard.tree.api.StateObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataConcept2Object {

	private List dataList;
	private String key;
	private StateObject state;
	
	public DataConcept2Object(String key, StateObject state) {
		this.key = key;
		this.state = state;
		dataList = new ArrayList();
	}
	
	public void add(DataConcept1Object data) {
		dataList.add(data);
	}
	
	public Iterator getIterator() {
		return dataList.iterator();
	}
	
	
	public String getKey() {
		return key;
	}

	public StateObject getState() {
		return state;
	}
}
