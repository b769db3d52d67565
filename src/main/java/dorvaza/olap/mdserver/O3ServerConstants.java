package dorvaza.olap.mdserver;

import com.dorvaza.app.Context;

import dorvaza.olap.OlapApp;
import dorvaza.util.I18N;

/**
 * <code>O3 Service constants.</code>
 * Constants for the O3 Server application.
 * @see  dorvaza.util.I18N
 */
public class O3ServerConstants
{
   /** The messages. */
   static I18N messages = new I18N("dorvaza.olap.mdserver.msg.o3server");

   /** Constant O3 Server Name. */
   public static final String O3SERVER = Context.getProperty("gclient.server.name", "O3Server");
   
   /** Administration service name. */
   public static final String ADM_SERVICE = "O3Adm";   

   /** Cube Service name. */
   public static final String CUBE_SERVICE = "Cube";
   
   /**  Lookup Service name. */
   public static final String LOOKUP_SERVICE = "Lookup";
   
   /** View Service name. */
   public static final String VIEW_SERVICE = "View";
  
   /** Security Service name. */
   public static final String SECURITY_SERVICE = "SecurityMngrService";
   
   /** Storage Service name. */
   public static final String STORAGE_SERVICE = "Storage";
   
   /** Performance Profiler Service name. */
   public static final String PROFILER_SERVICE = "Profiler";
   
   /** Tree Service name. */
   public static final String TREE_SERVICE = "Tree";
   
   /** O3 Service name. */
   public static final String O3_SERVICE = "O3Service";
   
   /** Constant application name. */
   public static final String appOLAPTitle = OlapApp.NAME+" Server";
   
   /** Server Configuration Name. */
   public static final String SERVER_CONFIG = "server";
   
   /** Services Configuration Name. */
   public static final String SERVICES_CONFIG = "services";
   
   /** Clients Configuration Name. */
   public static final String CLIENTS_CONFIG = "clients";
   
   /** Statistics Configuration Name. */
   public static final String STATS_CONFIG = "stats";
   
   /** RBAC Configuration Name. */
   public static final String RULES_CONFIG = "rules"; 
   
   /** RBAC Configuration Name. */
   public static final String ROLE_RULES_CONFIG = "roleRules"; 
   
   /** RBAC Configuration Name. */
   public static final String USER_RULES_CONFIG = "userRules"; 
   
   //Cliente verifier
   /** O3 User verify ok. */
   public static final int VERIFY_OK = 0;
   
   /** O3 User verify. too many ips */
   public static final int VERIFY_TOO_MANY_IPS = 1;
   
   /** User verify global too many clients. */
   public static final int VERIFY_TOO_MANY_CLIENTS = 2;
	
   /** User verify failed. */
   public static final int VERIFY_FAILED = 3;
   
   /** User verify failed because it is a web client. */
   public static final int VERIFY_FAILED_WEB_CLIENT = 4;
}
