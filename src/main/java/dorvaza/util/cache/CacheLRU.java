package dorvaza.util.cache;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * DESCRIPTION:<br>
 * Cache utilizado para el manejo de objetos que se modifican con frecuencia y
 * que necesitan administrar su persistencia.
 */
public class CacheLRU {
	protected Hashtable hash;
	protected int maxSize;

	/**
	 * Creates a new instance of CacheLRU.
	 *
	 * @param maxSize maximum number of elements kept in the main cache
	 */
	public CacheLRU(int maxSize) {
		// A non-positive size leaves hash null; getElement and putElement then throw
		// NullPointerException, and only flush checks for it.
		if (maxSize > 0) {
			hash = new Hashtable(maxSize);
		} else {
			hash = null;
		}
		this.maxSize = maxSize;
	}

	/**
	 * Gets an element in the cache, falling back to the persistent cache.
	 */
	protected Object getElement(Object key) {
		Object obj = hash.get(key);
		if (obj != null) {
			return obj;
		}

		return read(key);
	}

	/**
	 * Puts an element into the cache; if its key is not already in the main
	 * cache and the cache is full, one element is removed and written to the
	 * persistent cache first.
	 */
	protected void putElement(Object key, Object ob1) {
		// Eviction happens only when adding a new key to a full cache; replacing an existing key
		// never evicts.
		if (!hash.containsKey(key) && hash.size() == maxSize) {
			// Hashtable enumeration order is not access order, so the evicted entry is whichever
			// key comes first, not the least recently used.
			Enumeration keys = hash.keys();
			// Only the value is passed to write, so the value itself must carry whatever
			// identifies it for read.
			write(hash.remove(keys.nextElement()));

		}
		hash.put(key, ob1);
	}

	/**
	 * Flushes the contents of the main cache to the backing persistent cache.
	 */
	public void flush() {

		if (hash == null) {
			return;
		}

		// Entries stay in the main cache after flushing; flush only copies them out.
		Enumeration elements = hash.elements();

		while (elements.hasMoreElements()) {
			write(elements.nextElement());
		}
	}

	/**
	 * Writes the given element to the backing persistent cache. Should be
	 * overridden by subclasses.
	 */
	protected void write(Object obj) {

	}

	/**
	 * Reads an object with the given key from the backing persistent cache.
	 * Should be overridden by subclasses.
	 *
	 * @param key the key of the element
	 * @return the element, or null if not found
	 */
	protected Object read(Object key) {

		return null;
	}
}
