/*
 * Opens a scorecard instance in the "viewer_bsc" task and logs every node of its tree to check
 * TreeIterator from the console. main builds the application and calls init, which sets up the
 * application context, a guest session, logging at verbose level 6 and the task arguments, and
 * then calls run. run activates the task with those arguments, then prints the root and each node
 * the iterator returns until it yields null. show labels each node by type, and for indicators
 * showIndicator prints the concept2 entries and the concept1 entries nested in them.
 */
package com.dorvaza.scorecard.tree.test;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.Context;
import com.dorvaza.edf.core.env.ApplicationContext;
import com.dorvaza.edf.core.env.EDFSecurityException;
import com.dorvaza.edf.core.env.SessionContext;
import com.dorvaza.edf.core.env.basic.BasicApplicationContextFactory;
import com.dorvaza.edf.core.env.basic.BasicSessionPrivileges;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.scorecard.tree.TreeIterator;
import com.dorvaza.scorecard.tree.api.NodeData;
import com.dorvaza.scorecard.tree.impl.BasicStateObject;
import com.dorvaza.scorecard.tree.impl.DataConcept1Object;
import com.dorvaza.scorecard.tree.impl.DataConcept2Object;
import com.dorvaza.scorecard.tree.impl.IndicatorNodeData;

import dorvaza.util.log.ILog;
import dorvaza.util.log.Log;
import dorvaza.util.log.StreamLog;

import java.util.HashMap;
import java.util.Iterator;

public class TestTreeIterator extends BasicApplication{
    
    /**
     * Location passed as "initial.instance": init takes it from the first context parameter or a
     * default, and main replaces it with args[0].
     */
    private String fileToOpen;
    private ILog iLog;
    private String baseDir="F:/Projects/O3/java/com/dorvaza/scorecard/deploy/edf";
    ApplicationContext aCtx;
    SessionContext sesCtx;
    HashMap arguments;
    
    public static void main(String[] args){
        TestTreeIterator app = new TestTreeIterator();
        app.init();
        // init must run first because it creates the arguments map and stores its own
        // "initial.instance", which a command-line argument then overwrites.
        if (args.length > 0) {
            app.fileToOpen = args[0];
            app.arguments.put("initial.instance", app.fileToOpen);
        }
        app.run();
    }

	/**
	 * @see com.dorvaza.app.BasicApplication#init()
	 */
	public boolean init() {
		super.init();
		// The field's initial value is replaced by the "edf.home" property before the application
		// context is built from it.
		baseDir = Context.getProperty("edf.home");
		StreamLog iStreamLog = new StreamLog();
        aCtx = BasicApplicationContextFactory.getInstance().createApplicationContext(baseDir);
		iLog = aCtx.getLog();
		iLog.setVerboseLevel(6);
		iLog.addLogListener(iStreamLog);
		Log.setVerboseLevel(6);
		Log.addLogListener(iStreamLog);
        // run creates its task from this session, so init has to run before run.
        sesCtx = aCtx.createSession(new BasicSessionPrivileges("guest"));
        arguments = new HashMap();
        if (Context.getParametersCount() > 0) {
        	fileToOpen = Context.getParameter(0);
        } else {
        	fileToOpen = "file:F:/SC_Caso_002.bsDat";
        }
        arguments.put("initial.instance",fileToOpen);
        arguments.put("mode", "1");
        Log.panic("To open "+fileToOpen);
		return true;
	}
	
	public void run(){
		try{
            TaskContext taskContext = sesCtx.createTask("viewer_bsc","viewer_bsc");
            taskContext.activateTask(arguments);
			taskContext.getDefaultForm().getInstanceModelItem("/scorecard.group");
			TreeIterator iterator = new TreeIterator(taskContext);
			Log.panic("aca");
			NodeData nodeData = iterator.getRoot();
			Log.panic("Primero la raiz");
			show (nodeData);
			Log.panic("Recorrer con el iterador");
			// The root is printed first, then next() yields the remaining nodes, and a null return
			// ends the loop.
			while ((nodeData = (NodeData)iterator.next()) != null) {
				show (nodeData);
			}
			
		} catch (EDFSecurityException e) {
			e.printStackTrace();
		}
	}
	
	private void show (NodeData nodeData) {
		String label;
		label ="scorecard";
		// GROUP_TYPE is labelled as a group and INDICATOR_TYPE as an indicator; any other type keeps the
		// "scorecard" label.
		if (nodeData.getType() == NodeData.GROUP_TYPE) {
			label = "Grupo";
		} else if (nodeData.getType() == NodeData.INDICATOR_TYPE) {
			label = "Indicador";
		}
		// The node state is cast to BasicStateObject, so a node holding any other state type fails
		// here with a ClassCastException.
		Log.panic("Nodo="+label+"Label="+nodeData.getLabel()+", level="+nodeData.getLevel()+", state ="+
			((BasicStateObject)nodeData.getState()).getState()+", pathParent="+pathToString(nodeData.getPathParentNode()));

		// Only indicator nodes are cast to IndicatorNodeData; the data is shown for MODE_LAST and
		// then for MODE_ALL.
		if (nodeData.getType() == NodeData.INDICATOR_TYPE) {
			showIndicator ((IndicatorNodeData) nodeData, IndicatorNodeData.MODE_LAST,"LAST");
			showIndicator ((IndicatorNodeData) nodeData, IndicatorNodeData.MODE_ALL,"ALL");
		}
	}

	/**
	 * numLevel goes to getDataIterator to choose which data is listed (show passes MODE_LAST, then
	 * MODE_ALL). Each concept2 entry is printed with its state, followed by the concept1 entries
	 * from its own iterator.
	 */
	private void showIndicator (IndicatorNodeData indData, int numLevel,String type) {
		Log.panic("   "+type+",metodo="+indData.getMethodName()+", visualizacion="+indData.getVisualization()+", Operacion="+indData.getOperation());
		for (Iterator concept2Iterator = indData.getDataIterator(numLevel); concept2Iterator.hasNext(); ) {
			DataConcept2Object concept2Object = (DataConcept2Object) concept2Iterator.next();
			Log.panic("      C2="+indData.getConcept2Name()+", key="+concept2Object.getKey()+", state="+((BasicStateObject)concept2Object.getState()).getState());
			for (Iterator concept1Iterator = concept2Object.getIterator(); concept1Iterator.hasNext();) {
				DataConcept1Object data = (DataConcept1Object) concept1Iterator.next();
				Log.panic("        C1="+indData.getConcept1Name()+", key="+data.getKey()+", state="+((BasicStateObject)data.getState()).getState());
			}
		}
	}

	/**
	 * Joins the path parts with " - ", so ["a","b","c"] gives "a - b - c". An empty array gives ""
	 * and null gives "VACIO".
	 */
	private String pathToString(String[] path) {
		if (path == null) return "VACIO";
		String pathString = new String("");
		for (int i = 0; i < path.length; i++) {
			if (i > 0) {
				pathString = pathString.concat(" - ");
			}
			pathString = pathString.concat(path[i]);
		}
		return pathString;
	}
}
