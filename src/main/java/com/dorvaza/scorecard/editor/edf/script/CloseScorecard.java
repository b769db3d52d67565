/*
 * Asks the user, over the application frame, whether to save the scorecard and, on a yes answer,
 * runs the editor's save action. The frame comes from the task context's "jeffTask" property, so
 * exec needs "edfTask" in its argument map; eval only logs and returns null.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.scorecard.editor.actions.EDFEditorSaveAction;

import dorvaza.util.log.Log;

import java.util.Map;

import javax.swing.JOptionPane;

public class CloseScorecard implements ScriptObject {

	public CloseScorecard() {
	}

	/**
	 * @see com.dorvaza.edf.core.object.ScriptObject#exec(java.util.Map)
	 */
	public void exec(Map argument) {
		TaskContext taskContext = (TaskContext) argument.get("edfTask");
		taskContext.getDefaultForm();
		//Recupera el frame de la aplicación.
		Log.debug("Entre CloseScorecard");
		JeffTaskContext jtc=(JeffTaskContext)taskContext.getContextProperty("jeffTask");
		GProgramFrame frame = jtc.getGProgramFrame();
		// The modal dialog returns No or the closed option unless Yes is chosen, and both of those
		// leave the scorecard unsaved.
		int response = JOptionPane.showConfirmDialog(frame, "Desea salvar el scorecard?", "Cerrar scorecard",JOptionPane.YES_NO_OPTION);
		if (response == JOptionPane.YES_OPTION) {
			Log.debug("===== Tengo que salvar ====");
			// The action is fetched from the program's commander by its class name and cast, so it
			// must be registered under that key.
			EDFEditorSaveAction save = (EDFEditorSaveAction) frame.getProgramModel().getCommander().getProgramAction(EDFEditorSaveAction.class.getName());
			save.saveAction();
		}
	}

	/**
	 * @see com.dorvaza.edf.core.object.ScriptObject#eval(java.util.Map)
	 */
	public Object eval(Map argument) {
		Log.debug("Entre CloseScorecard - eval");
		return null;
	}

}
