/*
 * Hands out a new MetaCubeLoader for each environment passed to getMetaSupplier; that environment
 * must be a ClientResolver.
 */
package dorvaza.olap.mdclient;

import dorvaza.olap.meta.MetaSupplier;
import dorvaza.olap.meta.SupplierService;

class CubeLoaderService extends SupplierService {
    CubeLoaderService(String providesName) {
        super(providesName);
    }

    public MetaSupplier getMetaSupplier(Object env) {
        return new MetaCubeLoader(env);
    }
}
