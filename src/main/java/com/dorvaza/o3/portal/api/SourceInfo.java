package com.dorvaza.o3.portal.api;

/** Represent information about an available source
 * 
 */
public interface SourceInfo {

	//
	// Source Types
	//
	public static final int CUBE_TYPE = 0;	// O3  
	/**
	 * Type values returned by getType; the isCubeType and isViewType methods test against them.
	 */
	public static final int VIEW_TYPE = 1;	// View

	/**
	 * Retrieve information about the kind of this model. 
	 * 
	 * @return CUBE_TYPE | VIEW_TYPE.
	 */
	public int getType();
	public boolean isCubeType(); // true if type is CUBE, false otherwise
	public boolean isViewType(); // true if type is VIEW, false otherwise
	
	//
	// Security levels:
	// PUBLIC_SECURITY_LEVEL: Available to other realms too. 
	// PRIVATE_SECURITY_LEVEL: Available only to this realm
	//  ROLE_SECURITY_LEVEL: Role dependent assignation
	//
	public static final int PUBLIC_SECURITY_LEVEL = 0;
	/**
	 * Values returned by getSecurityLevel; only PUBLIC is available outside the realm from
	 * getSecurityRealm.
	 */
	public static final int PRIVATE_SECURITY_LEVEL = 1;
	public static final int ROLE_SECURITY_LEVEL = 2;

	public int getSecurityLevel();	// as defined above     
	public boolean isPublicSecurityLevel(); // true if security level is PUBLIC, false otherwise
	public boolean isPrivateSecurityLevel(); // true if security level is PRIVATE, false otherwise
	public boolean isRoleSecurityLevel(); // true if security level is ROLE, false otherwise
	public String getSecurityRealm();

	public String getName();    
	/**
	 * A long timestamp; the unit is not set by this interface.
	 */
	public long getLastModifiedTime();
	public String getURL();
	
	public String getParent();
}
