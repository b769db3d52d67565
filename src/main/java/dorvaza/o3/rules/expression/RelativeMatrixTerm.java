package dorvaza.o3.rules.expression;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.TermAdapter;
import dorvaza.expr.TypeErrorException;
import dorvaza.o3.rules.RuleEvalException;

import java.util.Vector;

/**
 * Reads one cell of the context matrix at the current position, with one axis moved to a named
 * member.
 */
public class RelativeMatrixTerm extends MatrixTerm {
  
    /**
     * Static string of the internal name of the operator. Must be unique.
     */
    private static String internalName="rel"; //$NON-NLS-1$

    /**
     * Static string of the localized name of the operator
     */
    private static String operatorName=MatrixTermProvider.resources.getString(internalName);
  
    public RelativeMatrixTerm() {
    }      

    /**
     * eval Operator
     */
    public void eval(EvalContext ec) throws EvalException, RuleEvalException {
        // The dimension number is popped before the member key, which is the reverse of the order
        // they were pushed.
        int dimension=ec.popAsInt(); // The dimension number
        String member=(String)ec.pop(); // memberKey for the fixed member to reference      
      
        int[] currentIndex=context.getCurrentIndex(); // Get the current Index
        // Works on a copy so that changing fixedIndex leaves the context's current index
        // untouched.
        int[] fixedIndex=new int[currentIndex.length]; // Create a new index to work
        System.arraycopy(currentIndex,0,fixedIndex,0,currentIndex.length); // Init them

        int dim=context.findAxis(dimension);
        // Only the referenced axis changes; every other axis keeps the position of the current
        // cell.
        fixedIndex[dim]=context.findIndex(dim,member); // Set the actual member index
      
        ec.push(context.getValue(fixedIndex)); // Look up the value at the fixed index
    }      

    /**
     * Pops two values and rebuilds the call text; a non-String argument raises TypeErrorException.
     */
    public void evalToString(EvalContext ec,boolean internalFormat) throws EvalException {
        Object member = ec.pop();
        Object dim = ec.pop();
        if (member instanceof String && dim instanceof String) {
            ec.push( (internalFormat?internalName:operatorName)+"("+member+", "+dim+")"); //$NON-NLS-2$ //$NON-NLS-1$//$NON-NLS-1$
        } else {
            throw new TypeErrorException("not argument of type String in evalToString of "+operatorName); //$NON-NLS-1$
        }
    }

    public String getName() {
        return operatorName;
    }

    public int getArity() {
        return 2;
    }

    public Vector getParameters() {
        String param1 = TermAdapter.INTEGER;
        String param2 = TermAdapter.STRING;
        Vector parameters = new Vector();
        parameters.addElement(param1);
        parameters.addElement(param2);
        return parameters;
    }

    public String getTypeReturned() {
        return TermAdapter.DOUBLE;
    }

    /**
     * @return the external String to the operator
     */
    public static String getExternalString(int dimension,String member) {
        return operatorName+"("+String.valueOf(dimension)+",\""+member+"\")"; //$NON-NLS-2$ //$NON-NLS-1$ 
    }

    /**
     * @return the localized Operator Name for this operator
     */
    public static String getOperatorName() {
        return operatorName;
    }

    /**
     * @return the Internal Operator Name for this operator
     */
    public static String getInternalOperatorName() {
        return internalName;
    }
}
