/*
 * Editor-side view of a LoginConfig. refresh copies in the allowed roles, and the group getters
 * read the login and attribute groups from the configuration given to setConfig. That reference is
 * transient, so after serialization only the role list remains, and setConfig must be called again
 * before the group getters are used.
 */
package dorvaza.olap.mdserver;

import dorvaza.config.Config;
import dorvaza.config.ConfigDescriptor;

import java.io.Serializable;
import java.util.Vector;

public class LoginDescriptor implements ConfigDescriptor, Serializable
{
	// ============================= ATRIBUTOS ===================================
	Vector allowedRoles;
	transient Config config;

	// ============================= CONSTRUCTORES ===================================
	// ----------------------------------------------------------------------------
	public LoginDescriptor()
	{
		super();
	}

	// ======================= METODOS DE INSTANCIA ==================================
	// ----------------------------------------------------------------------------
	public void applyTo(LoginConfig config)
	{

	}
	
	public void refresh(LoginConfig config)
	{
		// Keeps the Vector that LoginConfig.getAllowedRoles returns, which is the security
		// manager's own role list, not a copy.
		allowedRoles = config.getAllowedRoles();
	}

	// ----------------------------------------------------------------------------
	public void setConfig(Config config)
	{
		this.config = config;
	}

	// ----------------------------------------------------------------------------
	public LoginParams getLoginParams()
	{
		return (LoginParams) config.getGroup( LoginConfig.DEFAULT_GROUP_NAME );
	}
	
	public AttributeSetDef getAttributes()
	{
		return (AttributeSetDef) config.getGroup( LoginConfig.DEFAULT_ATTRIBUTE_SET_NAME );
	}
	
	// ----------------------------------------------------------------------------
	public Vector getAllowedRoles()
	{
		return allowedRoles;
	}
	
} // class LoginDescriptor
