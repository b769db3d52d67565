package com.dorvaza.cs;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextNet;
import com.dorvaza.app.ContextUtils;

import dorvaza.util.DPT;
import dorvaza.util.log.Log;

import java.io.Serializable;

/**
 * Objects of this class contain information about the status of a remote client. Instances
 * are used to pass this information to the server side.
 */
public class ClientInfo implements Serializable {

    // alternative connection types
    public static final String PURE_POLLING_STR = "PP";
    /**
     * These codes are matched case-insensitively by loadAlternativeType, which upper-cases the
     * property value first.
     */
    public static final String HYBRID_CONNECTED_STR = "HC";
    public static final String HYBRID_POLLING_STR = "HP";
    public static final String HYBRID_CONNECTED_POLLING_STR = "HCP";
    public static final String NONE_STR = "NONE";

    ///////////////////////////////////////////////////////////////
    // information stored in the instance
    ///////////////////////////////////////////////////////////////

    protected String host;
    protected String ip;
    protected String realIP;

    protected String user;     // Local name
    protected String login;
    protected String type;     // client type

    // if the client is an applet, this field is true.
    protected boolean isApplet;

    // the client and the server may have different idea on what alternative communication type suits them best.
    protected int alternativeType = -1;

    ///////////////////////////////////////////////////////////////
    // constants and static parameters
    ///////////////////////////////////////////////////////////////

    // an easy way to allow the client to be configured to enable sockets ********
    protected boolean socksEnabled;

    private static final String SOCKS_PROPERTY = "dorvaza.server.socks";

    // an easy way to allow the client to be configured to use an alternative connection method ********
    private static final String ALTERNATIVE_PROPERTY = "dorvaza.server.alternative";

    // an easy way to allow the client to be configured  to allow RMI callbacks ********
    protected boolean RMICallbacks;

    private static final String RMI_CALLBACKS_PROPERTY = "dorvaza.server.rmicallbacks";

    /**
     * Cached per JVM, so the lookup runs at most once after it succeeds; after a failure it stays
     * null and is retried on each new instance.
     */
    private static transient String cachedRealIP;

    static final long serialVersionUID = 1L;

    /**
     * Every placeholder field is "<Unknown>", and the login equals the user.
     */
    public ClientInfo() {
        this("<Unknown>", "<Unknown>", "<Unknown>");
    }

    public ClientInfo(String aHost, String aIP, String aUser, String anotherLogin) {
        host = aHost;
        ip = aIP;
        user = aUser;
        // A null login falls back to the user name.
        login = anotherLogin == null ? aUser : anotherLogin;

        // Each constructor call re-reads the system properties, so instances created later see
        // updated settings.
        socksEnabled = loadSocksEnabled();
        alternativeType = loadAlternativeType();
        realIP = loadRealIP();
        RMICallbacks = loadRMICallbacks();
        isApplet = Context.isApplet();
    }
    
    public ClientInfo(String aHost, String aIP, String aUser) {
        this(aHost, aIP, aUser, aUser);
    }
    
    public String getHost() {
        return host;
    }

    public String getIP() {
        return ip;
    }

    public String getRealIP() {
        return realIP;
    }

    public String getUser() {
        return user;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String aLogin) {
        login = aLogin;
    }

    public int getAlternativeConnectionType() {
        return alternativeType;
    }

    public boolean isSocksEnabled() {
        return socksEnabled;
    }

    // the client and the server may have different idea on what alternative communication type suits them best.
    public void setAlternativeConnectionType(int aType) {
        // PURE_CALLBACK is rejected; all the other Connection constants are accepted.
        DPT.assertion(aType != Connection.PURE_CALLBACK);
        alternativeType = aType;
    }

    /**
     * @return whether the client allows the server to use the RMI protocol for the callbacks.
     */
    public boolean allowRMICallbacks() {
        return RMICallbacks;
    }

    public String getType() {
        return type;
    }

    public void setType(String aType) {
        type = aType;
    }

    public boolean isApplet() {
        return isApplet;
    }

    private static boolean loadSocksEnabled() {
        String socksEnable = Context.getProperty(SOCKS_PROPERTY, "true");
        // Any value other than "true", ignoring case, disables sockets. The default is enabled.
        return socksEnable.toLowerCase().equals("true");
    }

    private static final boolean loadRMICallbacks() {
        return ContextUtils.getBooleanProperty(RMI_CALLBACKS_PROPERTY, true);
    }

    private static int loadAlternativeType() {
        // A missing property gives "HC". An unrecognised value is logged as an error and also
        // becomes HYBRID_CONNECTED.
        String type = Context.getProperty(ALTERNATIVE_PROPERTY, HYBRID_CONNECTED_STR).toUpperCase();
        if (type.equals(PURE_POLLING_STR))
            return Connection.PURE_POLLING;
        if (type.equals(HYBRID_CONNECTED_STR))
            return Connection.HYBRID_CONNECTED;
        if (type.equals(HYBRID_POLLING_STR))
            return Connection.HYBRID_POLLING;
        if (type.equals(HYBRID_CONNECTED_POLLING_STR))
            return Connection.HYBRID_CONNECTED_POLLING;
        if (type.equals(NONE_STR))
            return Connection.NONE;

        // By default: HYBRID_CONNECTED
        Log.error("Invalid alternative connection type, using HC");
        return Connection.HYBRID_CONNECTED;
    }

    private static String loadRealIP() {
        if (cachedRealIP == null) {
            try {
                cachedRealIP = ContextNet.getLocalHostRealIP();
            }
            catch (Exception e) {
                Log.error("Unable to obtain the localhost IP. " + e);
                Log.debug(e);
            }
        }
        return cachedRealIP;
    }
}
