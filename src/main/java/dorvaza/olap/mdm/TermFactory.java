/*
 * Builds the expression term that reads a measure, choosing its class from the measure's
 * aggregation operator.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.SimpleTerm;
import dorvaza.expr.Term;

import java.util.Vector;

/**
 * Crea los términos de medida según el operador indicado.
 */

public class TermFactory extends MeasureTermsProvider 
{
    public TermFactory(Vector measurePositions)
    {
        super(measurePositions,true);
    }
    
    /**
     * The measure type op AVG gives a SafeRatioFunction, WAVG a SafeDivideFunction, and any
     * other value a plain MeasureIdentifier.
     */
    public Term createTerm(String measureName, int dimIndex, int op)
    {
        Term term;
        switch(op)
        {
        case MeasureDef.AVG:
        	term = new SafeRatioFunction(measureName,dimIndex);
        	break;
        	
        case MeasureDef.WAVG:
            term = new SafeDivideFunction(measureName,dimIndex);
        	break;
        	  
        default:
            term = new MeasureIdentifier(measureName,dimIndex);
        }
        return term;
    }
    
    /**
     * Static counterpart of createTerm with the same three-way choice, except that each term also
     * receives the calculer; being static, it uses none of the measure positions given to the
     * constructor.
     */
    public static SimpleTerm createSimpleTerm(
    				String measureName, 
    				int dimIndex, 
    				int op, 
    				Calculable calculer)
    {
    	SimpleTerm simpleTerm;
        switch(op)
        {
        case MeasureDef.AVG:
        	simpleTerm = new SafeRatioFunction(measureName,dimIndex,calculer);
        	break;
        	
        case MeasureDef.WAVG:
           simpleTerm = new SafeDivideFunction(measureName,dimIndex,calculer);
        	break;
        	  
        default:
        	simpleTerm = new MeasureIdentifier(measureName, dimIndex,calculer);
        }
        return simpleTerm;
    }
}
