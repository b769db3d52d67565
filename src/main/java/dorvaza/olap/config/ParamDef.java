/*
 * Describes one parameter as a configuration group with four fields: a name, a value kept as text,
 * a type index and a controller flag. The schema from createSchema declares these fields, and
 * setValue and getValue map each field name onto the matching instance field, so generic group
 * code and the typed getters see the same state. convertTo re-evaluates a value written as an
 * expression and stores the result back as an expression, and ParamSetDef calls it on every
 * parameter it holds.
 */
package dorvaza.olap.config;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.expr.ParseException;
import dorvaza.expr.TokenMgrError;
import dorvaza.expr.parser.ExprParser;
import dorvaza.util.I18N;

/**
 * <p>Title: ParamDef</p>
 * <p>Description : Helper class to define a parameter</p>
 * 
 */
public class ParamDef extends BasicGroup
{
	// ==========================================================
	// Constants 
	// ==========================================================
	/* Parameter values */
	protected String name = null;
	protected String value = null;
	/**
	 * Holds one of the TYPE_ constants below; the same number is the index of its name in
	 * typeNames.
	 */
	protected int type;
	protected boolean controller = false;
	
	/* Parameter types */
	public static final int TYPE_STRING = 0;
	/**
	 * Each constant is the position of its name in typeNames, so TYPE_DOUBLE, 3, matches "Double".
	 */
	public static final int TYPE_DATE = 1;
	public static final int TYPE_INTEGER = 2;
	public static final int TYPE_DOUBLE = 3;
	public static final int TYPE_TIME = 4;

	// ==========================================================
	// Variables - static 
	// ==========================================================
	private static transient I18N messages = 
		new I18N("dorvaza.olap.config.msg.config");
	
	/** Parameters types */
	private static final String[] typeNames = {"String", "Date", "Integer", "Double", "Time"};

	// ==========================================================
	// Variables - instance
	// ==========================================================
    static final long serialVersionUID = 1L;
   
	// ==========================================================
	// Constructors
	// ==========================================================
	/**
	 * Creates a new default paramdef.
	 */
	public ParamDef()
	{
		// The default group name equals ParamSetDef.DEFAULT_NAME, and the label comes from the
		// message bundle.
		super("ParamDef", messages.getString("ParamDef.label"));
	}

	/**
	 * Creates a new paramdef with custom name.
	 * @param name
	 */	
	public ParamDef(String name)
	{
		super(name, messages.getString("ParamDef.label"));		
	}

	// ==========================================================
	// Group implementation 
	// ==========================================================	
	/**
	 * Creates the Schema: param name, param value, enum type, controller flag
	 * @see dorvaza.config.Group#createSchema(String)
	 */
	public GroupSchema createSchema(String name)
	{
		GroupSchema schema = new GroupSchema(name);

		/* Name */
		FieldSchema fd;
		fd = new FieldSchema("name", null, false, FieldSchema.TYPE_STRING);
		fd.setLabel(messages.getString("name"));
		schema.addFieldSchema(fd);

		/* Value */
		fd = new FieldSchema("value", null, false, FieldSchema.TYPE_STRING);
		fd.setLabel(messages.getString("ParamDef.createSchema.value"));
		schema.addFieldSchema(fd);	
		
		/* Type */
        fd = new FieldSchema("type", null, false, FieldSchema.TYPE_INTEGER);
        fd.setLabel(messages.getString("type"));
        // The allowed values are the names in typeNames, listed in the same order as the TYPE_
        // constants.
        fd.setAllowedValues(typeNames, false);        
        schema.addFieldSchema(fd);
        
		/* Controller */
		fd = new FieldSchema("controlLer", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN);
		fd.setLabel(messages.getString("ParamDef.createSchema.controller"));
		schema.addFieldSchema(fd);			

		/* Ok we have the schema */
		return schema;
	}

	/**
	 * Sets a new value.
	 * @see dorvaza.config.Group#setValue(String,Object)
	 */
	public void setValue(String name, Object value)
	{
		// Each branch casts the object to the Java type of its field, so a caller must pass a
		// String for name and value, an Integer for type and a Boolean otherwise, or a
		// ClassCastException is raised.
		if (name.equals("name")) {
			this.name = (String) value;
		}
		else if (name.equals("value")) {
			this.value = (String) value;
		}
		else if (name.equals("type")) {
			this.type = ((Integer) value).intValue();
		}		
		else {
			// Any name other than name, value or type lands here, including controlLer.
			this.controller = ((Boolean)value).booleanValue();
			}
	}

	/**
	 * Retrieves a value.
	 * @see dorvaza.config.Group#getValue(String)
	 */
	public Object getValue(String name)
	{
		if (name.equals("name")) {
			return this.name;
		}
		else if (name.equals("value")) {
			return this.value;
		}		
		else if (name.equals("type")) {
			// The int and boolean fields are boxed anew on each call.
			return new Integer(this.type);
		}		
		else {
			return new Boolean(this.controller);
		}
	}
	
	/**
	 * Returns the parameter name.
	 * @return parameter name
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Returns the parameter value.
	 * @return parameter value
	 */
	public String getValue()
	{
		return value;
	}
	
	/**
	 * Returns the parameter type.
	 * @return parameter type
	 */
	public int getType()
	{
		return type;
	}	
	
	/**
	 * Return control type
	 * @return control type
	 */
	public boolean iscontroller()
	{
		return controller;
	}

	protected void convertTo(boolean internal, ExprContext ctx, PEval evaluator) throws ParseException, EvalException
    {
      // Only a String value that isExpression accepts is converted; a null value or a plain
      // literal is left as it is.
      Object o = getValue("value");
      if (o instanceof String) {
          if (ParamSetSchema.isExpression(((String)o))) {
              try  {
                  // The first character, the expression marker, is dropped before parsing, so
                  // "=x+1" is parsed as "x+1".
                  PExpr  pex = ExprParser.parse(((String)o).substring(1), ctx);
                  // Internal mode asks the evaluator for the internal form and external mode for a
                  // string; in both cases the result is read from the same evaluator afterwards.
                  if (internal) {
                      evaluator.getInternalFormat(pex);                
                  }
                  else {
                      evaluator.evalToString(pex);
                  }

                  // The result is stored with a leading "=" so the value still reads as an
                  // expression, and a later conversion in the other direction finds it again.
                  setValue("value", "="+((String) evaluator.getResultAsObject()));
              }
              catch (ParseException pe) {
                  // Each failure is rethrown with a message naming this parameter; a TokenMgrError
                  // from the tokenizer becomes a ParseException so callers only deal with the two
                  // declared exception types.
                  throw new ParseException(messages.getString(
                        "expression.parseError", name, pe.getMessage()));
              }
              catch (EvalException ee) {
                  throw new EvalException(messages.getString(
                        "expression.evalError", name, ee.getMessage()));
              }
              catch (TokenMgrError ee) {
                  throw new ParseException(messages.getString(
                        "expression.parseError", name, ee.getMessage()));
              }
          }
      }
    }
}
