/*
 * Keeps a reference to a role config and reads its two groups back by the names RoleConfig
 * defines; refresh and applyTo do nothing.
 */
package dorvaza.olap.mdserver;

import dorvaza.config.Config;
import dorvaza.config.ConfigDescriptor;

import java.io.Serializable;

/**
 * Descriptor for <CODE>RoleConfig</CODE>s.
 */
public class RoleDescriptor implements ConfigDescriptor, Serializable
{

   /**
    * Transient, so it is not serialized; the getters throw NullPointerException until setConfig
    * supplies a config.
    */
   transient Config config;

  public void refresh(RoleConfig config)
  {
   }

  public void applyTo(RoleConfig config)
  {
  }

  public void setConfig(Config config)
  {
    this.config = config;
  }

  public RoleParams getRoleParams()
  {
    return (RoleParams) config.getGroup(RoleConfig.DEFAULT_GROUP_NAME);
  }

  public AttributeSetDef getAttributes()
  {
    return (AttributeSetDef) config.getGroup(RoleConfig.DEFAULT_ATTRIBUTE_SET_NAME);
  }
}
