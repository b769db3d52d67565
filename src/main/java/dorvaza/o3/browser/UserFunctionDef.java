/*
 * Holds a function name and its StoreExpression. The no-argument constructor uses DEFAULT_NAME.
 * The name-only constructor builds a StoreExpression with a null first argument and fixed
 * placeholder text, and the two-argument constructor stores what it is given.
 */
package dorvaza.o3.browser;

import dorvaza.expr.store.StoreExpression;

public class UserFunctionDef {
	protected String name;
	protected StoreExpression expresion;
	protected static final String DEFAULT_NAME = "My Function";
  
	public UserFunctionDef() {
		this(DEFAULT_NAME);
	}
	public UserFunctionDef(String name) {
		//TODO: convertir esto en algo mas, digamos... normal y corriente
		this.name = name;
		expresion = new StoreExpression(
			null,
			"2 + 4 * 89 / 78 + ");
	}
	
	public UserFunctionDef(String name, StoreExpression expresion) {
		this.name = name;
		this.expresion = expresion;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public StoreExpression getExpresion() {
		return expresion;
	}
	
	public void setExpresion(StoreExpression expresion) {
		this.expresion = expresion;
	}
}
