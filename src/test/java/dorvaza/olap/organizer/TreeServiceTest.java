package dorvaza.olap.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvaza.app.Context;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ServerLookup;
import com.dorvaza.cs.gserver.GServer;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.ServerImpl;

import dorvaza.graph.Graph;
import dorvaza.olap.app.O3SessionArgs;
import dorvaza.olap.app.license.SerializableLicense;
import dorvaza.olap.mdserver.O3Service;
import dorvaza.olap.mdserver.license.ServerLicenseVerifier;
import dorvaza.olap.organizer.service.TreeService;
import dorvaza.olap.organizer.service.TreeSession;
import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.task.TaskMonitor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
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
    File home = copyHome();
    Context.setProperty("dorvaza.home", home.getPath());
    GServer app = new GServer(false);
    assertTrue(app.init(true));
    ServerImpl server = app.getServerImpl();
    O3Service o3 = (O3Service) server.getServices().getService("O3Service");
    String[] started = { "Cube", "O3Adm", "Lookup", "Storage", "View", "Profiler", "Tree" };
    for (int i = 0; i < started.length; i++) {
      server.getServices().getService(started[i]).start();
    }
    ServerLicenseVerifier.init(5);
    o3.getServicesConfig().setServices(server.getServices());
    server.start(true);
    try {
      ClientManager cm = new ClientManager("127.0.0.1:" + port);
      cm.setAccessReq(new AccessReqGUI("admin", "admin"));
      cm.setTaskMonitor(new TaskMonitor());
      ServerLookup lookup = new ServerLookup("127.0.0.1", port, "O3Server", cm.getTaskMonitor());
      assertTrue(cm.connectTo(lookup.getServer()));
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

  private static File copyHome() throws IOException {
    File home = Files.createTempDirectory("o3tree").toFile();
    copy(new File("home"), home);
    ServerSocket s = new ServerSocket(0);
    port = s.getLocalPort();
    s.close();
    FileWriter w = new FileWriter(new File(home, "GServer_custom.properties"));
    w.write("gserver.port=" + port + "\n");
    w.close();
    return home;
  }

  private static void copy(File from, File to) throws IOException {
    to.mkdirs();
    File[] files = from.listFiles();
    for (int i = 0; i < files.length; i++) {
      File dest = new File(to, files[i].getName());
      if (files[i].isDirectory()) {
        copy(files[i], dest);
      }
      else {
        Files.copy(files[i].toPath(), dest.toPath());
      }
    }
  }
}
