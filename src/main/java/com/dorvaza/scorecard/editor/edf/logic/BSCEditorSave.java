/*
 * Saves the scorecard being edited to an iStore location and records the new location.
 * bscSaveNoValidate first lets every source helper write its data to the target session, then
 * writes the filtered scorecard document there. It then updates the task's runtime arguments and
 * the bscState form, and, when the URI changed, the ONS entry holding a SaveInfo. Failures are
 * shown to the user in an error dialog from the finally block, and bscValidate is a separate step.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsException;
import com.dorvaza.edf.EdfException;
import com.dorvaza.edf.core.exceptions.EdfInvalidPathException;
import com.dorvaza.edf.core.xpath.XPathEvaluator;
import com.dorvaza.edf.core.xpath.XPathEvaluatorFactory;
import com.dorvaza.edf.form.engine.FormModelImpl;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.IStoreSecurityException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.scorecard.batch.Generator;
import com.dorvaza.scorecard.editor.BSCEditor;
import com.dorvaza.scorecard.editor.BSEditorProgramInstance;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.BSIStoreSessionWrapper;
import com.dorvaza.scorecard.istore.IStoreUtilities;
import com.dorvaza.scorecard.util.BSEmptyDOMFilter;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class BSCEditorSave {
  private GProgramFrame gProgramFrame;
  private static I18N i18n = BSCEditor.i18n;

  public BSCEditorSave(GProgramFrame gProgramFrame) {
    this.gProgramFrame = gProgramFrame;
  }

  /**
   * Returns the form's own revalidation result; nothing is saved.
   */
  public boolean bscValidate(TaskContext context) {
    FormModelImpl bscForm = (FormModelImpl) context.getDefaultForm();
    return bscForm.revalidate();
  }

  public boolean bscSaveNoValidate(TaskContext context, String initialUri, String targetUri) {

    Log.debug("Loading helpers from: " + initialUri);
    Log.debug("Saving helpers to: " + targetUri);

    FormModelImpl bscForm = (FormModelImpl) context.getDefaultForm();
    Document document = bscForm.getInstanceDocument();
    // Starts true and is cleared only as the try block's last step, so any earlier exit, including
    // an unchecked exception, shows the error dialog in finally.
    boolean errorOccurred = true;
    String errorMessage = null;
    try {
      BSIStoreResolver resolver = IStoreUtilities.ensureIStoreResolver(context.getSessionContext());
      IEnv env = context.getSessionContext().getApplicationContext().getContext();
      IStoreSession sourceSession = null;
      // A source session is opened only for a different, non-null initialUri. For example,
      // initialUri a with targetUri b opens both sessions, while equal URIs or a null initialUri
      // leave it null, and propagateSave then creates no helpers.
      if (initialUri != null && !initialUri.equals(targetUri))
          sourceSession =  resolver.getIStoreSession(initialUri, BSIStoreResolver.DEF_URI, gProgramFrame, env);
      IStoreSession targetSession =
              resolver.getIStoreSession(targetUri, BSIStoreResolver.DEF_URI, gProgramFrame, env);

      // Helper data is written before the scorecard document; an exception from propagation skips
      // the document write.
      propagateSave(document, sourceSession, targetSession);
      // The document passes through BSEmptyDOMFilter before serialization, and targetSession must
      // be a BSIStoreSessionWrapper for the write.
      byte[] documentBytes = Generator.getDocumentBytes(new BSEmptyDOMFilter().
          filterDocument(document, true));
      ((BSIStoreSessionWrapper) targetSession).writeScorecard(documentBytes);

      String bsName = ( (BSIStoreSessionWrapper) targetSession).getScorecardName();
      // the mode the task had before this save
      String mode = context.getTaskArgument("mode");
      // Later steps see the saved URI as the initial instance and mode 1.
      context.setRuntimeArgument("initial.instance", targetUri);
      context.setRuntimeArgument("mode", new Integer(1));
      context.openForm("bscState")
          .setValue("/bscState.bscName", targetUri);
      // Runs for a first save or a save under a different URI; re-saving to the same URI skips the
      // context and ONS updates.
      if (initialUri == null || !initialUri.equals(targetUri)) {
        context.installContextProperty("initial.instance", targetUri);
        OnsContext onsContext = (OnsContext) context.getContextProperty(
            "_ons");
        String xPath; // ONS path under which the new URI is saved
        // Mode "0" files the entry under the task ID, any other mode under the previous URI.
        if (mode.equals(String.valueOf(0))) {
            xPath = BSEditorProgramInstance.getTaskIdXPath(context.getTaskID());
        } else {
            xPath = BSEditorProgramInstance.getTaskIdXPath(initialUri);
        }

        onsContext.assurePath(xPath);
        // SaveInfo gets the previous URI, the new name and URI, and the resolver; the
        // previous-name slot is passed as null.
        onsContext.setValue(xPath, "bsURI",
          new BSCEditorSave.SaveInfo(
              null
              , initialUri
              , bsName
              , targetUri
              , resolver
              ));
      }

      errorOccurred = false;
    }
    catch (IStoreSecurityException ex) {
      errorMessage = i18n.getString("BSCEditorSave.accessDeniedError");
      Log.debug(errorMessage, ex);
    }
    catch (IStoreException ex) {
      Log.debug("Can't save the scorecard", ex);
      errorMessage = ex.getMessage();
    }
    catch (RemoteException ex) {
      Log.debug("Can't save the scorecard, remote problem", ex);
      errorMessage = ex.getMessage();
    }
    catch (SourceException ex) {
      // An access-denied cause inside a SourceException gets the same localized message as a
      // direct IStoreSecurityException.
      if (ex.getCause() instanceof IStoreSecurityException) {
        errorMessage = i18n.getString("BSCEditorSave.accessDeniedError");
        Log.debug(errorMessage, ex);
      }
      else {
        Log.debug("Can't save the data source", ex);
        errorMessage = ex.getMessage();
      }
    }
    catch (TransformerConfigurationException ex) {
      Log.debug("Can't transform the document", ex);
      errorMessage = ex.getMessage();
    }
    catch (TransformerException ex) {
      Log.debug("Can't transform the document", ex);
      errorMessage = ex.getMessage();
    }
    catch (OnsException ex) {
      Log.debug("Can't set ONS attribute value by URI change", ex);
      errorMessage = ex.getMessage();
    }
    catch (EdfInvalidPathException ex) {
      Log.debug("Failed to set BSCName for title", ex);
      errorMessage = ex.getMessage();
    }
    finally {
      if (errorOccurred) {
        // Null here means the failure carried no message, e.g. an unchecked exception, so a
        // generic localized text is used.
        if (errorMessage == null)
          errorMessage = i18n.getString("BSCEditorSave.unknownError");

        String message = i18n.getString("BSCEditorSave.canNotSave"
                                        , errorMessage);
        JOptionPane.showMessageDialog(
            gProgramFrame.getFrame(),
            message,
            i18n.getString("BSCEditorSave.canNotSave.title"),
            JOptionPane.ERROR_MESSAGE);
      }
    }
    return !errorOccurred;
  }

  /**
   * For each child element of every source element, uses the helper stored on its model item. A
   * missing helper is created and loaded from loadSession when that session exists; otherwise the
   * node is skipped. Each helper found or created is then saved to targetSession.
   */
  private void propagateSave(Document document, IStoreSession loadSession, IStoreSession targetSession)
      throws IStoreException, SourceException, RemoteException {
    XPathEvaluator simpleEvaluator = XPathEvaluatorFactory.createEvaluator(
        Log.getILog());
    try {
      List list = simpleEvaluator.getContainedNodeList(document,
          "//source/*");
      if (list != null && list.size() > 0) {
        Log.debug("Total of sources in scorecard definition: " + list.size());
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
          Node sourceNode = (Node) iter.next();
          SourceHelper helper = (SourceHelper)
              ModelItemUtilities.getModelItemFromNode(sourceNode).
              getObject("source_helper");
          if (helper == null) {
             Log.debug("Source helper not found in source.");
             if (loadSession != null) {
                 Log.debug("Creating Source helper and loading.");
                 helper = SourceHelperFactory.createSourceHelper(sourceNode, this.gProgramFrame);
                 helper.load(loadSession);
             }
          }
          if ( helper != null ) {
              Log.debug("Saving Source helper.");
              helper.save(targetSession);
          }
        }
      }
      else
        Log.debug("No sources to notify.");
    }
    catch (EdfException ex) {
      // An EdfException stops the loop over the remaining nodes and is only logged, and
      // bscSaveNoValidate then continues as if propagation succeeded.
      Log.debug(ex);
    }
  }

  /**
   * Value stored in ONS under the bsURI attribute, describing a save's previous and new location
   * and the resolver used.
   */
  public static class SaveInfo {
      public String  prevBsURI;
      public String  prevBsName;
      public String  bsURI;
      public String  bsName;
      public BSIStoreResolver bsResolver;
      /**
       * Parameter order differs from field order: the name comes before the URI for each pair.
       */
      public SaveInfo(String prevbsName, String prevBsUri, String bsName, String bsUri, BSIStoreResolver resolver) {
          this.prevBsName = prevbsName;
          this.prevBsURI  = prevBsUri;
          this.bsName     = bsName;
          this.bsURI      = bsUri;
          this.bsResolver = resolver;
      }
  }
}
