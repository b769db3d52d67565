/*
 * Creates a fresh MetaCubeBuilder supplier for each key passed to getMetaSupplier.
 */
package dorvaza.olap.designer;

import dorvaza.olap.meta.MetaSupplier;
import dorvaza.olap.meta.SupplierService;

public class CubeBuilderService extends SupplierService {
  public CubeBuilderService(String id) {
    super(id);
  }

  public MetaSupplier getMetaSupplier(Object key) {
    return new MetaCubeBuilder(key);
  }
}
