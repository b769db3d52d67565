package dorvaza.olap.config;

import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.TableGroup;
import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.PEval;
import dorvaza.expr.ParseException;
import dorvaza.util.I18N;

import java.util.Vector;

/**
 * <p>Title: ParamSetDef</p>
 * <p>Description: Parameter set schema</p>
 * 
 */
public class ParamSetDef extends TableGroup
{
	// ==========================================================
	// Constants 
	// ==========================================================
    public static final String DEFAULT_NAME = "ParamDef";
    
	// ==========================================================
	// Variables - static 
	// ==========================================================
	private static transient I18N messages = 
		new I18N("dorvaza.olap.config.msg.config");
    
    // ==========================================================
	// Variables - instance
	// ==========================================================
    static final long serialVersionUID = 1L;
	
    // ==========================================================
	// Constructors
	// ==========================================================
	/**
	 * Creates a new param set def.
	 * @param schema schema of the group.
	 * @param name name for the field set.
	 */
	public ParamSetDef(GroupSchema schema, String name)
	{
		// The label is looked up from the shared message bundle at construction.
		super(schema, name, messages.getString("ParamSetDef.label"));
	}

	// ==========================================================
	// TableGroup implementation 
	// ==========================================================	
	/**
	 * New group creation. The group name will be modified later on.
	 * @see dorvaza.config.TableGroup#getNewElementGroup()
	 */
	public Group getNewElementGroup()
	{
		// Every new element starts with the default name; the caller renames it later.
		return new ParamDef(DEFAULT_NAME);
	}
	
	/**
	 * Converts all the paramdefs to internal format.
	 * @param ctx context (for functions and stuff)
	 * @param evaluator evaluator to be used
	 */
	public void convertToInternalFormat(ExprContext ctx, PEval evaluator) 
	   	throws ParseException, EvalException
	{
		convertAll(true, ctx, evaluator);
	}

	/**
	 * Converts all the paramdefs to external format.
	 * @param ctx context (for functions and stuff)
	 * @param evaluator evaluator to be used
	 */
	public void convertToExternalFormat(ExprContext ctx, PEval evaluator) 
	   	throws ParseException, EvalException
	{
		convertAll(false, ctx, evaluator);
	}

    
    /** Gets a vector with parameters names */
    public Vector getParametersName(int type)
    {
        Vector vector = new Vector();
        Vector v = getGroups();
        // A null group list is treated as empty, giving an empty vector.
        int length = (v == null)? 0: v.size();
        
        for (int i = 0; i < length; i++) {         
            // Matches on the TYPE_ index held by each ParamDef; every element must be a ParamDef
            // or the cast fails.
            if (((ParamDef)v.elementAt(i)).getType() == type) {
               vector.addElement(((ParamDef)v.elementAt(i)).getName());
            }
        }
          
        return vector;
    }
    

	// ==========================================================
	// Internals
	// ==========================================================	    
    private void convertAll(boolean toInternal, ExprContext ctx, PEval evaluator) throws ParseException, EvalException
    {
	    Vector v = getGroups();
	    int length = (v == null)? 0: v.size();
	    
	    // Converts in list order and stops at the first failure, leaving earlier parameters
	    // already converted.
	    for (int i = 0; i < length; i++) {         
	    	((ParamDef)v.elementAt(i)).convertTo(toInternal, ctx, evaluator);
	    }
    }
    
}
