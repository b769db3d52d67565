/*
 * Holds a user's name, password, role and machine as plain strings. The shorter constructors chain
 * down to the four-argument one, passing null for each value they leave out, so an omitted field
 * stays null until its setter runs. Only role and machine have setters; name and password are
 * fixed once the object is built.
 */
package com.dorvaza.app.gclient.jdesktop;

public class UserInfo {
    protected String username;
    protected String password;
    protected String rol, machine;
    
    public UserInfo(String username) {
        this(username, null);
    }
    
    public UserInfo(String username, String password) {
        this(username, password, null);
    }
    
    public UserInfo(String username, String password, String machine){
        this(username, password, machine, null);
    }
    
    /**
     * The parameter order puts machine before rol, which is why the three-argument constructor can
     * pass machine in third place and default rol to null.
     */
    public UserInfo(String username, String password, String machine, String rol) {
        this.username = username;
        this.password = password;
        this.rol = rol;
        this.machine = machine;
    }
    
    public String getPassword() {
        return password;
    }
    
    public String getUsername() {
        return username;
    }
    
    public String getRol() {
        return rol;
    }    

    public void setRol(String rol) {
        this.rol = rol;
    }

    public String getMachine() {
        return machine;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }
}
