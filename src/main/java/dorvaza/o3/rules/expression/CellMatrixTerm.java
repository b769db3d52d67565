/*
 * Expression function that reads one cell of the query result, addressed by (dimension, label)
 * argument pairs. The linked context maps each dimension identifier to an axis and each label to a
 * position on that axis. The resulting coordinate is then read with getValue.
 */
package dorvaza.o3.rules.expression;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.TermAdapter;
import dorvaza.expr.TypeErrorException;
import dorvaza.o3.rules.RuleEvalException;

import java.util.Vector;

public class CellMatrixTerm extends MatrixTerm {

	/**
	 * Total argument count, which is twice the number of addressed axes.
	 */
	private int arity;

    private static String operatorName;

    private static String internalName = "cell";

    static 
    {
        operatorName = resources.getString( internalName );
    }

    
    
    CellMatrixTerm(int arity) {
        this.arity = arity;
    }

    public void eval(EvalContext ctx) throws EvalException, RuleEvalException 
    {
    	// Example: arity 4 gives two pairs, each popped as a dimension followed by a label. Axes
    	// not named in any pair stay at position 0, and a repeated dimension overwrites the
    	// position from the earlier pair.
    	int axisCount = arity/2;
    	int[] index = new int[axisCount];
    	for(int i = 0; i < axisCount; i++){
    		int dimension = ctx.popAsInt();
    		String segment = (String)ctx.pop();
    		int axisIndex = context.findAxis(dimension);
    		// findAxis and findIndex throw RuleEvalException when the dimension or the label is
    		// unknown.
    		index[axisIndex] = context.findIndex(axisIndex, segment);
    	}
        ctx.push( context.getValue(index) );
    }

    /**
     * Pops one argument per arity.
     */
    public void evalToString(EvalContext ctx, boolean internal) throws EvalException 
    {
        String args = "";
        for (int i = 0; i < arity; i++)
        {
            Object arg = ctx.pop();
            if (!(arg instanceof String))
            {
                throw new TypeErrorException( "not argument of type String in evalToString of "
                                            + operatorName );
            }
            args += ( ( i > 0 ) ? ", " : "" ) + (String) arg;
        }
        String res =  ( ( internal ) ? internalName : operatorName ) 
        				+ "(" + args + ")" ;
        ctx.push( res );
    }

    public static String getExternalString( int[] axis, String[] segments )
    {
        int arraySize = axis.length;
    	String res = operatorName + "(";
    	for(int i = 0; i < arraySize; i++){
    		res += axis[i] + "," + "\""+ segments[i]+"\"" +",";            
    	}
    	// Drops the trailing comma left by the loop, giving the operator name followed by
    	// (1,"a",2,"b").
    	res = res.substring(0, res.length()-1);
    	res +=")";
    	return res;
    }

    public String getName()
    {
        return operatorName;
    }


	public int getArity() {
		return arity;
	}
	public Vector getParameters() {
       
		// The declared types describe the four-argument form that the provider lists, whatever
		// this instance's arity is.
		String type1 = TermAdapter.INTEGER;
		String type2 = TermAdapter.STRING;
		String type3 = TermAdapter.INTEGER;
		String type4 = TermAdapter.STRING; 

		Vector params = new Vector();
		params.addElement( type1 );
		params.addElement( type2 );
		params.addElement( type3 );
		params.addElement( type4 ); 
		return params;
	}        
	public String getTypeReturned() {
		return TermAdapter.DOUBLE;
	}
	public static String getOperatorName() {
		return operatorName;
	}
	
	public static String getInternalOperatorName() {
		return internalName;
	}
}
