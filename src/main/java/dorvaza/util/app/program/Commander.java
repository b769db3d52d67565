package dorvaza.util.app.program;

import dorvaza.util.log.Log;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonModel;

/**
 * Permite llamar a los <b>ProgramActions</b> si se necesita, registrarlos y obtenerlos de una forma sencilla.
 * Los hechos (<b>facts</b>) se agregan a la historia del modelo del programa, o a un <b>CompoundFact</b>
 * mientras el comando esta en modo batch.
 */

public class Commander {

	/**
	 * Modelo para la aplicación.
	 */
	protected ProgramModel programModel;
	
    /**
	 * Lista de cabecera de hechos.
	 */	
	protected Vector facts;
	
	/**
	 * Lista de los programActions.
	 */
	protected Hashtable programActions;

    /**
	 * If it's batch, the facts are stored in an CompoundFact
	 */	
	protected CompoundFact compoundFact;
	protected boolean batch;
	
	public Commander(ProgramModel model) {
		super();
		
		programModel = model;
		facts = new Vector();
		programActions = new Hashtable();
	}

	/**
	 * Registra el Fact con la lista de facts o sino lo
	 * agrega a la historia indicada.
	 *	@param un Fact.
	 */
	public void addFact(Fact newFact) {
		// In batch mode facts go into the compound fact; otherwise they are dropped if there is no
		// history.
		if (isBatch()) {
			compoundFact.add(newFact);
		} else if (getProgramModel().getHistory() != null) {
			getProgramModel().getHistory().add(newFact);
		}
	}
	
	/**
	 * Agrega en la lista global de programActions.
	 * @param identificador de la accion, con el programAction.
	 */
	public boolean addProgramAction(String id, 
	                                ProgramAction programAction,
	                                boolean overrideExistente) {
	    // An existing action is kept unless override is requested; the new action then gets this
	    // commander.
	    ProgramAction actionAnterior = (ProgramAction)programActions.get(id);
        if ((actionAnterior == null) || (overrideExistente)) {
			programActions.put(id, programAction);
			programAction.setCommander(this);
		}

	   // True only when an existing action was replaced.
	   return ((actionAnterior != null) && (overrideExistente));
	}

	/**
	 * Agrega en la lista global de programActions.
	 * @param identificador de la accion, con el programAction.
	 */
	public void addProgramAction(String id, 
	                                ProgramAction programAction) {
	    // Always overrides; a replacement is logged as a warning.
	    if (addProgramAction(id, programAction, true)) {
            Log.warning("Commander: The Program Action '" + id + "' is adding repeated");
	    }
		
	}
	
	public void addProgramAction(String id,
								 ButtonModel model, 
								 boolean sincronizar,
								 boolean addToHistory) {
		// The button model is wrapped in a deferred action registered under the same id.
		addProgramAction(id, new DeferredAction(this, id, model ,sincronizar, addToHistory));
	}
	public void addProgramAction(String id,
								 ButtonModel model, 
								 boolean sincronizar) {
		addProgramAction(id, model ,sincronizar, true);
	}
	
	public void addProgramAction(String id, ButtonModel model) {
		addProgramAction(id, model, false);
	}
	
	/**
	 * Remove de la lista indicada con el identificador.
	 * @param identificador de la accion
	 */		
	public void removeProgramAction(String id) {
		programActions.remove(id);
	}
	/**
	 * Remove todos los elementos de la lista.
	 */	
	public void removeAllProgramActions() {
		programActions.clear();
	}

	/**
	 * Obtiene el programAction de la lista de programActions obtenidos con su identificador.
	 * @param identificador de la accion
	 * @return un objeto programAction con el identificador especificado.
	 */
	public ProgramAction getProgramAction(String id) {
	    // A missing id logs a warning and returns null.
	    ProgramAction ret = (ProgramAction)programActions.get(id);
	    if (ret == null) {
            Log.warning("dorvaza.util.app.program.Commander:getProgramAction, not action found for key=" + id);
        }
		return ret;
	}
	
	public Iterator getProgramActionNames() {
	    return programActions.keySet().iterator();
	}
	
	public ProgramModel getProgramModel() {
		return programModel;
	}
    
    public void setProgramModel(ProgramModel pm) {
        programModel = pm;
    }
	
	public boolean isBatch() {
		return batch;
	}
	
	public void setBatch(boolean batch) {
		// Leaving batch mode adds the compound fact to history only if it has facts; empty batches
		// leave no entry.
		if (this.batch && !batch) { 
			if (compoundFact.getFactsCount() > 0) {
				History history = getProgramModel().getHistory();
				if (history != null) {
					history.add(compoundFact);
				}
			}
			compoundFact = null;				
			this.batch = batch;
		} else if (!this.batch && batch) {
			compoundFact = new CompoundFact();
			this.batch = batch;
		}
	}
		
	public int getBatchFacts() {
		return compoundFact == null ? 0 : compoundFact.getFactsCount();
	}

	/**
	 * Adds the compound fact without leaving batch mode; later facts go into a new compound
	 * fact.
	 */
	public void commit() {
		if (isBatch()) {
			getProgramModel().getHistory().add(compoundFact);
			compoundFact = new CompoundFact();
		} else {
			Log.debug("dorvaza.util.app.Commander: commander not batch.");
		}
	}

}
