/*
 * For each DataConcept2 of the indicator, works out one state from the states of its DataConcept1
 * children that have a value, using the "weights_eval" evaluator. Each child is added as an
 * element named after its state string. The element's value is the weight found through the
 * aggregation's weights definition keyed by the DataConcept2 key, matched by dim1Name against the
 * child key, or 0 when either lookup fails. The evaluator's comparator is a MyComparator built
 * from the aggregation's choose case. The name of the element that eval returns is mapped back to
 * a state number and set on the DataConcept2, and -1 or no element leaves the DataConcept2 state
 * untouched.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.scorecard.BSConstants;
import com.dorvaza.scorecard.util.DataUtilities;
import com.dorvaza.scorecard.util.EvalElement;
import com.dorvaza.scorecard.util.Evaluator;
import com.dorvaza.scorecard.util.IntEvalElement;
import com.dorvaza.scorecard.util.WeightedElement;
import com.dorvaza.scorecard.xml.DataConcept1;
import com.dorvaza.scorecard.xml.DataConcept2;
import com.dorvaza.scorecard.xml.Indicator;
import com.dorvaza.scorecard.xml.Weights;
import com.dorvaza.scorecard.xml.Weights_definition;

import dorvaza.util.log.Log;

import java.util.Comparator;

public class WeightsAggCalculer extends AbstractAggCalculer {

  protected String getCalculerName() {
    return "Weights Aggregation";
  }

  protected void makeAggCalc(Indicator ioIndicator, MethodManager aoManager) throws CalcException {
    Evaluator loWeightsEvaluator = this.getEvaluator("weights_eval");
    // One IntEvalElement is filled with a new name and value before each addElement call, and it
    // is reused for every child of every DataConcept2.
    IntEvalElement loEval = new IntEvalElement();
    //Seteo el comparador con el criterio de elección...
    loWeightsEvaluator.setComparator(new MyComparator(ioIndicator.getAggregation().getChooseCase()));
    
    Weights_definition[] loWeights0 = ioIndicator.getAggregation().getWeights_definition();
    DataConcept2[] loDataC2 = ioIndicator.getData().getDataConcept2();
    
    for (int i = 0; i < loDataC2.length; i++) {
      DataConcept2 loDC2 = loDataC2[i];
      Log.notice("Calc to " + loDC2.getKey() + "...");      
      // Runs at the start of each DataConcept2, so each evaluation starts over for that
      // DataConcept2's own children.
      loWeightsEvaluator.reset(false);
      
      //Obtengo la provección que tiene las ponderaciones para ese DataConcept2...
      Weights_definition loDC2Weight = this.findWeightDef(loWeights0, loDC2.getKey()); 
      
      //Begin Parcial Agg...
      DataConcept1[] loDC1s = loDC2.getDataConcept1();
      for (int j = 0; j < loDC1s.length; j++) {
        DataConcept1 loDC1 = loDC1s[j];
        
        // Children without a value add no element, so a DataConcept2 with none of them gives the
        // evaluator nothing to choose from.
        if (DataUtilities.hasValue(loDC1)) {
          int liVState =  this.getState(ioIndicator, aoManager, loDC2, loDC1);          
          Weights loW = null;
          
          // The state number becomes the element's name, with "-1" passed as the second argument,
          // mirroring the -1 passed when the name is read back below.
          loEval.setName( AggCalculerFactory.getState(liVState, "-1") );
          
          // Either a missing definition for this DataConcept2 or a missing weight for this child
          // makes the element's value 0.
          if(loDC2Weight != null) {
            //Obtengo el peso de ponderación si es que hay...
            loW = this.findWeight(loDC2Weight.getWeights(), loDC1.getKey());
            if(loW != null) 
              loEval.setValue( loW.getWeight() );
            else
              loEval.setValue(0);
          } else 
            loEval.setValue(0);
          
          loWeightsEvaluator.addElement(loEval);
        }
      }
      
      //evaluo el indicadr...
      EvalElement loEvalElem = loWeightsEvaluator.eval();

      // -1 stands for "no state", so the DataConcept2 keeps its previous state unless a real state
      // comes back.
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
   * Linear search for the first definition whose key equals the DataConcept2 key. A null array is
   * treated as empty, and null is returned when nothing matches.
   */
  private Weights_definition findWeightDef(Weights_definition[] aoWeights_definition, String asDC2Key) {
    int liLen = aoWeights_definition == null ? 0 : aoWeights_definition.length;
    for (int i = 0; i < liLen; i++) {
      Weights_definition loWd = aoWeights_definition[i];
      if(loWd.getKey().equals(asDC2Key)) 
        return loWd;
    }
    return null;
  }
  
  
  /**
   * Same linear search over the weights, matching dim1Name against the DataConcept1 key. It
   * returns the first match, or null for a null array or no match.
   */
  private Weights findWeight(Weights[] aoWeigths, String asDC1Key) {
    int liLen = aoWeigths == null ? 0 : aoWeigths.length;
    for (int i = 0; i < liLen; i++) {
      Weights loW = aoWeigths[i];
      if(loW.getDim1Name().equals(asDC1Key)) return loW;
    }
    return null;
  }

  
  /**
   * Orders WeightedElements by state name, putting the states the choose case cares about first.
   */
  public static class MyComparator implements Comparator {
    private String chooseCase;
    
    public MyComparator(String chooseCase) {
      this.chooseCase = chooseCase;
    }
    
    /**
     * CASO: chooseCase = -Worst Case-, se analiza primero el RED, luego YELLOW y finalmente GREEN
     * CASO: chooseCase = non-Worst Case, se analiza primero el GREEN, luego YELLOW y finalmente RED
     */
    public int compare(Object o1, Object o2) {
      String sName1 = ((WeightedElement) o1).getName();
      String sName2 = ((WeightedElement) o2).getName();
      
      // Identical names are equal, whatever the choose case is.
      if(sName1.equals(sName2)) 
        return 0;
      
      // "Worst Case" puts RED before everything and YELLOW before anything but RED, with other
      // names last. For example, compare(RED, GREEN) is -1, compare(YELLOW, RED) is 1 and
      // compare(GREEN, YELLOW) is 1.
      if(this.chooseCase.equals("Worst Case")) {
        if(sName1.equals(BSConstants.RED_INDICATOR_STATE_STR)) {
          return -1;
        } else if(sName1.equals(BSConstants.YELLOW_INDICATOR_STATE_STR)) {
          return sName2.equals(BSConstants.RED_INDICATOR_STATE_STR) ? 1 : -1; 
        }
        return 1;
      } else {
        // Any other choose case reverses that order. RED goes after everything, YELLOW goes after
        // anything but RED, and other names come first: compare(GREEN, RED) is -1 and
        // compare(YELLOW, GREEN) is 1.
        if(sName1.equals(BSConstants.RED_INDICATOR_STATE_STR)) {
          return 1;
        } else if(sName1.equals(BSConstants.YELLOW_INDICATOR_STATE_STR)) {
          return sName2.equals(BSConstants.RED_INDICATOR_STATE_STR) ? -1 : 1; 
        }
        return -1;
      }
      
    }
  }
  
  
}
