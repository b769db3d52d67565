/*
 * Opens the initiative definition dialog for the last "initiativeGroup" child of the "/initiative"
 * instance.
 */
package com.dorvaza.scorecard.initiatives.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.scorecard.initiatives.InitiativeDefinitionPanel;

import dorvaza.util.log.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**Show an Initiative dialog
 */
public class ShowRowInitiative implements ScriptObject {

    public void exec(Map arg0) {
        Log.debug("showRowInitiative.exec");
        TaskContext task_ctx = (TaskContext)arg0.get("edfTask"); 
        ModelItem initiativeTree = task_ctx.getDefaultForm().getInstanceModelItem("/initiative");
        List rowInitiative = initiativeTree.getChildsbyName("initiativeGroup");
        Iterator it = rowInitiative.iterator();
        // the dialog is shown for the last initiative group
        ModelItem miRowInitiative = null;
        // Walking the whole list leaves the last element in miRowInitiative.
        while (it.hasNext()) {
            miRowInitiative = (ModelItem)it.next();
        }    
        // With no groups, no dialog is shown.
        if (miRowInitiative == null) {
            return;
        }
        InitiativeDefinitionPanel rdp = new InitiativeDefinitionPanel();
        // The panel receives the task context before the dialog is shown.
        rdp.setTaskContext(task_ctx);
        rdp.showInitiativeDialog(miRowInitiative);       
    }

    public Object eval(Map arg0) {
        Log.debug("showRowInitiative.eval");
        return null;
    }
}
