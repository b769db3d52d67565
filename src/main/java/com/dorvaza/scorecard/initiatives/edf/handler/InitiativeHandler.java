/*
 * Saves the form's instance document to the IStore as a transaction handler. It takes the store
 * instance from the "initial.instance" task argument and names the document after the
 * "idInitiative" argument. The document is serialized by Generator.getDocumentBytes and written
 * through a session obtained from IStoreUtilities. Storage and transform failures are logged at
 * debug level and reported as false, and success as true.
 */
package com.dorvaza.scorecard.initiatives.edf.handler;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.FormProcessor;
import com.dorvaza.edf.form.engine.api.TransactionHandler;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.scorecard.batch.Generator;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.IStoreUtilities;

import dorvaza.util.log.Log;

import java.util.List;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

/**
 * This class is the handler in charge of saving the initiatives
 * document of the form instance into the IStore.
 */
public class InitiativeHandler implements TransactionHandler
{

	public InitiativeHandler()
	{
	}

	public boolean executeTransaction(FormModel fModel, FormProcessor fProcess, int executionPoint)
	{
		TaskContext taskContext = fModel.getTaskContext();
		String instance=taskContext.getTaskArgument("initial.instance");
		String idInitiative = taskContext.getTaskArgument("idInitiative");
		// For an idInitiative of "42", the document is stored at "initiative/42.initiatives".
		String docPath="initiative/" + idInitiative + ".initiatives";
		JeffTaskContext jeffTaskContext = (JeffTaskContext)taskContext.getContextProperty("jeffTask");
		GProgramFrame gframe = null;
		try
		{
			// The frame is optional: without a "jeffTask" context property, the IStore session is
			// requested with a null frame.
			if(jeffTaskContext!=null)
			{
				gframe=jeffTaskContext.getGProgramFrame();
			}
			// Guardo el documento
			IStoreUtilities.ensureIStoreResolver(taskContext.getSessionContext())
					.getIStoreSession(instance,BSIStoreResolver.DAT_URI,gframe,taskContext.getSessionContext().getApplicationContext().getContext())
					.set(docPath,Generator.getDocumentBytes(fModel.getInstanceDocument()));
			
			return true;
		}
		catch(IStoreException ex)
		{
			Log.debug("Can't save the scorecard",ex);
			return false;
		}
		catch(TransformerConfigurationException ex)
		{
			Log.debug("Can't transform the document",ex);
			return false;	
		}
		catch(TransformerException ex)
		{
			Log.debug("Can't transform the document",ex);
			return false;	
		}
	}
		
	/**
	 * Reports no application errors, returning null rather than a list.
	 */
	public List getApplicationErrors(){
		return null;
	}		
}
