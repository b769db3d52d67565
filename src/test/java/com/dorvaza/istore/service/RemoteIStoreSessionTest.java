/*
 * Runs GServer in a child JVM over a home folder written into a temporary directory, waits until
 * its log reports it is bound, then uses its store and role services over RMI as the users ann and
 * bob. startServer runs once before the tests and writes each config file the server reads
 * relative to its working directory, and stopServer kills the process after the last test. connect
 * logs a user in with the shared password and open wraps that connection in a remote store
 * session. Each test opens its own connections but shares the one server, home folder and
 * permission files. The editor test drives the Swing client against the same server and then
 * checks what the server saved.
 */
package com.dorvaza.istore.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorLauncher;
import com.dorvaza.app.IEnv;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ServerLookup;
import com.dorvaza.cs.gserver.GServer;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.rbac.app.permissions.AppOperation;
import com.dorvaza.rbac.app.permissions.AppPermission;
import com.dorvaza.rbac.service.AppPermAdminSession;
import com.dorvaza.rbac.service.RBACService;

import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.task.TaskMonitor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts GServer in its own JVM with the IStore and RBAC services on a home folder made here
 * (the RMI registry on a free port of this machine), and uses the store as a remote client.
 */
public class RemoteIStoreSessionTest {
    /**
     * Stays null until startServer launches the process, which is why stopServer checks it before
     * killing.
     */
    private static Process server;
    /**
     * Server working directory, shared by every test so they can inspect files the server writes.
     */
    private static File home;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        home = Files.createTempDirectory("istore-server").toFile();
        // Binding port 0 makes the OS pick a free port, which is closed again at once so the
        // server's registry can bind it.
        ServerSocket s = new ServerSocket(0);
        port = s.getLocalPort();
        s.close();
        // The server name O3Server must match the name connect and the editor test look up.
        write("GServer.properties", "gserver.port=" + port + "\ngserver.name=O3Server\ngserver.config=GServer.cfg\n");
        // Runs without a database and with the RBAC security manager deciding access.
        write("GServer.cfg", "ServerConfig.server.Database.dbEnabled=false\n"
            + "ServerConfig.server.Security.securityService=com.dorvaza.rbac.service.RBACSecurityMngrService\n");
        // Each services file gives one service name and the class the server loads for it.
        write("services/1rbac.properties", "srvName=RBACSrv\nsrvClass=com.dorvaza.rbac.service.RBACService\n");
        write("services/2istore.properties", "srvName=IStoreSrv\nsrvClass=com.dorvaza.istore.service.IStoreService\n");
        File cfg = new File(home, "config/istore/repositoryConfig.xml");
        cfg.getParentFile().mkdirs();
        // The repository config is copied from a path relative to the test JVM's working
        // directory, so the tests must run from where home/config exists.
        Files.copy(new File("home/config/istore/repositoryConfig.xml").toPath(), cfg.toPath());
        // ann gets the role analyst and bob gets no role at all, so bob holds no grant of any
        // kind.
        write("config/rbac/rbac.properties", "roles=analyst,auditor\n"
            + "provider.istore=com.dorvaza.istore.security.provider.IStoreComponentPermProvider\n"
            + "user.ann.password=secret\nuser.ann.roles=analyst\nuser.bob.password=secret\n");
        // Each key is role|app|component|unit|operation, and 1 grants while 0 denies; analyst may
        // read, write and list scorecards but may not read the private unit.
        write("config/rbac/permissions.properties", "analyst|istore|scorecard||read=1\n"
            + "analyst|istore|scorecard||write=1\nanalyst|istore|scorecard||list=1\n"
            + "analyst|istore|scorecard|private|read=0\n");

        File log = new File(home, "server.log");
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-Djava.rmi.server.ignoreStubClasses=true", "-Djava.rmi.server.hostname=127.0.0.1",
            "-Djava.awt.headless=true", "-DLAX.application.install.dir=" + home.getPath(),
            "-cp", System.getProperty("java.class.path"), "com.dorvaza.app.AppMain", GServer.class.getName())
            .directory(home).redirectErrorStream(true).redirectOutput(log).start();
        // Polls the log every 200 ms for up to 60 seconds and fails early, with the log, if the
        // process exits first.
        long end = System.currentTimeMillis() + 60000;
        while (!read(log).contains("Server bound")) {
            if (!server.isAlive() || System.currentTimeMillis() > end) {
                fail("server did not start:\n" + read(log));
            }
            Thread.sleep(200);
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null && server.isAlive()) {
            server.destroyForcibly();
        }
    }

    /**
     * Connects by host, port and server name and asserts the connection succeeded; every user is
     * given the password secret.
     */
    private static ClientManager connect(String user) throws Exception {
        ClientManager cm = new ClientManager("127.0.0.1:" + port);
        cm.setAccessReq(new AccessReqGUI(user, "secret"));
        cm.setTaskMonitor(new TaskMonitor());
        assertTrue(cm.connectTo(new ServerLookup("127.0.0.1", port, "O3Server", cm.getTaskMonitor()).getServer()));
        return cm;
    }

    private static IStoreSession open(String user) throws Exception {
        ClientManager cm = connect(user);
        IEnv env = new IEnv(new Properties());
        // istore.remote set to true asks the factory for a session that goes through the server.
        env.setProperty("istore.remote", "true");
        return new RemoteIStoreSessionFactory().getNewIStoreSession(null, cm, env);
    }

    @Test
    public void writesReadsListsAndChecksEntriesThroughTheServer() throws Exception {
        IStoreSession session = open("ann");
        session.set("scorecard/q1.bsc", "q1".getBytes("UTF-8"));
        assertTrue(session.exists("scorecard/q1.bsc"));
        assertArrayEquals("q1".getBytes("UTF-8"), session.get("scorecard/q1.bsc"));
        IRepositoryEntry[] entries = session.list("scorecard", null);
        assertEquals(1, entries.length);
        assertEquals("scorecard/q1.bsc", entries[0].getPath());
        // Proves the bytes landed in the server's own istore folder under home, not in a local
        // store.
        assertTrue(new File(home, "istore/scorecard/q1.bsc").isFile());
    }

    /**
     * With reconnect caching on, the factory must not return the session that was just closed;
     * exists would throw if it did.
     */
    @Test
    public void aClosedSessionIsNotHandedOutAgainWhenReconnectCachingIsOn() throws Exception {
        IEnv env = new IEnv(new Properties());
        env.setProperty("istore.remote.reconnect", "true");
        RemoteIStoreSessionFactory factory = new RemoteIStoreSessionFactory();
        factory.getNewIStoreSession(null, connect("ann"), env).close();
        assertEquals(false, factory.getNewIStoreSession(null, connect("ann"), env).exists("scorecard/none.bsc"));
    }

    @Test
    public void refusesWhatTheRolesDenyOrDoNotGrant() throws Exception {
        IStoreSession ann = open("ann");
        // The write succeeds because only read is denied on the private unit.
        ann.set("scorecard/private/plan.bsc", new byte[] {1});
        try {
            ann.get("scorecard/private/plan.bsc");
            fail("read of a denied unit");
        } catch (IStoreException expected) {
        }
        try {
            // bob has no role, so even a write is refused.
            open("bob").set("scorecard/q2.bsc", new byte[] {1});
            fail("write without any grant");
        } catch (IStoreException expected) {
        }
    }

    @Test
    public void aPathWithALeadingSlashIsCheckedOnItsOwnUnit() throws Exception {
        IStoreSession ann = open("ann");
        // A leading slash must not escape the private deny rule when the unit is resolved.
        ann.set("/scorecard/private/notes.bsc", new byte[] {1});
        try {
            ann.get("/scorecard/private/notes.bsc");
            fail("read of a denied unit");
        } catch (IStoreException expected) {
        }
    }

    /**
     * The IStore grants program (launcher/istore.xml) opens its editor on the server's roles, and a
     * change applied there is saved on the server.
     */
    @Test
    public void permissionEditorSavesAChange() throws Exception {
        // Key and value pairs pointing the client at this server as ann and at the IStore
        // launcher.
        String[] properties = {"gclient.server.host", "127.0.0.1", "gclient.server.port", String.valueOf(port),
            "gclient.server.name", "O3Server", "gclient.server.user", "ann", "gclient.server.pass", "secret",
            "application.xmlFile", "launcher/istore.xml", "dorvaza.home", home.getPath()};
        // A snapshot taken before the changes is restored exactly in the finally block (clear,
        // then putAll), so later tests see the original settings.
        Properties saved = (Properties) Context.getGlobalProperties().clone();
        try {
            for (int i = 0; i < properties.length; i += 2) {
                Context.getGlobalProperties().put(properties[i], properties[i + 1]);
            }
            editPermission();
        } finally {
            Context.getGlobalProperties().clear();
            Context.getGlobalProperties().putAll(saved);
        }
    }

    /** Gives the role auditor read on the scorecards through the program's editor. */
    private void editPermission() throws Exception {
        JFrame frame = openEditor();
        JList roleList = (JList) find(frame.getContentPane(), JList.class, null);
        // Roles are listed in the order rbac.properties names them, so index 1 below is auditor.
        assertEquals("[analyst, auditor]", listed(roleList));
        roleList.setSelectedIndex(1);
        JTable table = (JTable) find(frame.getContentPane(), JTable.class, null);
        // Row 0, column 1 is edited through a combo box; its second option is set on that row and
        // then applied.
        JComboBox options = (JComboBox) ((DefaultCellEditor) table.getCellEditor(0, 1)).getComponent();
        table.setValueAt(options.getItemAt(1), 0, 1);
        ((JButton) find(frame.getContentPane(), JButton.class, "Apply")).doClick();
        frame.dispose();

        // The change must reach the server's permissions file and also be reported as allowed
        // through a fresh admin session.
        assertTrue(read(new File(home, "config/rbac/permissions.properties")).contains("auditor|istore|scorecard||read=1"));
        AppPermAdminSession admin = (AppPermAdminSession) connect("ann").getSession(RBACService.RBAC_SERVICE_NAME, "AppPermAdminSession");
        assertEquals(AppPermission.ALLOWED, admin.getAppPermissionRepository().getAccess("auditor",
            new AppOperation("istore", "scorecard", "", "read")));
    }

    /** Starts the program of the settings and opens its editor, the first item of its first menu. */
    public static JFrame openEditor() throws Exception {
        // Counting frames first lets the program's new frame be picked by index right after
        // launch.
        int frames = Frame.getFrames().length;
        assertEquals(0, AppMain.execute(new XmlIntegratorLauncher(), new String[0], false, false));
        final JFrame frame = (JFrame) Frame.getFrames()[frames];
        // The menu click runs on the event thread and is waited for, so the editor is open when
        // the frame is returned.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getJMenuBar().getMenu(0).getItem(0).doClick();
            }
        });
        return frame;
    }

    /**
     * Renders the model's items through List.toString, for example [analyst, auditor].
     */
    private static String listed(JList list) {
        List items = new ArrayList();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            items.add(list.getModel().getElementAt(i));
        }
        return items.toString();
    }

    /** The first component of the type (and button text, if given) under the container. */
    public static Component find(Container parent, Class type, String text) {
        // Depth-first, in component order, returning the first match or null; a text match casts
        // to AbstractButton, so text is only given when looking for buttons.
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]) && (text == null || text.equals(((AbstractButton) children[i]).getText()))) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void write(String name, String text) throws IOException {
        File f = new File(home, name);
        // Parent folders are created so nested paths such as services/ and config/rbac/ can be
        // written directly.
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    private static String read(File f) throws IOException {
        // An absent file reads as empty, so the startup loop can poll before the server has
        // created its log.
        return f.isFile() ? new String(Files.readAllBytes(f.toPath())) : "";
    }
}
