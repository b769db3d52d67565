/*
 * Exposes a cache entry's query statistics as a named, labelled configuration; getCubeQueryStats
 * reads back group 0, expecting it to be the group the constructor added.
 */
package dorvaza.olap.mdserver;

import dorvaza.config.BasicConfig;

/**
 * 
 * Query statistics for a cube
 * 
 */
public class CubeStats extends BasicConfig {

    public CubeStats(CacheEntry entry) {
        super(entry.getName());
        setLabel(entry.getName());
        addGroup(entry.getStats());
    }

    public CubeQueryStats getCubeQueryStats() {
        return ((CubeQueryStats) groups.elementAt(0));
    }
}
