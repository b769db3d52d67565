package dorvaza.olap.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvaza.app.Context;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.ServerImpl;

import dorvaza.graph.Graph;
import dorvaza.olap.app.O3SessionArgs;
import dorvaza.olap.app.license.SerializableLicense;
import dorvaza.olap.mdserver.O3ServerTest;
import dorvaza.olap.mdserver.ServerResolver;
import dorvaza.olap.organizer.service.TreeService;
import dorvaza.olap.organizer.service.TreeSession;
import dorvaza.util.task.TaskMonitor;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.util.Properties;

import org.junit.Test;

/**
 * The server's Tree service on the project's home folder: without a licence key a session is
 * refused; behind that check it serves a client on this machine the remote tree (private, roles
 * and public trees), and a folder added there is saved in the public tree's file.
 */
public class TreeServiceTest {
  private static int port;

  @Test
  public void servesPublicAndUserTrees() throws Exception {
    File home = O3ServerTest.copyHome();
    port = O3ServerTest.port;
    ServerImpl server = O3ServerTest.serverBehindLicenceCheck(home,
        new String[] { "Cube", "O3Adm", "Lookup", "Storage", "View", "Profiler", "Tree" });
    server.start(true);
    try {
      ClientManager cm = O3ServerTest.connectAsAdmin();
      try {
        cm.getSession("Tree", new O3SessionArgs(null, new SerializableLicense(new Properties())));
        fail("session given without a licence");
      }
      catch (RemoteException e) {
        // refused by the licence check of the session
      }

      // behind the check: the session the service makes for this client, as the organizer uses it
      ClientImpl client = (ClientImpl) server.getClients().elementAt(0);
      TreeService service = (TreeService) server.getServices().getService("Tree");
      TreeSession session = (TreeSession) RemoteObject.toStub(
          service.getServiceSession(client, null, server.getTasks()));
      CommandableTreeImport handler = new CommandableTreeImport(new CommandableLocalTreeExport(session.getTree()));
      Folder remote = new Tree((TreeDescriptor) handler.getTree(), new Graph()).getRoot();

      Folder publicRoot = null;
      StringBuffer labels = new StringBuffer();
      for (int i = 0; i < remote.numberOfSuccessors(); i++) {
        Folder child = (Folder) remote.getSuccessor(i);
        labels.append(child.getLabel()).append(';');
        if (child.getModifyMode() == 2) {
          publicRoot = child;
        }
      }
      assertEquals(labels.toString(), 3, remote.numberOfSuccessors());
      assertTrue(labels.toString(), publicRoot != null && publicRoot.canChildBeAdded());
      assertEquals(1, remote.getModifyMode());

      Descriptor descriptor = publicRoot.getDescriptor();
      descriptor.execute(new AddNodeCommand(descriptor.getHandlerId(),
          new FolderDescriptor(new Folder(remote.getGraph().getSubGraph(), "Shared reports"))));
      File publicFile = new File(home, "server" + File.separator + "bookmark" + File.separator + "public.org");
      String text = new String(Files.readAllBytes(publicFile.toPath()));
      assertTrue(text, text.contains("Shared reports"));
    }
    finally {
      server.shutDown(new TaskMonitor(), true);
    }
  }

  /** A command that cannot reach the server fails instead of passing for done. */
  @Test
  public void aCommandThatCannotReachTheServerFails() throws Exception {
    CommandableRemoteTreeExport gone = (CommandableRemoteTreeExport) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[] { CommandableRemoteTreeExport.class }, (proxy, method, args) -> {
          throw new ConnectException("Connection refused to host: 127.0.0.1");
        });
    try {
      new CommandableLocalTreeExport(gone).execute(new RemoveNodeCommand(1));
      fail("a command that did not reach the server passed for done");
    }
    catch (CommandException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("Connection refused"));
    }
  }

  @Test
  public void anUnreadableBookmarkFileIsNotOverwritten() throws Exception {
    Context.setProperty("dorvaza.home", O3ServerTest.copyHome().getPath());
    File publicFile = new File(ServerResolver.getLocalPathFor("bookmark" + File.separator + "public.org"));
    try {
      publicFile.getParentFile().mkdirs();
      Files.write(publicFile.toPath(), "not a tree".getBytes());
      // what the service does after a change to the public tree
      new TreeService("Tree", null).getPublicTree().save();
      assertEquals("not a tree", new String(Files.readAllBytes(publicFile.toPath())));
    }
    finally {
      publicFile.delete();
      // the server's folder is kept in a static: the other case finds its own
      Field root = ServerResolver.class.getDeclaredField("rootDirectory");
      root.setAccessible(true);
      root.set(null, null);
    }
  }
}
