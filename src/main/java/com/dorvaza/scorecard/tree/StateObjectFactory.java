/*
 * Keeps one shared factory through getInstance, created lazily on first call. Because the
 * constructor sets typeObject to BASIC_STATE_OBJECT and nothing else changes it, each
 * createStateObject call returns a new BasicStateObject.
 */
package com.dorvaza.scorecard.tree;

import com.dorvaza.scorecard.tree.api.StateObject;
import com.dorvaza.scorecard.tree.impl.BasicStateObject;

public class StateObjectFactory {

	private String typeObject = BASIC_STATE_OBJECT;
	private static StateObjectFactory instance = null;

	public static final String BASIC_STATE_OBJECT = "basic";

	public StateObjectFactory() {
		typeObject = BASIC_STATE_OBJECT;
		instance = null;
	}

	public static StateObjectFactory getInstance() {
		if (instance == null)
			instance = new StateObjectFactory();
		return instance;
	}

	public StateObject createStateObject() {
		if (typeObject.equals(BASIC_STATE_OBJECT)) {
			return new BasicStateObject();
		}
		return null;
	}
}
