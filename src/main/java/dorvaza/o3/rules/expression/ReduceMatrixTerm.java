package dorvaza.o3.rules.expression;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.TermAdapter;
import dorvaza.expr.TypeErrorException;
import dorvaza.o3.rules.RuleEvalException;

import java.util.Vector;

/**
 * Reduces one axis of the context matrix to a single double: the reduced axis is pinned to one
 * member and every other axis is walked in full, combining cell values with sum, avg, max or min.
 */
public class ReduceMatrixTerm extends MatrixTerm {
  
    public final static int SUM_OPER=1;
    public final static int AVG_OPER=2;
    public final static int MAX_OPER=3;
    public final static int MIN_OPER=4;
    
    private int operator;
    private double accumulated;
    private int count;
  
    /**
     * Static string of the internal name of the operator. Must be unique.
     */
    private static String internalName="red"; //$NON-NLS-1$

    /**
     * Static string of the localized name of the operator
     */
    private static String operatorName=MatrixTermProvider.resources.getString(internalName);
    
  
    public ReduceMatrixTerm() {
    }      

    /**
     * eval Operator
     */
    public void eval(EvalContext ec) throws EvalException, RuleEvalException {
        // Arguments come off the stack in the reverse of the order they were pushed, so the
        // dimension number is popped first.
        int dimension=ec.popAsInt(); // The dimension number
        String member=(String)ec.pop(); // memberKey for the fixed member
        String oper=(String)ec.pop(); // operation to perform
      
        int[] sizes=context.getSize(); // Get the actual matrix size
        // Turns the cube dimension number into the local axis position of the matrix, which is
        // what sizes and index use.
        int dim=context.findAxis(dimension); // Find the local axis dimension to reduce
        int[] index=new int[sizes.length]; // Create our actual index array
        int dimsize=sizes[dim]; // Dimension size to reduce

        //Inicializar indice, para controlar el loop
        resetIndex(index);
      
        // The reduced axis stays at this member for the whole walk; advanceIndex never changes
        // index[dim].
        index[dim]=context.findIndex(dim,member); // Set the actual member index 
        int lenght=sizes.length;
      
        // Resets accumulated (and count for avg) before every walk, so one instance can be
        // evaluated again. An operator string other than sum, avg, min or max leaves operator and
        // accumulated as they were.
        setOperator(oper);
      
        // Start the reduce operation...
        do {
            // A do-while is used so the starting cell, all zeros except the pinned axis, is
            // counted before the first advance.
            accumulate(index);
        } while (advanceIndex(index,sizes,lenght,dim));
      
        pushResult(ec);
    }      

    /**
     * Pops three values and rebuilds the call text; a non-String argument raises
     * TypeErrorException.
     */
    public void evalToString(EvalContext ec,boolean internalFormat) throws EvalException {
        Object member = ec.pop();
        Object dim = ec.pop();
        Object oper = ec.pop();
        if (member instanceof String && dim instanceof String && oper instanceof String) {
            ec.push( (internalFormat?internalName:operatorName)+"("+member+", "+dim+", "+oper+")"); //$NON-NLS-2$ //$NON-NLS-1$//$NON-NLS-1$
        } else {
            throw new TypeErrorException("not argument of type String in evalToString of "+operatorName); //$NON-NLS-1$
        }
    }

    public String getName() {
        return operatorName;
    }

    public int getArity() {
        return 3;
    }

    /**
     * Parameter types in the order they appear in the call: dimension, member key, operation.
     */
    public Vector getParameters() {
        String param1 = TermAdapter.INTEGER;
        String param2 = TermAdapter.STRING;
        String param3 = TermAdapter.STRING;
        Vector parameters = new Vector();
        parameters.addElement(param1);
        parameters.addElement(param2);
        parameters.addElement(param3);
        return parameters;
    }

    public String getTypeReturned() {
        return TermAdapter.DOUBLE;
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

    /**
     * @return the external String to the operator
     */
    public static String getExternalString(int dimension,String member,int oper) {
        String operStr;
        switch (oper) {
        case SUM_OPER : 
            operStr = "sum"; //$NON-NLS-1$
            break;
        case AVG_OPER:
            operStr = "avg"; //$NON-NLS-1$
            break;
        case MAX_OPER:
            operStr = "max"; //$NON-NLS-1$ 
            break;
        case MIN_OPER:
        default:
            operStr = "min"; //$NON-NLS-1$
        }
        return operatorName+"("+String.valueOf(dimension)+",\""+member+"\",\""+operStr+"\")"; //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$ 
    }

    /**
     * Advances index like an odometer, last axis fastest, skipping dim. Returns false once the
     * first free axis wraps, which ends the walk. Example: sizes {2,3}, dim 0: index[1] goes
     * 0,1,2, then wraps and the method returns false.
     */
    private boolean advanceIndex(int[] index,int[] sizes,int lenght,int dim) {
      
        for (int pos=lenght-1;pos>=0;pos--) {
            if (pos!=dim) {
                index[pos]++; // Set the actual member index
                if (index[pos]==sizes[pos]) {
                    index[pos]=0;
                    if (pos==0) {
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                // When the reduced axis is axis 0, reaching it means every free axis has wrapped,
                // so the walk is over.
                if (dim==0) return false;
            }
        }
        return true;
    }

    /**
     * Starting values: min starts at Double.MAX_VALUE and max at -Double.MAX_VALUE, so any finite
     * cell replaces them.
     */
    private void setOperator(String oper) {
        if (oper.equals("sum")) { //$NON-NLS-1$
            operator=SUM_OPER;
            accumulated=0.0;
        } else if (oper.equals("avg")) { //$NON-NLS-1$
            operator=AVG_OPER;
            accumulated=0.0;
            count=0;
        } else if (oper.equals("min")) { //$NON-NLS-1$
            operator=MIN_OPER;
            accumulated=Double.MAX_VALUE;
        } else if (oper.equals("max")) { //$NON-NLS-1$
            operator=MAX_OPER;
            accumulated=-Double.MAX_VALUE;
        }
    }

    private void accumulate(int[] index) {
        switch (operator) {
        case ReduceMatrixTerm.SUM_OPER:
            accumulated+=context.getValue(index);
            break;
        case ReduceMatrixTerm.AVG_OPER:
            accumulated+=context.getValue(index);
            count++;
            break;
        case ReduceMatrixTerm.MAX_OPER:
            double val=context.getValue(index);
            // A NaN cell never wins the comparison, so NaN values are ignored by max and min.
            accumulated=(val>accumulated)?val:accumulated;
            break;
        case ReduceMatrixTerm.MIN_OPER:
        default:
            val=context.getValue(index);
            accumulated=(val<accumulated)?val:accumulated;            
        }
    }

    /**
     * For avg the result is accumulated/count; count is at least 1 because the do-while visits one
     * cell.
     */
    private void pushResult(EvalContext ec) throws EvalException {
        switch (operator) {
        case ReduceMatrixTerm.SUM_OPER:
        case ReduceMatrixTerm.MAX_OPER:
        case ReduceMatrixTerm.MIN_OPER:            
            ec.push(accumulated); // sum = 0.0 ; max = -Double.MAX_VALUE ; min = Double.MAX_VALUE
            break;
        default:
            ec.push(accumulated/count);
        }
    }

    private void resetIndex(int[] index) {
        for (int k=index.length-1;k>=0;k--) index[k]=0;
    }
}
