package dorvaza.olap.mdm;

import dorvaza.util.storage.RepositoryIS;
import dorvaza.util.storage.RepositoryRA;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Page pool kept in a random access repository: pages are read from and written to their
 * offsets in the cube file as buckets are loaded and written back.
 */
public class RandomAccessDataStore extends PagePool {
	private transient RepositoryRA store;

	/** Pool of a new cube, written to the given repository. */
	public RandomAccessDataStore(PoolContainer pc, Cube2 cube, RepositoryRA store)
			throws MdmMessageException {
		super(pc, false, cube);
		this.store = store;
		cache = new BucketCache(this);
	}

	/**
	 * Pool of a saved cube: the schema and header are read from the stream, the pages from the
	 * repository when needed.
	 */
	public RandomAccessDataStore(PoolContainer pc, RepositoryRA store, RepositoryIS is)
			throws MdmMessageException, IOException {
		super(pc, false);
		this.store = store;
		DataInputStream dis = new DataInputStream(is);
		bucketTable = new CubeSchema(dis);
		readHeader(dis);
		// The header must be read first, because bucketCount comes from it and sizes the cache.
		cache = new BucketCache(this, bucketCount, bucketCount);
	}

	/**
	 * Synchronized, like writePage, because seek and the read share the repository's position;
	 * interleaved calls would use the wrong offset.
	 */
	public synchronized void readPage(int bucketId, byte[] buffer, AbstractCellProcessor loader,
			boolean collectStats) throws IOException {
		store.seek(getPageOffset(bucketId));
		int offset = 0;
		// A read may return fewer bytes than asked, so it loops until a whole page is in.
		while (offset < pageBytes) {
			int n = store.read(buffer, offset, pageBytes - offset);
			// At the end of the repository it stops, and the bytes past what was read keep their
			// old contents.
			if (n < 0)
				break;
			offset += n;
		}
	}

	public synchronized void writePage(int bucketId, byte[] buffer, int length,
			AbstractCellProcessor loader, boolean collectStats) throws IOException {
		store.seek(getPageOffset(bucketId));
		store.write(buffer, 0, length);
	}
}
