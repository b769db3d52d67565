package com.dorvaza.istore.repository.config;

import com.dorvaza.istore.repository.RepositoryComponentInfo;
import com.dorvaza.istore.repository.config.spec.RepositoryConfig;
import com.dorvaza.istore.repository.config.spec.RepositoryModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups over the repository configuration: which module holds an entry path, and which
 * components have their entries permission checked.
 */
public class RepositoryConfigUtilities {

    /**
     * Returns the module whose path is the entry path itself or one of its parent folders, or
     * null when no module holds the path.
     */
    public static RepositoryModule getRepositoryModule(String path, RepositoryConfig config) {
        // Both sides drop leading and trailing slashes and turn backslashes into slashes, so
        // "\docs\a" matches module "/docs/".
        String entryPath = trimSeparators(path);
        RepositoryModule[] modules = config.getRepositoryModule();
        for (int i = 0; i < modules.length; i++) {
            String modulePath = trimSeparators(modules[i].getPath());
            // The added slash keeps "docs2" out of module "docs". The first match in config order
            // wins, so a parent listed before a child hides it. A module with an empty path holds
            // only the empty path.
            if (entryPath.equals(modulePath) || entryPath.startsWith(modulePath + "/")) {
                return modules[i];
            }
        }
        return null;
    }

    /**
     * Tells whether the entries of the module are permission checked; a path out of every
     * module (null) is not.
     */
    public static boolean checkPermission(RepositoryModule module) {
        return module != null && module.getCheckPermission();
    }

    public static RepositoryModule getRepositoryModuleFromComponent(String component, RepositoryConfig config) {
        RepositoryModule[] modules = config.getRepositoryModule();
        for (int i = 0; i < modules.length; i++) {
            // component must be non-null; the match is exact and case-sensitive.
            if (component.equals(modules[i].getComponent())) {
                return modules[i];
            }
        }
        return null;
    }

    /**
     * Returns a {@link RepositoryComponentInfo} for each permission checked module.
     */
    public static List getPermissionEnabledComponenetList(RepositoryConfig config) {
        List components = new ArrayList();
        RepositoryModule[] modules = config.getRepositoryModule();
        for (int i = 0; i < modules.length; i++) {
            if (checkPermission(modules[i])) {
                components.add(new RepositoryComponentInfo(modules[i]));
            }
        }
        return components;
    }

    private static String trimSeparators(String path) {
        // A null path counts as the empty path.
        String trimmed = path == null ? "" : path.replace('\\', '/');
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed;
    }
}
