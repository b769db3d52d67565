package dorvaza.util.env;

import java.io.Serializable;

/**
 * The account a client gives to reach a host and service: user, password and the licence
 * information of the client. Sent to the server in the login.
 */
public class AccessInfo implements Serializable {
    /**
     * The fields are public and the accessors read and write the same fields.
     */
    public String user;
    public String password;
    public String host;
    public String service;
    /**
     * Any object, but a non-serializable one makes serializing this AccessInfo fail.
     */
    protected Object licenceInfo;

    /**
     * All fields start as null.
     */
    public AccessInfo() {
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public Object getLicenceInfo() {
        return licenceInfo;
    }

    public void setLicenceInfo(Object licenceInfo) {
        this.licenceInfo = licenceInfo;
    }
}
