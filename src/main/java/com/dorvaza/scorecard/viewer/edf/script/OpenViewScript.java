/*
 * Script run on a form action that opens an O3 cube view for the source of the element around the
 * event's target control. It reads the cube and view URLs from that element by XPath and opens a
 * data store session for the task's initial instance. It then loads the source through an O3
 * source helper and publishes the cube URL and the resulting view under a scorecard/cube path in
 * the ONS context. Finally it fires "openCube" on that path. exec delegates to eval, which returns
 * null in every case.
 */
package com.dorvaza.scorecard.viewer.edf.script;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsException;
import com.dorvaza.edf.EdfException;
import com.dorvaza.edf.core.events.EDFEvent;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.core.xpath.XPathEvaluator;
import com.dorvaza.edf.core.xpath.XPathEvaluatorFactory;
import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.scorecard.editor.edf.logic.O3SourceHelper;
import com.dorvaza.scorecard.editor.edf.logic.SourceException;
import com.dorvaza.scorecard.editor.edf.logic.SourceHelperFactory;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.IStoreUtilities;

import dorvaza.o3.browser.O3View;
import dorvaza.util.log.ILog;

import java.util.Map;

import org.w3c.dom.Node;

public class OpenViewScript implements ScriptObject {

  public void exec(Map context)  {
    eval(context);
  }

  public Object eval(Map context)  {
    TaskContext taskContext = (TaskContext) context.get("edfTask");
    EDFEvent event = (EDFEvent) context.get("edfActionEvent");
    // The parent of the target control's model item is the element expected to hold the
    // "source/cube" subtree.
    ModelItem ele = ((FormControl)event.getTarget()).getModelItem().getParent();
    ModelItem srcItem = ele.getChildbyName("source").getChildbyName("cube");
    Node srcNode = srcItem.getNode();
    ILog log = taskContext.getSessionContext().getApplicationContext().getLog();
    XPathEvaluator xpe = XPathEvaluatorFactory.createEvaluator(log);
    String strUrl = null;
    String viewUrl = null;
    // XPath failures are only logged, so either URL may stay null for the steps below.
    try{
      strUrl = (String) xpe.evaluateXPathExpression(ele.getNode(), "source/cube/@cubeURL");
      log.debug("CUBE URL: " + strUrl);
      viewUrl = (String) xpe.evaluateXPathExpression(ele.getNode(), "source/cube/@viewURL");
      log.debug("VIEW URL: " + viewUrl);
    }catch(EdfException e){
      log.debug(e);
    }
    // The web session environment counts as offline here.
    boolean offline = (taskContext.getSessionContext().getSessionEnvironment() == GProgramModel.ENVIRONMENT_WEB);
    GProgramFrame gProgramFrame = (GProgramFrame) taskContext.getContextProperty("_gProgramFrame");
    
    String initialInstance = (String)taskContext.getContextProperty("initial.instance");
    BSIStoreResolver bsIStoreResolver = IStoreUtilities.ensureIStoreResolver(taskContext.getSessionContext());
    
    IStoreSession istoreSession = null;
    O3SourceHelper o3SourceHelper = null;
    O3View o3View = null;
    
    try {
      IEnv env = taskContext.getSessionContext().getApplicationContext().getContext();
      // Offline (the web environment) passes no frame to the resolver.
      istoreSession = bsIStoreResolver.getIStoreSession(initialInstance, BSIStoreResolver.DAT_URI, ((offline) ? null : gProgramFrame), env);
      // The helper is built from the cube node and given the view URL before it loads through the
      // store session.
      o3SourceHelper  = (O3SourceHelper) SourceHelperFactory.createSourceHelper(srcNode, gProgramFrame);
      o3SourceHelper.setViewLocation(viewUrl);
      o3SourceHelper.load(istoreSession);
      o3View = o3SourceHelper.getView();
      
    } 
    catch (IStoreException e) {
      log.debug(e);
    } 
    catch (SourceException e) {
      log.debug(e);
    }
      
    // The helper is null when the session or the helper could not be created. If loading fails
    // afterwards, the code continues with the helper and a null view.
    if (o3SourceHelper == null){
        return null;
    }
    
    OnsContext onsContext = (OnsContext) taskContext.getContextProperty("_ons");
    
    // Slashes in the instance and the cube URL become underscores so each forms one path step. For
    // example, instance "a/b" and cube "c/d" give
    // /app[@name='bsViewerType']/scorecard[@name='a_b']/cube[@name='c_d'].
    String path = "/app[@name='bsViewerType']"            +
                    "/scorecard[@name='"      + replaceSlashes(initialInstance) + "']" +
                    "/cube[@name='" + replaceSlashes(strUrl) + "']";
    
    try
    {
      onsContext.assurePath(path);

      // Both values are set on the path before firing, so they are already in place when
      // "openCube" is sent.
      onsContext.setValue(path, "cubeURL", strUrl);
      onsContext.setValue(path, "o3View", o3View);
      
      onsContext.fireEvent(taskContext,
                           path,
                           null,
                           "openCube",
                           null);
    }
    catch (OnsException oEx) 
    {
      log.error( "Failed to send OpenView message: " + oEx );
      log.debug(oEx);
    }
   
    
    return null;
  }
  
  

  
  /**
   * Replaces every '/' with '_'; the argument must not be null.
   */
  private static String replaceSlashes(String path){
    return path.replace('/','_');
  }

}
