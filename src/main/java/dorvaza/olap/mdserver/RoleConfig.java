/*
 * Builds the config node for one role: the constructor installs a RoleParams group and an
 * AttributeSetDef group under fixed names, and the accessors and listener methods look them up
 * again by those names. Vetoable-change listeners are forwarded only to the RoleParams group, so a
 * listener can reject a roleName change before it is stored. Applying a RoleParams group also
 * renames this config to that role name. The descriptor is created on first request and refreshed
 * from this config on every request.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.security.jndi.CSRole;

import dorvaza.config.BasicConfig;
import dorvaza.config.ConfigDescriptor;
import dorvaza.config.Group;

import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

public class RoleConfig extends BasicConfig
{
  //
  // Protected instance variables
  //

  protected RoleDescriptor descriptor;

  //
  // Public class variables
  //

  public static final String DEFAULT_GROUP_NAME = "RoleParams";
  public static final String DEFAULT_ATTRIBUTE_SET_NAME = "Attributes";


  // External serializable version
  static final long serialVersionUID = 1;

  //
  //  Constructors
  //

  public RoleConfig(String roleName)
  {
    super(roleName);
    // The group names given here are the keys that getRoleParams, getAttributes and the listener
    // methods use later, so renaming a group breaks those lookups.
    addGroup(new RoleParams(DEFAULT_GROUP_NAME));
    addGroup(new AttributeSetDef(DEFAULT_ATTRIBUTE_SET_NAME));
  }

  public void addVetoableChangeListener(VetoableChangeListener listener)
  {
    Group group = getGroup(DEFAULT_GROUP_NAME);

    if (group != null)
      group.addVetoableChangeListener(listener);
  }

  public void removeVetoableChangeListener(VetoableChangeListener listener)
  {
    Group group = getGroup(DEFAULT_GROUP_NAME);

    if (group != null)
      group.removeVetoableChangeListener(listener);

  }

  /**
   * Applies the group; when it holds the role parameters the config
   * takes the role name.
   */
  public void apply(Group group)
    throws PropertyVetoException
  {
    super.apply(group);
    if(group instanceof RoleParams)
    	setName(((RoleParams)group).roleName);
  }
  
  
  //
  // Public instance methods
  //

  public RoleParams getRoleParams()
  {
    return (RoleParams) getGroup(DEFAULT_GROUP_NAME);
  }

  public AttributeSetDef getAttributes()
  {
    return (AttributeSetDef) getGroup(DEFAULT_ATTRIBUTE_SET_NAME);
  }

  public String getEditorClassName()
  {
    return "dorvaza.olap.admsrv.RoleDefinitionEditor";
  }

  //
  // ConfigDescriptor methods
  //

  public ConfigDescriptor getDescriptor()
  {
    // The descriptor is created once and reused, but refresh runs on every call.
    if (descriptor == null)
      descriptor = new RoleDescriptor();

    descriptor.refresh(this);

    return descriptor;
  }

  public void setDescriptor(ConfigDescriptor descriptor)
  {
    // Any descriptor that is not a RoleDescriptor fails here with ClassCastException before
    // applyTo runs.
    this.descriptor = (RoleDescriptor) descriptor;
    this.descriptor.applyTo(this);
  }


  /**
   * Creates a RoleParams from an CSRole value.
   */
  public static RoleParams createRoleParams(CSRole value)
  {
  	// The group is built on its own and is not added to any config; its group name is the default,
  	// and its role name is the CSRole's name.
  	RoleParams rolesParams=new RoleParams(DEFAULT_GROUP_NAME); 
    rolesParams.loadFrom(value);
    return rolesParams;
  }

}
