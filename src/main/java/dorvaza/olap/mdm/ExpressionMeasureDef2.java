package dorvaza.olap.mdm;

import dorvaza.config.TableGroup;
import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.expr.ParseException;
import dorvaza.expr.TokenMgrError;
import dorvaza.expr.parser.ExprParser;
import dorvaza.expr.store.StoreExpression;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A measure whose value is computed from an expression over other measures of the same cube rather
 * than loaded from data.
 */
public class ExpressionMeasureDef2 extends MeasureDef implements 
											Serializable {

	static final long serialVersionUID = 1L;

	/**
     * Expresión validada donde se aplica el formato interno
     * de los nombres de medidas y tipos de clasificación.
     * @serial
     */
    private StoreExpression	expression;        		
    
    /**
     * Variable de control que especifica si se esta aplicando
     * el formato interno a la expresión
     * @serial
     */
    private boolean	internalFormat;     
    
    /** Cache para la expresión reducida. La idea es no tener que reparsear
     * continuamente la expresión. La inicialización se realiza
     * en la invocación del método getParsedExpr().
     */
	private transient PExpr		parsedExpr;
	    

    private static transient I18N i18n = CubeDef.i18n;
    
    /**
     * Contexto de parseo para el algoritmo de evaluación de PArboles
     */
    private transient ExprContext parseContext;
    
    /**
     * Construye una medida derivada.
     * @param name Nombre de la medida
     * @param expr Expresión que calcula la medida
     */
    public ExpressionMeasureDef2(
            String name,
			StoreExpression expr)
    {
        // The measure type is EXPR; derivated is set just below so cube code treats this measure
        // as computed.
        super(name, null, EXPR);
        expression = expr;
        derivated = true;
        parsedExpr = null;
		parseContext = null;
    }

	/**
	 * Any number is accepted and true is always returned; the cube argument is not consulted.
	 */
	public boolean setNumber(CubeDef cube, int n)
	{
		number = n;
		return true;
	}
	

	/**
	 * Each call builds a new ExpressionCalc for the given coordinates, bound to this measure's
	 * number and the given store.
	 */
	public CellCalc getCalculer(CubeDef cube, int[] coords,
		 					AbstractCellStore store)
	{
		 return new ExpressionCalc(coords, number, store, this, cube);
	}
    
	/**
	 * Retorna un vector con las medidas de las q depende esta medida
	 * @return vector con los nombres de las medidas
	 */
	public synchronized Vector getDependingMeasures()
	{
		// The dependency list is computed once and cached in args; later calls return that same
		// Vector, so changing the expression afterwards does not refresh it.
		if (args != null) 
		{
			return args;
		}
		// This parses through getParsedExpr, so parseContext must already be set by initMeasure,
		// or the assertion in parseExpression fails.
		PExpr parsedExpr = getParsedExpr();
		
		args = new Vector(5);
		Enumeration enumeration = parsedExpr.getTermsEnumeration();
		while ( enumeration.hasMoreElements() )
		{
			Object o	= enumeration.nextElement();
			// Only MeasureIdentifier terms count as dependencies; a measure named twice in the
			// expression is listed twice.
			if ( o instanceof MeasureIdentifier ) {
				args.addElement(((MeasureIdentifier)o).getMeasureName());
			}
		}
		return args;
	}

    
    /**
     * Obtiene la expresión que calcula la medida
     * @return expresión que calcula la medida
     */

	public StoreExpression getExpression2()
	{
	    return expression;
	}

	
	
	public void setExpression(StoreExpression aExpression) {
		expression = aExpression;
	}
	
	/**
	 * The parse is cached on first use and the cache is never cleared, so a later setExpression or
	 * format change is not reparsed. The field is transient, so a deserialized instance reparses.
	 */
	public PExpr getParsedExpr()
	{
		if ( parsedExpr == null )
		{
			parsedExpr = parseExpression();	
		}
		return parsedExpr;
	}
	
	/**
	 * On a parse error this logs, calls DPT.abnormal and returns null if execution continues, so
	 * callers can receive null.
	 */
	public  PExpr parseExpression()
	{
		
		PExpr parsedExpr = null;
	
		try
		{
			/* Parsear la expresión para que las referencias a medidas
			 * refieran al numero de índice.
			 */ 
			DPT.assertion(parseContext != null);
			parsedExpr = parse(parseContext);
		}	
		catch (ParseException e)
		{
			Monitor.error(i18n.getString("MeasureExpressionDef.error.parseError", 
											this.name, e.getMessage()));
			DPT.abnormal();
		}
		return parsedExpr;
	}


	
    /**
     * Calcula los Scopes de esta medida teniendo en cuenta los scopes
     * de las medidas que intervienen en la expresión de la medida.
     * @param cube Cubo en el que se está calculando.
     */
   
    public Vector calcScopeDefs(DimensionDef[] dims, MeasureDef[] ms, CubeDef cube)
    {
    	/* Inicializar el contexto de parseo */
    	initMeasure(cube);
    	
        // initMeasure must run before computeScopes, because getDependingMeasures may parse the
        // expression and parsing needs the context.
        dimensionScopeDefs = computeScopes(dims, ms, cube);
    	return dimensionScopeDefs;
    }




    /**
     * Combina los scopes por defecto con los scopes de las medidas
     * de las que depende la medida.
     * @param dims Vector de definiciones de dimensiones
     * @param ms Vector de medidas.
     */
    
    private Vector computeScopes(
        DimensionDef[]	dims,
        MeasureDef[]	ms,
		CubeDef c)
    {
        // n is computed but not used below.
        int n = dims.length;
        Vector defaultScope = calcDefaultDimensionScopeDefs(dims);
        Vector args = getDependingMeasures();
        // Every dependency is merged into the default scope. A dependency whose scopes are not yet
        // computed is computed here on demand, which recurses through derived measures.
        for (int i = args.size()-1; i >=0; i--)
        {
            for (int j = ms.length-1; j >= 0; j--)
            {
                MeasureDef m = ms[j];
                // A name that matches no measure in ms is skipped silently and adds no scope.
                if (m.getName().equals((String)args.elementAt(i)) )
                {
                    Vector scopeDefs = m.dimensionScopeDefs;
                    if ( scopeDefs == null ) {
                    	scopeDefs = m.calcScopeDefs(dims, ms, c);
                    }
					defaultScope = mergeScopes(defaultScope, scopeDefs);
                }
            }
        }
        return defaultScope;
    }
    
    
    
    
    /**
     * Returns false on the first bad term. Only the empty-expression, bad-operator and
     * unknown-term cases log an error; an unknown parameter returns false without a message.
     */
    public boolean verifyWith(CubeDef c, String ruleName) 
  	{
	    
	    Object term;
	    String measureName;
	    Monitor.phase(i18n.getString("MeasureExpressionDef.verify.startVerifying",name));
	    
	   
	    // Only the local text is checked for null, even when internalFormat would make parsing
	    // read the independent text.
	    if (expression.getLocalExpr() == null)
	    {
	    	Monitor.error(i18n.getString("MeasureExpressionDef.verify.ExpressionNull"));
		   	return false; 	
	    }
	    
        /* Parsear la expresión para que las referencias a medidas
         * refieran al numero de índice.
         */ 
        PExpr parsedExpr = this.getParsedExpr();
	
        // obtenemos los parametros de configuracion que se pueden usar
        // en los argumentos de las reglas de validacion
		TableGroup paramDef 	= c.getModelConfig().getParamSetDef();
        
        /* obtenemos los componentes de la expresión parseada, y
         * verificamos que todo este bien definido
         */
        Enumeration enumeration = parsedExpr.getTermsEnumeration();
	    while ( enumeration.hasMoreElements() )
	    {
	        term	= enumeration.nextElement();
	        String stringParam	= null;
	        
	        /*******************************************************************
	         *  				VERIFICACION DE REFERENCIAS A MEDIDAS
	         *******************************************************************/
	        
	        if ( term instanceof MeasureLookupTerm ) 
	        {
	            /* Verificar que la medida esté definida */
	            term = enumeration.nextElement();
	            // A MeasureLookupTerm must be followed directly by the measure name as a String
	            // term. nextElement assumes that term exists.
	            if ( !(term instanceof String) )
	            {
		        	Monitor.error(i18n.getString("MeasureExpressionDef.error.measureOperator.notString",name));
		            return false;
	            }
	            else 
	            {
	                measureName = (String)term;
	                Vector ms = c.getMeasures();
	                boolean isDefined = false;
	                // This is a linear search by name over the cube's measures, stopping at the
	                // first match.
	                for (int i=ms.size()-1;isDefined==false && i>=0;i--)
	                {
	                    if (measureName.equals(((MeasureDef)ms.elementAt(i)).getName()))
	                        isDefined = true;
	                }
	                if (isDefined == false)
	                {
	                	Monitor.error(i18n.getString("MeasureExpressionDef.error.measureOperator.notDefined",name,measureName));
	                    return false;
	                }
	            }
	        }

	        
	        /*******************************************************************
	         *  				VERIFICACION DE IDENTIFICADORES
	         *******************************************************************/
	        
	        else 
				if ( term instanceof MeasureIdentifier ) 
				{
	            /*
	             * Verificar que no exista dependencia cíclica con otras medidas derivadas.
				 */
				if ( c.getMeasure(((MeasureIdentifier)term).getIdentifier()).derivated == true )
				{
					// The cyclic check runs only when the referenced measure is itself derived;
					// references to base measures cannot form a cycle.
					if (!verifyCyclicDependency(c))
						return false;	
				}
			}

	        
	        /*******************************************************************
	         *  				VERIFICACION DE PARAMETROS
	         *******************************************************************/
	        
	        else
	        if ( term instanceof ParamTerm ) 
	        {
	        	// Like measure operators, a ParamTerm is followed by its name as a String, which
	        	// must exist in the cube's parameter set.
	        	term	= enumeration.nextElement();
	            if ( term instanceof String )
	            {
					stringParam	= (String)term;
					if ( paramDef.find("name", stringParam) == null )
					{
			        	return false;
			        }		        	
	            }
	            else 
	            {
	            	Monitor.error("Unknown term where expected a String"); // Debe ser un String.
	                return false;
	            }
	        }
	    }
	    return true;
	}

  
    
	void initMeasure(CubeDef c)
	{
		// The context comes from the cube, so it must be called again for each cube before the
		// first parse.
		parseContext = c.getDerivedParseContext();
	} 
	
    /**
     * Parsea la expresión e inicializa cada operador de medida con el
     * nombre de la medida que le sigue en la expresión.
     */ 
     
    private PExpr parse(ExprContext context)	throws ParseException 
    {
        PExpr parsedExpr	= null;

        try 
        {
			// Which text is parsed depends on internalFormat, so toInternalFormat or
			// toExternalFormat must run before the first parse to pick the form.
			parsedExpr 		= ExprParser.parse((internalFormat)? 
								expression.getIndepExpr():
								expression.getLocalExpr(),
								context);
        }
        catch (TokenMgrError e)
        {
            // Lexer errors are rethrown as ParseException, so callers only handle one error type.
            throw new ParseException(e.getMessage());
        }       
        
        /* inicializar los operadores de medida con el nombre de la medida
         * referenciada.
         */
        Enumeration enumeration = parsedExpr.getTermsEnumeration();
        Object term;
        while ( enumeration.hasMoreElements() ) 
		{
            term = enumeration.nextElement();
            // Each measure operator is given the name of the String term that follows it. This is
            // the same operator-then-name pairing that verifyWith relies on.
            if ( term instanceof MeasureLookupTerm ) 
			{
                Object next	= enumeration.nextElement();
                if ( next instanceof String ) 
				{
                    String measureName = (String)next;
                    ((MeasureLookupTerm)term).init(measureName);
                }
            }                                       
        }
        return parsedExpr;
    }
		
    public void toExternalFormat(ExprContext context, PEval eval) 
		throws ParseException, EvalException
    {
        // The flag changes even when the conversion below throws, so after a failure it may not
        // match the stored text.
        internalFormat = false;
        try
        {
            expression.convertToExternalFormat(context, eval);    
        }
        catch (ParseException e) 
        {
            // The cause is rethrown with the measure name prepended; the original stack trace is
            // not chained.
            throw new ParseException(i18n.getString("expression.parseError", name, e.getMessage()));
        }        
        catch (EvalException e) 
        {
            throw new EvalException(i18n.getString("expression.evalError", name, e.getMessage()));
        }
    }
    
    public void toInternalFormat(ExprContext context, PEval eval)
		throws ParseException, EvalException
    {
        internalFormat = true;
        try
        {
            expression.convertToInternalFormat(context, eval);
        }
        catch (ParseException e) 
        {
			throw new ParseException(i18n.getString("expression.parseError", 
														name, e.getMessage()));
        }            
        catch (EvalException e) 
        {
        	throw new EvalException(i18n.getString("expression.evalError", name, 
														e.getMessage()));
        }
    }

	
	public String getExpressionText() {
		
		return (internalFormat)? 
				expression.getIndepExpr(): 
				expression.getLocalExpr();
	}
}
