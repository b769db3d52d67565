/*
 * Offers the two login identifiers, userName and roleName, to expression contexts and turns either
 * name into a LoginDataTerm.
 */
package dorvaza.olap.mdserver;

import dorvaza.expr.ExprContext;
import dorvaza.expr.IdentifiersProvider;
import dorvaza.expr.Term;

import java.util.Vector;

public class LoginIdentifiersProvider implements IdentifiersProvider
{
	// ============================= ATRIBUTOS ===================================
	public final static String USER_NAME = "userName";
	public final static String ROLE_NAME = "roleName";

	private static Vector identifiers = new Vector(2);

	static
	{
		identifiers.addElement(USER_NAME);
		identifiers.addElement(ROLE_NAME);
	}

	// ======================= METODOS DE INSTANCIA ==================================
	public Term getTerm(String name)
	{
		int size = identifiers.size();
		// Matching ignores case, and the term keeps the caller's spelling: "RoleName" yields a
		// term named "RoleName", and unknown names return null.
		for (int i = size - 1; i >= 0; i--)
		{
			if (name.toLowerCase().equals(((String) identifiers.elementAt(i)).toLowerCase()))
			{
				return new LoginDataTerm(name);
			}
		}
		return null;
	}

	public void registerInto(ExprContext evalConxt)
	{
		evalConxt.addIdentifiersProvider(this);
	}

	public Vector getIdentifiers()
	{
		// Returns the shared static Vector, so a change made through it affects every instance.
		return identifiers;
	}

	public String getCategory()
	{
		return "CubeProfile";
	}

} // class LoginIdentifiersProvider
