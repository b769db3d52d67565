/*
 * Zero-argument expression function that pushes the value of the cell the linked iterator is
 * currently on. Its name is localized from the resource bundle under the key current, and
 * evalToString writes the bare name with empty parentheses.
 */
package dorvaza.o3.rules.expression;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.TermAdapter;

import java.util.Vector;

public class CurrentMatrixTerm extends MatrixTerm {
    private static String operatorName;

    private static String internalName = "current";

    static 
    {
        operatorName = resources.getString( internalName );
    }

    
    public void eval(EvalContext ctx) throws EvalException 
    {
    	// getCurrentIndex holds axis positions, which each call to the iterator's next() updates.
    	int[] index = context.getCurrentIndex();
        ctx.push( context.getValue(index) );
    }
    

    public static String getExternalString()
    {
        return operatorName + "()";
    }

    public void evalToString(EvalContext ctx, boolean internal) throws EvalException 
    {

        String res = ( ( internal ) ? internalName : operatorName ) + "()";
        ctx.push( res );
    }

    public String getName()
    {
        return operatorName;
    }


	public int getArity() {
		return 0;
	}
	public Vector getParameters() {
       
		return new Vector();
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
	private static boolean isBetween(double base, double val1, double val2){
				
		if (val1 <= val2) return base >= val1 && base <= val2; 
		return base >= val2 && base <= val1;
	}

}
