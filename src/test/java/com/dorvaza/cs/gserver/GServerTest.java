/*
 * Runs GServer in a child JVM and talks to it over RMI, as its clients do. startServer writes
 * GServer.properties and GServer.cfg into a temporary home, starts AppMain through java(), and
 * waits for "Server bound" in the log; connect() then logs in as admin. The home, port, properties
 * and log fields are shared between these helpers and the tests, and a test may preset home, port
 * or properties before it calls startServer. Other tests cover GCipherUtil's password file,
 * waiting on a one-connection pool, binding on an existing registry, refused sessions and the XML
 * client's login. write and read are public static and are also used by AdmServerAppTest.
 */
package com.dorvaza.cs.gserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.actions.GLoginAction;
import com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorLauncher;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ServerLookup;
import com.dorvaza.cs.gserver.security.GCipherUtil;
import com.dorvaza.cs.server.adm.AdmSession;
import com.dorvaza.cs.server.cmnd.ShutDown;
import com.dorvaza.util.connection.BasicDataSourceImpl;
import com.dorvaza.util.connection.pool.ConnectionPool;

import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.task.TaskMonitor;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Starts GServer in its own JVM on a home folder made here, with the RMI registry on a free port
 * of this machine, and talks to it over RMI as its clients do.
 */
public class GServerTest {
  /**
   * tearDown kills this process if it is still alive.
   */
  private Process server;
  /**
   * Created by startServer unless a test has already set it.
   */
  private File home;
  /**
   * Set by startServer before java() runs, because java() redirects AppMain's output to this file.
   */
  private File log;
  /**
   * A value of 0 makes startServer pick a free port; a test sets it first when it needs a known
   * port.
   */
  private int port;
  /**
   * Extra lines appended to GServer.properties.
   */
  private String properties = "";

  @After
  public void tearDown() {
    if (server != null && server.isAlive()) {
      server.destroyForcibly();
    }
  }

  /** A client logs in and gets an administration session; ShutDown then stops the server. */
  @Test
  public void clientGetsSessionAndShutDownStopsServer() throws Exception {
    startServer(false);
    ClientManager cm = connect();
    AdmSession session = (AdmSession) cm.getSession("Adm", null);
    // The count is 1 because this client is the only one logged in.
    assertEquals(1, session.getCurrentClientsCount());
    // dbEnabled is false because startServer(false) wrote that value to GServer.cfg.
    assertEquals(Boolean.FALSE, session.getValue("server", "Database", "dbEnabled"));

    // The ShutDown tool runs in its own JVM, with its output going to client.log.
    Process shutDown = java(ShutDown.class.getName(),
        "-host=127.0.0.1:" + port, "-user=admin", "-pass=secret", "O3Server");
    assertTrue(shutDown.waitFor(60, TimeUnit.SECONDS));
    assertTrue("server still running", server.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, server.exitValue());
    assertTrue(read(log).contains("Shutdown complete"));
  }

  /** GCipherUtil writes the database password file; the server reads it back with its config. */
  @Test
  public void passwordFileWrittenByGCipherUtilIsReadByServer() throws Exception {
    // home is set before startServer runs, so the server starts in the folder that holds
    // config/jdbcSec.
    home = Files.createTempDirectory("gserver").toFile();
    File secFile = new File(home, "config/jdbcSec");
    InputStream stdin = System.in;
    try {
      // The tool reads the password from stdin; the real stdin is restored in finally.
      System.setIn(new ByteArrayInputStream("s3cret\n".getBytes()));
      GCipherUtil.main(new String[] { secFile.getPath() });
    }
    finally {
      System.setIn(stdin);
    }
    assertTrue(secFile.isFile());
    // The file must not contain the password in plain text.
    assertTrue(read(secFile).indexOf("s3cret") < 0);

    startServer(true);
    AdmSession session = (AdmSession) connect().getSession("Adm", null);
    // The server gives back the plain password it read from the file.
    assertEquals("s3cret", session.getValue("server", "Database", "password"));
  }

  /** With no k-file and no input, GCipherUtil ends without writing one. */
  @Test(timeout = 30000)
  public void passwordToolEndsAtEndOfInput() throws Exception {
    // The 30 s timeout fails the test if the tool keeps waiting after the input has ended.
    File secFile = new File(Files.createTempDirectory("gserver").toFile(), "jdbcSec");
    InputStream stdin = System.in;
    try {
      System.setIn(new ByteArrayInputStream(new byte[0]));
      GCipherUtil.main(new String[] { secFile.getPath() });
    }
    finally {
      System.setIn(stdin);
    }
    assertFalse(secFile.exists());
  }

  /**
   * Two callers wait for the only connection of the server's pool: the one that misses it when
   * it is returned waits on, within its login timeout, and gets it from the other.
   */
  @Test
  public void poolWaiterThatMissesAReturnedConnectionWaitsOn() throws Exception {
    final ConnectionPool pool = new ConnectionPool(1, 1,
        new BasicDataSourceImpl("org.h2.Driver", "jdbc:h2:mem:pool", "sa", ""), false);
    pool.setLoginTimeout(10);
    // The first call takes the pool's only connection, so both waiters below have to wait.
    java.sql.Connection first = pool.getConnection();
    final List<String> got = java.util.Collections.synchronizedList(new ArrayList<String>());
    Thread[] waiters = new Thread[2];
    for (int i = 0; i < waiters.length; i++) {
      // Each waiter holds its connection for 200 ms before returning it, so the second waiter gets
      // the connection from the first.
      waiters[i] = new Thread() {
        public void run() {
          try {
            java.sql.Connection c = pool.getConnection();
            Thread.sleep(200);
            c.close();
            got.add("got one");
          }
          catch (Exception e) {
            got.add(e.getMessage());
          }
        }
      };
      waiters[i].start();
    }
    // The 500 ms pause gives both waiters time to be blocked before the connection is returned.
    Thread.sleep(500);
    first.close();
    for (Thread t : waiters) {
      t.join(20000);
    }
    // A failed waiter would add its exception message instead, so any failure shows up in this
    // list.
    assertEquals(Arrays.asList("got one", "got one"), got);
  }

  /** Without the manual registry the server binds on the registry of its port, and unbinds at shut down. */
  @Test
  public void serverBindsOnRegistryOfItsPort() throws Exception {
    // Set before startServer so the line ends up in GServer.properties.
    properties = "rmi.registry.manual=false\n";
    ServerSocket s = new ServerSocket(0);
    port = s.getLocalPort();
    s.close();
    // The port is chosen here and a registry is created on it; since port is no longer 0,
    // startServer uses it as is.
    Registry registry = LocateRegistry.createRegistry(port);
    try {
      startServer(false);
      assertEquals("[O3Server]", Arrays.asList(registry.list()).toString());
      Process shutDown = java(ShutDown.class.getName(),
          "-host=127.0.0.1:" + port, "-user=admin", "-pass=secret", "O3Server");
      assertTrue(shutDown.waitFor(60, TimeUnit.SECONDS));
      assertTrue("server still running", server.waitFor(60, TimeUnit.SECONDS));
      assertEquals(0, registry.list().length);
    }
    finally {
      // The registry is unexported in finally so its port is freed for later tests.
      UnicastRemoteObject.unexportObject(registry, true);
    }
  }

  /** A manager that never connected closes without an error. */
  @Test
  public void unconnectedManagerCloses() throws Exception {
    // The address has a port but was never connected.
    new ClientManager("127.0.0.1:1").close();
  }

  /** A session of a service the server does not have is refused. */
  @Test
  public void sessionOfUnknownServiceIsRefused() throws Exception {
    startServer(false);
    ClientManager cm = connect();
    try {
      cm.getSession("NoSuchService", null);
      fail("session given");
    }
    catch (RemoteException e) {
      // refused
    }
  }

  /**
   * The XML client, started with no user option, logs in through its Login action (Desktop →
   * Login): the server's default security lets it in and the action turns off.
   */
  @Test
  public void xmlClientLogsInWithoutUser() throws Exception {
    startServer(false);
    // The global properties are cloned and restored with clear and putAll in finally, so these
    // settings do not carry over to other tests.
    Properties saved = (Properties) Context.getGlobalProperties().clone();
    try {
      String[] settings = { "gclient.server.host", "127.0.0.1", "gclient.server.port", String.valueOf(port),
          "gclient.server.name", "O3Server", "dorvaza.home", home.getPath() };
      for (int i = 0; i < settings.length; i += 2) {
        Context.getGlobalProperties().put(settings[i], settings[i + 1]);
      }
      Context.getGlobalProperties().remove("help");
      // The client's frame is taken to be the one at this index once the start has run.
      int frames = Frame.getFrames().length;
      assertEquals(0, AppMain.execute(new XmlIntegratorLauncher(), new String[0], false, false));
      final GProgramFrame client = (GProgramFrame) ((JFrame) Frame.getFrames()[frames]).getContentPane().getComponent(0);
      final ProgramAction login = client.getGProgramModel().getCommander().getProgramAction(GLoginAction.class.getName());
      assertTrue(login.isEnabled());
      // invokeLater lets the test thread watch for dialogs while the login runs.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          login.actionPerformed(new ActionEvent(client, 0, null));
        }
      });
      long end = System.currentTimeMillis() + 60000;
      // The login action turns off once login succeeds; any showing JDialog is taken as a refusal.
      while (login.isEnabled()) {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i] instanceof JDialog && windows[i].isShowing()) {
            fail("login refused, a dialog opened: " + ((JDialog) windows[i]).getTitle());
          }
        }
        assertTrue("no login", System.currentTimeMillis() < end);
        Thread.sleep(200);
      }
      assertTrue(read(log).contains("A new client has logged in"));
    }
    finally {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        windows[i].dispose();
      }
      Context.getGlobalProperties().clear();
      Context.getGlobalProperties().putAll(saved);
    }
  }

  /**
   * Logs in as admin/secret through a ServerLookup on the server's port, and asserts that the
   * connection succeeded.
   */
  private ClientManager connect() throws Exception {
    ClientManager cm = new ClientManager("127.0.0.1:" + port);
    cm.setAccessReq(new AccessReqGUI("admin", "secret"));
    cm.setTaskMonitor(new TaskMonitor());
    ServerLookup lookup = new ServerLookup("127.0.0.1", port, "O3Server", cm.getTaskMonitor());
    assertTrue(cm.connectTo(lookup.getServer()));
    return cm;
  }

  private void startServer(boolean database) throws Exception {
    if (home == null) {
      home = Files.createTempDirectory("gserver").toFile();
    }
    if (port == 0) {
      ServerSocket s = new ServerSocket(0);
      port = s.getLocalPort();
      s.close();
    }
    write(new File(home, "GServer.properties"),
        "gserver.port=" + port + "\ngserver.name=O3Server\ngserver.config=GServer.cfg\n" + properties);
    // With database set, the config enables an in-memory H2 database for user sa; otherwise it
    // only disables the database.
    write(new File(home, "GServer.cfg"), database
        ? "ServerConfig.server.Database.dbEnabled=true\n"
          + "ServerConfig.server.Database.driver=org.h2.Driver\n"
          + "ServerConfig.server.Database.url=jdbc:h2:mem:gserver\n"
          + "ServerConfig.server.Database.user=sa\n"
        : "ServerConfig.server.Database.dbEnabled=false\n");
    log = new File(home, "server.log");
    server = java("com.dorvaza.app.AppMain", GServer.class.getName());
    // The loop polls every 200 ms for up to 60 s and fails at once if the process has died.
    long end = System.currentTimeMillis() + 60000;
    while (!read(log).contains("Server bound")) {
      if (!server.isAlive() || System.currentTimeMillis() > end) {
        fail("server did not start:\n" + read(log));
      }
      Thread.sleep(200);
    }
  }

  /**
   * Starts a JVM with the current Java and classpath in home, using RMI on 127.0.0.1. args[0]
   * decides where the output goes: AppMain writes to log and anything else writes to client.log,
   * so args must not be empty.
   */
  private Process java(String... args) throws IOException {
    List cmd = new ArrayList();
    cmd.add(System.getProperty("java.home") + "/bin/java");
    cmd.add("-Djava.rmi.server.ignoreStubClasses=true");
    cmd.add("-Djava.rmi.server.hostname=127.0.0.1");
    cmd.add("-Djava.awt.headless=true");
    cmd.add("-DLAX.application.install.dir=" + home.getPath());
    cmd.add("-cp");
    cmd.add(System.getProperty("java.class.path"));
    for (int i = 0; i < args.length; i++) {
      cmd.add(args[i]);
    }
    ProcessBuilder pb = new ProcessBuilder(cmd).directory(home).redirectErrorStream(true);
    if (args[0].equals("com.dorvaza.app.AppMain")) {
      pb.redirectOutput(log);
    }
    else {
      pb.redirectOutput(new File(home, "client.log"));
    }
    return pb.start();
  }

  /**
   * Overwrites f with text, in the platform's default charset.
   */
  public static void write(File f, String text) throws IOException {
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
  }

  /**
   * Returns "" when f is not a file yet, so polling a log before the server has created it simply
   * keeps waiting.
   */
  public static String read(File f) throws IOException {
    return f.isFile() ? new String(Files.readAllBytes(f.toPath())) : "";
  }
}
