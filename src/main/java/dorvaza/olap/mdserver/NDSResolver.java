/*
 * Abstract base that holds a directory context for name updating and mapping.
 */
package dorvaza.olap.mdserver;

import javax.naming.directory.DirContext;

public abstract class NDSResolver implements DnUpdater, DnUrlMapping{
  // protected data
  protected DirContext nameCtx;
}
