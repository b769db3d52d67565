/*
 * Holds one role name as a config group with a single string field, roleName, which is read and
 * written through the generic getValue and setValue calls. setValue fires a vetoable change before
 * storing, so a listener can reject the new name, while setRoleName and loadFrom store the name
 * directly without any notice. Equality compares role names with another RoleParams or with a
 * plain String.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.security.jndi.CSRole;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdserver.organization.Role;

import java.beans.PropertyVetoException;

/**
 * RoleParams of <CODE>RoleConfig</CODE>s.
 */
public class RoleParams extends BasicGroup implements Role
{

  protected String roleName = null;


  // External serializable version
  static final long serialVersionUID = 1;

  public RoleParams(String roleName)
  {
    // The argument is the group name, not the role name; roleName stays null until it is set.
    super(roleName);
  }

  public void loadFrom(CSRole value)
  {
    setRoleName(value.getName());
  }

  public String getRoleName()
  {
    return roleName;
  }
  
  public String toString()
  {
    return this.roleName;
  }  

  public boolean equals(Object o)
  {
    // A null roleName equals nothing, not even another RoleParams whose name is also null.
    if (roleName == null || o == null)
            return false;

    if (o instanceof RoleParams)
    {
      return roleName.equals(((RoleParams)o).roleName);
    }

    if (o instanceof String)
    {
      return roleName.equals( (String) o);
    }

    return false;
  }

  public GroupSchema createSchema(String groupName)
  {
    GroupSchema schema = new GroupSchema(groupName);

    schema.addFieldSchema(new FieldSchema("roleName", null, false, FieldSchema.TYPE_STRING));

    return schema;
  }

  public void setValue(String fieldName, Object value)
    throws PropertyVetoException
  {
    if (fieldName.equals("roleName"))
    {
      // A null old value is reported as an empty string, and a veto throws before the assignment,
      // so roleName keeps its old value.
      fireVetoableChange(fieldName, (roleName == null) ? "" : roleName, value);
      roleName = (String) value;
    } 
  }

  public Object getValue(String fieldName)
  {
    if (fieldName.equals("roleName"))
    {
      return roleName;
    }

    // Unknown field
    return null;
  }
    
  public void setRoleName(String roleName)
  {
    this.roleName = roleName;
  }

}
