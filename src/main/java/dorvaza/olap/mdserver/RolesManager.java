package dorvaza.olap.mdserver;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

/**
 * Keeps the roles assigned to the logins, with a usage count for each one.
 */
public class RolesManager implements VetoableChangeListener
{
  // All roles are kept in this vector.
  private Vector roleNames;
  // Usage count of each role in roleNames.
  private Vector roleCounts;

  private LocalSecurityConfig securityConfig;

  public  RolesManager(LocalSecurityConfig securityConfig)
  {
    this.securityConfig = securityConfig;
  }

  /**
   * Keeps the role counts in step when a login's roles change; other sources and properties are
   * ignored.
   */
  public void vetoableChange(PropertyChangeEvent evt)
    throws PropertyVetoException
  {
    if (!(evt.getSource() instanceof LoginParams))
      return;

    if (!evt.getPropertyName().equals("roles"))
      return;
    
    // Null role arrays are taken as empty, so a first assignment only adds and a clear only
    // removes.
    String newRoles[] = (String[])evt.getNewValue();
    if (newRoles == null)
      newRoles = new String[0];

    String oldRoles[] = (String[])evt.getOldValue();
    if (oldRoles == null)
      oldRoles = new String[0];

    // Remove old roles
    for (int i = 0; i < oldRoles.length; i += 1)
    {
      boolean found = false;
      for (int j = 0; j < newRoles.length && !found; j += 1)
      {
        if (oldRoles[i].equals(newRoles[j]))
          found = true;
      }

      if (!found && roleNames != null)
      {
        // Roles present in both old and new arrays are left untouched. Nothing is removed while
        // roleNames has not been created, which the add loop does on the first new role.
        int roleCount = roleNames.size();
        for (int j = 0; j < roleCount; j += 1)
        {
          if (oldRoles[i].equals((String)roleNames.elementAt(j)))
          {
            int itemCount = ((Integer)roleCounts.elementAt(j)).intValue();
            // A count of 1 drops both parallel entries at the same index so names and counts stay
            // aligned.
            if (itemCount == 1)
            {
              // Remove it totally
              roleNames.removeElementAt(j);
              roleCounts.removeElementAt(j);
            }
            else
            {
              // Decrement usage
              roleCounts.setElementAt(new Integer(itemCount-1), j);
            }
            break;
          }
        }
      }
    }

    // Add new roles
    for (int i = 0; i < newRoles.length; i += 1)
    {
      boolean found = false;
      for (int j = 0; j < oldRoles.length && !found; j += 1)
      {
        if (newRoles[i].equals(oldRoles[j]))
          found = true;
      }

      if (!found)
      {
        // Created lazily, so getRoles returns null until some role has been added.
        if (roleNames == null)
        {
          roleNames = new Vector();
          roleCounts = new Vector();
        }

        // Add it
        int roleIndex = roleNames.indexOf(newRoles[i]);
        if (roleIndex >= 0)
        {
          // Increment usage
          int itemCount = ((Integer)roleCounts.elementAt(roleIndex)).intValue();
          roleCounts.setElementAt(new Integer(itemCount+1), roleIndex);
        }
        else
        {
          roleNames.addElement(newRoles[i]);
          roleCounts.addElement(new Integer(1));
        }
      }
    }
  }

  public Vector getRoles()
  {
    return roleNames;
  }
}
