/*
 * Abstract base for undoable browser facts on a CubeViewModel: the model constructor takes a
 * snapshot of the current view, subclasses supply apply, and revert shows the snapshot again and
 * republishes each dimension's selected member to the ONS context. Publishing is switched on by
 * the "dorvaza.o3.dt" property. It is read from the model's application environment when there is
 * one and from the global Context otherwise. When on, it writes the member and its ancestors as
 * Level_n attributes under a path for each dimension, and clears deeper levels.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsException;

import dorvaza.o3.schema.Member;
import dorvaza.util.app.program.Fact;
import dorvaza.util.log.Log;

abstract class O3Fact implements Fact{
    /**
     * Snapshot taken at construction. It is null when no model was given, in batch mode with a
     * nonzero batch fact count, or after clearView; revert then does nothing.
     */
    O3View view;
    CubeViewModel model;
    
    public O3Fact() {
        Log.debug("Creating O3Fact:"+this);
    }
    
    O3Fact(CubeViewModel model){
        Log.debug("Creating O3Fact:"+this);
        this.model=model;
        // A view is created outside batch mode, or in batch mode only while the batch fact count
        // is still zero.
        if (model != null && (!model.getCommander().isBatch() || model.getCommander().getBatchFacts()==0)) {
            Log.debug("Creating View for O3Fact:"+this);
            view = model.createO3View("", true);
        }
    }
    
    public abstract void apply();
    
    public void revert() {
        if(view != null) {
            Log.debug("Revert with show view: "+ this);
            // Events are fired after showView so they read the members as showView left them.
            model.showView(view);
            this.fireOnsContextEvents();
        }
    }
    
    public void clearView(){
        view=null;
    }
    
    /**
     * Set only once fireOnsContextEvent has passed the "dorvaza.o3.dt" check; it is never reset
     * to false.
     */
    private boolean onsContextEventFired=false;
    public boolean isOnsContextEventFired(){
        return onsContextEventFired;
    }
    
    /**
     * Creates the application path if needed, then fires onsCommitValueChanged on it with this
     * fact as source. A missing context or an OnsException is logged, not thrown.
     */
    public void fireOnsContextCommitEvent(){
        Log.debug("Firing OnsContextCommitEvent");
        
        try{
            OnsContext onsContext = model.getOnsContext();
            if (onsContext != null){
                String path = "/app[@name='o3']";
                onsContext.assurePath(path);
                onsContext.fireEvent(this, path, null, "onsCommitValueChanged", null);
            }else{
                Log.error("The ONS context can't be found.");
            }
        }catch (OnsException e) {
            Log.error("An error ocurred when try to fire the ONS data change event.");
            Log.debug(e);
        }
    }
    
    
    /**
     * Publishes dimensions in index order from 0 to getDimensionsCount()-1, and the dt property is
     * read again for each one.
     */
    protected void fireOnsContextEvents(){
        for (int i=0; i<model.getDimensionsCount(); i++){
            fireOnsContextEvent(i);
        }        
    }
    
    protected void fireOnsContextEvent(int dimenIndex){
    	
    	String dt_prop = null;
    	
    	//veo si est√° en el contexto local de la app
    	if (model.getIEnv() == null){ // si no hay contexto de applicaci√≥n
    		dt_prop = Context.getProperty("dorvaza.o3.dt");
    	} else { // si hay contexto de appliaci√≥n
        	dt_prop = model.getIEnv().getProperty("dorvaza.o3.dt");
    	}
        
    	// Only the exact string "true" enables publishing. Null or any other value, "TRUE"
    	// included, skips all ONS work and leaves the flag unchanged.
    	if(dt_prop!=null && dt_prop.equals("true")){
            Log.debug("Turn on OnsContextEvent fire signal");
            onsContextEventFired=true;
            try{
                OnsContext onsContext = model.getOnsContext();
                if (onsContext != null){
                    Member mDimension = model.getMember(dimenIndex);
                    String dimenPath = "/app[@name='o3']/dimension[@name='"+model.getMetadata().getDimension(dimenIndex).getName()+"']";
                    onsContext.assurePath(dimenPath);
                    // Climbs from the member through its parents, writing Level_n for n from its
                    // level down to 1. For a level 2 member, Level_2 gets its name and Level_1 its
                    // parent's name, while a level 0 member writes nothing.
                    for (int i=model.getMember(dimenIndex).getLevel(); i>0; i--){
                        String levelAttribute = "Level_"+i;
                        String value = ((model.getMetadata().getDimension(dimenIndex).isDateDimension())?extractDateValue(mDimension.getName()):mDimension.getName());
                        if (onsContext.getValue(dimenPath, levelAttribute) == null || !onsContext.getValue(dimenPath, levelAttribute).equals(value)){
                            onsContext.setValue(dimenPath, levelAttribute, value);
                            Log.debug("Setting at: '"+dimenPath+"', attribute: '"+levelAttribute+"', to: '"+value+"'");
                        }
                        mDimension = mDimension.getParent();
                    }
                    // Clears deeper levels left over from an earlier selection. With the member
                    // now at level 2, Level_3, Level_4 and onward are set to null, stopping at the
                    // first one that is already null.
                    for (int j=model.getMember(dimenIndex).getLevel()+1; model.getOnsContext().getValue(dimenPath, "Level_"+j) != null; j++){
                        model.getOnsContext().setValue(dimenPath, "Level_"+j, null);
                        Log.debug("Resetting at: '"+dimenPath+"', attribute: '"+"Level_"+j+"', to: '"+null+"'");
                    }
                }else{
                    Log.error("El Contexto ONS no fue inicializado.");
                }
            }catch (OnsException e){
                Log.error("An error ocurred when try to change the ONS data.");
                Log.debug(e);
            }
        }
    }
    
    
    /**
     * Checks format markers in a fixed order. A two-letter marker (QQ, then SS, WW, WQ, WS, WY)
     * returns the text after it. Otherwise the text between the pattern and the first '#' is
     * parsed as '@'-separated integers: "EEE dd / MMM" and "EEE dd" give the second integer, and
     * "MMM" gives the first plus one. "EEE dd / MMM" is checked before "MMM" because it contains
     * it. With no marker the name is returned unchanged.
     */
    private static String extractDateValue(String dateValue){
        int index, indexAux;
        index = dateValue.indexOf("QQ");
        if (index == -1){
            index = dateValue.indexOf("SS");
            if (index == -1){
                index = dateValue.indexOf("WW");
                if (index == -1){
                    index = dateValue.indexOf("WQ");
                    if (index == -1){
                        index = dateValue.indexOf("WS");
                        if (index == -1) {
                            index = dateValue.indexOf("WY");
                        }
                    }
                }
            }
            if (index != -1){
                return dateValue.substring(index+2);
            }else{
                index = dateValue.indexOf("EEE dd / MMM");
                if (index != -1){
                    indexAux = dateValue.indexOf('#');
                    return String.valueOf(parseIntArray(dateValue.substring(index+12, indexAux))[1]);
                }else{
                    index = dateValue.indexOf("MMM");
                    if (index != -1){
                        indexAux = dateValue.indexOf('#');
                        // For "aMMM3@7#b" the slice is "3@7", which parses to [3, 7] and gives
                        // "4".
                        return String.valueOf(parseIntArray(dateValue.substring(index+3, indexAux))[0]+1);
                    }else{
                        index = dateValue.indexOf("EEE dd");
                        if (index != -1){
                            indexAux = dateValue.indexOf('#');
                            return String.valueOf(parseIntArray(dateValue.substring(index+6, indexAux))[1]);
                        }else{
                            return dateValue;
                        }
                    }
                }
            }
        }else{
            return dateValue.substring(index+2);
        }
    }
    
    /**
     * Each piece is taken up to the next '@', and the last one is the whole remainder, so "3@7"
     * gives [3, 7]. A piece that is not an integer is printed to stderr and stored as 0.
     */
    private static int[] parseIntArray(String intArrayStr){
        String[] aux = intArrayStr.split("@");
        int[] result = new int[aux.length];
        int separatorAux;
        for (int i=0; i<result.length; i++){
            separatorAux = intArrayStr.indexOf('@');
            try{
                result[i] = Integer.parseInt((i!=result.length-1)?intArrayStr.substring(0, separatorAux):intArrayStr);
                intArrayStr = intArrayStr.substring(separatorAux+1);
            }catch (NumberFormatException e){
                System.err.println(e.getMessage());
                result[i] = 0;
            }
        }
        return result;
    }
}
