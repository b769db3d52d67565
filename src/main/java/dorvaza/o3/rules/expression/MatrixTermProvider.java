/*
 * Makes the matrix functions available to expression parsing. getTerm compares a name,
 * case-insensitively, against either the internal or the localized operator names and returns a
 * new term instance for it. getFunctions and getConstants describe functions and string constants
 * for listings. A single shared instance is registered into each context passed to registerInto.
 */
package dorvaza.o3.rules.expression;

import dorvaza.expr.ExprContext;
import dorvaza.expr.FunctionsDataProvider;
import dorvaza.expr.InfoFunction;
import dorvaza.expr.Term;
import dorvaza.util.I18N;

import java.util.Vector;

public class MatrixTermProvider implements FunctionsDataProvider 
{
    /**
     * This field must stay declared before instance, because building instance reads category from
     * it during class initialization.
     */
    protected static I18N resources = new I18N( "dorvaza.o3.rules.msg.rules" );

    private String category = resources.getString("rule");

    /**
     * false matches the localized names; true matches the fixed internal keys.
     */
    private boolean internalFormat = false;


    public Term getTerm(String name, int arity) 
    {
    	// current matches only with no arguments. The other names accept any arity, and cell keeps
    	// the arity so it knows how many pairs to pop.
    	if (name.toLowerCase().equals(internalFormat?CurrentMatrixTerm.getInternalOperatorName().toLowerCase()
                                                    :CurrentMatrixTerm.getOperatorName().toLowerCase()) && arity == 0)
    	{

    		return(new CurrentMatrixTerm());		
    	}
    	else if (name.toLowerCase().equals(internalFormat?CellMatrixTerm.getInternalOperatorName().toLowerCase()
                   								:CellMatrixTerm.getOperatorName().toLowerCase())){
    		return (new CellMatrixTerm(arity));
    	}
		else if (name.toLowerCase().equals(internalFormat?ReduceMatrixTerm.getInternalOperatorName().toLowerCase()
                :ReduceMatrixTerm.getOperatorName().toLowerCase())){
    		return (new ReduceMatrixTerm());    		
		}
    	else if (name.toLowerCase().equals(internalFormat?RelativeMatrixTerm.getInternalOperatorName().toLowerCase()
                :RelativeMatrixTerm.getOperatorName().toLowerCase())){
    		return (new RelativeMatrixTerm());
		}
    	else if (name.toLowerCase().equals(internalFormat?BetweenMatrixTerm.getInternalOperatorName().toLowerCase()
                :BetweenMatrixTerm.getOperatorName().toLowerCase())){
    		return (new BetweenMatrixTerm());
		}
		else return null;
    }

    public Vector getFunctions() 
    {
        Vector vect = new Vector();
        
        // A four-argument instance represents cell in the listing, matching its declared
        // parameters.
        CellMatrixTerm cellMatrixTerm = new CellMatrixTerm(4);
        RelativeMatrixTerm relativeMatrixTerm = new RelativeMatrixTerm();
        ReduceMatrixTerm reduceMatrixTerm = new ReduceMatrixTerm();
        CurrentMatrixTerm currentMatrixTerm = new CurrentMatrixTerm();
        

        vect.addElement( new InfoFunction( CellMatrixTerm.getOperatorName(),
                							category,
                							4,
                							cellMatrixTerm.getParameters(),
                							cellMatrixTerm.getTypeReturned(),
                							null,
                							null ));

        vect.addElement( new InfoFunction( RelativeMatrixTerm.getOperatorName(),
				category,
				2,
				relativeMatrixTerm.getParameters(),
				relativeMatrixTerm.getTypeReturned(),
				null,
				null ));

        vect.addElement( new InfoFunction( ReduceMatrixTerm.getOperatorName(),
				category,
				3,
				reduceMatrixTerm.getParameters(),
				reduceMatrixTerm.getTypeReturned(),
				null,
				null ));

        vect.addElement( new InfoFunction( CurrentMatrixTerm.getOperatorName(),
				category,
				0,
				currentMatrixTerm.getParameters(),
				currentMatrixTerm.getTypeReturned(),
				null,
				null ));

        return vect;
    }

    public Vector getOperators() 
    {
        return null;
    }

    public Vector getConstants() 
    {
        Vector vect = new Vector();
        // These are string constants offered in listings, already quoted as literals.
        vect.addElement( "\"sum\""  );
		vect.addElement( "\"avg\"" );
		vect.addElement( "\"max\"" );
		vect.addElement( "\"min\"" );
		
        return vect;
    }

    public String getCategory() 
    {
        return category;
    }

    public void setInternalFormat( boolean internal ) 
    {
        internalFormat = internal;
    }

    public static void registerInto( ExprContext exprCtx ) 
    {
        // Every registered context gets the same instance, and therefore shares its internalFormat
        // field.
        exprCtx.addFunctionsProvider( instance );
    }

    /**
     * The instance is created during class initialization, after resources has been set.
     */
    private static MatrixTermProvider instance = new MatrixTermProvider();
}
