package dorvaza.olap.mdserver;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.olap.config.RuntimeGroup;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.QueryStats;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.MdmMessageException;
import dorvaza.olap.mdserver.log.CubeProfDescriptor;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.sync.RW;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cube entry for server cache.
 * This class represents the information about active cubes for the server.
 *
 */
public class CacheEntry extends BasicGroup {
	protected transient Cube2 cube;
	protected String url;
	protected String name;
	/**
	 * The entry starts in the loading state; the cache owner must call setState to make it active
	 * before readers proceed.
	 */
	private transient int state = STATE_LOADING;
	private transient ArrayList clients;
	private int sessionCount;
	private transient ServerCache serverCache;
	private transient RW rwLock;
	protected static GroupSchema schema;
	protected CubeQueryStats stats;
	protected RuntimeGroup runtime;
	protected transient CubeProfDescriptor cubeProfDescr;
	public static I18N i18n = new I18N("dorvaza.olap.mdserver.msg.Config");

	static final int STATE_CLOSED = 0;
	static final int STATE_ACTIVE = 1;
	static final int STATE_LOADING = 2;

	private static boolean debugEnabled = false;

	/**
	 * Creates a new cube cache entry
	 * @param serverCache the cache in which the entry will be included
	 * @param name the cube name
	 * @param cube the cube object
	 * @param url cube's URL
	 * @param cubeProfDescr the cube profiling descriptor
	 */
	public CacheEntry(ServerCache serverCache,
	                  String name,
	                  Cube2 cube,
	                  String url,
	                  CubeProfDescriptor cubeProfDescr)
	      throws MdmMessageException {
		super("Cube");
		this.serverCache = serverCache;
		this.name = name;
		this.cube = cube;
		this.url = url;
		this.cubeProfDescr = cubeProfDescr;
		clients = new ArrayList();
		sessionCount = 0;
		rwLock = new RW();
		// Statistics kept by the cache under this name are reused, so counts survive reloading the
		// cube; a new set is created only when none exists.
		stats = serverCache.getStatsFor(name);
		if (stats == null) {
			stats = new CubeQueryStats(this);
		}
		// Only MdmMessageException aborts construction; any other failure while loading runtime
		// parameters is printed and the entry is still built.
		try {
			runtime = cube.getRuntimeGroup();
			Log.trace("Loading runtime configuration for cube \"" + name + "\"");
			runtime.loadFrom(url);
			cube.registerGroup(runtime);
		} catch (MdmMessageException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int getState() {
		return state;
	}

	/**
	 * Waits for read access (locks)
	 */
	public void beforeRead() {
		if (debugEnabled) Log.debug("Read Access solicited for " + name);
		rwLock.beforeRead();
		if (debugEnabled) Log.debug("Read Access obtained for " + name);
	}

	/**
	 * Waits for write access (locks)
	 */
	public void beforeWrite() {
		if (debugEnabled) Log.debug("Write Access solicited for " + name);
		rwLock.beforeWrite();
		if (debugEnabled) Log.debug("Write Access obtained for " + name);
	}

	/**
	 * Notifies the entry that read access is being released (unlocks)
	 */
	public void afterRead() {
		if (debugEnabled) Log.debug("Read Access is being released for" + name);
		rwLock.afterRead();
		if (debugEnabled) Log.debug("Read Access released for " + name);
	}

	/**
	 * Notifies the entry that write access is being released (unlocks)
	 */
	public void afterWrite() {
		if (debugEnabled) Log.debug("Write Access is being released for" + name);
		rwLock.afterWrite();
		if (debugEnabled) Log.debug("Write Access released for " + name);
	}

	/**
	 * Retrieves the cube associated to the cache entry
	 * @return the cube object
	 */
	public Cube2 getCube() {
		return cube;
	}

	/**
	 * Retrieves the cube URL
	 * @return the cube URL
	 */
	public String getURL() {
		return url;
	}

	/**
	 * Retrieves the cube name
	 * @return the cube name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Tells whether the cache cube is on active state
	 * @return true if the status is Active
	 */
	public boolean isActive() {
		return (state == STATE_ACTIVE);
	}

	/**
	 * Tells whether the cache cube is on closed state
	 * @return true if the status is Closed
	 */
	public boolean isClosed() {
		return (state == STATE_CLOSED);
	}

	/**
	 * Attaches a client to the cache cube
	 * @param client the client object
	 */
	synchronized void attachClient(CacheEntryClient client) {
		// Attaching the same client twice is ignored, so sessionCount always equals the number of
		// distinct attached clients.
		if (clients.contains(client)) {
			Log.trace("Ignoring client attach to Cube \"" + name + "\"");
			return;
		}
		clients.add(client);
		sessionCount++;
		Log.trace("Cube \"" + name + "\" is now being used by " + sessionCount + " session(s).");
	}

	/**
	 * Detaches a client from cache cube
	 * @param client the client object to detach
	 */
	synchronized void detachClient(CacheEntryClient client) {
		// Detaching an unknown client is ignored, which keeps sessionCount from going below the
		// number of clients.
		if (!clients.remove(client)) {
			Log.trace("Ignoring client detach to Cube \"" + name + "\"");
			return;
		}
		sessionCount--;
		Log.trace("Cube \"" + name + "\" is now being used by " + sessionCount + " session(s).");
	}

	public synchronized void setState(int state) {
		this.state = state;
	}

	/**
	 * The schema is static and shared by all entries; the name argument is not used.
	 */
	public synchronized GroupSchema createSchema(String name) {
		return (schema != null) ? schema : getNewSchema();
	}

	public synchronized Object getValue(String name) {
		if (name.equals("name")) return this.name;
		if (name.equals("url")) return this.url;
		// Only "name", "url" and "connections" are exposed; any other key yields null.
		if (name.equals("connections")) return new Integer(this.sessionCount);
		return null;
	}

	public synchronized void setValue(String name, Object value)
				  throws PropertyVetoException {
		// Only "connections" can be written; other keys are silently ignored.
		if (name.equals("connections")) sessionCount = (int) ((Integer) value);
	}

	/**
	 * Retrieves the query statistics
	 * @return the query statistics
	 */
	public CubeQueryStats getStats() {
		return stats;
	}

	/**
	 * Adds the statistics of a query to the cube entry
	 * @param queryStats the statistics of the query
	 */
	public synchronized void addQueryStats(QueryStats queryStats) {
		stats.add(queryStats);
	}

	/**
	 * The write lock waits for all readers to leave before closing, and the returned list is the
	 * live client list taken before closeCube sets the field to null.
	 */
	public List closeWhenActive() {
		List result;

		// Without the matching afterWrite, every later beforeRead or beforeWrite on this entry
		// would block.
		beforeWrite();
		try {
			synchronized (this) {
				result = clients;
				closeCube();
			}
		} finally {
			afterWrite();
		}
		return result;
	}

	/**
	 * Closes the cube entry when there is no activity
	 */
	public void closeWhenInactive() {
		// Closes without taking the write lock, so callers must ensure no reader holds the entry.
		closeCube();
	}

	private synchronized void closeCube() {
		// The state becomes closed first, so readers that check isActive after this point skip the
		// cube.
		state = STATE_CLOSED;
		Log.trace("Saving runtime configuration for cube \"" + name + "\"");
		// Runtime parameters are saved before the url is cleared below.
		runtime.saveTo(url);
		Log.trace("Closing cube \"" + name + "\".");
		try {
			cube.close();
		} catch (MdmException e) {
			Log.error("Error during cube closing \"" + name + "\".");
			Log.debug(e);
		}
		closeProfDescriptor();
		// After closing, clients and cube are null; getEntryClients would then throw, so callers
		// must check isClosed first.
		clients = null;
		sessionCount = 0;
		cube = null;
		url = null;
		System.gc();
	}

	/**
	 * Closes the Cube profiling file.
	 */
	public void closeProfDescriptor() {
		if (cubeProfDescr != null) {
			cubeProfDescr.closePermanentFile();
		}
	}	

	/**
	 * Retrieves all the clients from the cache entry
	 * @return the list of clients (could be zero)
	 */
	public synchronized List getEntryClients() {
		// A copy is returned so callers can iterate while clients attach or detach.
		return (List) clients.clone();
	}

	/**
	 * Retrieves the cube profile descriptor
	 * @return the cube profile descriptor
	 */
	public CubeProfDescriptor getCubeProfDescriptor() {
		return cubeProfDescr;
	}


	/**
	 * Retrieves the number of sessions attached to the cache entry
	 * @return the number of sessions
	 */
	public int getAttachedSessions() {
		// Read without synchronization, so the value may be slightly stale.
		return sessionCount;
	}

	/**
	 * Rebuilds the shared schema and stores it in the static field, which createSchema then
	 * reuses.
	 */
	protected static synchronized GroupSchema getNewSchema() {
		FieldSchema fs;

		schema = new GroupSchema("EntrySchema");

		fs = new FieldSchema("name", null, true, FieldSchema.TYPE_STRING);
		fs.setLabel(i18n.getString("name"));
		schema.addFieldSchema(fs);

		fs = new FieldSchema("url", null, true, FieldSchema.TYPE_STRING);
		fs.setLabel(i18n.getString("url"));
		schema.addFieldSchema(fs);

		fs = new FieldSchema("connections", new Integer(0), true, FieldSchema.TYPE_INTEGER);
		fs.setLabel(i18n.getString("connections"));
		schema.addFieldSchema(fs);
		return schema;
	}
}
