/*
 * Directory connection settings group with four string fields: context factory, host, search base
 * and user. createSchema builds a new schema on every call, defaulting the factory to the JNDI
 * LDAP context factory class and the other three fields to their DEFAULT_ constants.
 */
package dorvaza.olap.config;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;

public class NdsConfiguration extends SimpleGroup {
  public static final String DEFAULT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";
  public static final String DEFAULT_HOST = "";
  public static final String DEFAULT_SEARCH_BASE = "";
  public static final String DEFAULT_USER = "";

  /**
   * hidden is passed to the superclass. The single-id constructor passes false.
   */
  public NdsConfiguration(String id, boolean hidden) {
    super(id, hidden);
  }

  public NdsConfiguration(String id) {
    this(id, false);
  }

  public GroupSchema createSchema(String schemaID) {

    GroupSchema gSchema = new GroupSchema(schemaID);

    gSchema.addFieldSchema(new FieldSchema("factory", DEFAULT_FACTORY, false, FieldSchema.TYPE_STRING));
    gSchema.addFieldSchema(new FieldSchema("host", DEFAULT_HOST, false, FieldSchema.TYPE_STRING));
    gSchema.addFieldSchema(new FieldSchema("searchBase", DEFAULT_SEARCH_BASE, false, FieldSchema.TYPE_STRING));
    gSchema.addFieldSchema(new FieldSchema("user", DEFAULT_USER, false, FieldSchema.TYPE_STRING));

    return gSchema;
  }
}
