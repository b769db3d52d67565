/*
 * Checks what AppPermissionManager answers for a session against permissions saved in a file-based
 * repository in a temporary folder. repository writes rbac.properties with roles analyst and guest
 * and user ann, then saves for analyst a read allowed on sales and a write denied whose third part
 * is empty. The tests check the ALLOWED, DENIED and UNDEFINED outcomes, that a denial in any of
 * the session's roles wins whatever the role order, and that a second repository over the same
 * folder reads the saved permissions back.
 */
package com.dorvaza.rbac.app.permissions;

import static org.junit.Assert.assertEquals;

import com.dorvaza.rbac.repository.api.AppPermissionRepository;
import com.dorvaza.rbac.repository.impl.BasicRepositoryFactory;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AppPermissionManagerTest {

    /**
     * Shared by both tests; the other operations differ from it only in the last part, or in the
     * third part as well.
     */
    private static final AppOperation READ = new AppOperation("istore", "scorecard", "sales", "read");

    /** Roles and users of a plain file store, with permissions saved through its repository. */
    private static AppPermissionRepository repository(File dir) throws Exception {
        FileWriter out = new FileWriter(new File(dir, "rbac.properties"));
        // ann belongs to both roles in the file, but each session in the tests passes its own role
        // array.
        out.write("roles=analyst,guest\nuser.ann.password=x\nuser.ann.roles=analyst,guest\n");
        out.close();
        AppPermissionRepository repo = new BasicRepositoryFactory(dir).getAppPermissionRepository();
        List perms = new ArrayList();
        perms.add(new AppPermission(READ, AppPermission.ALLOWED));
        perms.add(new AppPermission(new AppOperation("istore", "scorecard", "", "write"), AppPermission.DENIED));
        // Both permissions go under role analyst and scope istore/scorecard, the two entries the
        // reread below expects.
        repo.save("analyst", perms, "istore", "scorecard");
        return repo;
    }

    @Test
    public void resolvesAllowedDeniedAndUndefined() throws Exception {
        File dir = Files.createTempDirectory("rbac").toFile();
        AppPermissionManager manager = new AppPermissionManager(repository(dir));
        AppPermSession ann = new AppPermSession("ann", new String[] {"analyst"});

        assertEquals(AppPermission.ALLOWED, manager.getAppPermission(ann, READ));
        assertEquals(AppPermission.DENIED, manager.getAppPermission(ann, new AppOperation("istore", "scorecard", "", "write")));
        // Only the write with the empty third part was saved; the same write with "sales" has no
        // entry and comes back UNDEFINED.
        assertEquals(AppPermission.UNDEFINED, manager.getAppPermission(ann, new AppOperation("istore", "scorecard", "sales", "write")));
        // A session with no roles at all (null) is answered UNDEFINED rather than failing.
        assertEquals(AppPermission.UNDEFINED, manager.getAppPermission(new AppPermSession("bob", null), READ));

        // kept in the file: a new repository over the same folder reads the same permissions
        AppPermissionRepository reread = new BasicRepositoryFactory(dir).getAppPermissionRepository();
        assertEquals(2, reread.read("analyst", "istore", "scorecard").size());
    }

    @Test
    public void aDenialInAnyRoleOverridesAGrant() throws Exception {
        File dir = Files.createTempDirectory("rbac").toFile();
        AppPermissionRepository repo = repository(dir);
        List perms = new ArrayList();
        perms.add(new AppPermission(READ, AppPermission.DENIED));
        // guest now denies the same READ that analyst allows, so ann's two roles disagree.
        repo.save("guest", perms, "istore", "scorecard");

        AppPermissionManager manager = new AppPermissionManager(repo);
        // Both role orders give DENIED.
        assertEquals(AppPermission.DENIED, manager.getAppPermission(new AppPermSession("ann", new String[] {"analyst", "guest"}), READ));
        assertEquals(AppPermission.DENIED, manager.getAppPermission(new AppPermSession("ann", new String[] {"guest", "analyst"}), READ));
    }
}
