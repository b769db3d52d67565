/*
 * Works a local IStore session over a temporary home that holds only a copied repository config.
 * One session, opened once for the class, serves every test. The first test writes two entries and
 * reads, lists and checks them, then reads the security-enabled components. The second test
 * expects IStoreException for a path leaving the root and for a missing entry.
 */
package com.dorvaza.istore.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvaza.app.IEnv;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.istore.api.IStoreSessionFactory;
import com.dorvaza.istore.repository.RepositoryComponentInfo;
import com.dorvaza.istore.repository.api.IRepositoryEntry;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class LocalIStoreSessionTest {

    /**
     * Shared by both tests, so the entries one test writes remain for the other.
     */
    private static IStoreSession session;

    /**
     * The factory keeps one local session, so every test shares it: it works over the sample
     * home's config/istore/repositoryConfig.xml in a fresh home.
     */
    @BeforeClass
    public static void openSession() throws Exception {
        File home = Files.createTempDirectory("istore-home").toFile();
        File cfg = new File(home, "config/istore/repositoryConfig.xml");
        cfg.getParentFile().mkdirs();
        Files.copy(new File("home/config/istore/repositoryConfig.xml").toPath(), cfg.toPath());
        // The environment holds nothing but dorvaza.home.
        IEnv env = new IEnv(new Properties());
        env.setProperty("dorvaza.home", home.getPath());
        session = IStoreSessionFactory.getInstance(env).getNewIStoreSession(null, null, env);
    }

    @Test
    public void writesReadsListsAndChecksEntries() throws Exception {
        // Only this test writes under scorecard/, so the entry is absent whichever test runs
        // first.
        assertFalse(session.exists("scorecard/sales.bsc"));
        session.set("scorecard/sales.bsc", "abc".getBytes("UTF-8"));
        session.set("scorecard/costs.bsc", new byte[] {1, 2});

        assertTrue(session.exists("scorecard/sales.bsc"));
        assertArrayEquals("abc".getBytes("UTF-8"), session.get("scorecard/sales.bsc"));
        IRepositoryEntry[] entries = session.list("scorecard", null);
        // Exactly the two entries written above are listed; null is passed as the second argument
        // of list.
        assertEquals(2, entries.length);
        // Listed paths keep their folder prefix, relative to the store root.
        assertTrue(entries[0].getPath().startsWith("scorecard/"));

        List components = session.getSecurityEnabledComponents();
        // The copied config gives exactly one security-enabled component, scorecard.
        assertEquals(1, components.size());
        assertEquals("scorecard", ((RepositoryComponentInfo) components.get(0)).getComponentId());
    }

    @Test
    public void refusesPathsOutsideTheRootAndMissingEntries() throws Exception {
        try {
            // A "../" path that climbs out of the root must be refused, not written.
            session.set("../outside.txt", new byte[] {1});
            fail("a path out of the root was written");
        } catch (IStoreException expected) {
        }
        try {
            // A missing entry raises IStoreException instead of returning null.
            session.get("desktops/none.xml");
            fail("a missing entry was read");
        } catch (IStoreException expected) {
        }
    }
}
