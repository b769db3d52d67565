/*
 * Checks client logins against an LDAP directory through JNDI. The constructor opens a directory
 * context from the config properties. If that fails the context stays null, and status changes are
 * then never passed to the base service. Each login builds an entry name from the user name and
 * the search base, then searches that single entry for a matching userpassword. A match grants a
 * non-admin login.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.security.Privileges;
import com.dorvaza.cs.server.security.SecurityMngrService;

import dorvaza.olap.OlapApp;
import dorvaza.util.env.AccessInfo;
import dorvaza.util.log.Log;
import dorvaza.util.task.TaskMonitor;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;

public class JNDISecurityMngr extends SecurityMngrService {
    protected JNDIConfig config;
    protected InitialDirContext nameCtx;

    public JNDISecurityMngr(String name,JNDIConfig config) {
		super(name);
        this.config=config;
        try {
            // On failure nameCtx stays null, which goToStatus checks.
            nameCtx = new InitialDirContext(config.getProperties());
        } catch (NamingException e) {
            Log.error("Unable to get Context for JNDISecurityMngr, exception: "+e.toString());
            nameCtx=null;
        }
	}

	public boolean validateClient(AccessInfo info,Privileges priv) {
        return authenticate(info,priv);
	}

    public void goToStatus(int status, TaskMonitor monitor) {
        if (nameCtx!=null) super.goToStatus(status,monitor);
    }

    private boolean authenticate(AccessInfo info,Privileges priv) {
        // Host and service are set on info before any check, so they are filled in even for
        // rejected logins.
        info.setHost(config.getJNDIHost());
        info.setService(OlapApp.NAME+" Server");
        // Create the search controls
        SearchControls searchCtls = new SearchControls();
        //Specify the search scope
        searchCtls.setSearchScope(SearchControls.OBJECT_SCOPE);
        searchCtls.setReturningAttributes(new String[]{});
        System.out.println("Starting loop");
        System.out.println("info="+info);

        String u=info.getUser();
        String p=info.getPassword();
        // A missing user or password is rejected without contacting the directory.
        if (u==null|| p==null)
            return false;
        String SBase=getSBase(config.getSearchBase(),u);
        System.out.println("SearchBase="+SBase);
        try {
            Log.trace("Authenticating user: "+SBase+" from "+info.getHost());
            // the password is passed as a filter argument so that JNDI escapes it
            String searchFilter = "userpassword={0}";
            NamingEnumeration results = nameCtx.search(SBase, searchFilter, new Object[]{p}, searchCtls);
            // Any result means the given password matched that entry.
            boolean ok=(results != null && results.hasMore());
            Log.trace("Login "+(ok ? "Ok" : "Failed")+" for "+SBase);
            if (!ok)
                return false;
        } catch (NamingException e) {
            Log.trace("Login Failed for "+SBase+": "+e);
            return false;
        }
        // Every successful login gets adm set to false.
        priv.setAdm(false);
        return true;
    }

    /**
     * For example, user "bob" with base "ou=people,dc=ex" gives "cn=bob, ou=people,dc=ex". A user
     * already containing '=' is used as is, and an empty base adds no suffix.
     */
    protected static String getSBase(String searchBase,String user) {
        String ret;
        if (user.indexOf('=')==-1) ret="cn="+user;
        else ret=user;
        if (!searchBase.equals("")) ret+=", "+searchBase;
        return ret;
    }



}
