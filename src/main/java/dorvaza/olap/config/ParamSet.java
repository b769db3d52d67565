/*
 * Holds the live values of a parameter set whose fields come from a ParamSetDef, evaluates field
 * defaults written as expressions, and substitutes values into text. The constructor builds the
 * schema from the definition and fixes the controller flag from the field defaults. eval parses
 * each expression default in a context made by createExpressionContext, whose
 * ParamIdentifiersProvider resolves parameter names to ParamTerm objects that push the current
 * values onto the evaluator stack. applyTo then replaces $name$, $name.old$ and $name.OLD$ markers
 * in a string with this set's values and with those of a second set.
 */
package dorvaza.olap.config;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.Identifier;
import dorvaza.expr.IdentifiersProvider;
import dorvaza.expr.InfoFunction;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.expr.ParseException;
import dorvaza.expr.Term;
import dorvaza.expr.TokenMgrError;
import dorvaza.expr.date.DateFunctionsProvider;
import dorvaza.expr.math.MathFunctionsProvider;
import dorvaza.expr.math.MathIdentifiersProvider;
import dorvaza.expr.parser.ExprParser;
import dorvaza.expr.string.StringFunctionsProvider;
import dorvaza.expr.table.LocalTableFunctionsProvider;
import dorvaza.olap.mdm.MdmMessageException2;
import dorvaza.util.I18N;
import dorvaza.util.date.LightDate;
import dorvaza.util.date.LightTime;
import dorvaza.util.log.Log;
import dorvaza.util.task.Monitor;

import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>Title: ParamSet</p>
 * <p>Description: A param set with values</p>
 * 
 */
public class ParamSet extends SimpleGroup
{
	// ==========================================================
	// Variables - instance
	// ==========================================================
    static final long serialVersionUID = 1L;
	/**
	 * The schema host this parameter list is controller container
     */
    boolean controllerContainer;
    	
	// ==========================================================
	// Constructors
	// ==========================================================
	/**
	 * Creates a ParamSet using a ParamSetDef.
	 * @throws MdmMessageException2 
	 */
	public ParamSet(ParamSetDef origDef, String name) throws MdmMessageException2
	{
		super(name);
		// The schema comes from the definition rather than from createSchema, which returns null
		// in this class.
		setSchema(new ParamSetSchema(origDef, name));
		
        // Must run after setSchema, since hasControllerDefault walks this.schema; the flag is
        // computed once, and later value changes do not alter it.
        this.controllerContainer = this.hasControllerDefault();
	}
	
	// ==========================================================
	// Private
	// ==========================================================
	/**
	 * Determina si hay un parametro de controller con su default en
	 * true; en ese caso este conjunto de parametros va a ser considerado
	 * como conjunto de parametros con el flag de controller prendido.
	 */
	private boolean hasControllerDefault()
    {
        Enumeration e = this.schema.getFields();
        while (e.hasMoreElements()) {
            FieldSchema field = (FieldSchema) e.nextElement();
            // Controller fields are recognised by the .controller suffix, and their default must
            // be a Boolean for the cast to hold; the first one defaulting to true decides the
            // result.
            if (field.getName().endsWith(".controller") && ((Boolean)field.getDefaultValue()).booleanValue()) {
                return true;
            }
        }
        return false;
    }
	   
	// ==========================================================
	// Getters/Setters 
	// ==========================================================
	/**
	 * @return Returns the controllerContainer.
	 */
	public boolean isControllerContainer()
	{
		return controllerContainer;
	}

	// ==========================================================
	// SimpleGroup implementation 
	// ==========================================================

    public GroupSchema createSchema(String name)
    {
        // Returns no schema; the constructor installs a ParamSetSchema itself.
        return null;
    }
    
    /**
     * Fields are handled in schema order with one shared context and evaluator, so an expression
     * can read values that earlier fields in the loop have already set. Parse, evaluation and veto
     * errors are logged and the loop moves on to the next field, while a result whose type does
     * not fit the declared type throws MdmMessageException2 and leaves the remaining fields
     * unevaluated.
     */
    public void eval() throws MdmMessageException2
    {
        Vector fields = this.schema.getFieldsAtVector();
        // The context is bound to this set, so identifiers in expressions read its current values
        // at evaluation time.
        ExprContext paramCtx = createExpressionContext(this); 
        PEval evaluator = new PEval(); 
        int  k;
        
        for (int i = 0; i < fields.size(); i++ ) {        
            // Only the default value is examined; a field whose default is not a String, or not an
            // expression, keeps whatever value it already holds.
            Object o = ((FieldSchema) fields.elementAt(i)).getDefaultValue();
            if (o instanceof String) {
                if (ParamSetSchema.isExpression(((String)o))) {
                    try  {
                        // The leading marker character is cut off before parsing, as in
                        // ParamDef.convertTo.
                        PExpr  pex = ExprParser.parse(((String)o).substring(1), paramCtx);
                        evaluator.eval(pex);
                        k = evaluator.getResultType();
                        // resultTypeMatches pairs each result type with one field type, so an INT
                        // result only fits a TYPE_INTEGER field and a DOUBLE result is rejected
                        // there.
                        if ( !resultTypeMatches(k, ((FieldSchema) fields.elementAt(i)).getType())) {
                            throw new MdmMessageException2("The result type of the \"" + ((FieldSchema) fields.elementAt(i)).getName() + "\" expresion differs from the one declared");
                        }
                        else {
                            // Result types: integer, double, date, string, otherwise time
                            switch(k) {
                                case EvalContext.INT:
                                    setValue(((FieldSchema) fields.elementAt(i)).getName(), 
                                             new Integer(evaluator.getResultAsInt()));                                    
                                    break;
                                case EvalContext.DOUBLE: 
                                    setValue(((FieldSchema) fields.elementAt(i)).getName(), 
                                             new Double(evaluator.getResultAsDouble()));
                                    break;
                                case EvalContext.DATE:
                                    setValue(((FieldSchema) fields.elementAt(i)).getName(), (LightDate)evaluator.getResultAsObject());
                                    break;
                                case EvalContext.STRING:
                                    setValue(((FieldSchema) fields.elementAt(i)).getName(), (String)evaluator.getResultAsObject());
                                    break;
                                // Any other result type is treated as time; a non-LightTime result
                                // is silently ignored.
                                default: 
                                    Object  t;
                                    if ((t = evaluator.getResultAsObject()) instanceof LightTime) {
                                        setValue(((FieldSchema) fields.elementAt(i)).getName(), (LightTime)t);
                                    }
                            }
                        }
                    }
                    catch (ParseException pe) {
                        Log.error("Parsing error: " + pe.getMessage());
                    }
                    catch (EvalException ee) {
                        Log.error("Evaluating error: " + ee.getMessage());
                    }
                    catch (PropertyVetoException pvt) {
                        Log.error("Vetoed change: " + pvt.getMessage());                        
                    }
                    catch (TokenMgrError ee) {
                        Log.error("Parsing error: " + ee.getMessage());
                    }
                }
            }
        }
    }
    
    /**
     * Do a string substitution in the param and return a new string.
     * 
     * @param source String containing the variable $nombre_del_param$
     * @param source_name Name of the datasource used in the notice message.
     */
    public String applyTo(String source, String source_name, ParamSet paramSet)
    {
        String target = source; 
        String newtarget;
        Vector fields = this.schema.getFieldsAtVector();   
        // Field i of this set is paired with field i of paramSet by position, so both schemas must
        // list the same fields in the same order; paramSet supplies the values used for the old
        // markers.
        Vector fieldsFrom = paramSet.getSchema().getFieldsAtVector();
                                                      
        for (int i = fields.size()-1; i >= 0 ; i-- ) {
            // For a field named p the marker is "$p$"; fields are walked from last to first.
            String  reference = "$" + ((FieldSchema) fields.elementAt(i)).getName() + "$";
            
            /* Omit control fields */
            if (!((FieldSchema) fields.elementAt(i)).getName().endsWith(".controller")) {
                // This set's value replaces $p$ and paramSet's value replaces $p.old$ and $p.OLD$;
                // each iteration works on the text produced by the one before.
                newtarget = replace(reference, this.fieldValueAsString((FieldSchema) fields.elementAt(i)), paramSet.fieldValueAsString((FieldSchema) fieldsFrom.elementAt(i)), target);                    
                target = newtarget;
            }
        }
        
        // A notice is sent only when at least one marker was replaced.
        if (!target.equals(source)) {
             Monitor.notice(source + ": " + source_name + " replaced to: " + target);
        }       
        return target;
    }  
    
    /**
     * Do a string substitution. We use the target as working place but
     * call this method as a clean string substitution where target
     * will hold the result.
     */
    protected String replace(String reference, String value, String oldValue, String target) 
    {
        int notFound = 0;
        int idx = notFound;
        int idxOld = notFound;
        int idxOld2 = notFound;
        // Both old-value markers are built from reference by dropping its closing "$", so "$p$"
        // gives "$p.old$" and "$p.OLD$".
        String referenceOld = reference.substring(0, reference.length()-1) + ".old$";
        String referenceOld2 = reference.substring(0, reference.length()-1) + ".OLD$";
        
        // Each pass replaces the last occurrence of each marker kind, and the loop stops once a
        // pass finds none of the three; for "a $p$ b $p$" with value 5 the first pass gives "a $p$
        // b 5", the second "a 5 b 5", and the third finds nothing and ends the loop.
        while ((idx != -1) || (idxOld != -1) || (idxOld2 != -1)) {
            try {
                idx = target.lastIndexOf(reference);
                if ( idx != -1 ) {
                   target = target.substring(0, idx) + value +
                             target.substring(idx + reference.length());
                }            
                
                idxOld = target.lastIndexOf(referenceOld);
                if ( idxOld != -1 ) {
                   target = target.substring(0, idxOld) + oldValue +
                             target.substring(idxOld + referenceOld.length());
                }
                
                idxOld2 = target.lastIndexOf(referenceOld2);
                if ( idxOld2 != -1 ) {
                   target = target.substring(0, idxOld2) + oldValue +
                             target.substring(idxOld2 + referenceOld2.length());
                }
            }
            catch (StringIndexOutOfBoundsException ex) {
                if (idx + reference.length() < target.length()) {
                    target = target.substring(0, idx) + value; 
                }
                else if (idx == 0) {
                    target = value + target.substring(idx + reference.length());                
                }
                else if (idxOld + referenceOld.length() < target.length()) {
                    target = target.substring(0, idxOld) + value; 
                }
                else if (idxOld == 0) {
                    target = value + target.substring(idxOld + referenceOld.length());
                }
                else if (idxOld2 + referenceOld2.length() < target.length()) {
                    target = target.substring(0, idxOld2) + value; 
                }
                else if (idxOld2 == 0) {
                    target = value + target.substring(idxOld2 + referenceOld2.length());
                }                   
            }
        }
        return target;
    }
    
    /**
     * The stored value is cast according to the declared field type and turned into text with
     * toString; string fields are returned exactly as stored.
     */
    private String fieldValueAsString(FieldSchema field)
    {
        // Field types: date, integer, double, time, otherwise string
        switch(field.getType()) {
            case FieldSchema.TYPE_DATE: 
               return ((LightDate) this.getValue(field.getName())).toString(); 
            case FieldSchema.TYPE_INTEGER:
               return ((Integer) this.getValue(field.getName())).toString(); 
            case FieldSchema.TYPE_DOUBLE: 
               return ((Double) this.getValue(field.getName())).toString();
            case FieldSchema.TYPE_TIME: 
               return ((LightTime) this.getValue(field.getName())).toString(); 
            default:
               return (String) this.getValue(field.getName());
        }
    }
    
    /**
     * Checks that an expression result type fits the declared field type.
     */
    private boolean resultTypeMatches(int resultType, int defType)
    {
          // Maps result types to field types: INT to INTEGER, DOUBLE to DOUBLE, DATE to DATE,
          // STRING to STRING, anything else to TIME.
          switch (resultType) { 
              case EvalContext.INT: return (defType == FieldSchema.TYPE_INTEGER);
              case EvalContext.DOUBLE: return (defType == FieldSchema.TYPE_DOUBLE);
              case EvalContext.DATE: return (defType == FieldSchema.TYPE_DATE);
              case EvalContext.STRING: return (defType == FieldSchema.TYPE_STRING);
              default: return (defType == FieldSchema.TYPE_TIME);
          }
    }
	// ==========================================================
	// Identifiers provider & ParamTerm 
	// ==========================================================	
    /**
     * Creates a context with all the fields identifiers included.
     * @param ps Param set to be used
     * @return generated context.
     */
    public static ExprContext createExpressionContext(ParamSet ps)
    {
    	// Both overloads share the function and identifier providers of the base context and
    	// differ only in whether parameter names resolve against live values or against parameter
    	// definitions.
    	ExprContext ctx = createBaseExpressionContext();
        new ParamIdentifiersProvider(ps).registerInto(ctx);
        return ctx;
    }

	public static ExprContext createExpressionContext(ParamSetDef paramset)
	{
		ExprContext ctx = createBaseExpressionContext();
		new ParamIdentifiersProvider(paramset).registerInto(ctx);
		return ctx;
	}

	/**
	 * Creates the base evaluation context.
	 * @return base context used to evaluate expressions.
	 */
	private static ExprContext createBaseExpressionContext()
	{
		// Each call builds a new context with math, table, string, date and system property
		// providers; the callers then add parameter identifiers on top.
		ExprContext ctx = new ExprContext();
		MathFunctionsProvider.registerInto(ctx);
		MathIdentifiersProvider.registerInto(ctx);
		LocalTableFunctionsProvider.registerInto(ctx);
		StringFunctionsProvider.registerInto(ctx);
		DateFunctionsProvider.registerInto(ctx);
		SystemPropertiesProvider.registerInto(ctx);
		ctx.setInternalFormat(false);
		
		return ctx;		
	}
    
   
   /**
    * Exactly one of set and def is filled, chosen by the constructor, and that choice decides how
    * names are looked up and how the ParamTerm created for them is evaluated.
    */
   public static class ParamIdentifiersProvider implements IdentifiersProvider
   {
       public static I18N resources = new I18N(
               "dorvaza.olap.mdm.msg.MDMContext");

       /**
        * Loaded once when the class is initialised and used both as the category and as the
        * description of the listed identifier.
        */
       public static final String FIELDS_TERMS = 
               resources.getString("measureTerms");
   
       ParamSet set;
	   ParamSetDef def;

       public ParamIdentifiersProvider(ParamSet set)
       {
           this.set = set;
       }

	   public ParamIdentifiersProvider(ParamSetDef def)
	   {
		   this.def = def;
	   }

       public Term getTerm(String identifier)
       {
    	   // In value mode a name is known only when the set holds a non-null value for it; in
    	   // definition mode, when def contains a ParamDef whose name field matches. An unknown
    	   // name yields null.
    	   if (set != null) {
    	        return (set.getValue(identifier) != null) 
    	              ? new ParamTerm(set, identifier) : null;
    	   }
    	   else {
    	   		return ((ParamDef) def.find("name", identifier) != null) ?
    				new ParamTerm(def, identifier) : null;
    	   }
       }
   
        /**
         * Registers this provider into a context.
         */
       public void registerInto(ExprContext ctx)
       {
           ctx.addIdentifiersProvider(this);
       }
   
       /**
        * Generates a list with identifiers.
        * @return Vector with identifiers
        */
       public Vector getIdentifiers()
       {
           // The list holds a placeholder ParamTerm without a parameter, plus an InfoFunction
           // built from its name and return type, both "Param", with no arguments.
           Vector v = new Vector();
           v.addElement(new ParamTerm());  
           v.addElement(new InfoFunction(((ParamTerm) v.elementAt(0)).getName(),FIELDS_TERMS,0,
           new Vector(),((ParamTerm) v.elementAt(0)).getTypeReturned(),null,null));
           return v;
       }
   
       public String getCategory()
       {
           return FIELDS_TERMS;
       } 
   }
   
   /**
    * A fields based term.
    */
   public static class ParamTerm extends Identifier
   {
       static final long serialVersionUID = 1L;
       ParamSet set;
	   ParamSetDef def;
   
       /**
        * Every term reports the same name and return type whichever parameter it stands for; the
        * parameter name itself is kept in the inherited literal.
        */
       public String getName()
       {
           return "Param";
       }
   
       public String getOpInternalName()
       {
           return "Unknown";
       }
   
       public String getTypeReturned()
       {
           return "Param";
       }
   
       /**
        * Builds the placeholder listed by getIdentifiers; it has neither a set nor a definition
        * attached.
        */
       public ParamTerm()
       { }
 
       public ParamTerm(ParamSet set, String paramName)
       {
           super(paramName);       
           this.set = set;
       }

	   public ParamTerm(ParamSetDef def, String paramName)
	   {
		   super(paramName);
		   this.def = def;
	   }
   
       /**
        * @see dorvaza.expr.PExpr#eval(EvalContext)
        */
       public void eval(EvalContext ctx) throws EvalException
       {
            // The value is read when the term is evaluated rather than when it was created, so
            // changes made to the set in between show up in the result.
            Object  value;
            if (this.set != null) {
         	   value = this.set.getValue(super.literal);
            }
            else {
         	   // In definition mode this reads the value of the named parameter's definition.
         	   value = ((ParamDef) this.def.find("name", super.literal)).getValue("value");
            }
            // The value is pushed according to its runtime type; any other object, including null,
            // takes the String branch.
            if (value instanceof Integer) {
                ctx.push(((Integer) value).intValue());
            }
            else if (value instanceof Double) {
                ctx.push(((Double) value).doubleValue());
            }
            else if (value instanceof LightDate) {
                ctx.push(((LightDate) value));
            }
            else if (value instanceof LightTime) {
                ctx.push(((LightTime) value));
            }
            else {
                ctx.push((String) value);
            }
            return;
       }
   }   
}
