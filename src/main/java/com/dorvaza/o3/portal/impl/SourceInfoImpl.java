/*
 * Holds the description of one source: its type, security level and realm, name, URL, parent and
 * last-modified time. All values are set once in the constructors and only read afterwards. The
 * is* predicates compare the stored ints against constants inherited from SourceInfo. Being
 * Serializable, instances can be written with Java serialization together with their strings.
 */
package com.dorvaza.o3.portal.impl;

import com.dorvaza.o3.portal.api.SourceInfo;

import java.io.Serializable;

public class SourceInfoImpl implements SourceInfo, Serializable
{
    private long lastModifiedTime;
    private int type, securityLevel;
    private String securityRealm, name, url, parent;
    
    public SourceInfoImpl(int type, int securityLevel, String securityRealm, String name, String url, String parent)
    {
        // Delegates to the full constructor with a last-modified time of 0L.
        this(type, securityLevel, securityRealm, name, url, parent, 0L);
    }
    
    public SourceInfoImpl(int type, int securityLevel, String securityRealm, String name, String url, String parent, long lastModifiedTime)
    {
        this.type = type;
        this.securityLevel = securityLevel;
        this.securityRealm = securityRealm;
        this.name = name;
        this.url = url;
        this.parent = parent;
        this.lastModifiedTime = lastModifiedTime;
    }
    
    public long getLastModifiedTime() {
        return lastModifiedTime;
    }
    
    public int getType()
    {
        return type;
    }
    
    public boolean isCubeType()
    {
        return type == CUBE_TYPE;
    }
    
    public boolean isViewType()
    {
        return type == VIEW_TYPE;
    }

    public int getSecurityLevel()
    {
        return securityLevel;
    }

    public boolean isPublicSecurityLevel()
    {
        return securityLevel == PUBLIC_SECURITY_LEVEL;
    }

    public boolean isPrivateSecurityLevel()
    {
        return securityLevel == PRIVATE_SECURITY_LEVEL;
    }

    public boolean isRoleSecurityLevel()
    {
        return securityLevel == ROLE_SECURITY_LEVEL;
    }

    public String getSecurityRealm()
    {
        return securityRealm;
    }

    public String getName()
    {
        return name;
    }

    public String getURL()
    {
        return url;
    }

    public String getParent()
    {
        return parent;
    }

    /**
     * lastModifiedTime is left out of the text, and null strings print as "null". Example: "Name:
     * sales, Type:1, URL:u, Security Level:0, Realm:null, Parent:null".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Name: ").append(name)
        .append(", Type:").append(type)
        .append(", URL:").append(url)
        .append(", Security Level:").append(securityLevel)
        .append(", Realm:").append(securityRealm)
        .append(", Parent:").append(parent);
        return sb.toString();
    }
}
