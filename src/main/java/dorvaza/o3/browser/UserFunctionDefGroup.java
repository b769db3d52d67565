/*
 * Stores one user function's settings as named values of a SimpleGroup: name, accumulation
 * dimension, solve order, search mode and expression. Each setter writes through setValue and only
 * logs a PropertyVetoException, so a vetoed value is dropped without an error. The expression is
 * saved as its visible text, its indep form and the default locale's language. getStoreExpression
 * rebuilds it and keeps the visible text only when the language matches. createSchema declares the
 * same eight keys.
 */
package dorvaza.o3.browser;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.expr.store.StoreExpression;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;
import java.util.Locale;

public class UserFunctionDefGroup extends SimpleGroup {
	public final static String NAME = "name";
	public final static String ACUM_DIMENSION = "acumDimension";
	public final static String SOLVE_ORDER = "solveOrder";
	public final static String EXPRESION = "expresion";
	public final static String VISIBLE = "visible";
	public final static String INDEP = "indep";
	public final static String LANGUAGE = "language";
	public final static String SEARCH_MODE = "searchMode";

	protected boolean internalFormat;

	public UserFunctionDefGroup() {
		super("UserFunctionDefGroup", true);
	}
	
	public UserFunctionDefGroup(String name,
			StoreExpression expresion,
			String acumDim,
			int solveOrder,
			int searchMode) {
		super("UserFunctionDefGroup", true);
		try {
            setValue(NAME, name);
        } catch(PropertyVetoException exc) {
            Log.debug(exc);
        }
        setStoreExpression(expresion);
		setSolveOrder(solveOrder);
		setAcumDimension(acumDim);
		setSearchMode(searchMode);
	}
	
	public UserFunctionDefGroup(String name, StoreExpression expresion) {
		super("UserFunctionDefGroup", true);
        try {
            setValue(NAME, name);
        } catch(PropertyVetoException exc) {
            Log.debug(exc);
        }
        setStoreExpression(expresion);
	}
	
	public void setName( String name ) {
        try {
            setValue(NAME, name);
        } catch(PropertyVetoException exc) {
            Log.debug(exc);
        }
	}
	
	public void setAcumDimension(String dim) {
		try {
            setValue(ACUM_DIMENSION, dim );
        } catch(PropertyVetoException exc) {
            Log.debug(exc);
        }		
	}

	public void setSolveOrder(int solveOrder) {
		try {
            setValue(SOLVE_ORDER, new Integer(solveOrder) );
        } catch(PropertyVetoException exc) {
            Log.debug(exc);
        }		
	}

	public void setSearchMode(int searchMode) {
		try {
            setValue(SEARCH_MODE, new Integer(searchMode) );
        } catch(PropertyVetoException exc) {
            Log.debug(exc);
        }		
	}

	/**
	 * Clears EXPRESION, the field that getStoreExpression reads only when LANGUAGE is missing. A
	 * veto on any setValue skips the writes after it.
	 */
	public void setStoreExpression(StoreExpression expresion) {
        String lang = Locale.getDefault().getLanguage();
        try {
           setValue(VISIBLE, expresion.getVisibleExpr());
           setValue(EXPRESION, null);
           setValue(INDEP, expresion.getIndepExpr() );
           setValue(LANGUAGE, lang);
        } catch(PropertyVetoException exc) {
           Log.debug(exc);
        }
	}
	
	/**
	 * Example: a value saved as "es" and read while the default language is "en" gives new
	 * StoreExpression(indep, null), dropping the visible text. Equal languages keep VISIBLE. With
	 * no LANGUAGE value at all, the text comes from EXPRESION.
	 */
	public StoreExpression getStoreExpression() {
		String currentLang = Locale.getDefault().getLanguage();
		String savedLang = (String) getValue(LANGUAGE);
		String expresion = (String) getValue(VISIBLE);
		if ( savedLang == null ) {
			//session anterior
			expresion = (String) getValue( EXPRESION ) ;
		} else if ( !currentLang.equals(savedLang) ) {
			//languages differ
			expresion = null;
		}
		return new StoreExpression( (String) getValue( INDEP ), expresion);
	}
	
	public int getSolveOrder( ) {
		Integer i = (Integer) getValue(SOLVE_ORDER);
		// A missing solve order reads as 100, and a missing search mode below reads as 0.
		return i != null ? i.intValue() : 100;
	}
	
	public int getSearchMode( ) {
		Integer i = (Integer) getValue(SEARCH_MODE);
		return i != null ? i.intValue() : 0;
	}

	public String getAcumDimension() {
		return (String) getValue(ACUM_DIMENSION);
	}
	
	public String getNameProperty() {
		return (String) getValue(NAME);
	}

	/**
	 * Declares the keys the accessors use; SOLVE_ORDER and SEARCH_MODE get last argument 2, and
	 * the string fields get 0.
	 */
	public GroupSchema createSchema(String schemaName) {
		GroupSchema schema = new GroupSchema(schemaName);
		schema.addFieldSchema(new FieldSchema(NAME, null, false, 0 ));
		schema.addFieldSchema( new FieldSchema( SOLVE_ORDER, null, false, 2) );
		schema.addFieldSchema( new FieldSchema( ACUM_DIMENSION, null, false, 0) );
        schema.addFieldSchema(new FieldSchema(EXPRESION, null, false, 0 ));
        schema.addFieldSchema(new FieldSchema(VISIBLE, null, false, 0 ));
        schema.addFieldSchema(new FieldSchema(INDEP, null, false, 0 ));
        schema.addFieldSchema(new FieldSchema(LANGUAGE, null, false, 0 ));
		schema.addFieldSchema( new FieldSchema( SEARCH_MODE, null, false, 2) );
        return schema;
	}
}
