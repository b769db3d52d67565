package com.dorvaza.cs.server.security.jndi;

import com.dorvaza.app.ContextUtils;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Properties;

/**
 * This is the group that contains the configuration to connect to
 * the jndi manager.
 *
 */
public class JndiGroup extends SimpleGroup implements JndiProperties
{
  static final long serialVersionUID = 1L;
  
  public static final String DEFAULT_PROVIDER_URL         = "ldap://localhost:389";
  public static final String DEFAULT_FACTORY              = "com.sun.jndi.ldap.LdapCtxFactory";
  public static final String DEFAULT_SEARCH_BASE          = "o=magic, c=ar";
  public static final String DEFAULT_SEARCH_METHOD        = "subtree";
  public static final String DEFAULT_ROLES_BASE_URL       = "o=magic, c=ar";
  public static final String DEFAULT_ROLE_FOR_ADMIN       = "o3role";
  public static final String DEFAULT_USER_MNGR            = "uid=admin, ou=Administrators, ou=TopologyManagement, o=NetscapeRoot";
  public static final String DEFAULT_PASS_MNGR            = "admin";
  public static I18N i18n = new I18N("com.dorvaza.cs.server.security.jndi.msg.jndiI18");
  /**
   * Resolved once, when the class loads, from the home path at that moment.
   */
  public static final String DEFAULT_ATTRIBUTES_FILE =
      ContextUtils.getHomePath() + File.separator + "UserManager.properties";

  public static final  String LDAP_SEARCH_BASE_OPTION = "ldapSearchBase";
  public static final  String LDAP_URL_OPTION = "ldapURL";

  private static final String propertiesFileName = "jndi.properties";
  private transient Properties properties = null;

  /**
   * Constructor
   * @param name Name identifying this group.
   * @param label Group's label
   */
  public JndiGroup(String name, String label)
  {
    super(name);
    setLabel(label);
  }

  /**
   * Creates the schema for this group
   * @param name Group name
   * @return The schema for this group
   */
  public GroupSchema createSchema(String name)
  {
    GroupSchema templ = new GroupSchema(name);
    FieldSchema field;
    String strField;

    //  providerURL field
    strField = DEFAULT_PROVIDER_URL;
    // The field keys here must match the keys read by the getters below. For example, "user" is
    // returned by getPrincipal.
    field = new FieldSchema("providerURL", strField, false, FieldSchema.TYPE_STRING);
    field.setLabel(i18n.getString("JndiGroup.ProviderURL"));
    templ.addFieldSchema(field);

    //  factory field
    strField = DEFAULT_FACTORY;
    field = new FieldSchema("factory", strField, false, FieldSchema.TYPE_STRING);
    field.setLabel(i18n.getString("JndiGroup.InitialContextFactory"));
    templ.addFieldSchema(field);

    //  searchBase field
    strField = DEFAULT_SEARCH_BASE;
    field = new FieldSchema("searchBase", strField, false, FieldSchema.TYPE_STRING);
    field.setLabel(i18n.getString("JndiGroup.SearchBase"));
    templ.addFieldSchema(field);

    //  searchMethod field
    strField = DEFAULT_SEARCH_METHOD;
    field = new FieldSchema("searchMethod", strField, false, FieldSchema.TYPE_STRING);
    field.setLabel(i18n.getString("JndiGroup.SearchMethod"));
    templ.addFieldSchema(field);

    //  rolesBaseURL field
    strField = DEFAULT_ROLES_BASE_URL;
    field = new FieldSchema("rolesBaseURL", strField, false, FieldSchema.TYPE_STRING);
    field.setLabel(i18n.getString("JndiGroup.SearchRolesBase"));
    templ.addFieldSchema(field);

    //  attributesFile field
    strField = DEFAULT_ATTRIBUTES_FILE;
    field = new FieldSchema("attributesFile", strField, false, FieldSchema.TYPE_STRING);
    field.setLabel(i18n.getString("JndiGroup.AttributesAsociationFile"));
    templ.addFieldSchema(field);

    //  user field
    strField = DEFAULT_USER_MNGR;
    field = new FieldSchema("user", strField, false, FieldSchema.TYPE_STRING);
    field.setLabel(i18n.getString("JndiGroup.User"));
    templ.addFieldSchema(field);

    //  password field
    strField = DEFAULT_PASS_MNGR;
    // Only this field passes 5 instead of 0 as the last FieldSchema argument.
    field = new FieldSchema("password", strField, false, FieldSchema.TYPE_PASSWORD);
    field.setLabel(i18n.getString("JndiGroup.Password"));
    templ.addFieldSchema(field);

    //  roleForAdmin field
    strField = DEFAULT_ROLE_FOR_ADMIN;
    field = new FieldSchema("roleForAdmin", strField, false, FieldSchema.TYPE_STRING);
    field.setLabel(i18n.getString("JndiGroup.RoleForAdmin"));
    templ.addFieldSchema(field);

    return templ;
  }

  /**
   * Sets the value of the property represented by attributeName
   * @param attributeName Property's name
   * @param value Property's value
   */
  public void setValue(String attributeName, Object value) throws PropertyVetoException
  {
    // Every branch does the same thing, so any attribute name is passed to the superclass
    // unchanged.
    if (attributeName.equals("searchBase")){
      super.setValue(attributeName, value);
    }else if (attributeName.equals("providerURL")){
      super.setValue(attributeName, value);
    }else if (attributeName.equals("rolesBaseURL")){
      super.setValue(attributeName, value);
    }else{
      super.setValue(attributeName, value);
    }
  }

  /**
   * Gets the role that defines an administrator
   * @return A string with the role
   */
  public String getRoleForAdmin(){
    // Compared exactly with the role names taken from the text before the first colon of
    // assignedRoles values.
    return (String) getValue("roleForAdmin");
  }

  /**
   * Gets the file name containing the mappings between jndi manager attributes
   * and o3 user management system attributes
   * @return A string with the file name
   */
  public String getMappingsFile(){
    return (String) getValue("attributesFile");
  }

  /**
   * Gets the ldap jndi url
   * @return A string with the jndi url
   */
  public String getProviderURL(){
    return (String) getValue("providerURL");
  }

  /**
   * Gets the factory to be used when using the Directory Server
   * @return A string with the factory name
   */
  public String getFactory(){
    return (String) getValue("factory");
  }

  /**
   * Gets the search base directory to search in the ProviderURL
   * @return A string with the search base, ex: "ou=Mexico,o=ftps,c=us"
   */
  public String getSearchBase(){
    return (String) getValue("searchBase");
  }

  /**
   * Get the search method. One of the following: onelevel, subtree
   * @return A string with the method to be used
   */
  public String getSearchMethod(){
    return (String) getValue("searchMethod");
  }

  /**
   * Gets the user name
   * @return A string with the user name
   */
  public String getPrincipal(){
    return (String) getValue("user");
  }

  /**
   * Gets the user password
   * @return A string with the password
   */
  public String getCredentials(){
    return (String) getValue("password");
  }

  /**
   * Sets the user name
   * @param principal The name to be sent
   */
  public void setPrincipal(String principal)
  {
    try
    {
      // A vetoed change is logged only at debug level, and the old value stays.
      setValue("user", principal);
    }
    catch (PropertyVetoException ex)
    {
      Log.debug("Can't set the property principal");
    }
  }

  /**
   * Sets the user password
   * @param password The password to be set
   */
  public void setCredentials(String password)
  {
    try
    {
      setValue("password", password);
    }
    catch (PropertyVetoException ex)
    {
      Log.debug("Can't set the property credential");
    }
  }

}
