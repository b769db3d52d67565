package dorvaza.olap.mdserver.config;

import java.io.Serializable;

/**
 * Cube service settings; for now only the cache size.
 */
public class CubeServiceConfigVO implements Serializable {

    /**
     * Tamaño de la cache de cubos.
     */
    private int cacheSize;

    public CubeServiceConfigVO(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * Getter de cacheSize.
     */
    public int getCacheSize() {
        return cacheSize;
    }
}
