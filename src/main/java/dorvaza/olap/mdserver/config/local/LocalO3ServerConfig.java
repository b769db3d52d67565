/*
 * Answers server configuration requests from the in-memory config tree: per-cube settings held in
 * the cube roll, view rules stored under each cube, and service settings held in the root config.
 * Every per-cube call resolves its cube through findCubeConfig, which fails with O3Exception
 * instead of returning null. getCubeAccess and the two listing methods decide access by
 * intersecting the user's roles with the roles configured for the cube. getNextCubeToCheck walks
 * cubes that have container view rules using a cursor kept between calls, and getServerConfig
 * builds its result once and then reuses it.
 */
package dorvaza.olap.mdserver.config.local;

import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.UnavailableServiceException;

import dorvaza.config.Config;
import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdserver.CubeService;
import dorvaza.olap.mdserver.ServerCubeConfig;
import dorvaza.olap.mdserver.ServerCubeParams;
import dorvaza.olap.mdserver.ServerCubeRoll;
import dorvaza.olap.mdserver.ServerRootConfig;
import dorvaza.olap.mdserver.ServicesConfig;
import dorvaza.olap.mdserver.config.CubeAccessVO;
import dorvaza.olap.mdserver.config.CubeServiceConfigVO;
import dorvaza.olap.mdserver.config.CubeVO;
import dorvaza.olap.mdserver.config.O3ServerConfig;
import dorvaza.olap.mdserver.config.ProfilingConfigVO;
import dorvaza.olap.mdserver.config.RulesConfigVO;
import dorvaza.olap.mdserver.config.ServerConfigVO;
import dorvaza.olap.mdserver.config.StartupCubeVO;
import dorvaza.olap.mdserver.rules.CubeDef;
import dorvaza.olap.mdserver.rules.CubeRulesConfig;
import dorvaza.olap.mdserver.rules.CubesViewsInfo;
import dorvaza.olap.mdserver.rules.RuleConfig;
import dorvaza.olap.mdserver.rules.UserDef;
import dorvaza.olap.mdserver.rules.UserRulesConfig;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;
import dorvaza.olap.mdserver.rules.ViewDef;
import dorvaza.olap.mdserver.rules.ViewDefGroup;
import dorvaza.olap.mdserver.rules.ViewSetDef;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A local config implementation for <code>O3Server</code>.
 *
 */
public class LocalO3ServerConfig implements O3ServerConfig {
    private ServerRootConfig rootConfig;
    private ServerCubeRoll cubeRoll;
    private CubeService cubeService;
    /**
     * Names of cubes that have container view rules, filled lazily by getNextCubeToCheck and set
     * back to null once exhausted, so the next pass rescans the rules.
     */
    private String[] cubesToCheck;
    /**
     * Cached result of getServerConfig; once set, later changes to the underlying config are not
     * reflected in it.
     */
    private ServerConfigVO serverConfigVO;
    /**
     * Position in cubesToCheck of the next name getNextCubeToCheck returns; reset to 0 whenever
     * the array is rebuilt.
     */
    private int checkIndex;

    /**
     * The cube roll is taken from the root config's cube service config, and the "Cube" service is
     * looked up once here; if that lookup fails, it is logged at debug level and rethrown as
     * O3Exception.
     */
    public LocalO3ServerConfig(ServerImpl serv, ServerRootConfig config) throws O3Exception {
        rootConfig = config;
        cubeRoll = config.getCubeServiceConfig().getRoll();
        try {
            cubeService = (CubeService) serv.getServices().getService("Cube");
        } catch (UnavailableServiceException use) {
            Log.debug(use);
            throw new O3Exception("Unable to find cube service: " + use);
        }
    }


    public CubeVO getCubeInfo(String cubeName) throws O3Exception {
        ServerCubeParams params = findCubeParams(cubeName);
        return new CubeVO(params);
    }


    public void openCube(String cubeName) throws O3Exception {
    }

    /**
     * Picks the first cube role, in the cube's own role order, that the user holds, and the
     * profile stored at the same index. Example: cube roles [admin, sales], role profiles [p1,
     * p2], user roles [sales, admin] gives index 0, role admin and profile p1.
     */
    public CubeAccessVO getCubeAccess(String cubeName, String user, String[] userRoles) throws O3Exception {
        ServerCubeParams params = findCubeParams(cubeName);
        String[] cubeRoles = params.getRoles();
        int index = indexOfAcceptedRole(userRoles, cubeRoles);
        String role;
        String profileName;
        String[] accepteds;

        // Index -1 means no shared role, or that either role array is null; the user is refused
        // with a logged warning.
        if (index == -1) {
            Log.warning("CubeService: No roles were accepted for user \"" + user + "\" when opening cube \"" + cubeName + "\".");
            throw new MdmStateException("Assigned roles do not allow the loading of this cube");
        }
        role = cubeRoles[index];
        // A null or empty profile passes isValidProfile, so a role with no profile entry is
        // accepted; a named profile must appear in the cube's profile list.
        profileName = getRoleProfile(params, index);
        if (!isValidProfile(profileName, params.getProfiles())) {
            Log.warning("CubeService: Role \"" + role + "\" selected for user \"" + user + "\" when opening cube \"" + cubeName +
                        "\" refers to invalid profile \"" + profileName + "\".");
            throw new MdmStateException("Invalid profile associated to selected role \"" + role + "\".");
        }
        // The returned access carries every role the user and the cube share, not only the
        // selected one.
        accepteds = ArrayUtilities.intersect(userRoles, cubeRoles);
        return new CubeAccessVO(params, role, profileName, accepteds);
    }


    public void closeCube(String cubeName) throws O3Exception {
    }

    /**
     * Collects the available cubes whose startup priority is not NO_OPEN_PRI, ordered by priority
     * from highest to lowest. Priorities index six buckets, so they must lie in 0..5.
     */
    public StartupCubeVO[] getStartupCubes() throws O3Exception {
        ServerCubeParams[] configs = cubeRoll.getAllParams();
        ArrayList[] orderList = new ArrayList[6];
        int acceptedCount = 0;
        int priority;

        priority = ServerCubeParams.NO_OPEN_PRI;
        // Configs are scanned from last to first, so within one bucket cubes end up in reverse
        // config order. Example: A(2), B(4), C(2) fill bucket 2 with [C, A] and bucket 4 with [B];
        // the result is [B, C, A].
        for (int i = configs.length - 1; i >= 0; i--) {
            int intPriority = configs[i].getIntStartupPriority();
            boolean available = configs[i].isAvailable();

            if (intPriority != priority && available) {
                if (orderList[intPriority] == null) {
                    orderList[intPriority] = new ArrayList();
                }
                StartupCubeVO cube = new StartupCubeVO(configs[i].getCubeName(), configs[i].getIntStartupPriority());

                orderList[intPriority].add(cube);
                acceptedCount++;
            }
        }

        // acceptedCount counts exactly the cubes placed in buckets, so the list and the array are
        // sized exactly.
        ArrayList flatList = new ArrayList(acceptedCount);

        // Buckets are flattened from index 5 down to 0, which puts higher priority numbers first.
        for (int i = orderList.length - 1; i >= 0; i--) {
            if (orderList[i] != null) {
                flatList.addAll(orderList[i]);
            }
        }

        StartupCubeVO[] accepteds = new StartupCubeVO[acceptedCount];

        flatList.toArray(accepteds);
        return accepteds;
    }


    /**
     * Returns one cube name per call and then null once; the null marks the end of a pass and
     * clears the array, so the following call starts a new pass from fresh rules.
     */
    public String getNextCubeToCheck() throws O3Exception {
        if (cubesToCheck == null) {
            loadCubesWithRules();
            checkIndex = 0;
        }
        // When no cube has rules, the rebuilt array is empty and this returns null at once.
        if (checkIndex >= cubesToCheck.length) {
            cubesToCheck = null;
            return null;
        }
        return cubesToCheck[checkIndex++];
    }

    /**
     * Synchronized so that concurrent callers build the value only once.
     */
    public synchronized ServerConfigVO getServerConfig() throws O3Exception {
        if (serverConfigVO == null) {
            // The services config is reached two levels up from the cube roll; the mail rule group
            // supplies the sender, the SMTP server and the check-on-startup flag.
            ServicesConfig config1 = (ServicesConfig) cubeRoll.getParent().getParent();
            RuleConfig mailRules = config1.getRuleConfig();
            String sender = (String) mailRules.getMailRuleGroup().getValue("sender");
            String smtpServer = (String) mailRules.getMailRuleGroup().getValue("smtp");
            Boolean checkOnStartup = (Boolean) mailRules.getMailRuleGroup().getValue("rulesOnStartup");
            RulesConfigVO rulesVO = new RulesConfigVO(smtpServer, sender,
                                                      checkOnStartup == null ? false : checkOnStartup.booleanValue());
            ProfilingConfigVO profVO =
                new ProfilingConfigVO(((ServicesConfig) rootConfig.getServicesConfig()).getProfilerConfig().getServerProfParams());
            CubeServiceConfigVO cubeSerVO =
                new CubeServiceConfigVO(((ServicesConfig) rootConfig.getServicesConfig()).getCubeServiceConfig().getCubesCacheSize());

            serverConfigVO = new ServerConfigVO(rulesVO, profVO, cubeSerVO);
        }
        return serverConfigVO;
    }

    public boolean isCubeAvailable(String cubeName) throws O3Exception {
        ServerCubeParams params = findCubeParams(cubeName);
        return params.isAvailable();
    }

    /**
     * Only the in-memory params change; getStartupCubes reads this flag when it selects cubes to
     * open.
     */
    public void setCubeAvailable(String cubeName, boolean bool) throws O3Exception {
        ServerCubeParams params = findCubeParams(cubeName);
        params.setAvailable(bool);
    }

    public void updateCubeCheckTime(String cubeName, long time) throws O3Exception {
        ServerCubeParams params = findCubeParams(cubeName);

        params.setLastCheckTime(time);
    }

    /**
     * Returns null when the cube has no "<cube>.rules" child. Only container views are collected,
     * because collectRulesInfo filters its entries. The name is used as given, without removing a
     * leading slash.
     */
    public UsersViewsInfo getCubeRulesInfo(String cubeName) throws O3Exception {
        CubeRulesConfig rules = (CubeRulesConfig) cubeRoll.getChild(cubeName + "." + "rules");

        return (rules != null) ? collectRulesInfo(cubeName, rules, null, false) : null;
    }

    /**
     * Gathers all views, unfiltered, from the user's private rules, then from each accepted role,
     * then from "_public". The public entry is added only when roleAccepteds is non-null. Example:
     * cube Sales, user u1 and role mgr read "Sales.rules.u1" and "Sales.rules.roleRules.mgr". The
     * result stays null if none of these paths holds views.
     */
    public UsersViewsInfo getUserViewsInfo(String cubeName, String userId, String[] roleAccepteds) {
        String usersPath, rolesPath;
        UsersViewsInfo info;

        // definition types: private user, role, public role
        usersPath = cubeName + "." + "rules" + "." + userId;
        info = addUserDef(userId, null, usersPath, UsersViewsInfo.PRIVATE_GROUP);
        if (roleAccepteds != null) {
            rolesPath = cubeName + "." + "rules" + "." + "roleRules";
            for (String roleAccepted : roleAccepteds) {
                info = addUserDef(roleAccepted, info, rolesPath + "." + roleAccepted, UsersViewsInfo.ROLES_GROUP);
            }
            info = addUserDef("_public", info, rolesPath + "." + "_public", UsersViewsInfo.PUBLIC_GROUP);
        }
        return info;
    }


    /**
     * Lists only cubes that share at least one role with the user, each with its view info.
     * Children of the roll that are not cube configs are skipped.
     */
    public CubesViewsInfo getAvailableViews(String user, String[] userRoles) throws O3Exception {
        CubesViewsInfo cubesInfo = new CubesViewsInfo();
        Vector childs = cubeRoll.getChilds();
        int childCount = childs.size();

        for (int i = 0; i < childCount; i++) {
            Config childConfig = (Config) childs.elementAt(i);

            if (childConfig instanceof ServerCubeConfig) {
                ServerCubeConfig cubeConfig = (ServerCubeConfig) childConfig;
                String cubeName = cubeConfig.getName();
                ServerCubeParams cubeParams = (ServerCubeParams) cubeConfig.getGroup(ServerCubeConfig.DEFAULT_GROUP_NAME);
                String[] accepted =
                    ArrayUtilities.
                    intersect(userRoles,
                              cubeParams.getRoles());

                if ((accepted != null) && (accepted.length != 0)) {
                    UsersViewsInfo viewsInfo = getUserViewsInfo(cubeName, user, accepted);
                    // Without a cube service the last-modified time is reported as 0.
                    long lastModified = (cubeService == null) ? 0 : cubeService.getCubeLastModifiedTime(cubeName);
                    // The first shared role becomes the cube's role in the listing.
                    cubesInfo.add(new CubeDef(cubeName, accepted[0], viewsInfo, lastModified));
                }
            }
        }
        return cubesInfo;
    }

    /**
     * Unlike getAvailableViews, a null intersection still lists the cube, with a null role; only
     * an empty intersection excludes it. No view info is attached.
     */
    public List getAvailableCubes(String[] userRoles) throws O3Exception {
        ArrayList cubesInfo = new ArrayList();
        Vector childs = cubeRoll.getChilds();
        int childCount = childs.size();

        for (int i = 0; i < childCount; i++) {
            Config childConfig = (Config) childs.elementAt(i);

            if (childConfig instanceof ServerCubeConfig) {
                ServerCubeConfig cubeConfig = (ServerCubeConfig) childConfig;
                String cubeName = cubeConfig.getName();
                ServerCubeParams cubeParams = (ServerCubeParams) cubeConfig.getGroup(ServerCubeConfig.DEFAULT_GROUP_NAME);
                String[] accepted = ArrayUtilities.intersect(userRoles, cubeParams.getRoles());

                if ((accepted != null) && (accepted.length == 0)) {
                    continue;
                }
                long lastModified = (cubeService == null) ? 0 : cubeService.getCubeLastModifiedTime(cubeName);
                cubesInfo.add(new CubeDef(cubeName, accepted == null ? null : accepted[0], null, lastModified));
            }
        }
        return cubesInfo;
    }

    /**
     * Creates a new cube config copied from the source cube's params, then renames it and sets its
     * URL before adding it to the roll. If a config with the virtual name already exists, it is
     * left unchanged and only logged. A PropertyVetoException is wrapped in O3Exception.
     */
    public void addVirtualCube(String cubeName, String virtualCubeName, String url) throws O3Exception {
        ServerCubeConfig newCubeConfig = null;
        ServerCubeParams newCubeParams = null;
        // Looked up first, so an unknown source cube fails before anything is created.
        ServerCubeParams cubeParams = findCubeParams(cubeName);

        try {
            newCubeParams = cubeRoll.getParams(virtualCubeName);
            if (newCubeParams == null) {
                Log.notice("Creating the configuration to virtual cube '" + virtualCubeName + "'");
                newCubeConfig = (ServerCubeConfig) cubeRoll.getNewChild(0, false);
                newCubeConfig.apply(cubeParams);
                newCubeParams = newCubeConfig.getCubeParams();
                newCubeParams.setCubeName(virtualCubeName);
                newCubeParams.setURL(url);
                newCubeConfig.setName(virtualCubeName);
                Log.notice("Adding the virtual cube configuration to the O3Server configuration.");
                cubeRoll.addChild(newCubeConfig);
                Log.notice("The configuration was added as(<name, URL>): <" + virtualCubeName + ", " + newCubeParams.getURL() + ">");
            } else {
                Log.notice("The virtual cube configuration to '" + virtualCubeName + "' already exists");
            }
        } catch (PropertyVetoException ex) {
            throw new O3Exception("Can't create the virtual cube configuration", ex);
        }
    }

    /**
     * The scope "_private" checks the user's own views; any other non-null scope is treated as a
     * role name. The cube is resolved before the scope check, so an unknown cube is reported
     * first. addView and removeView follow the same rules.
     */
    public boolean existsView(String cubeName, String viewName, String group, String userName) throws O3Exception {
        ServerCubeConfig cubeConfig = findCubeConfig(cubeName);

        if (group == null) {
            throw new O3Exception("Scope must be specified");
        }
        if (group.equals("_private")) {
            return cubeConfig.existViewForUser(userName, viewName);
        } else {
            return cubeConfig.existViewForRole(group, viewName);
        }
    }


    public void addView(String cubeName, String viewName, String group, String userName, boolean container) throws O3Exception {
        ServerCubeConfig cubeConfig = findCubeConfig(cubeName);

        if (group == null) {
            throw new O3Exception("Scope must be specified");
        }
        if (group.equals("_private")) {
            cubeConfig.addViewForUser(userName, viewName, container);
        } else {
            // Role views also record the user who adds them.
            cubeConfig.addViewForRole(group, viewName, userName, container);
        }
    }


    public void removeView(String cubeName, String viewName, String group, String userName) throws O3Exception {
        ServerCubeConfig cubeConfig = findCubeConfig(cubeName);

        if (group == null) {
            throw new O3Exception("Scope must be specified");
        }
        if (group.equals("_private")) {
            cubeConfig.removeViewForUser(userName, viewName);
        } else {
            cubeConfig.removeViewForRole(group, viewName);
        }
    }


    /**
     * The outer loop runs over cube roles, so the cube's role order decides the match, not the
     * user's. The result is an index into cubeRoles.
     */
    private int indexOfAcceptedRole(String[] userRoles, String[] cubeRoles) {
        if ((userRoles != null) && (cubeRoles != null)) {
            for (int i = 0; i < cubeRoles.length; i++) {
                for (int j = 0; j < userRoles.length; j++) {
                    if (cubeRoles[i].equals(userRoles[j])) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns null when there are no role profiles or the array is shorter than the role list at
     * this index.
     */
    private String getRoleProfile(ServerCubeParams params, int index) {
        String[] roleProfiles = params.getRoleProfiles();

        if ((roleProfiles != null) && (index < roleProfiles.length)) {
            return roleProfiles[index];
        }
        return null;
    }

    private boolean isValidProfile(String profile, String[] profiles) {
        if ((profile == null) || (profile.length() == 0)) {
            return true;
        }
        if (profiles == null) {
            return false;
        }
        for (String profile1 : profiles) {
            if (profile.equals(profile1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes one leading slash, so "/Sales" and "Sales" find the same cube. It throws instead of
     * returning null, so callers never get a null config.
     */
    private ServerCubeConfig findCubeConfig(String cubeName) throws O3Exception {
        if (cubeName.startsWith("/")) {
            cubeName = cubeName.substring(1);
        }
        ServerCubeConfig cubeConfig = cubeRoll.getCubeConfig(cubeName);
        if (cubeConfig == null) {
            throw new O3Exception("Cube not found: '" + cubeName + "'");
        }
        return cubeConfig;
    }

    private ServerCubeParams findCubeParams(String cubeName) throws O3Exception {
        return findCubeConfig(cubeName).getCubeParams();
    }

    private UsersViewsInfo addUserDef(String userId, UsersViewsInfo prevsInfo, String userPath, int userType) {
        return addUserDefFiltered(userId, prevsInfo, userPath, userType, false);
    }

    /**
     * Reads the user's "viewSetDef" group and adds one UserDef with its views. When container is
     * true, only container views are kept. Example: three views, one of them a container, give one
     * view when filtered and all three when not.
     */
    private UsersViewsInfo addUserDefFiltered(String userId, UsersViewsInfo prevsInfo, String userPath, int userType, boolean container) {
        UserRulesConfig userRules = (UserRulesConfig) cubeRoll.getChild(userPath);
        UsersViewsInfo info = prevsInfo;

        if (userRules != null) {
            ViewSetDef viewDefGroup = (ViewSetDef) userRules.getGroup("viewSetDef");
            int valueCount = viewDefGroup.getIndexedValueCount();
            // Matching views are counted first so the array is sized exactly before it is filled.
            int groupCount = valueCount;

            // when filtering, only container views are counted
            if (container && (valueCount > 0)) {
                groupCount = 0;
                for (int i = 0; i < valueCount; i++) {
                    ViewDef view = (ViewDef) ((ViewDefGroup) viewDefGroup.getGroupAt(i)).getContainedObject();

                    if (view.isContainerRule()) {
                        groupCount++;
                    }
                }
            }
            // With no matching views nothing is added, and prevsInfo is returned as it came in,
            // which may be null.
            if (groupCount > 0) {
                int index = 0;
                ViewDef[] views = new ViewDef[groupCount];

                for (int i = 0; i < valueCount; i++) {
                    ViewDef view = (ViewDef) ((ViewDefGroup) viewDefGroup.getGroupAt(i)).getContainedObject();

                    if (!container || view.isContainerRule()) {
                        views[index++] = view;
                    }
                }
                // The info object is created only when the first definition is found.
                if (info == null) {
                    info = new UsersViewsInfo(1);
                }
                info.add(new UserDef(userId, views, userType));
            }
        }
        return info;
    }

    /**
     * Walks the children of a rules config. User entries become definitions holding only container
     * views, and nested rules configs are walked again in role scope. Any other child type raises
     * O3Exception.
     */
    private UsersViewsInfo collectRulesInfo(String cubeName, CubeRulesConfig rulesConfig,
                                            UsersViewsInfo info, boolean roleScope) throws O3Exception {
        UsersViewsInfo infoCollected = info;
        int count = rulesConfig.getChildsCount();

        for (int i = 0; i < count; i++) {
            Config child = rulesConfig.getChild(i);

            if (child instanceof UserRulesConfig) {
                String userName = child.getName();
                String parentPathOfUser = cubeName + "." + "rules";

                // The path is rebuilt from the cube name, so role-scope entries are expected
                // directly under "<cube>.rules.roleRules".
                if (roleScope) {
                    parentPathOfUser = parentPathOfUser + ".roleRules";
                }
                String userPath = parentPathOfUser + "." + userName;
                // definition types: 1 user, 2 role, 0 public role
                int type = roleScope ?
                    ((userName.equals("_public")) ?
                     0 : 2) : 1;
                infoCollected = addUserDefFiltered(userName, infoCollected, userPath, type, true);
            } else if (child instanceof CubeRulesConfig) {
                infoCollected = collectRulesInfo(cubeName, (CubeRulesConfig) child, infoCollected, true);
            } else {
                throw new O3Exception("Unexpected config class: " + ((child == null) ? "NULL" : child.getClass().getName()));
            }
        }
        return infoCollected;
    }

    /**
     * Keeps a cube only when getCubeRulesInfo finds at least one container view for it. A null
     * params array gives an empty list.
     */
    private void loadCubesWithRules() throws O3Exception {
        ServerCubeParams[] configs = cubeRoll.getAllParams();
        ArrayList cubeNames = new ArrayList();
        int configCount = (configs == null) ? 0 : configs.length;

        for (int i = 0; i < configCount; i++) {
            String cubeName = configs[i].getCubeName();
            UsersViewsInfo info = getCubeRulesInfo(cubeName);

            if ((info != null) && !info.isEmpty()) {
                cubeNames.add(configs[i].getCubeName());
            }
        }
        cubesToCheck = new String[cubeNames.size()];
        cubeNames.toArray(cubesToCheck);
    }
}
