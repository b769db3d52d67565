/*
 * Guards tree export reads with the read control of a cache entry. Each getter takes the entry's
 * read side, returns null once the entry is inactive, and otherwise defers to TreeExportImpl.
 */
package dorvaza.olap.mdserver;

import dorvaza.remotetree.ExportableTree;
import dorvaza.remotetree.ImportableTree;
import dorvaza.remotetree.TradeableNode;
import dorvaza.remotetree.TreeExportImpl;

class MeasureExportImpl extends TreeExportImpl {
  public MeasureExportImpl(CacheEntry entry, ExportableTree tree) {
    super(tree);
    rwControl=new CacheEntryRWControl(entry);
  }

  /**
   * Created per entry in the constructor; afterEntryRead runs in finally, so the read side is
   * released on every return.
   */
  private CacheEntryRWControl rwControl;

  public ImportableTree getTree() {
    rwControl.beforeEntryRead();
    try {
      if (!rwControl.isEntryActive()) return null;
      return super.getTree();
    } finally {rwControl.afterEntryRead();}
  }

  public TradeableNode getRoot() {
    rwControl.beforeEntryRead();
    try {
      if (!rwControl.isEntryActive()) return null;
      return super.getRoot();
    } finally {rwControl.afterEntryRead();}
  }

  public TradeableNode[] expandNode(int keyNode) {
    rwControl.beforeEntryRead();
    try {
      if (!rwControl.isEntryActive()) return null;
      return super.expandNode(keyNode);
    } finally {rwControl.afterEntryRead();}
  }

}
