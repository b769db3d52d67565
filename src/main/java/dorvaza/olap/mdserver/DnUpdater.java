/*
 * Callback that updates one entry from the given ObjectInfo.
 */
package dorvaza.olap.mdserver;

import dorvaza.olap.mdm.ObjectInfo;

public interface DnUpdater {
  public void updateEntry(ObjectInfo oi);
}
