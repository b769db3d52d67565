package com.dorvaza.cs.server.security.jndi;

import dorvaza.util.log.Log;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

/**
 * Default implementation of JndiManager. This implementation is used when no JndiManager can be loaded. It's very simple, it just do Jndi queries
 */
public class DefaultJndiManager implements JndiManager{
  /**
   * Built on first use from the properties and then reused. Changing the properties later does not
   * change the search scope.
   */
  protected SearchControls searchControls;

  /** Copy of the jndi properties */
  private JndiProperties properties;

  /** Environment used to make Jndi Queries */
  protected Hashtable env;

  /** The role that identifies an administrator */
  private String roleForAdmin;

  public DefaultJndiManager(String roleForAdmin)
  {
    this.roleForAdmin = roleForAdmin;
  }

  /**
   * Sets the jndi properties.
   * @see com.dorvaza.cs.server.security.jndi.JndiManager#setProperties(com.dorvaza.cs.server.security.jndi.JndiProperties)
   */
  public void setProperties(JndiProperties properties){
    // Takes a snapshot of the values, so later changes to the source do not reach this manager.
    this.properties = new MyJndiProperties(properties);
  }

  /**
   * @see com.dorvaza.cs.server.security.jndi.JndiManager#validateUser(java.lang.String, java.lang.String)
   */
  public CSUser validateUser(String user, String password){
    // An empty password would make the LDAP server accept an unauthenticated bind
    if (password == null || password.length() == 0)
      return null;
    InitialDirContext ctx = null;
    DirContext subCtx = null;
    NamingEnumeration namingEnumeration = null;
    try {
      // Binds as the user. Success proves the password, and the search then runs with the user's
      // own rights.
      Hashtable localEnv = buildEnvironment(user, password);
      ctx = new InitialDirContext(localEnv);

      // The provider URL and the search base are joined with a slash to name the subtree to
      // search.
      subCtx = (DirContext) ctx.lookup(localEnv.get(Context.PROVIDER_URL) +
                          "/" + properties.getSearchBase());
      // Make query. The first parameter names the context to search,
      // relative to subCtx.
      // The second parameter specifies the query filter
      // The third parameter controls the query

      String filter = "objectclass=humanParticipant";
      // Lists every humanParticipant under the base and compares uid on the client side, so the
      // cost grows with directory size.
      namingEnumeration = subCtx.search("",
                                                          filter,
                                                          buildSearchControls());

      CSUser result = null;
      Attributes atrs;
      Attribute attr;
      String entry;

      while (namingEnumeration.hasMore()){
        SearchResult searchResult = (SearchResult) namingEnumeration.nextElement();
        atrs = searchResult.getAttributes();
        attr = atrs.get("uid");
        // A result without uid throws here, and the catch-all turns that into a failed validation.
        entry = attr.get().toString();

        // The match is exact and case sensitive. The first match wins.
        if (entry.equals(user)){
          result = new MyCSUser();
          result.setLogin(entry);

          attr = atrs.get("cn");
          // A missing cn is tolerated here, unlike in getUsers.
          result.setName(attr == null ? "Not found" : attr.get().toString());
          RolesResult  rolesR = readRoles(atrs);

          result.setRoles(rolesR.roles);
          ((MyCSUser)result).setAdministrator(rolesR.administrator);
          break;
        }

      }
      // Null when the bind worked but no entry had a matching uid.
      return result;
    } catch (AuthenticationException ae) {
      Log.error("Name error. " + ae.getMessage());
      return null;
    }
    catch (NamingException ne) {
      Log.error("Name error. " + ne.getMessage());
      Log.debug(ne);
      return null;
    }
    catch (Exception e) {
      Log.error("General error. " + e.getMessage());
      Log.debug(e);
      return null;
    }
    finally {
      closeAll(namingEnumeration, subCtx, ctx);
    }
  }

  /**
   * @see com.dorvaza.cs.server.security.jndi.JndiManager#getUsers()
   */
  public Vector getUsers(){
    // Returns null when the environment cannot be built, and a possibly partial vector when a
    // search fails halfway.
    if (ensureConnected()){
      Vector result = new Vector();
      NamingEnumeration namingEnumeration = null;
      InitialDirContext ctx = null;
      DirContext subCtx = null;

      try {
        ctx = new InitialDirContext(env);
        subCtx = (DirContext) ctx.lookup(env.get(Context.PROVIDER_URL) +
                            "/" + properties.getSearchBase());
        String filter = "(objectclass=humanParticipant)";
        namingEnumeration = subCtx.search("" , filter, buildSearchControls());
        CSUser user;
        Attributes atrs;
        Attribute attr;
        while (namingEnumeration.hasMore()){
          SearchResult searchResult = (SearchResult) namingEnumeration.nextElement();
          atrs = searchResult.getAttributes();

          user = new MyCSUser();
          attr = atrs.get("uid");
          user.setLogin(attr.get().toString());
          attr =  atrs.get("cn");
          // A user without cn throws and stops the whole listing, keeping only the users read so
          // far.
          user.setName(attr.get().toString());
          RolesResult rolesR = readRoles(atrs);
          user.setRoles(rolesR.roles);
          ((MyCSUser)user).setAdministrator(rolesR.administrator);
          result.addElement(user);
        }
        return result;
      }
      catch (NamingException ne) {
        Log.error("Can't retrieve the users. " + ne.getMessage());
        Log.debug(ne);
      }
      catch (Exception e) {
        Log.error("Can't retrieve the users. " + e.getMessage());
        Log.debug(e);
      }
      finally {
        closeAll(namingEnumeration, subCtx, ctx);
      }

      return result;
    }else{
      Log.warning("Can't retrieve the users, manager not connected !!");
    }
    return null;
  }

  /**
   * @see com.dorvaza.cs.server.security.jndi.JndiManager#getRoles()
   */
  public Vector getRoles(){

    // Same contract as getUsers: null when not connected, partial results on error.
    if (ensureConnected()){
      Vector result = new Vector();
      NamingEnumeration namingEnumeration = null;
      InitialDirContext ctx = null;
      DirContext subCtx = null;

      try {
        ctx = new InitialDirContext(env);
        subCtx = (DirContext) ctx.lookup(env.get(Context.PROVIDER_URL) +
                            "/" + properties.getSearchBase());
        String filter = "(objectclass=ftorganizationalrole)";
        namingEnumeration = subCtx.search("", filter, buildSearchControls());

        CSRole csRole;

        while (namingEnumeration.hasMore()){
          csRole = new CSRole();

          SearchResult searchResult = (SearchResult) namingEnumeration.nextElement();
          Attributes atrs = searchResult.getAttributes();

          csRole.setName(atrs.get("cn").get().toString());
          // A role without description throws and stops the listing.
          csRole.setDescription(atrs.get("description").get().toString());
          Vector members = null;
          if (atrs.get("member") != null){
            members = new Vector();
            NamingEnumeration en = atrs.get("member").getAll();
            while (en.hasMore())
              members.addElement(en.next());
          }
          csRole.setMembers(members);
          result.addElement(csRole);
        }
        return result;
      }
      catch (NamingException ne) {
        Log.error("Can't retrieve the roles. " + ne.getMessage());
        Log.debug(ne);
      }
      catch (Exception e) {
        Log.error("Can't retrieve the roles. " + e.getMessage());
        Log.debug(e);
      }
      finally {
        closeAll(namingEnumeration, subCtx, ctx);
      }
      return result;
    }else{
      Log.warning("Can't retrieve the roles, manager not connected !!");
    }
    return null;
  }

  /**
   * Returns SearchControls. If it is not already built, builds a
   * SearchControls from properties
   * @return SearchControls to be used in queries
   */
  private SearchControls buildSearchControls(){
    // An unknown method string leaves the default scope of SearchControls in place, and a null one
    // falls back to onelevel.
    if (searchControls == null){
      searchControls = new SearchControls();
      String scope = properties.getSearchMethod();
      if (scope == null){
        searchControls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
      }else if (scope.equals("onelevel")){
        searchControls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
      }else if (scope.equals("subtree")){
        searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      }
    }
    return searchControls;
  }

  /**
   * Build the environment to be used with InitialDirContext
   * @param user User name
   * @param password User password
   * @return Environment to be used in queries
   */
  private Hashtable buildEnvironment(String user, String password){

    Hashtable localEnv = new Hashtable();

    localEnv.put(Context.INITIAL_CONTEXT_FACTORY, properties.getFactory());
    localEnv.put(Context.PROVIDER_URL, properties.getProviderURL());

    localEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
    // Escaping the uid keeps commas or equals signs in the login from changing the DN. For
    // example, "a,b" becomes "uid=a\,b, " followed by the base.
    String userAuthentication = user == null ? "" : "uid=" + Rdn.escapeValue(user) + ", " + properties.getSearchBase();
    localEnv.put(Context.SECURITY_PRINCIPAL, userAuthentication);
    localEnv.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
    return localEnv;
  }

  /**
   * Reads the roles from atrs
   * @param atrs Attributes to read the roles from
   * @return RolesResult a structure holding the roles and whether the
   * administrator role is among them
   * @throws NamingException In case of error
   */
  private RolesResult readRoles(Attributes atrs) throws NamingException
  {
    RolesResult res = new RolesResult();

    // The attribute is checked as "assignedRoles" and read as "assignedroles". This works only
    // because Attributes lookups here are case-insensitive.
    if (atrs.get("assignedRoles") != null){
      NamingEnumeration enume  = atrs.get("assignedroles").getAll();

      String entry;
      String role;
      while (enume.hasMore()){
        entry = (String) enume.next();
        // Keeps the text before the first colon, so "admin:x" gives "admin". A value with no colon
        // throws StringIndexOutOfBoundsException.
        role = entry.substring(0, entry.indexOf(':'));
        // Marks the user as administrator if any assigned role equals roleForAdmin exactly.
        res.administrator = res.administrator ||
                            role.equals(this.roleForAdmin);
        res.roles.addElement(role);
      }
    }

    return res;
  }

  /**
   * Sets up the environment used to make queries
   * @return true if the environment is available
   */
  private boolean ensureConnected() {
    // Builds env once. A failure is logged only at debug level and is retried on the next call.
    try{
    if (env == null)
      env = JndiSecurityManager.buildEnvironment(properties);
      return true;
    }catch(Exception e){
      Log.debug(e);
      return false;
    }
  }

  private void closeAll(NamingEnumeration en, DirContext subCtx, DirContext ctx) {
    try { if (en != null) en.close(); } catch (NamingException e) { Log.debug(e); }
    try { if (subCtx != null) subCtx.close(); } catch (NamingException e) { Log.debug(e); }
    try { if (ctx != null) ctx.close(); } catch (NamingException e) { Log.debug(e); }
  }

  class RolesResult  {
    Vector roles = new Vector();
    boolean administrator = false;
  }

  class MyJndiProperties implements JndiProperties{
    private String providerURL;
    private String factory;
    private String searchBase;
    private String searchMethod;
    private String principal;
    private String credentials;

    /**
     * Constructor of the MyJndiProperties inner class
     * @param jp The properties set by the user
     */
    public MyJndiProperties(JndiProperties jp){
      this.credentials = jp.getCredentials();
      this.factory = jp.getFactory();
      this.principal = jp.getPrincipal();
      this.providerURL = jp.getProviderURL();
      this.searchBase = jp.getSearchBase();
      this.searchMethod = jp.getSearchMethod();
    }

    /**
     * Gets the jndi url
     * @return A string with the jndi url
     */
    public String getProviderURL(){
      return providerURL;
    }

    /**
     * Gets the jndi factory name
     * @return A string with the jndi factory name
     */
    public String getFactory(){
      return factory;
    }

    /**
     * Gets the search base directory to search in the database
     * @return A string with the search base directory
     */
    public String getSearchBase(){
      return searchBase;
    }

    /**
     * Gets the search method (onelevel or subtree)
     * @return A string with the search method
     */
    public String getSearchMethod(){
      return searchMethod;
    }

    /**
     * Gets the principal
     * @return A string with the principal
     */
    public String getPrincipal(){
      return principal;
    }

    /**
     * Gets the credentials
     * @return A string with the credentials
     */
    public String getCredentials(){
      return credentials;
    }

  }

  /**
   * isAdministrator in JndiSecurityManager trusts this flag instead of rechecking the roles.
   */
  class MyCSUser extends CSUser {
    private boolean administrator;

    MyCSUser()
    {
      super();
    }

    /**
     * Is this user an administrator ?
     * @return true if the user is administrator
     * false otherwise
     */
    public boolean isAdministrator() {
      return administrator;
    }

    /**
     * Sets this user as administrator
     * @param administrator True to set this user as administrator,
     * false to set it as not administrator
     */
    public void setAdministrator(boolean administrator) {
      this.administrator = administrator;
    }

  }

}
