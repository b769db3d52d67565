package dorvaza.olap.mdserver;

import dorvaza.config.BasicConfig;
import dorvaza.config.Config;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.Internationalizable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

/**
 * It implements the behavior of the Roles config node, parent node of the
 * all the defined roles definitions   these definitions have
 * the common structure that is createad in the <CODE>RoleConfig</CODE> class.
 */
public class RolesRootConfig extends BasicConfig
  implements Internationalizable, VetoableChangeListener
{

  //
  // Protected instance variables
  //

  protected transient LocalSecurityMngr securityMngr;

  // External serializable version
  static final long serialVersionUID = 1;

  /**
   * Only one child kind, "role", is supported; the localized list keeps the same order.
   */
  private static final Vector supportedChilds;
  private static final Vector localizedSupportedChilds;

  public static I18N i18n = new I18N("dorvaza.olap.mdserver.msg.Config");

  static
  {
    supportedChilds = new Vector(1);
    localizedSupportedChilds = new Vector(1);

    supportedChilds.addElement("role");
    localizedSupportedChilds.addElement(i18n.getString("role"));
  }

  // Constructor
  public RolesRootConfig(String name)
  {
    super(name);
  }

   public RoleConfig getRole(String roleName)
  {
    int cubeIndex = getChildIndex(roleName);

    if (cubeIndex != -1)
      return( (RoleConfig) getChild(cubeIndex));

    return null;
  }

  public boolean isRemoveableChild(int index)
  {
    return true;
  }

  public boolean isVisibleLeaf()
  {
    // The roles node is shown only in LDAP validation mode; the parent must be a
    // LocalSecurityConfig.
    return ((LocalSecurityConfig)getParent()).getValidationMode()==LocalSecurityGroup.LDAP_VALIDATION_MODE;
  }

  public void removeChild(int index)
  {
    // The role is dropped from the manager by index before the child is removed, so both see the
    // same index.
    if (securityMngr != null)
    {
      securityMngr.removeRole(index);
    }
    super.removeChild(index);
  }

  public void addChild(Config child)
  {
    // Registers this node as a veto listener so renames to a name already in use are rejected.
    if (child instanceof RoleConfig)
    {
      ((RoleConfig)child).addVetoableChangeListener(this);
      
    }
    super.addChild(child);
  }

  public void addRole(String roleName)
  {
    // getNewChild already registers the role with the manager under its default name.
    RoleConfig role = (RoleConfig)getNewChild(0);
    role.setName(roleName);
    RoleParams roleParams = role.getRoleParams();
    // Set directly to skip the duplicate-name veto.
    roleParams.roleName = roleName; 
    // So with a manager present the same RoleParams is passed to addRole twice.
    if (securityMngr != null)
    {
      securityMngr.addRole(roleParams);
    }
  }

  public void vetoableChange(PropertyChangeEvent evt)
      throws PropertyVetoException
  {
    if (!(evt.getSource() instanceof RoleParams))
      return;

    if (!evt.getPropertyName().equals("roleName"))
      return;
    
    String newValue = (String)evt.getNewValue();
    if (newValue == null)
    	return;
    int index = getChildIndex(newValue);
    // A veto happens only when another child already holds the name; renaming a role to its own
    // name passes.
    if (index != -1 && ((RoleConfig)getChild(index)).getRoleParams()!=evt.getSource())
      throw new PropertyVetoException("Invalid role name: " + newValue,
                                      evt);
  }
  
  /**
   * Sets the security manager and registers on it all the named roles.
   */
  public void setSecurityMngr(LocalSecurityMngr securityMngr)
  {
	  setSecurityMngr(securityMngr,true);
	  
  }

	/**
	 * Sets the security manager; the named roles are registered on it
	 * only when update is true.
	 */
	public void setSecurityMngr(LocalSecurityMngr securityMngr, boolean update)
	{
		this.securityMngr = securityMngr;

		int size = getChildsCount();

		for (int i = 0; i < size; i++)
		{
			RoleParams role = ((RoleConfig) childs.elementAt(i)).getRoleParams();

			// Roles without a name are never registered.
			if (role.roleName != null && update )
				securityMngr.addRole(role);
		}
	}

  public void updateSecurityMngr(LocalSecurityMngr securityMngr)
  {
	this.securityMngr = securityMngr;

	int size = getChildsCount();

	Vector roles = new Vector(size);

	for (int i = 0; i < size; i++)
	{
		RoleParams role = ((RoleConfig) childs.elementAt(i)).getRoleParams();

		// Unlike setSecurityMngr, the whole role list is replaced in one call.
		if (role.roleName != null )
			roles.addElement(role);
	}
	securityMngr.setRoles(roles);
  }
  
  //
  // Abstract methods resolution
  //
  /**
   * List of suppported child classes names.
   */
  public Vector getSupportedChilds()
  {
    return supportedChilds;
  }

  /**
   * List of suppported localized child classes names.
   */
  public Vector getLocalizedSupportedChilds()
  {
    return localizedSupportedChilds;
  }

 /**
  * Creates a new role child and registers it on the security manager.
  */
  public Config getNewChild(int index)
  {
	// Index must be 0, the only supported child kind.
	DPT.assertion(index == 0);
	RoleConfig newrole = new RoleConfig(getNewChildDefaultName());
    addChild(newrole);
    if (securityMngr != null)
    {
      securityMngr.addRole(newrole.getRoleParams());
    }    
    return newrole;
  }

  public String getResourceBase()
  {
    return "dorvaza.olap.mdserver.msg.Config";
  }

}
