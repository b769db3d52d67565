package dorvaza.olap.mdserver.license;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The client slots the server's licence check hands out and takes back at a session's end.
 */
public class ClientsTableTest {
  /** With every slot taken a new client is refused until a session ends and frees its slot. */
  @Test
  public void slotFreedAtSessionEndAdmitsTheNextClient() {
    // One slot only.
    ClientsTable table = new ClientsTable(1);
    assertEquals(ClientsTable.OK, table.addNewEntry("host-a", "key", 0));
    // While host-a holds the slot, any other client is refused.
    assertEquals(ClientsTable.TOO_MANY_CLIENTS, table.addNewEntry("host-b", "other", 0));
    // removeEntry takes the key before the host, the reverse of addNewEntry.
    table.removeEntry("key", "host-a");
    assertEquals(ClientsTable.OK, table.addNewEntry("host-b", "other", 0));
  }
}
