/*
 * Extends the MDX context's cube entry with the CacheEntry attached for that cube, which is stored
 * and read back through a plain setter and getter.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.o3.engine.mdx.context.ContextCubeEntry;

public class O3ContextCubeEntry extends ContextCubeEntry {
  protected CacheEntry cacheEntry;
  
  public O3ContextCubeEntry(String catalogName, String schemaName, String cubeName) {
    super(catalogName, schemaName, cubeName);
  }
  
  public void setCacheEntry(CacheEntry cacheEntry) {
    this.cacheEntry = cacheEntry;
  }
  
  public CacheEntry getCacheEntry() {
    return this.cacheEntry;
  }
}
