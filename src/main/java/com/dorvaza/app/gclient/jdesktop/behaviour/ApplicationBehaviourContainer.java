/*
 * Holds the application placement rules: a map from program instance name to
 * ApplicationCreationBehaviour, plus one default rule. Both are set through setters after
 * construction, and until the map is set every lookup returns null.
 */
package com.dorvaza.app.gclient.jdesktop.behaviour;

import java.util.Map;

public class ApplicationBehaviourContainer {

	// this map contains the behaviour of each program instance
	private Map programInstancesBehaviour;
	private ApplicationCreationBehaviour defaultApplicationCreationBehaviour;

	public ApplicationBehaviourContainer() {

	}

	/**
	 * Returns null both when no map has been set and when the name has no entry;
	 * ApplicationCreationLogic then falls back to the default rule.
	 */
	public ApplicationCreationBehaviour getAplicationCreationBehaviour(
			String programInstanceName) {
		if (programInstancesBehaviour != null) {
			// The map is raw, so its values are cast here, and a value of any other type fails
			// with ClassCastException at lookup time.
			return (ApplicationCreationBehaviour) programInstancesBehaviour
					.get(programInstanceName);
		}
		return null;
	}

	public ApplicationCreationBehaviour getDefaultApplicationCreationBehaviour() {
		return this.defaultApplicationCreationBehaviour;
	}

	public void setProgramInstancesBehaviour(Map programInstancesBehaviour) {
		this.programInstancesBehaviour = programInstancesBehaviour;
	}

	public void setDefaultApplicationCreationBehaviour(
			ApplicationCreationBehaviour defaultApplicationCreationBehaviour) {
		this.defaultApplicationCreationBehaviour = defaultApplicationCreationBehaviour;
	}
}
