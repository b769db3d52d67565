package dorvaza.util.app.program;

import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Intenta implementar las operaciones que tiene en cuenta un listener 
 * de actionListener en un elemento de hecho para que pueda ser aplicado por el commander.   
 */
public class ActionFact implements Fact{
   /**
   * ActionListener al que se le realizaran las modificaciones.
   */  
  protected ActionListener actionListener;
  /**
   * ActionEvent para aplicar el hecho.
   */  
  protected ActionEvent applyEvent;
  
  /**
   * ActionEvent para hacer la operacion inversa del 
   * hecho.
   */  
  protected ActionEvent revertEvent;
	
	/**
	 * Leaves listener and events null; apply and revert then only log until the setters are
	 * called.
	 */
	public ActionFact() {
		
	}
  
  /**
   * Crea una instancia con los parametros necesarios.
	 * @param actionListener ActionListener a utilizar.
	 * @param applyEvent Operacion a aplicar del hecho.
	 * @param revertEvent Operacion inversa a aplicar del hecho.
	 */
	public ActionFact(
	  ActionListener actionListener, 
		ActionEvent applyEvent, 
		ActionEvent revertEvent) {
			
		// Goes through the setters so subclasses that override them also see the initial values.
		setActionListener(actionListener);
		setApplyEvent(applyEvent);
		setRevertEvent(revertEvent);
	}

  /**
   * Aplica las operaciones necesarias para este hecho.
   */
	public void apply(){
		// A null listener makes apply a logged no-op rather than an exception, so a partly built
		// fact can sit in the history.
		if (actionListener != null) {
		  actionListener.actionPerformed(applyEvent);	
		} else {
			Log.debug("dorvaza.util.app.ActionFact. apply: actionListener == null");
		}
	}

  /**
   * Revierte las operaciones asignadas para hacer el hecho.
   */
	public void revert(){
		if (actionListener != null) {
		  // Revert is the same listener call with the revert event; the listener must tell the two
		  // events apart.
		  actionListener.actionPerformed(revertEvent);
		} else {
			Log.debug("dorvaza.util.app.ActionFact. revert: actionListener == null");
		}
	}

  public ActionListener getActionListener() {
    return actionListener;
  }

  public void setActionListener(ActionListener actionListener) {
    this.actionListener = actionListener;
  }

  public ActionEvent getApplyEvent() {
    return applyEvent;
  }

  public void setApplyEvent(ActionEvent applyEvent) {
    this.applyEvent = applyEvent;
  }

  public ActionEvent getRevertEvent() {
    return revertEvent;
  }

  public void setRevertEvent(ActionEvent revertEvent) {
    this.revertEvent = revertEvent;
  }
}
