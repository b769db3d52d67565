package com.dorvaza.cs.server.security.jndi;

import com.dorvaza.cs.server.SecurityServerException;
import com.dorvaza.cs.server.security.BasicValidatorState;
import com.dorvaza.cs.server.security.Privileges;
import com.dorvaza.cs.server.security.ValidatorAgent;
import com.dorvaza.cs.server.security.ValidatorState;

import dorvaza.util.env.AccessInfo;
import dorvaza.util.log.Log;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

/**
 * This is an implementation of ValidatorAgent. This implementation executes queries
 * to a LDAP server
 * A class that wants to replace JndiSecurityManager must implement ValidatorAgent
 */
public class JndiSecurityManager implements ValidatorAgent {

    /** Environment needed to open a DirContext with the ldap server */
    protected Hashtable env;

    /** Contains the properties used in the JNDI connection */
    protected JndiProperties jndiProp;

    /** Contains the jndi group to get details about the DefaultJndiManager used */
    protected JndiGroup jndiGrp;

    /** The JndiManager used to make the jndi queries */
    protected JndiManager jndiMngr = null;

    /** The instance to build the environment */
    protected static EnvFactory envFactory;

    /**
     * Build a new instance of <code>JndiSecurityManager</code>.
     * @param props JndiProperties needed to complete the initialisation 
     * of this instance
     * @param jGrp The instance of the group JndiGroup
     */
    public JndiSecurityManager(JndiProperties props, JndiGroup jGrp) {
        initialize(props,jGrp);
    }

    /**
     * Gets the state of this validator configuration. Useful when using a jndi validator.
     * @return ValidatorState
     */
    public ValidatorState getValidatorState() {
        // Reports the failure message as the state instead of throwing.
        try {
            checkConnection();
            return new BasicValidatorState(true, "JNDI Validator Ready");
        } catch (Exception ex) {
            return new BasicValidatorState(false, ex.getMessage());
        }
    }

    /** This method validates a user in the LDAP
     * @param accessInfo Object with the user information
     * @param privileges Object that represents an user session
     * @return boolean Returns "true" if the user is found in the system
     * @exception com.dorvaza.cs.server.SecurityServerException Exception thrown 
     * when the Ldap server is unreachable or the user does not exists
     */
    public boolean validate(AccessInfo accessInfo, Privileges privileges) throws SecurityServerException {
        accessInfo.setService("O3 Server - LDAP");
        privileges.setAccessInfo(accessInfo);

        // Null credentials are refused here. validateUser also refuses empty passwords.
        if (accessInfo.getUser() == null || accessInfo.getPassword() == null) {
            return false;
        }
        CSUser user = jndiMngr.validateUser(accessInfo.getUser(), accessInfo.getPassword());
        if (user != null) {
            privileges.setAdm(isAdministrator(user, jndiGrp.getRoleForAdmin()));

            Vector roles = user.getRoles();
            // Relies on validated users always having a non-null role vector, which
            // DefaultJndiManager guarantees.
            String[] rolesArray = new String[roles.size()];
            roles.copyInto(rolesArray);
            privileges.setRoles(rolesArray);
            return true;
        }else
            return false;
    }

    /**
     * Gets the instance that wraps the jndi conection
     * @return A JndiManager instance
     */
    public JndiManager getJndiManager() {
        return jndiMngr;
    }

    /**
     * Starts from a copy of System.getProperties(). The put calls therefore change only
     * the returned table, and every call gets its own table.
     */
    static Hashtable buildEnvironment(JndiProperties properties){
         Hashtable env = new Hashtable(System.
                getProperties());

        env.put(Context.INITIAL_CONTEXT_FACTORY, properties.getFactory());
        env.put(Context.PROVIDER_URL, properties.getProviderURL());
      String credentials;
      String principal = null;
      credentials = null;
      // Credentials from the EnvFactory environment take precedence. Without a factory, or when it
      // gives no environment, the configured user and password are used.
      if (envFactory == null)
      {
        principal = properties.getPrincipal();
        credentials = properties.getCredentials();
      }
      else
      {
        Environment environment = envFactory.getEnvironment();
        if (environment != null)
        {
          principal = environment.getPrincipal();
          credentials = environment.getCredentials();
        }
        else
        {
          principal = properties.getPrincipal();
          credentials = properties.getCredentials();
        }
      }

      // If either value is null, no security settings are added. Security keys already set in
      // the system properties still apply.
      if ((principal != null) && (credentials != null))
      {
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, principal);
        env.put(Context.SECURITY_CREDENTIALS, credentials);
      }

        return env;
    }

    /**
     * Returns true if this user is an administrator
     * @param user The user to be checked
     * @param roleForAdmin The role to be check for administration 
     * @return boolean
     */
    public static boolean isAdministrator(CSUser user,String roleForAdmin){
        boolean administrator = false;
        // Uses the flag computed while reading roles. Other CSUser types are checked against the
        // given roleForAdmin; a null roleForAdmin throws here.
        if (user instanceof DefaultJndiManager.MyCSUser){
            administrator = ((DefaultJndiManager.MyCSUser)user).isAdministrator();
        }else{
            Vector roles = user.getRoles();
            for(int i=0,len=roles.size();i<len;i++){
                if (roleForAdmin.equals((String)roles.elementAt(i))){
                    administrator = true;
                    break;
                }
            }
        }
        return administrator;
    }

    /**
     * Initializes the JndiSecurityManager
     * @param properties JndiProperties needed to complete the initialisation 
     * of this instance
     * @param jGrp The instance of the group JndiGroup
     */
    private void initialize(JndiProperties properties, JndiGroup jGrp) {
        this.jndiProp = properties;
        this.jndiGrp= jGrp;

        try
        {
          // envFactory is static, so the last manager to initialize sets it for every
          // buildEnvironment call.
          envFactory = BuilderEnvFactory.getInstance();
          if (envFactory != null)
          {
            jndiMngr = envFactory.getJndiManager(properties);
          }
        }catch(JndiMngrException jme){
            Log.debug(jme);
            Log.warning(jme.getMessage());
        }catch(EnvFactoryException e)
        {
          Log.debug(e);
          Log.error(e.getMessage());
          envFactory = null;
        }

        // Falls back to DefaultJndiManager when no factory is configured or the factory could not
        // supply a manager.
        if (jndiMngr == null){
            jndiMngr = new DefaultJndiManager(getAdminRole());
            jndiMngr.setProperties(properties);
        }
    }

    /**
     * Gets the role that defines an administrator
     * @return A string with the role
     */
    private String getAdminRole() {
        return jndiGrp.getRoleForAdmin();
    }

    /**
     * Builds env once. A failure is logged only at debug level and leaves env null.
     */
    private boolean ensureEnvironment() {
        try{
            if (env == null)
                env = buildEnvironment(jndiProp);
            return true;
        }catch(Exception e){
            Log.debug(e);
            return false;
        }
    }

    /**
     * Checks the connection to the ldap server
     */
    private void checkConnection() throws NamingException
    {
        // Try to start the connection
        ensureEnvironment();
        InitialDirContext ctx = null;
        // Opening the context is the actual reachability and bind test. A null env means the JNDI
        // defaults are used.
        ctx = new InitialDirContext(env);
    }

}
