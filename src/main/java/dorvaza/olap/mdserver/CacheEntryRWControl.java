package dorvaza.olap.mdserver;

/**
 * This class is a proxy to provide the lock/unlock functionality to protected
 * (transient) elements.
 *
 */
public class CacheEntryRWControl {

	/**
	 * May be null; every method then does nothing, and isEntryActive returns true.
	 */
	private CacheEntry entry;

	/**
	 * Creates a new RW controller for the given cache entry
	 */
	public CacheEntryRWControl(CacheEntry entry) {
		this.entry = entry;
	}

	/**
	 * Acquires read access on the entry
	 */
	public void beforeEntryRead() {
		if (entry != null) {
			entry.beforeRead();
		}
	}

	/** 
	 * Acquires write access on the entry
	 */
	public void beforeEntryWrite() {
		if (entry != null) {
			entry.beforeWrite();
		}
	}

	/**
	 * Releases read access on the entry
	 */
	public void afterEntryRead() {
		if (entry != null) {
			entry.afterRead();
		}
	}

	/**
	 * Releases write access on the entry
	 */
	public void afterEntryWrite() {
		if (entry != null) {
			entry.afterWrite();
		}
	}

	/**
	 * Tells if entry is active
	 */
	public boolean isEntryActive() {
		// A missing entry counts as active, so callers do not skip work when no entry exists.
		return (entry == null || entry.isActive());
	}

}
