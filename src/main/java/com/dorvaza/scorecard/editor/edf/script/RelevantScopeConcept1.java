/*
 * Relevance test: eval returns true only when the "concept" item is present and its text is
 * neither null nor empty; exec does nothing.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.ModelItem;

import java.util.Map;

public class RelevantScopeConcept1 implements ScriptObject{

	public void exec(Map arg) {
		
	}

	public Object eval(Map arg) {
		ModelItem concept1Item = (ModelItem)arg.get("concept");
		if( concept1Item!=null && concept1Item.getTextValue()!=null && !concept1Item.getTextValue().equals("") )
			return new Boolean(true);
		else
			return new Boolean(false);
	}

}
