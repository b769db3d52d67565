/*
 * Sets each DataConcept2's state from the states of its valued DataConcept1 children. It uses the
 * "min_eval" evaluator, or "max_eval" when built as a best calculer. Unlike the weighted
 * aggregation, each element's value is the child's state number itself, and its name is that
 * state's string. The name of the element that eval returns is mapped back to a state number, and
 * only a result other than -1 is set on the DataConcept2.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.scorecard.util.DataUtilities;
import com.dorvaza.scorecard.util.EvalElement;
import com.dorvaza.scorecard.util.Evaluator;
import com.dorvaza.scorecard.util.IntEvalElement;
import com.dorvaza.scorecard.xml.DataConcept1;
import com.dorvaza.scorecard.xml.DataConcept2;
import com.dorvaza.scorecard.xml.Indicator;

import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

/**
 * - Las Data classes son ordenadas de acuerdo a los cases. 
 * - Las Data classes son seteadas al DataConcept2 como un ESTADO.
 *  (El DataConcept2, estado, luego será utilizado para el DC correspondiente).
 */
public class WorstAggCalculer extends AbstractAggCalculer { 
  /**
   * Fixed by the constructor. It picks both the evaluator and the name reported by
   * getCalculerName.
   */
  private boolean isBestCalculer = false;
  
  public WorstAggCalculer(boolean abIsBestCalculer) {
    this.isBestCalculer = abIsBestCalculer;
  }
  
  protected String getCalculerName() {
    return this.isBestCalculer ? "Best Aggregation" : "Worst Aggregation";
  }
  
  protected void makeAggCalc(Indicator ioIndicator, MethodManager aoManager) throws CalcException {
    Evaluator loMin = this.getEvaluator(
        this.isBestCalculer ? "max_eval" : "min_eval" );
    IntEvalElement loEval = new IntEvalElement();
    
    DataConcept2[] loDataC2 = ioIndicator.getData().getDataConcept2();
    for (int i = 0; i < loDataC2.length; i++) {
      DataConcept2 loDC2 = loDataC2[i];
      Log.notice("Calc to " + loDC2.getKey() + "...");
      // Runs once per DataConcept2, so each result is drawn from that DataConcept2's own children.
      loMin.reset(false);
      
      DataConcept1[] loDC1s = loDC2.getDataConcept1();
      for (int j = 0; j < loDC1s.length; j++) {
        DataConcept1 loDC1 = loDC1s[j];
        if (DataUtilities.hasValue(loDC1)) {
          int liVState =  this.getState(ioIndicator, aoManager, loDC2, loDC1);
          loEval.setName( AggCalculerFactory.getState(liVState, "-1") );
          // The value is the numeric state, so the evaluator picks among the state numbers
          // themselves.
          loEval.setValue(liVState);
          loMin.addElement(loEval);
        }
      }
      
      EvalElement loEvalElem = loMin.eval();
      
      int liState = -1;
      if (loEvalElem != null) {
        liState = AggCalculerFactory.getState(loEvalElem.getName(), -1);
      }
      if (liState != -1) {
        loDC2.setState(liState);
      }
    }
  }
  
  /**
   * Set once when the class loads. If the factory throws, the stack trace is printed and Log is
   * left null.
   */
  private final static ILog Log;
  static {
    ILog loLogAux;        
    try {
      loLogAux = ILogFactory.getILog(WorstAggCalculer.class);
      
    } catch(Exception loEx) {
      loLogAux = null;
      loEx.printStackTrace();
    }
    Log = loLogAux;
  }
}
