package dorvaza.olap.admsrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.LocalEncrypLoginRequestor;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.adm.AdmSession;

import dorvaza.olap.app.O3App;
import dorvaza.config.IntrospectorGroup;
import dorvaza.olap.mdserver.AttributeDef;
import dorvaza.olap.mdserver.CubeService;
import dorvaza.olap.mdserver.O3AdmService;
import dorvaza.olap.mdserver.O3AdmSessionImpl;
import dorvaza.olap.mdserver.O3Service;
import dorvaza.olap.mdserver.O3ServerTest;
import dorvaza.olap.mdserver.RoleConfig;
import dorvaza.olap.mdserver.RoleDescriptor;
import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.Log;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The OLAP admin console on a server started from the project's home folder. Without a licence
 * key the console's connection is refused; behind both checks it edits the server's cubes, roles
 * and users, shows the server's log and shuts the server down.
 */
public class AdmServerJobTest {
  /**
   * The server's port, copied from O3ServerTest in the first test.
   */
  private static int port;
  /**
   * launcher and serverUI are assigned inside event-thread tasks and read by the helpers
   * afterwards, so they must be set before any edit runs.
   */
  private AdmServerLauncher launcher;
  private ServerUI serverUI;
  /** Held, as the server's client holds its sessions, so that it stays exported. */
  private O3AdmSessionImpl impl;

  @Test
  public void consoleEditsWatchesAndStopsTheServer() throws Exception {
    // The server runs from home, and its O3Server.cfg is read back from there at the end.
    File home = O3ServerTest.copyHome();
    port = O3ServerTest.port;
    ServerImpl server = O3ServerTest.serverBehindLicenceCheck(home,
        new String[] { "Cube", "O3Adm", "Lookup", "Storage", "View", "Profiler" });
    // The O3Service is kept so that the roles can be checked after the console has applied them.
    O3Service o3 = (O3Service) server.getServices().getService("O3Service");
    server.start(true);

    // the console's own connection asks the O3Adm session with this program's (absent) licence
    ConnectTask refused = new ConnectTask(new AccessReqGUI("admin", "admin"), new ArrayList(), "127.0.0.1",
        port, "O3Server", 60000);
    // run is called on the test thread, so the session is known once it returns; the client
    // manager is closed so that the refused connection does not stay open.
    refused.run();
    assertNull(refused.getAdmSession());
    refused.clientMngr.close();

    // behind the checks: the console from its configuration on (the licence read as initO3App does
    // first), and the session the server makes
    Method licence = O3App.class.getDeclaredMethod("ensureLicenseManager", boolean.class, String.class);
    licence.setAccessible(true);
    licence.invoke(null, Boolean.TRUE, O3App.O3_LICENSE_FILE_NAME);
    // O3App's initConfig is looked up and invoked on the AdmServerApp first, then the one
    // AdmServerApp declares, in that order.
    Method init = O3App.class.getDeclaredMethod("initConfig");
    init.setAccessible(true);
    AdmServerApp admApp = new AdmServerApp();
    init.invoke(admApp);
    Method own = AdmServerApp.class.getDeclaredMethod("initConfig");
    own.setAccessible(true);
    own.invoke(admApp);
    ClientManager cm = O3ServerTest.connectAsAdmin();
    // The last client in the server's list is taken as the one connectAsAdmin has just made.
    ClientImpl client = (ClientImpl) server.getClients().elementAt(server.getClients().size() - 1);
    impl = new O3AdmSessionImpl(client, server, (O3AdmService) server.getServices().getService("O3Adm"));
    // toStub returns the exported remote stub of impl, and the login and the console both go
    // through it.
    final AdmSession session = (AdmSession) RemoteObject.toStub(impl);
    new AccessReqGUI("admin", "admin").loginTo(new LocalEncrypLoginRequestor(session));
    final ClientManager manager = cm;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        launcher = new AdmServerLauncher();
        launcher.show();
        serverUI = launcher.getDesignerPanel().getDesignerUI().serverUI;
        // what the Connect button's task does once it has the session
        ConnectPanel.admSession = session;
        ConnectPanel.client = manager.getClient();
        ((LogEditor) ((LogUI) serverUI.getChild(0)).getEditor()).setAdmSession(session);
        ((ConnectPanel) serverUI.getEditor()).addAdmSessionConfigs();
        // The server node is marked connected only after the session, the log editor and the
        // session configs are in place.
        serverUI.setConnected(true);
      }
    });

    // a new server cube, named and applied
    edit("Services/Cubes/Server cubes", new Runnable() {
      public void run() {
        // AddConfig with index 0 adds a child to the node that edit has just selected; the new
        // node's name is read back with name(..., 0).
        new AddConfig(launcher.getDesignerPanel().designer, 0).actionPerformed(null);
      }
    });
    // The new cube node is found by its current name, so this has to come before Apply renames it.
    edit("Services/Cubes/Server cubes/" + name("Services/Cubes/Server cubes", 0), new Runnable() {
      public void run() {
        GeneralCubePanel general = ((ServerCubeEditor) editor().editor).panel.generalPanel;
        general.nameField.setText("Sales");
        general.urlField.setText("file:sales.cube");
        // Apply pushes the panel's fields into the server's configuration, where CubeService is
        // then asked for the cube's URL.
        click(editor(), "Apply");
      }
    });
    CubeService cubes = (CubeService) server.getServices().getService("Cube");
    assertEquals("file:sales.cube", cubes.getO3ServerConfig().getCubeInfo("Sales").getURL());
    // After Apply the first child of Server cubes carries the name that was typed.
    assertEquals("Sales", name("Services/Cubes/Server cubes", 0));

    // a role, given to the user admin
    edit("Services/Security/Roles", new Runnable() {
      public void run() {
        new AddConfig(launcher.getDesignerPanel().designer, 0).actionPerformed(null);
      }
    });
    edit("Services/Security/Roles/" + name("Services/Security/Roles", 0), new Runnable() {
      public void run() {
        ((RoleDefinitionEditor) editor().editor).panel.roleNameField.setText("analyst");
        click(editor(), "Apply");
      }
    });
    edit("Services/Security/Users/admin", new Runnable() {
      public void run() {
        UserDefinitionPanel user = ((UserDefinitionEditor) editor().editor).panel;
        // The first role in the list is selected, and the ">" button moves it to the user's roles.
        user.rolesList.setSelectedIndex(0);
        click(user, ">");
        click(editor(), "Apply");
      }
    });
    // Only the analyst role is expected in the organisation after the user has been applied.
    assertEquals("[analyst]", o3.getO3Organization().getRoles().toString());

    // the server's log in the Log node
    Log.notice("Cube Sales added");
    LogEditor log = (LogEditor) ((LogUI) serverUI.getChild(0)).getEditor();
    // Polls up to 50 times, 100 ms apart, about five seconds, for the message to reach the Log
    // editor.
    for (int i = 0; i < 50 && !log.getLogText().contains("Cube Sales added"); i++) {
      Thread.sleep(100);
    }
    // The log text is passed as the assertion message so that a failure shows what did arrive.
    assertTrue(log.getLogText(), log.getLogText().contains("NOTICE: Cube Sales added"));

    // File > Shut down, with one second's notice
    final JMenuItem shutDown = item(MenuBar.SHUT_DOWN);
    // invokeLater is used because the menu item opens a modal dialog, and invokeAndWait would not
    // return until it closed.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        shutDown.doClick();
      }
    });
    ShutDownDialog dialog = null;
    // Looks for a visible ShutDownDialog for up to about ten seconds.
    for (int i = 0; i < 100 && dialog == null; i++) {
      Thread.sleep(100);
      Window[] windows = Window.getWindows();
      for (int w = 0; w < windows.length; w++) {
        if (windows[w] instanceof ShutDownDialog && windows[w].isVisible()) {
          dialog = (ShutDownDialog) windows[w];
        }
      }
    }
    assertNotNull(dialog);
    final ShutDownDialog accept = dialog;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((JTextField) find(accept.getContentPane(), JTextField.class, null)).setText("1");
        click(accept.getContentPane(), AddConfig.resources.getString("ShutDownDialog.accept"));
      }
    });
    // Waits up to about ten seconds for the Cube service to report that it has stopped.
    for (int i = 0; i < 100 && !server.getServices().getService("Cube").isStopped(); i++) {
      Thread.sleep(100);
    }
    assertTrue(server.getServices().getService("Cube").isStopped());
    // The configuration saved on shutdown must hold the cube's URL and the role given to admin.
    String saved = new String(Files.readAllBytes(new File(home, "O3Server.cfg").toPath()));
    assertTrue(saved, saved.contains("Sales.cubeParams.url='file:sales.cube'"));
    assertTrue(saved, saved.contains("admin.LoginParams.roles.0='analyst'"));
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        launcher.dispose();
      }
    });
  }

  @Test
  public void aRoleAttributeKeepsItsTypeWhenItsTypeCellIsLeft() throws Exception {
    // One attribute is added to the role and filled in as the date "since" with type 1.
    RoleConfig config = new RoleConfig("analyst");
    config.getAttributes().resize(1);
    final AttributeDef since = (AttributeDef) ((IntrospectorGroup) config.getAttributes().getGroupAt(0))
        .getContainedObject();
    since.setName("since");
    since.setValue("01/01/2004");
    since.setType(1);
    final RoleDescriptor descriptor = new RoleDescriptor();
    descriptor.setConfig(config);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        RoleDefinitionPanel panel = new RoleDefinitionPanel();
        panel.setConfig(descriptor);
        // the date type clicked, then another cell
        panel.table.editCellAt(0, 2);
        panel.table.getCellEditor().stopCellEditing();
        panel.getConfig();
      }
    });
    assertEquals(1, since.getType());
  }

  /** Closing the Shut down dialog with the window's close control cancels the shutdown. */
  @Test
  public void closingTheShutDownDialogCancelsTheShutdown() throws Exception {
    // calls receives the name of each session method the console invokes.
    ArrayList calls = new ArrayList();
    console(calls);
    final JMenuItem shutDown = item(MenuBar.SHUT_DOWN);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        shutDown.doClick();
      }
    });
    final Window dialog = shown(ShutDownDialog.class);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // WINDOW_CLOSING is the event the window's close control sends.
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
      }
    });
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        launcher.dispose();
      }
    });
    // Only the client count was asked for; the absence of shutDown shows that the shutdown was
    // cancelled.
    assertEquals("[getCurrentClientsCount]", calls.toString());
  }

  /** A shutdown that fails on the server keeps the server in the console's tree. */
  @Test
  public void failedShutdownKeepsTheServerInTheTree() throws Exception {
    console(new ArrayList());
    AdmServerUI root = launcher.getDesignerPanel().getDesignerUI();
    // The server node is kept so that afterwards it can be checked to be the very same object.
    Object server = root.getChild(0);
    final JMenuItem shutDown = item(MenuBar.SHUT_DOWN);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        shutDown.doClick();
      }
    });
    final Window dialog = shown(ShutDownDialog.class);
    // invokeLater again, because accepting leads to the failure dialog, which would block an
    // invokeAndWait.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        click(((ShutDownDialog) dialog).getContentPane(), AddConfig.resources.getString("ShutDownDialog.accept"));
      }
    });
    // Waiting until this dialog is gone lets the next search find the dialog that follows it
    // instead of this one.
    while (dialog.isShowing()) {
      Thread.sleep(100);
    }
    final JDialog failed = (JDialog) shown(JDialog.class);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // The failure dialog is closed with the button that carries the same accept text.
        click(failed.getContentPane(), AddConfig.resources.getString("ShutDownDialog.accept"));
      }
    });
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        launcher.dispose();
      }
    });
    assertEquals(1, root.getChildCount());
    assertSame(server, root.getChild(0));
  }

  /** The console's window on a session of one client that lists the calls made and fails a shutdown. */
  private void console(final ArrayList calls) throws Exception {
    // The proxy records every call, throws RemoteException for shutDown, returns 1 from methods
    // with an int result (one client) and null from all others.
    ConnectPanel.admSession = (AdmSession) Proxy.newProxyInstance(AdmSession.class.getClassLoader(),
        new Class[] { AdmSession.class }, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) throws RemoteException {
            calls.add(method.getName());
            if (method.getName().equals("shutDown")) {
              throw new RemoteException("server gone");
            }
            return method.getReturnType() == int.class ? Integer.valueOf(1) : null;
          }
        });
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        launcher = new AdmServerLauncher();
        launcher.show();
      }
    });
  }

  /** The showing window of that kind, waited for. */
  private static Window shown(Class kind) throws InterruptedException {
    // Tries 100 times, 100 ms apart, about ten seconds, before failing with the window class's
    // name.
    for (int i = 0; i < 100; i++) {
      Window[] windows = Window.getWindows();
      for (int w = 0; w < windows.length; w++) {
        if (kind.isInstance(windows[w]) && windows[w].isShowing()) {
          return windows[w];
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no window " + kind.getName());
  }

  private ConfigEditor editor() {
    return (ConfigEditor) launcher.getDesignerPanel().getEditor();
  }

  /** Selects the node at path under the server and runs the edit on the event thread. */
  private void edit(final String path, Runnable edit) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // A TreePath must start at the tree's root, so it lists the root UI, the server node, and
        // then each named child along the path.
        Vector full = new Vector();
        full.addElement(launcher.getDesignerPanel().getDesignerUI());
        full.addElement(serverUI);
        String[] names = path.split("/");
        AdmServerNode n = serverUI;
        for (int i = 0; i < names.length; i++) {
          n = child(n, names[i]);
          full.addElement(n);
        }
        // Selecting the path makes the designer show that node's editor, which the edit then
        // reaches through editor().
        launcher.getDesignerPanel().designer.setSelectionPath(new TreePath(full.toArray()));
      }
    });
    // The edit runs as a separate event-thread task, after the selection task has finished.
    SwingUtilities.invokeAndWait(edit);
  }

  private String name(String path, int index) {
    return ((AdmServerNode) node(path).getChild(index)).getName();
  }

  private AdmServerNode node(String path) {
    AdmServerNode n = serverUI;
    String[] names = path.split("/");
    for (int i = 0; i < names.length; i++) {
      n = child(n, names[i]);
    }
    return n;
  }

  /**
   * Returns the first child with that name and fails with the parent's name if none matches.
   */
  private static AdmServerNode child(AdmServerNode n, String name) {
    for (int i = 0; i < n.getChildCount(); i++) {
      if (name.equals(((AdmServerNode) n.getChild(i)).getName())) {
        return (AdmServerNode) n.getChild(i);
      }
    }
    throw new AssertionError("no node " + name + " under " + n.getName());
  }

  /**
   * Walks every menu's items by their visible text; getItem returns null for entries that are not
   * menu items, such as separators.
   */
  private JMenuItem item(String text) {
    for (int m = 0; m < launcher.getJMenuBar().getMenuCount(); m++) {
      JMenu menu = launcher.getJMenuBar().getMenu(m);
      for (int i = 0; i < menu.getItemCount(); i++) {
        if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
          return menu.getItem(i);
        }
      }
    }
    throw new AssertionError("no menu item " + text);
  }

  private static void click(Container c, String text) {
    ((AbstractButton) find(c, AbstractButton.class, text)).doClick();
  }

  /**
   * Depth-first search that returns the first component of the given kind, or null. When text is
   * given, the match is cast to AbstractButton, so text works only with button kinds.
   */
  private static Component find(Container c, Class kind, String text) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (kind.isInstance(child)
          && (text == null || text.equals(((AbstractButton) child).getText()))) {
        return child;
      }
      if (child instanceof Container) {
        Component found = find((Container) child, kind, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
