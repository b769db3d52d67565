/*
 * Fills the form's "/initiative" instance from the store and sets "/initiative.status.status" to
 * tell the form what can be done. The status is "undefined" before the read. It becomes
 * "modify_delete" once an initiative has been loaded, or "add" when the store read throws. The
 * store location is the "initial.instance" argument, opened as a DAT_URI session through the
 * resolver shared in the session context.
 */
package com.dorvaza.scorecard.initiatives.edf.script;

import com.dorvaza.edf.core.exceptions.EdfInvalidPathException;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.core.xml.XMLParseUtilities;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.IStoreUtilities;

import dorvaza.util.log.Log;

import java.io.ByteArrayInputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;

public class ReadInitiative implements ScriptObject {

    public ReadInitiative() {
        super();
    }

    public void exec(Map params) {
        Log.debug("Entre ReadInitiative");
        TaskContext context = (TaskContext)params.get("edfTask");
        FormModel formModel = context.getDefaultForm();
        String domain_repository = context.getTaskArgument("initial.instance");
        String id_initiative = context.getTaskArgument("idInitiative");
        // For idInitiative "Cost_Cut" this gives "initiative/Cost_Cut.initiatives". Through the
        // DAT_URI wrapper, a local instance "file:/data/s.bsDat" resolves it to
        // "s_bsDat/initiative/Cost_Cut.initiatives" under "/data".
        String loadFrom = "initiative/" + id_initiative + ".initiatives";
        try {
            ModelItem mi = formModel.assureModelItem("/initiative.status.status");
            mi.setTextValue("undefined");
                        
            BSIStoreResolver resolver = IStoreUtilities.ensureIStoreResolver(context.getSessionContext());
            try {
                JeffTaskContext appContext = (JeffTaskContext)context.getContextProperty("jeffTask");
                // The frame is taken only when a "jeffTask" context exists; otherwise null is
                // passed.
                IStoreSession session = resolver.getIStoreSession(domain_repository, BSIStoreResolver.DAT_URI, (appContext==null)?null:appContext.getGProgramFrame(),context.getSessionContext().getApplicationContext().getContext());
                // The resolver returns null for a null URI or when no remote session is obtained;
                // the status then stays "undefined".
                if (session == null) {
                    Log.debug("No session to read the initiative from: " + domain_repository);
                    return;
                }
                byte[] datInitiativeFromResource = session.get(loadFrom);
                ByteArrayInputStream bais = new ByteArrayInputStream(datInitiativeFromResource);
                DocumentBuilder builder = XMLParseUtilities.createDocumentBuilder(false, true);
                Document doc = XMLParseUtilities.parse(builder,bais);
                formModel.setInstanceData("/initiative", doc.getDocumentElement());
                formModel.recalculate();        
                // The status is set after the instance data is replaced, so the loaded document's
                // own status value is overwritten.
                mi = formModel.assureModelItem("/initiative.status.status");
                mi.setTextValue("modify_delete");
                formModel.recalculate();        
                 
            } catch (EdfInvalidPathException ex) {
                Log.debug("Can't set instance data", ex);
            } catch (IStoreException ex) {
                // Any store failure is treated as a new initiative, so the form switches to "add".
                Log.debug("Can't read the initiative from: " + domain_repository, ex);
                try {
                    mi = formModel.assureModelItem("/initiative.status.status");
                    mi.setTextValue("add");
                } catch (EdfInvalidPathException ex1) {
                    Log.debug("Can't set instance data", ex1);
                }
            }
        } catch (EdfInvalidPathException ex3) {
            Log.debug("Can't set instance data", ex3);
        }
    }

    /**
     * Only logs; unlike OpenInitiative, it does not call exec.
     */
    public Object eval(Map arg0) {
        Log.debug("Entre ReadInitiative - eval");
        return null;
    }
}
