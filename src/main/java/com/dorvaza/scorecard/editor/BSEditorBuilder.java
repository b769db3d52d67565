package com.dorvaza.scorecard.editor;

import com.dorvaza.scorecard.viewer.BSBuilder;

/**
 * Builder of the scorecard editor program (ScorecardEditor): BSBuilder building its editor
 * instance, with New, Open, Save, Save as, Generate and Map open; its menus are in
 * xmlapp/ScorecardEditorinstance.xml.
 */
public class BSEditorBuilder extends BSBuilder {
	public BSEditorBuilder() {
		// Passes the editor instance to BSBuilder, which does all the building.
		super(INSTANCE_EDITOR);
	}
}
