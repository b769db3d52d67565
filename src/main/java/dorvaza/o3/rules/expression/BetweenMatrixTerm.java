/*
 * Expression function that pushes whether a value lies between two bounds, inclusive and with the
 * bounds in either order. Its display name comes from the resource bundle under the key held in
 * internalName. evalToString rebuilds the call text from arguments that are already strings.
 */
package dorvaza.o3.rules.expression;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.TermAdapter;
import dorvaza.expr.TypeErrorException;
import dorvaza.o3.rules.RuleEvalException;

import java.util.Vector;

public class BetweenMatrixTerm extends MatrixTerm {

    private static String operatorName;

    /**
     * This key is used to look up the localized name and is also the name written in internal
     * format.
     */
    private static String internalName = "between";

    static 
    {
        operatorName = resources.getString( internalName );
    }

    
    
    BetweenMatrixTerm() 
    {
    }
    
    
    public void eval(EvalContext ctx) throws EvalException, RuleEvalException 
    {
    	// The checks take DOUBLE and INT type codes.
    	int arg1Type = ctx.getType(0), arg2Type =ctx.getType(1), arg3Type =ctx.getType(2);

    	// Types are read before anything is popped. The first argument is always taken as a
    	// double, then each bound in turn.
    	if(isValidTypes(arg1Type, arg2Type, arg3Type)){
    		// DOUBLE is read as double, any other valid type as integer
    		boolean res = 
    			isBetween( ctx.popAsDouble(),
    					arg2Type == EvalContext.DOUBLE? ctx.popAsDouble(): ctx.popAsInt(),
    					arg3Type == EvalContext.DOUBLE? ctx.popAsDouble(): ctx.popAsInt());

    		ctx.push(res);
    	} else throw new TypeErrorException("Type error in "+operatorName);
    }

    public void evalToString(EvalContext ctx, boolean internal) throws EvalException 
    {
        Object arg1 = ctx.pop();
        Object arg2 = ctx.pop();
        Object arg3 = ctx.pop();

        if (arg1 instanceof String && arg2 instanceof String && arg3 instanceof String)
        {
            // internal selects the fixed key instead of the localized name, giving text such as
            // between(a,b,c).
            String res = ( ( internal ) ? internalName : operatorName ) + "("
                         + (String) arg1 + "," + (String) arg2 + "," + (String) arg3 + ")";

            ctx.push( res );
        }
        else
        {
            throw new TypeErrorException( "not argument of type String in evalToString of " +
                                          operatorName );
        }
    }

    public static String getExternalString( String arg1, String arg2, String arg3 )
    {
        return operatorName + "(" + arg1 + "," + arg2 + "," + arg3 + ")";
    }

    public static String getOperatorName()
    {
        return operatorName;
    }

    public String getName()
    {
        return operatorName;
    }
    public Vector getParameters() {
       
		// All three parameters are declared as DOUBLE for listings, although eval also accepts INT
		// bounds.
		String type1 = TermAdapter.DOUBLE;
		String type2 = TermAdapter.DOUBLE;
		String type3 = TermAdapter.DOUBLE; 

		Vector params = new Vector();
		params.addElement( type1 );
		params.addElement( type2 );
		params.addElement( type3 ); 
		return params;
	}
	public int getArity() {
		return 3;
	}
	public String getTypeReturned() {
		return TermAdapter.BOOLEAN;
	}
	public static String getInternalOperatorName() {
		return internalName;
	}
	
	private static boolean isValidTypes(int arg1Type, int arg2Type, int arg3Type){
		return (arg1Type == EvalContext.DOUBLE)
        && ((arg2Type == EvalContext.DOUBLE)||(arg2Type == EvalContext.INT)) 
        && ((arg2Type == EvalContext.DOUBLE)||(arg2Type == EvalContext.INT));
	}
	
	/**
	 * Example: base 5 with bounds 10 and 3 takes the second branch, checks 5 >= 3 and 5 <= 10, and
	 * returns true. A value equal to either bound counts as inside.
	 */
	private static boolean isBetween(double base, double val1, double val2){		
		if (val1 <= val2) return base >= val1 && base <= val2; 
		return base >= val2 && base <= val1;
	}
}
