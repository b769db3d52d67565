package dorvaza.olap.mdm;

import dorvaza.util.Constants;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.IntArrayUtilities;

import java.io.Serializable;

/**
 *
 * Contiene toda la definición para un <code>Scope</code> específico de una
 * la base multidimensional.
 *
 * Se definen los estados para los niveles de un cubo, con respecto a una dimension.
 */
public class DimensionScopeDef implements Serializable {

	/** Identificador de tipo Undef scope. */
	public final static int UNDEF_SCOPE      = 0;
	/** Identificador de tipo Aggregated scope. */
	public final static int AGGREGATED_SCOPE = 1;
	/** Identificador de tipo Constant scope. */
	public final static int CONSTANT_SCOPE   = 2;
	/** Identificador de tipo Allocated scope. */
	public final static int ALLOCATED_SCOPE  = 3;
	/** Identificador de tipo Input scope. */
	public final static int INPUT_SCOPE      = 4;

	/** Indica que los niveles superiores se definen implicitamente.*/
	public final static int INAGGR_TYPE      = 0;
	/** Indica que los niveles superiores son Undef.*/
	public final static int UNDEF_TYPE       = 1;
	/** Indica que los niveles superiores se definen en forma manual.*/
	public final static int MANUAL_TYPE      = 2;

	/**
	 * Index 0 is the leaf level and the last index is the root; validateScopes reads them that
	 * way.
	 */
	private int[] levelScopes;
	private int dimensionId;
	/**
	 * Holds either a *_TYPE or a *_SCOPE value, and the two overlap: INAGGR_TYPE equals
	 * UNDEF_SCOPE (0), UNDEF_TYPE equals AGGREGATED_SCOPE (1) and MANUAL_TYPE equals
	 * CONSTANT_SCOPE (2). Every switch on it therefore matches by number.
	 */
	private int scopeType;

    private static transient I18N messages;
    static {
		messages = CubeDef.i18n;
    }

	/**
	 * El constructor por defecto es para uso interno exclusivo.
	 */
	DimensionScopeDef(){

	}

	/**
	 *
	 * @param dimensionId El identificador de la dimension.
	 * @param scopeType El tipo de <code>Scope</code>.
	 * @param levelScopes Los <code>Scopes</code>.
	 */
	public DimensionScopeDef( int dimensionId, int scopeType, int[] levelScopes ){
		this.dimensionId = dimensionId;
		this.levelScopes = levelScopes;
		this.scopeType = scopeType;
	}

	/**
	 *
	 * @param dimensionId El identificador de la dimension.
	 * @param scopeType El tipo de <code>Scope</code>.
	 */
	public DimensionScopeDef( int dimensionId, int scopeType ){
		this.dimensionId = dimensionId;
		this.scopeType = scopeType;
		levelScopes = new int[1];
		// Any type other than INAGGR_TYPE or UNDEF_TYPE leaves the single level as UNDEF_SCOPE.
		switch( scopeType ){
			case INAGGR_TYPE: levelScopes[0] = INPUT_SCOPE; break;
			case UNDEF_TYPE: levelScopes[0] = UNDEF_SCOPE; break;
			case MANUAL_TYPE: DPT.abnormal(""); break;
		}
	}

	/**
	 *
	 * @param dimensionId El identificador de la dimension.
	 * @param scopeType El tipo de <code>Scope</code>.
	 * @param numberOfLevels La cantidad de niveles.
	 */
	public DimensionScopeDef( int dimensionId, int scopeType, int numberOfLevels ){
		this.dimensionId = dimensionId;
		this.scopeType = scopeType;
		// Needs numberOfLevels of at least 1. With 3 levels this gives [INPUT, AGGREGATED,
		// AGGREGATED]; other types leave levelScopes null.
		if( scopeType == MANUAL_TYPE ){
			levelScopes = new int[numberOfLevels];

			levelScopes[0] = INPUT_SCOPE;
			for( int i=1; i<numberOfLevels; i++ ) levelScopes[i] = AGGREGATED_SCOPE;
		} else DPT.abnormal("");
	}

	/**
	 * Crea un objeto que guarda el dato correspondiente al tipo de scope.
	 * @param dimensionId El identificador de la dimension.
	 * @param scopeType El tipo de <code>Scope</code>.
	 * @param numberOfLevels La cantidad de niveles.
	 * @param cellLevel La posición.
	 */
	public DimensionScopeDef( int dimensionId, int scopeType, int numberOfLevels, int cellLevel ){
		// The delegate's single-level array is replaced below. cellLevel must lie in [0,
		// numberOfLevels). With 4 levels and cellLevel 1 the result is [UNDEF, INPUT, AGGREGATED,
		// AGGREGATED].
		this( dimensionId, scopeType );

		levelScopes = new int[numberOfLevels];
		//fill
		for( int i=0; i<cellLevel; i++ ) levelScopes[i] = UNDEF_SCOPE;
		levelScopes[cellLevel] = INPUT_SCOPE;
		for( int i=cellLevel+1; i<numberOfLevels; i++ ) levelScopes[i] = AGGREGATED_SCOPE;
	}

	/**
	 * Actualiza los scopes para un nuevo nivel en una dimension.
	 * @param level El index del nuevo nivel.
	 */
	public void insertLevel( int level ){
		levelScopes = IntArrayUtilities.insertToIntArray( levelScopes, level, UNDEF_SCOPE );
		switch( scopeType ){
			// INAGGR_TYPE rebuilds every level: INPUT at the leaf and AGGREGATED above it.
			case INAGGR_TYPE: fillUndefScopes( levelScopes ); break;
			// By value, these labels also match UNDEF_TYPE and MANUAL_TYPE.
			case AGGREGATED_SCOPE:
			case CONSTANT_SCOPE:
				levelScopes[level] = UNDEF_SCOPE;
				break;
		}
	}

	/**
	 * Actualiza los scopes para un nivel que ha sido removido de una
	 * dimension.
	 * @param level El index del nivel removido.
	 */
	public void removeLevel( int level ){
		levelScopes = IntArrayUtilities.removeAtIndex( levelScopes, level );
		switch( scopeType ){
			// Only INAGGR_TYPE recomputes after a removal; other types keep the remaining scopes
			// as they were.
			case INAGGR_TYPE: fillUndefScopes( levelScopes ); break;
		}
	}

	/**
	 * Proporciona el tipo del scope.
	 *
	 * @return El tipo del scope.
	 * @see #UNDEF_SCOPE
	 * @see #AGGREGATED_SCOPE
	 * @see #CONSTANT_SCOPE
	 * @see #ALLOCATED_SCOPE
	 * @see #INPUT_SCOPE
	 */
	public int getScopeType(){ return scopeType; }

	/**
	 * Fija el tipo del scope.
	 *
	 * @param scopeType El tipo del scope.
	 * @see #UNDEF_SCOPE
	 * @see #AGGREGATED_SCOPE
	 * @see #CONSTANT_SCOPE
	 * @see #ALLOCATED_SCOPE
	 * @see #INPUT_SCOPE
	 */
	public void setScopeType(int scopeType){
		this.scopeType = scopeType;
	}

	/**
	 * Proporciona el identificador de scope para un nivel determinado.
	 * @param level El index del nivel valuado.
	 * @return El identificador del scope.
	 * @see #UNDEF_SCOPE
	 * @see #AGGREGATED_SCOPE
	 * @see #CONSTANT_SCOPE
	 * @see #ALLOCATED_SCOPE
	 * @see #INPUT_SCOPE
	 */
	public int getLevelScope( int level ){
		// A level past the end, or a null array, gives -1; a negative level throws.
		return ( level < (levelScopes==null? 0: levelScopes.length) ? levelScopes[level] : -1 );
	}

	/**
	 * Proporciona el arreglo de identificadores de scope.
	 * @return El arreglo de identificadores.
	 */
	public int[] getLevelScopes(){ return levelScopes; }

	/**
	 * Permite actualizar el arreglo de identificadores de scope.
	 * @param  levelscopes El nuevo arreglo de identificadores.
	 */
	private void setLevelScopes( int[] levelscopes ){ this.levelScopes = levelscopes; }

	/**
	 * Construye los scopes de cada nivel para la cantidad de niveles dada.
	 */
	public int[] buildScopes( int leafLevel ){
		int[] ans, ls;
		int i=-1;
		boolean allUndef = true;
		// si todos los niveles son UNDEF, el scopeType pasa a AGGREGATED
		ans = new int[leafLevel];

		// When every stored level is UNDEF, or none is stored, scopeType changes to
		// AGGREGATED_SCOPE permanently, not just for this call.
		if( scopeType != AGGREGATED_SCOPE ){
			ls=levelScopes;
			if( ls != null ){
				for( i=ls.length-1; i>=0; i-- )
					if( ls[i] != UNDEF_SCOPE ){ allUndef=false; break; }
			}
			if( allUndef ) scopeType = AGGREGATED_SCOPE;
		}

		switch(scopeType){
			// With leafLevel 3 this gives [CONSTANT, CONSTANT, INPUT].
			case AGGREGATED_SCOPE: fillAggregatedScopes( ans ); break;
			// With leafLevel 3 this gives [INPUT, AGGREGATED, AGGREGATED].
			case INAGGR_TYPE: fillUndefScopes( ans ); break;
			case CONSTANT_SCOPE:
				i = (levelScopes==null ? 0 : levelScopes.length);
				DPT.assertion( levelScopes != null, "Invalid definition level scopes: null" );
				// Stored scopes may be one level short, and the extended array is kept. [CONSTANT,
				// INPUT] with leafLevel 3 becomes [CONSTANT, INPUT, AGGREGATED].
				if( i == leafLevel-1 ){ levelScopes = extendScopes( levelScopes ); i=levelScopes.length; }
				DPT.assertion( levelScopes!=null  &&  i==leafLevel, "Invalid definition level scopes" );
				System.arraycopy( levelScopes, 0, ans, 0, i );
				break;
			// Any other type leaves the result all zeros, which means all UNDEF_SCOPE.
			default:
				DPT.abnormal(new StringBuffer().append("Invalid scope type: ").append(this.scopeType).toString());
		}
		return ans;
	}
	private void fillAggregatedScopes( int[] ans ){
		for(int i=ans.length-1,l=ans.length; i>=0; i--) ans[i] = (i==l-1? INPUT_SCOPE: CONSTANT_SCOPE); // el último en Input, el resto en Constant
	}
	private void fillUndefScopes( int[] ans ){
		for(int i=ans.length-1; i>=0; i--) ans[i] = (i==0? INPUT_SCOPE: AGGREGATED_SCOPE); // el primero en Input, el resto en Aggregated
	}
	private int[] extendScopes( int[] ls ){
		// The new top level follows the current top: AGGREGATED or INPUT give AGGREGATED, UNDEF
		// stays UNDEF, and CONSTANT gives INPUT.
		int lt=ls.length, scope, tp=UNDEF_SCOPE;
		DPT.assertion( lt>0, "Invalid level scopes: empty" );
		scope = ls[lt-1];
		int[] ans = new int[lt+1];
		System.arraycopy(ls, 0, ans, 0, lt);
		switch( scope ){
			case AGGREGATED_SCOPE: tp=AGGREGATED_SCOPE; break;
			case UNDEF_SCOPE: tp=UNDEF_SCOPE; break;
			case INPUT_SCOPE: tp=AGGREGATED_SCOPE; break;
			case CONSTANT_SCOPE: tp=INPUT_SCOPE; break;
			default: DPT.abnormal(new StringBuffer().append("Unexpected scope in upper level: ").append(scope).toString());
		}
		ans[lt] = tp;
		return ans;
	}

	/**
	 * Highest index holding INPUT, or -1.
	 */
	public int lastInputLevel(){
		for( int i=levelScopes.length-1,s; i>=0; i-- )
			if( (s=levelScopes[i]) == INPUT_SCOPE )
				return i;
		return -1;
	}

	public int lastAggregatedOrInputLevel(){
		// el nivel mas bajo que esta en Input o Constant
		int tmp = -1;
		// Scanning downward and overwriting tmp returns the lowest index holding INPUT or
		// CONSTANT. For example, [UNDEF, INPUT, CONSTANT] gives 1.
		for( int i=levelScopes.length-1,s; i>=0; i-- )
			if( (s=levelScopes[i])==INPUT_SCOPE || s==CONSTANT_SCOPE )
				tmp = i;
		return tmp;
	}


	/**
	 * Proporciona el identificador de la dimension.
	 * @return El identificador de la dimension.
	 */
	public int getDimensionId(){ return dimensionId; }

	/**
	 * Determina el identificador de la dimension.
	 * @param dimensionId El identificador de la dimension.
	 */
	public void setDimensionId( int dimensionId ){ this.dimensionId = dimensionId; }

    /**
    * Verify if the definition is valid.
    *
    * @param buffer Contains the messages error.
    *
    * @return true if the definition is valid, otherwise false.
    */
	public boolean validateScopes(StringBuffer buffer){
		int cnt, aux=1, levelScope;
		boolean status = true;
		// By value, this also skips INAGGR_TYPE (0) and UNDEF_TYPE (1).
		if( scopeType == AGGREGATED_SCOPE  ||  scopeType == UNDEF_SCOPE ){
			return status;
		}
		// levelScopes must not be null here.
		cnt = levelScopes.length;
		if( cnt == 0 ){
			buffer.append( Constants.LINE_SEPARATOR + '\t' + messages.getString( "DimensionScopeDef.error.noLevelsDefined" ) );
			status = false;
		} else {
			levelScope = levelScopes[0];
			if( levelScope == AGGREGATED_SCOPE ){
				buffer.append( Constants.LINE_SEPARATOR + '\t' + messages.getString( "DimensionScopeDef.error.aggregationNotInLeaves" ) );
				status = false;
			}
			// Each level is checked against the one below it, and all messages accumulate. The
			// allowed levels above each scope are: above UNDEF, anything but AGGREGATED; above
			// AGGREGATED, only AGGREGATED or UNDEF; above CONSTANT, only CONSTANT, ALLOCATED or
			// INPUT; above ALLOCATED, only UNDEF, AGGREGATED or CONSTANT; above INPUT, only INPUT
			// or UNDEF.
			for( int i=1; i < cnt; i++ ){
				switch( levelScope ){
					case UNDEF_SCOPE:
						levelScope = levelScopes[i];
						switch( levelScope ){
							case AGGREGATED_SCOPE:
								status = false;
								buffer.append( Constants.LINE_SEPARATOR + '\t' + messages.getString( "DimensionScopeDef.error.notAggrBeforeUndef" ) );
								break;
						}
						break;
					case AGGREGATED_SCOPE:
						levelScope = levelScopes[i];
						switch( levelScope ){
							case CONSTANT_SCOPE:
							case ALLOCATED_SCOPE:
							case INPUT_SCOPE:
								status = false;
								buffer.append( Constants.LINE_SEPARATOR + '\t' + messages.getString( "DimensionScopeDef.error.onlyAggrBeforeAggr" ) );
								break;
						}
						break;
					case CONSTANT_SCOPE:
						levelScope = levelScopes[i];
						switch( levelScope ){
							case AGGREGATED_SCOPE:
								status = false;
								buffer.append( Constants.LINE_SEPARATOR + '\t' + messages.getString( "DimensionScopeDef.error.notAggrBeforeCte" ) );
								break;
							case UNDEF_SCOPE:
								status = false;
								buffer.append( Constants.LINE_SEPARATOR + '\t' + messages.getString( "DimensionScopeDef.error.notUndefBeforeCte" ) );
								break;
						}
						break;
					case ALLOCATED_SCOPE:
						levelScope = levelScopes[i];
						switch( levelScope ){
							case INPUT_SCOPE:
								status = false;
								buffer.append( Constants.LINE_SEPARATOR + '\t' + messages.getString( "DimensionScopeDef.error.notBaseBeforeAlloc" ) );
								break;
							case ALLOCATED_SCOPE:
								status = false;
								buffer.append( Constants.LINE_SEPARATOR + '\t' + messages.getString( "DimensionScopeDef.error.notAllocBeforeAlloc" ) );
								break;
						}
						break;
					case INPUT_SCOPE:
						levelScope = levelScopes[i];
						switch( levelScope ){
							case AGGREGATED_SCOPE:
							case CONSTANT_SCOPE:
							case ALLOCATED_SCOPE:
								status = false;
								buffer.append( Constants.LINE_SEPARATOR + '\t' + messages.getString( "DimensionScopeDef.error.onlyAggrBeforeBase" ) );
								break;
						}
						break;
				}
			}
			// also verify root level
			status = status && ( (levelScope == INPUT_SCOPE)
					|| (levelScope == AGGREGATED_SCOPE)
					|| (levelScope == UNDEF_SCOPE)
					|| (levelScope == CONSTANT_SCOPE) );
		}
		// A root at ALLOCATED fails without adding a message.
		return status;
	}

	/**
	 * The array order matches the constant values, so a value indexes its name.
	 */
	public static String[] getTypeNames(){
		return new String[]{ "INAGGR_TYPE", "UNDEF_TYPE", "MANUAL_TYPE" };
	}

	public static String[] getScopeNames(){
		return new String[]{ "UNDEF_SCOPE", "AGGREGATED_SCOPE", "CONSTANT_SCOPE", "ALLOCATED_SCOPE", "INPUT_SCOPE" };
	}

	/**
	 * Fixed so that serialized instances stay readable while the fields stay compatible.
	 */
	static final long serialVersionUID = -1545344335995048106L;


}
