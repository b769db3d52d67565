/*
 * Registers a CubeLoaderService under the name "CubeLoader" when created. getCubeLoader then looks
 * up that service's supplier for a given resolver.
 */
package dorvaza.olap.mdclient;

import dorvaza.olap.meta.MetaLevel;

public class ClientMetaLevel extends MetaLevel {
    public ClientMetaLevel() {
        serviceContainer.addElement(new CubeLoaderService("CubeLoader"));
    }
    
    public CubeLoader getCubeLoader(ClientResolver resolver) {
        return (CubeLoader)this.getMetaSupplier("CubeLoader", resolver);
    }
}
