/*
 * Tests the server's admin console. The main test starts GServer in a child JVM on a free port,
 * with a home copied from the sample home. It then starts AdmServerApp with -autoConnect on its
 * own thread and drives the console's windows from the test thread: the tree, Apply, Message and
 * Shut down. The other tests give the console a Proxy AdmSession built by console(), which records
 * each call and fails shutDown. waitFor polls the open windows, and clickLater clicks File menu
 * items without blocking, because those items open modal dialogs. The tests share static state
 * (ConnectPanel.admSession, AdmServerContext fields and the global properties), and tearDown
 * resets the session and disposes every window.
 */
package com.dorvaza.cs.admsrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.dorvaza.cs.gserver.GServerTest.read;
import static com.dorvaza.cs.gserver.GServerTest.write;
import static com.dorvaza.istore.service.RemoteIStoreSessionTest.find;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ServerLookup;
import com.dorvaza.cs.gserver.GServer;
import com.dorvaza.cs.gserver.config.GDatabaseGroup;
import com.dorvaza.cs.gserver.config.gui.DBConfigEditorPanel;
import com.dorvaza.cs.server.adm.AdmSession;

import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.LogAdapter;
import dorvaza.util.log.LogEvent;
import dorvaza.util.task.TaskMonitor;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The server's admin console against a server started here in its own JVM: it logs in, shows the
 * server's configuration (the sample home's database settings, kept by Apply), stats and remote
 * log, sends a message to the clients and shuts the server down, each through its own windows.
 */
public class AdmServerAppTest {
  /**
   * Only the first test sets this; tearDown kills it if it is still alive.
   */
  private Process server;

  @After
  public void tearDown() {
    if (server != null && server.isAlive()) {
      server.destroyForcibly();
    }
    // Clearing the static session keeps the next test's wait for a connection from ending at once
    // on a stale session.
    ConnectPanel.admSession = null;
    // Disposing every window stops a later waitFor from finding a dialog left over from this test.
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      windows[i].dispose();
    }
  }

  @Test
  public void consoleConnectsShowsServerSendsMessageAndShutsDown() throws Exception {
    File home = Files.createTempDirectory("admsrv").toFile();
    // Binding port 0 makes the OS pick a free port; the socket is closed so the server can bind
    // that port itself.
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    write(new File(home, "GServer.properties"), "gserver.port=" + port + "\ngserver.name=O3Server\n");
    // the sample home's database settings and the console's engine list, on a plain server
    write(new File(home, "GServer.cfg"), read(new File("home/GServer.cfg")).replaceAll(".*securityService.*\n", ""));
    Files.copy(new File("home/AdmServerApp.properties").toPath(), new File(home, "AdmServerApp.properties").toPath());
    File log = new File(home, "server.log");
    // The child JVM uses the same Java and classpath, runs in home, and sends both output and
    // errors to server.log, which the loop below polls.
    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-Djava.rmi.server.ignoreStubClasses=true", "-Djava.rmi.server.hostname=127.0.0.1",
        "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
        "com.dorvaza.app.AppMain", GServer.class.getName())
        .directory(home).redirectErrorStream(true).redirectOutput(log).start();
    // The loop polls every 200 ms for up to 60 s, and fails early if the process has died.
    long end = System.currentTimeMillis() + 60000;
    while (!read(log).contains("Server bound")) {
      assertTrue("server did not start:\n" + read(log), server.isAlive() && System.currentTimeMillis() < end);
      Thread.sleep(200);
    }

    // the console starts and connects (the server's default security lets any user in)
    AdmServerContext.ADD_STATS_CHILD = true;
    Context.getGlobalProperties().put("dorvaza.home", home.getPath());
    final String[] args = { "-host=127.0.0.1", "-port=" + port, "-srvName=O3Server", "-autoConnect" };
    // execute runs on its own thread, so the test thread can poll for the session while the
    // console starts.
    new Thread() {
      public void run() {
        AppMain.execute(new AdmServerApp(), args, false, false);
      }
    }.start();
    end = System.currentTimeMillis() + 60000;
    while (ConnectPanel.admSession == null) {
      assertTrue("console did not connect", System.currentTimeMillis() < end);
      Thread.sleep(200);
    }
    AdmServerLauncher launcher = (AdmServerLauncher) waitFor(AdmServerLauncher.class);
    final ServerUI serverUI = (ServerUI) launcher.getDesignerPanel().getDesignerUI().getChild(0);
    end = System.currentTimeMillis() + 30000;
    // The server node's children arrive asynchronously; the loop waits up to 30 s for four of
    // them, and the next assertion checks their exact names and order.
    while (serverUI.getChildCount() < 4 && System.currentTimeMillis() < end) {
      Thread.sleep(200);
    }
    List names = new ArrayList();
    for (int i = 0; i < serverUI.getChildCount(); i++) {
      names.add(((AdmServerNode) serverUI.getChild(i)).getName());
    }
    assertEquals("[Log, Services, Server, Statistics]", names.toString());
    assertTrue(((LogEditor) ((LogUI) serverUI.getChild(0)).getEditor()).getLogText().contains("Server Connection OK"));
    // Child 2 is the "Server" node, per the order asserted above.
    ConfigNode serverConfig = (ConfigNode) serverUI.getChild(2);
    // the Database tab shows the server's driver and URL, and Apply keeps them
    final NodeEditor configEditor = serverConfig.getEditor();
    DBConfigEditorPanel database = (DBConfigEditorPanel) find(configEditor, DBConfigEditorPanel.class, null);
    assertEquals("org.h2.Driver", database.getDriver());
    assertEquals("jdbc:h2:./gserver", database.getUrl());
    // Apply is clicked on the event thread; its effect is checked only at the end, by reading
    // GServer.cfg once the server has exited.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((AbstractButton) find(configEditor, AbstractButton.class, "Apply")).doClick();
      }
    });

    // a second client hears the message the console sends to the clients
    final List heard = new ArrayList();
    TaskMonitor monitor = new TaskMonitor();
    monitor.addLogListener(new LogAdapter() {
      public void log(LogEvent e) {
        synchronized (heard) {
          heard.add(e.getMessage());
        }
      }
    });
    // A second client logs in as guest and reports the messages it receives through the monitor's
    // listener.
    ClientManager other = new ClientManager("127.0.0.1:" + port);
    other.setAccessReq(new AccessReqGUI("guest", "guest"));
    other.setTaskMonitor(monitor);
    assertTrue(other.connectTo(new ServerLookup("127.0.0.1", port, "O3Server", monitor).getServer()));
    final MenuBar menuBar = launcher.getDesignerPanel().getMenuBar();
    // clickLater returns at once, because the Message item opens a modal LoginDialog that would
    // otherwise block this thread.
    clickLater(menuBar, MenuBar.MESSAGE);
    final Window message = waitFor(LoginDialog.class);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((JTextField) find(message, JTextField.class, null)).setText("Server going down");
        ((AbstractButton) find(message, AbstractButton.class, "Send")).doClick();
      }
    });
    end = System.currentTimeMillis() + 30000;
    // The loop polls for up to 30 s until the second client has logged the sent text.
    while (!contains(heard, "Server going down")) {
      assertTrue("message not heard: " + heard, System.currentTimeMillis() < end);
      Thread.sleep(200);
    }
    // the console hears it too, in a modal message box that comes a moment later, at times over
    // the Shut down dialog, whose Accept then never returns: its OK closes it first, as a user must
    final Window echo = waitFor(JDialog.class);
    assertEquals("Server going down", ((JOptionPane) find(echo, JOptionPane.class, null)).getMessage());
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((AbstractButton) find(echo, AbstractButton.class, "OK")).doClick();
      }
    });
    // The second client is closed before the shutdown starts.
    other.getClient().close();

    // shut down with no delay
    clickLater(menuBar, MenuBar.SHUT_DOWN);
    // The delay is set to 0 and Accept is clicked in a single event-thread task.
    final Window shutDown = waitFor(ShutDownDialog.class);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((JTextField) find(shutDown, JTextField.class, null)).setText("0");
        ((AbstractButton) find(shutDown, AbstractButton.class, "Accept")).doClick();
      }
    });
    // On a timeout, the failure message lists the classes of the showing windows and the server
    // log.
    assertTrue("server still running; windows showing: " + showing() + "\nserver log:\n" + read(log),
        server.waitFor(60, TimeUnit.SECONDS));
    assertTrue(read(log).contains("Shutdown complete"));
    // The quoted driver and URL in the saved file show that Apply wrote the values the Database
    // tab displayed.
    String saved = read(new File(home, "GServer.cfg"));
    assertTrue(saved, saved.contains("Database.driver='org.h2.Driver'") && saved.contains("Database.url='jdbc:h2:./gserver'"));
  }

  /** A database group without an engine id shows its own engine, found by name, and its URL. */
  @Test
  public void databaseTabShowsGroupEngineWithoutId() {
    // The global properties are cloned here and restored in finally, because the engine list is
    // written into them.
    Properties global = Context.getGlobalProperties();
    Properties saved = (Properties) global.clone();
    // The array holds key/value pairs read two at a time; for example, i=0 puts engine.0=H2, and
    // i=6 puts engineid.0=H2.
    String[] engines = { "engine.0", "H2", "driver.0", "org.h2.Driver", "url.0", "jdbc:h2:./gserver", "engineid.0", "H2",
        "engine.1", "Other", "driver.1", "other.Driver", "url.1", "jdbc:other", "engineid.1", "OTHER" };
    try {
      for (int i = 0; i < engines.length; i += 2) {
        global.put(engines[i], engines[i + 1]);
      }
      // The group sets an engine name but no engine id, and its URL differs from url.0, so the
      // panel must show the group's own URL rather than the engine's URL.
      GDatabaseGroup group = new GDatabaseGroup("Database");
      group.setEngine("H2");
      group.setDriver("org.h2.Driver");
      group.setURL("jdbc:h2:./mine");
      DBConfigEditorPanel panel = new DBConfigEditorPanel(group);
      assertEquals("H2", panel.getEngine());
      assertEquals("jdbc:h2:./mine", panel.getUrl());
    }
    finally {
      global.clear();
      global.putAll(saved);
    }
  }

  /** Closing the Shut down dialog with the window's close control cancels the shutdown. */
  @Test
  public void closingTheShutDownDialogCancelsTheShutdown() throws Exception {
    // The fake session records each method name the console calls on it.
    List calls = new ArrayList();
    clickLater(console(calls).getDesignerPanel().getMenuBar(), MenuBar.SHUT_DOWN);
    final Window dialog = waitFor(ShutDownDialog.class);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // Sends the same event as the window's close control.
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
      }
    });
    // This empty task runs after anything the close queued on the event thread, so the assertion
    // sees every call that was made.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    // Only getCurrentClientsCount was called, so shutDown never reached the session.
    assertEquals("[getCurrentClientsCount]", calls.toString());
  }

  /** A shutdown that fails on the server keeps the server in the console's tree. */
  @Test
  public void failedShutdownKeepsTheServerInTheTree() throws Exception {
    AdmServerLauncher launcher = console(new ArrayList());
    AdmServerUI root = launcher.getDesignerPanel().getDesignerUI();
    Object serverUI = root.getChild(0);
    clickLater(launcher.getDesignerPanel().getMenuBar(), MenuBar.SHUT_DOWN);
    final Window dialog = waitFor(ShutDownDialog.class);
    // Accept is clicked with invokeLater, because the failure it causes opens another modal dialog
    // that would block invokeAndWait.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((AbstractButton) find(dialog, AbstractButton.class, "Accept")).doClick();
      }
    });
    // The wait lasts until the Shut down dialog is hidden, so that the next waitFor picks up the
    // failure dialog.
    while (dialog.isShowing())
      Thread.sleep(100);
    final Window failed = waitFor(JDialog.class);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((AbstractButton) find(failed, AbstractButton.class, "Accept")).doClick();
      }
    });
    // This flushes the event queue before the tree is checked.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertEquals(1, root.getChildCount());
    // The same server node object is still the root's only child.
    assertSame(serverUI, root.getChild(0));
  }

  /** The console's window on a session of one client that lists the calls made and fails a shutdown. */
  private static AdmServerLauncher console(final List calls) throws Exception {
    // Every call, including Object methods such as hashCode, goes through invoke: shutDown throws
    // RemoteException, methods returning int get 1 (hashCode gives 1), and all others get null.
    ConnectPanel.admSession = (AdmSession) Proxy.newProxyInstance(AdmSession.class.getClassLoader(),
        new Class[] { AdmSession.class }, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) throws RemoteException {
            calls.add(method.getName());
            if (method.getName().equals("shutDown"))
              throw new RemoteException("server gone");
            return method.getReturnType() == int.class ? Integer.valueOf(1) : null;
          }
        });
    AdmServerContext.PORT = "";
    // The one-element array carries the launcher out of the Runnable, which builds and shows it on
    // the event thread.
    final AdmServerLauncher[] launcher = new AdmServerLauncher[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        launcher[0] = new AdmServerLauncher(false);
        launcher[0].show();
      }
    });
    return launcher[0];
  }

  /**
   * Lists the class names of the showing windows, for use in failure messages.
   */
  private static List showing() {
    List titles = new ArrayList();
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++)
      if (windows[i].isShowing())
        titles.add(windows[i].getClass().getName());
    return titles;
  }

  /**
   * Locks the same monitor as the log listener that fills the list.
   */
  private static boolean contains(List list, Object o) {
    synchronized (list) {
      return list.contains(o);
    }
  }

  /** Clicks the File menu's item of that label on the event thread, without waiting. */
  private static void clickLater(final MenuBar menuBar, final String label) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        JMenu file = menuBar.getMenu(0);
        for (int i = 0; i < file.getItemCount(); i++) {
          // JMenu.getItem returns null for components that are not JMenuItems, such as separators,
          // hence the null check.
          if (file.getItem(i) != null && label.equals(file.getItem(i).getText())) {
            file.getItem(i).doClick();
            return;
          }
        }
        fail("no menu item " + label);
      }
    });
  }

  /**
   * Polls every 200 ms for up to 60 s and returns the first showing window of that type; the
   * return after fail only satisfies the compiler.
   */
  private static Window waitFor(Class type) throws InterruptedException {
    long end = System.currentTimeMillis() + 60000;
    while (System.currentTimeMillis() < end) {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (type.isInstance(windows[i]) && windows[i].isShowing()) {
          return windows[i];
        }
      }
      Thread.sleep(200);
    }
    fail("no window " + type.getName());
    return null;
  }
}
