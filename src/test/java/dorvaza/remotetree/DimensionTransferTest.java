/*
 * Builds a small Region dimension and exports it over RMI on the loopback address through
 * TreeExportImpl and RemoteTreeExportImpl. It rebuilds the dimension on the client side with
 * TreeImport over a LocalTreeExport wrapping the stub. The checks walk the client copy (name,
 * child count and order down to a grandchild) to show the whole hierarchy can be reached remotely.
 */
package dorvaza.remotetree;

import static org.junit.Assert.assertEquals;

import java.rmi.server.RemoteObject;

import org.junit.Test;

import dorvaza.o3.schema.Member;
import dorvaza.olap.mdm.DefaultDimension;
import dorvaza.olap.mdm.FieldReference;
import dorvaza.olap.mdm.HierarchyNode;
import dorvaza.olap.mdm.MdmDimension;

/**
 * A dimension handed over RMI (on this machine) node by node: the client gets the tree and its
 * root, and each member's children come when they are first asked for.
 */
public class DimensionTransferTest {

	@Test
	public void dimensionArrivesNodeByNode() throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		DefaultDimension dim = new DefaultDimension(0, "Region");
		// "All" hangs under the dimension's own root, and it is what getMainRoot returns on the
		// client.
		HierarchyNode all = new FieldReference(dim, 0, "All");
		((HierarchyNode) dim.getRoot()).addChild(all);
		HierarchyNode spain = new FieldReference(dim, 0, "Spain");
		all.addChild(spain);
		spain.addChild(new FieldReference(dim, 0, "Madrid"));
		spain.addChild(new FieldReference(dim, 0, "Sevilla"));
		all.addChild(new FieldReference(dim, 0, "France"));

		RemoteTreeExportImpl server = new RemoteTreeExportImpl(new TreeExportImpl(dim));
		try {
			// toStub only works on an object that is already exported, so the RemoteTreeExportImpl
			// constructor must have exported it.
			RemoteTreeExport stub = (RemoteTreeExport) RemoteObject.toStub(server);
			MdmDimension client = (MdmDimension) new TreeImport(new LocalTreeExport(stub)).getTree();
			Member main = client.getMainRoot();
			assertEquals("All", main.getName());
			// "All" has two children, Spain and France, in the order they were added; Spain's
			// Madrid and Sevilla keep their order too.
			assertEquals(2, main.getChildsCount());
			Member first = (Member) main.getChild(0);
			assertEquals("Spain", first.getName());
			assertEquals("Sevilla", ((Member) first.getChild(1)).getName());
			assertEquals("France", ((Member) main.getChild(1)).getName());
		} finally {
			// In finally, so the server is disposed of even when an assertion fails.
			server.dispose();
		}
	}
}
