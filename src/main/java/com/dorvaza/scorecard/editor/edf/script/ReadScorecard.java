/*
 * Loads a scorecard into the task's default form, or marks a new scorecard as ready. The "mode"
 * task argument selects the path: 0 only sets the bscState read status to finish. Any other value
 * reads the file named by "initial.instance", where the session value takes precedence over the
 * task argument. That file is parsed as XML and installed under /scorecard. In viewer tasks the
 * task id is then published through ONS so that others can find the viewer for this file.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsException;
import com.dorvaza.edf.core.exceptions.EdfInvalidPathException;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.core.xml.XMLParseUtilities;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.BSIStoreSessionWrapper;
import com.dorvaza.scorecard.istore.IStoreUtilities;
import com.dorvaza.scorecard.viewer.BSViewerProgramInstance;

import dorvaza.util.log.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

import org.w3c.dom.Document;

public class ReadScorecard implements ScriptObject {

	public void exec(Map map) {
		Log.debug("Entre ReadScorecard");
		TaskContext taskContext = (TaskContext) map.get("edfTask");
		FormModel formModel = taskContext.getDefaultForm();
		String mode = taskContext.getTaskArgument("mode");
		
		// Without a mode the state form is never touched, so readOperation.status keeps whatever
		// value it had.
		if (mode == null) {
			Log.warning("Mode (read or new) is not set, aborting");
			return;
		}
		
		// The mode must be an integer string; a non-numeric value throws NumberFormatException out
		// of exec.
		Integer viewerMode = new Integer(mode);
		FormModel stateForm = taskContext.openForm("bscState");
		
		if (viewerMode.intValue() == 0) {
			try {
				// Esto es un caso de 'new'
				stateForm.setValue("/bscState.readOperation.status", "finish");
			} catch (EdfInvalidPathException e) {
				e.printStackTrace();
			}
			return;
		}
		
		String fileName = taskContext.getTaskArgument("initial.instance");

		// A name stored in the session overrides the task argument, and the chosen name is what
		// gets installed and read below.
		String sessionInitialInstance = (String) taskContext.getSessionContext().getObject("initial.instance");
		if (sessionInitialInstance != null)
			fileName  = sessionInitialInstance;
		
		taskContext.installContextProperty("initial.instance", fileName);
		BSIStoreResolver resolver = IStoreUtilities.ensureIStoreResolver(taskContext.getSessionContext());

		
		JeffTaskContext jeffTaskContext = (JeffTaskContext) taskContext.getContextProperty("jeffTask");
		
		Log.debug("Archivo a leer: '" + fileName + "'");
		BSIStoreSessionWrapper scorecardSession = null;
		try {
			
			int mode1 = BSIStoreResolver.DAT_URI;
			String taskName = taskContext.getTaskName();
			// Only the editor_bsc task opens the store with DEF_URI; every other task uses DAT_URI and
			// counts as a viewer.
			if (taskName.equals("editor_bsc")) {
				mode1 = BSIStoreResolver.DEF_URI;
			} 
				
			IEnv env = taskContext.getSessionContext().getApplicationContext().getContext();
			
			scorecardSession = (BSIStoreSessionWrapper) resolver.getIStoreSession(
					fileName, mode1,
					jeffTaskContext == null ? null : jeffTaskContext.getGProgramFrame(), env);
			byte[] bXML = scorecardSession.readScorecard();
			InputStream In = new ByteArrayInputStream(bXML);

			// Parser the Scorecard.
			Document document = XMLParseUtilities.parse(XMLParseUtilities
					.createDocumentBuilder(false, true), In);
			// The status goes to "init" before the instance is replaced and reaches "finish" only
			// after recalculation. "finish" therefore means the scorecard data is fully in place.
			stateForm.setValue("/bscState.readOperation.status", "init" );
			formModel.setInstanceData("/scorecard", document.getDocumentElement());
			formModel.recalculate();
			stateForm.setValue("/bscState.readOperation.status", "finish" );
			// bscName is updated only after a successful read, so it keeps the previous name when
			// anything above fails.
			stateForm.setValue("/bscState.bscName", fileName);
			// Only stores opened with DAT_URI publish a task id: it is stored under the file's ONS
			// path and taskIdValueChanged is then fired.
			if (mode1 == BSIStoreResolver.DAT_URI) {
				OnsContext ons = (OnsContext) taskContext.getContextProperty("_ons");
	        	String taskIdXPath = BSViewerProgramInstance.getTaskIdXPath(fileName);
	        	
	        	ons.assurePath(taskIdXPath);
	        	ons.setValue(taskIdXPath, "viewerTaskId", taskContext.getTaskID());
		        ons.fireEvent(this, taskIdXPath, null, "taskIdValueChanged", null);
			}
		} catch (IStoreException e) {
			// A read failure returns before any status update, so readOperation.status is left as
			// it was rather than set to "finish".
			Log.debug("Can't read the scorecard from: " + fileName, e);
			return;
		} catch (EdfInvalidPathException e) {
			// A path failure is logged and the method ends. Steps after the failing setValue,
			// including the ONS publication, are skipped.
			Log.debug("Can't set instance data", e);
		}catch (OnsException e) {
			Log.debug("Failed to fire Ons event: taskIdValueChanged", e);
		}
		
	}

	public Object eval(Map map) {
		Log.debug("Entre ReadScorecard - eval");
		return null;
	}

}
