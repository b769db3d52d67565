/*
 * Expression term that stands for the current login's user name or role name. Its name is matched
 * against both identifiers, ignoring case, once at construction to pick which value it yields.
 * When evaluated it pushes that value from the LoginInfo it was linked to, so linkTo must receive
 * a LoginInfo before eval.
 */
package dorvaza.olap.mdserver;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.LinkeableTerm;
import dorvaza.expr.TermAdapter;

public class LoginDataTerm extends TermAdapter implements LinkeableTerm
{
	// ============================= ATRIBUTOS ===================================
	private String name;
	private String lowerName;
	private LoginInfo loginInfo;
	private int kind;
	public final static int USER_NAME = 0;
	public final static int ROLE_NAME = 1;

	// ============================= CONSTRUCTORES ===================================
	// ----------------------------------------------------------------------------
	public LoginDataTerm(String name)
	{
		// The name keeps the caller's spelling for getName and getOpInternalName; the lower-cased
		// copy is used only to resolve the kind.
		this.name = name;
		lowerName = this.name.toLowerCase();
		resolveKind();
	}

	// ======================= METODOS DE INSTANCIA ==================================
	// ----------------------------------------------------------------------------
	public void eval(EvalContext evalConxt) throws EvalException
	{
		// A kind of -1, from any other name, matches neither case and pushes nothing.
		switch( kind )
		{
			case USER_NAME:
				evalConxt.push( loginInfo.getUserName() );
				break;
			case ROLE_NAME:
				evalConxt.push( loginInfo.getRoleName() );
				break;
		}
	}

	// ----------------------------------------------------------------------------
	public void evalToString(EvalContext evalConxt, boolean quoted ) throws EvalException
	{
		// Pushes the canonical identifier rather than the stored name, so a term built as
		// "USERNAME" renders as "userName"; any kind other than USER_NAME renders as "roleName".
		evalConxt.push( kind == USER_NAME ? "userName" : "roleName" );
	}

	// ----------------------------------------------------------------------------
	public String getName()
	{
		return name;
	}

	// ----------------------------------------------------------------------------
	public void linkTo(Object source)
	{
		// Objects other than LoginInfo are ignored, leaving any earlier link in place.
		if ( source instanceof LoginInfo )
			loginInfo = (LoginInfo) source;
	}

	// ----------------------------------------------------------------------------
	public String getOpInternalName()
	{
		return name;
	}

	// ======================= METODOS INTERNOS ======================================
	// ----------------------------------------------------------------------------
	private void resolveKind()
	{
		kind = -1;
		if ( lowerName.equals( "userName".toLowerCase() ))
			kind = USER_NAME;
		if ( lowerName.equals( "roleName".toLowerCase() ))
			kind = ROLE_NAME;
	}

} // class LoginDataTerm
