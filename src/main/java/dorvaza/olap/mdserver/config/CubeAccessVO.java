/*
 * Extends CubeVO with the data used to decide a user's access to a cube: a main role name, a
 * profile name and a role list. Both constructors first let CubeVO set the cube identity, either
 * backed by ServerCubeParams or by name and URL, and then store the three access fields through
 * initFields. createInstance builds from name and URL and sets the profiling flag and file name.
 */
package dorvaza.olap.mdserver.config;

import dorvaza.olap.mdserver.ServerCubeParams;

/**
 * VO con los datos de configuración de un cubo necesarios para determinar
 * el acceso de un usuario al mismo.
 */
public class CubeAccessVO extends CubeVO {

    private String profileName;

    private String mainRoleName;

    private String[] roles;


    public CubeAccessVO(ServerCubeParams scParams, String mainRoleName, String profileName, String[] roles) {
        super(scParams);
        initFields(mainRoleName, profileName, roles);
    }

    public CubeAccessVO(String cubeName, String url, String mainRoleName, String profileName, String[] roles) {

        super(cubeName, url);
        initFields(mainRoleName, profileName, roles);
    }

    /**
     * Getter de profileName.
     */
    public String getProfileName() {
        return profileName;
    }

    /**
     * Getter de mainRoleName.
     */
    public String getMainRoleName() {
        return mainRoleName;
    }

    /**
     * Getter de roles.
     */
    public String[] getRoles() {
        // Returns the stored array itself, so changes by the caller are seen by this object.
        return roles;
    }

    public static CubeAccessVO createInstance(String cubeName, String url, String mainRoleName, String profileName,
                                                String[] roles, boolean active, String profFileName) {
        // With this constructor serverParams is null, so both setters below write CubeVO's own
        // fields.
        CubeAccessVO ret = new CubeAccessVO(cubeName, url, mainRoleName, profileName, roles);
        ret.setCubeProfilingActive(active);
        ret.setCubeProfilingFileName(profFileName);
        return ret;
    }

    private void initFields(String mainRoleName, String profileName, String[] roles) {

        this.profileName = profileName;
        this.mainRoleName = mainRoleName;
        this.roles = roles;
    }
}
