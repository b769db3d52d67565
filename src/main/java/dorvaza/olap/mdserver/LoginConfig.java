/*
 * Configuration node for one user login. It holds a LoginParams group with the credentials and
 * flags and an AttributeSetDef group with the user's attributes, each found by a fixed group name.
 * Applying a LoginParams group renames the node to that user name. The editor descriptor takes its
 * allowed roles from the LocalSecurityMngr given to setSecurityMngr, which must be set before a
 * descriptor is requested.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.security.jndi.CSUser;

import dorvaza.config.BasicConfig;
import dorvaza.config.ConfigDescriptor;
import dorvaza.config.Group;

import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

public class LoginConfig extends BasicConfig
{
	static final long serialVersionUID = 1L;

	public static final String DEFAULT_GROUP_NAME = "LoginParams";
	public static final String DEFAULT_ATTRIBUTE_SET_NAME = "Attributes";
	
	protected LoginDescriptor descriptor;
	protected LocalSecurityMngr securityMngr;

	// ============================= CONSTRUCTORES ===================================
	// ----------------------------------------------------------------------------
	public LoginConfig(String name) {
		super(name);
		// Both groups are added at construction under the names the getters look up.
		addGroup(new LoginParams(DEFAULT_GROUP_NAME));
		addGroup(new AttributeSetDef(DEFAULT_ATTRIBUTE_SET_NAME));
	}

	// ======================= METODOS DE INSTANCIA ==================================
	public void addVetoableChangeListener(VetoableChangeListener listener)
	{
		// Listeners go only to the LoginParams group, so they see its vetoable user-name and role
		// changes and nothing from the attribute set.
		Group params = getGroup( DEFAULT_GROUP_NAME );
		if (params != null)
			params.addVetoableChangeListener(listener);
	}

	// ----------------------------------------------------------------------------
	public void removeVetoableChangeListener(VetoableChangeListener listener)
	{
		Group params = getGroup( DEFAULT_GROUP_NAME );
		if (params != null)
			params.removeVetoableChangeListener(listener);
	}

	public LoginParams getLoginParams()
	{
		return (LoginParams) getGroup( DEFAULT_GROUP_NAME );
	}
	
	public AttributeSetDef getAttributes()
	{
		return (AttributeSetDef) getGroup( DEFAULT_ATTRIBUTE_SET_NAME );
	}
	

	// ----------------------------------------------------------------------------
	public ConfigDescriptor getDescriptor()
	{
		// Created once, then refreshed on every call so its allowed roles follow the security
		// manager's current role list.
		if (descriptor == null)
			descriptor = new LoginDescriptor();
		descriptor.refresh(this);
		return descriptor;
	}

	// ----------------------------------------------------------------------------
	public void setDescriptor(ConfigDescriptor descriptor)
	{
		this.descriptor = (LoginDescriptor) descriptor;
		this.descriptor.applyTo(this);
	}

	// ----------------------------------------------------------------------------
	public void apply(Group params) throws PropertyVetoException
	{
		super.apply(params);
		// After the base class applies the group, a LoginParams group also renames this node to
		// its user name.
		if( params instanceof LoginParams  )
			setName( ((LoginParams)params).getUserName() );
	}

	// ----------------------------------------------------------------------------
	public void setSecurityMngr(LocalSecurityMngr securityMngr)
	{
		this.securityMngr = securityMngr;
	}
	
	public void updateSecurityMngr()
	{
		
	}

	// ----------------------------------------------------------------------------
	public Vector getAllowedRoles()
	{
		// Needs setSecurityMngr to have been called; returns the manager's own roles Vector.
		return securityMngr.getRoles();
	}


	// ----------------------------------------------------------------------------
	public String getEditorClassName()
	{
		return "dorvaza.olap.admsrv.UserDefinitionEditor";
	}

	/**
	 * Builds a standalone LoginParams from a directory user, with the same group name LoginConfig
	 * uses.
	 */
	public static LoginParams createLoginParams(CSUser usr, String validatorClassName) {
		LoginParams params = new LoginParams(LoginConfig.DEFAULT_GROUP_NAME);
		params.loadFrom(usr, validatorClassName);
		return params;
	}
} // class LoginConfig
