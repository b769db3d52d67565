package dorvaza.olap.mdm;

import com.dorvaza.app.Context;

import dorvaza.olap.config.BuildParams;
import dorvaza.olap.config.RuntimeGroup;
import dorvaza.util.DPT;
import dorvaza.util.Iterator;
import dorvaza.util.log.Log;
import dorvaza.util.storage.DataInputBuffer;
import dorvaza.util.storage.DataOutputBuffer;
import dorvaza.util.storage.RepositoryOS;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
* A pool allocates buckets / pages of information for the MDM system. Allocation is done in pages of a
* predefined size, optionally compressed before being written.
*/

public abstract class PagePool implements Serializable
{
    public static final int DEFAULT_RESERVED_BYTES = 16384;
    public static final int SMALL_PAGE_BYTES = 4096;

    /** Compression level constants */
    public static final int COMPRESSION_NONE = 0, COMPRESSION_FAST = 1, COMPRESSION_BEST = 2, COMPRESSION_DEFAULT = 3;
    /**
     * -1 means "not configured"; attach then falls back to the build parameters.
     */
    public static final int DEFAULT_COMPRESSION = Integer.parseInt(Context.getProperty("dorvaza.o3.pool.compression", "-1"));

    protected boolean initialized = false;

    protected PoolContainer container = null;
    
    //dynamic attributes
    protected transient boolean readOnly;
    protected transient DataInputBuffer inputBuffer;
    protected transient DataOutputBuffer outputBuffer;
    protected transient byte[] pageBuffer;
    protected transient byte[] compressBuffer;
    protected transient int reservedCounter;
    
    /** Page size used to count disk pages in the compression statistics */
    protected static final int configuredPageSize = Integer.parseInt(Context.getProperty("dorvaza.o3.pool.pagesize", "512"));
    /** Average bucket fill ratio used for size estimations */
    protected static final double bucketAverage = Double.valueOf(Context.getProperty("dorvaza.o3.pool.bucketavg", "0.5")).doubleValue();

    /** The number of buckets currently valid */
    protected int bucketCount;

    /** The Data Access Method Table for the Structure */
    protected CubeSchema bucketTable;
    protected transient Cube2 context;
    protected RuntimeGroup runtimeGroup;

    /** The number of bytes per page */
    protected int pageBytes;

    /** The number of bytes in the header section of the pool */
    protected int headerBytes;

    /** The number of bytes in the reserved hole of the pool */
    protected int reservedBytes;

    /** Compression level */
    protected int compressionLevel;

    protected transient boolean compressed;
    protected transient Deflater deflater;
    protected transient Inflater inflater;

    /** Temporal buckets setup */
    protected transient boolean temporal;
    protected transient int temporalCounter;

    protected transient BucketCache cache;
    protected transient BucketSlot scratchBucket;

    public static final boolean DEBUG_MODE = false;

    public PagePool(PoolContainer container, boolean readOnly) throws MdmMessageException
    {
        this(container, readOnly, null);
    }

    public PagePool(PoolContainer container, boolean readOnly, Cube2 context) throws MdmMessageException
    {
        this.container = container;
        this.readOnly = readOnly;
        // -1 is the "unset" marker checked in attach; readHeader overwrites it with the stored
        // level.
        compressionLevel = -1; // not configured yet
        bucketCount = 0;
       
        if(context != null){
			this.attach(context);
        
            BuildParams params = context.config.getBuildParams();
        
            headerBytes = params.blockSize;
            pageBytes = params.blockSize;
            reservedBytes = DEFAULT_RESERVED_BYTES;
            allocateBuffers();
        }
    
    }
 
    public void attach(Cube2 context) throws MdmMessageException
    {
        this.context = context;
        bucketTable = context.schema;
		
		registerGroup(context.config.getRuntimeGroup());
		
        // Priority order: a level already set (for example from readHeader), then the system
        // property, then the build parameters.
        if (compressionLevel == -1)
            compressionLevel = DEFAULT_COMPRESSION;

        // fall back to the build parameters
        BuildParams params = context.config.getBuildParams();
        if(compressionLevel == -1 && params != null)
            compressionLevel = params.compression;
        
        // Any value other than COMPRESSION_NONE, including an unresolved -1, turns compression on;
        // createDeflater then builds no deflater for unknown levels.
        compressed = (compressionLevel != COMPRESSION_NONE);
        if (compressed)
            Log.debug("Pool using compression: " + compressionLevel);

        // Registration comes after the runtime group is set, because the container reads each
        // pool's context when it balances caches.
        container.addPool(this);
    }

    /**
    * Allocates a new bucket in the pool and returns it.
    * While in temporal mode, buckets get negative ids.
    */
    public synchronized Bucket3 allocate(AbstractCellProcessor cellLoader, int initialSize) throws IOException
    {
        if(scratchBucket == null)
            scratchBucket = new BucketSlot();

        // Temporal ids count down from -1 and never collide with the sequential ids starting at 0.
        if(temporal) //temporal must be negative
            scratchBucket.bucketId = temporalCounter--;
        else   //real ones handed out sequentially
            scratchBucket.bucketId = bucketCount++;
        
        scratchBucket.loader = cellLoader;
        // scratchBucket is reused across calls; the cache is expected to take what it needs from
        // the slot rather than keep the slot.
        return cache.create(scratchBucket, initialSize);
    }

    /**
    * Fetches a bucket by id through the cache.
    */
    public synchronized Bucket3 loadBucket(int bucketId, AbstractCellProcessor cellLoader) throws IOException
    {
        if(scratchBucket == null)
            scratchBucket = new BucketSlot();

        // The shared slot is cleared before reuse so nothing from the previous request carries
        // over.
        scratchBucket.release();
        scratchBucket.bucketId = bucketId;
        scratchBucket.loader = cellLoader;
        
        return cache.fetch(scratchBucket);
    }
    
    /**
    * Fetches a bucket described by the given slot.
    */
    public synchronized Bucket3 fetchBucket(BucketSlot slot) throws IOException
    {
        return cache.fetch(slot);
    }

    ///////////////////////
    // Accessors         //
    ///////////////////////

    public PoolContainer getContainer() { return container; }
    public int getPageCount()           { return this.bucketCount; }
    public int getCachedCount()         { return cache.getBucketCount(); }
    public BucketCache getCache()       { return cache; }
    public CubeSchema getBucketTable()  { return this.bucketTable; }
    public boolean isReadOnly()         { return readOnly; }
    public void flush() throws IOException      {}

	public Gate getEventHandler() 	{ return null; }
	public void setEventHandler(Gate eventAdapter) {}

    public synchronized void releaseBucket(Bucket3 bucket)
    {
        cache.addFirst(bucket);
    }

    /** Returns the total size of the pool. */
    public long getTotalSize()
    {
        // The reserved hole is not included here, unlike in getPageOffset.
        return headerBytes + ((long)bucketCount * pageBytes);
    }

    public boolean isCompressed()
    {
        return this.compressed;
    }

    public void setReservedBytes(int reservedBytes)
    {
        this.reservedBytes = reservedBytes;
    }

    public int getReservedBytes()
    {
        return reservedBytes;
    }
    
    public Iterator getBucketIterator()
    {
        return cache.iterator();
    }
    
    /**
    * Saves this pool to the repository: schema, header and then every bucket at its page offset.
    * Each bucket is unlinked after being written.
    */
    public void save(RepositoryOS repository) throws IOException
    {
        DataOutputStream out = new DataOutputStream(repository);

        bucketTable.write(out);
        writeHeader(repository, out);

        // Buckets are visited in id order from 0, and each page goes to its fixed offset, so a
        // temporal bucket is never saved.
        for(int i = 0; i < bucketCount; i++)
        {
            repository.skipTo(getPageOffset(i));
            Bucket3 bucket = loadBucket(i, null);
            // the page as readPage and deserializeBucket take it back: length prefix, then data
            out.write(pageBuffer, 0, serializeBucket(bucket, pageBuffer, null, false));
            // Unlinking after writing keeps the save from leaving every bucket pinned in the
            // cache.
            bucket.unlink();
        }
    }

    ///////////////////////
    // Bucket Operations //
    ///////////////////////

    public void load(RepositoryOS repository) throws IOException
    {
        // nothing to load. Data control and buckets are handled on read//
    }

	public byte[] allocateBuffer()
	{
		return new byte[pageBytes];
	}

    /**
    * Reads a bucket from the storage, collecting performance statistics when the loader has them.
    */
    public void readBucket(Bucket3 bucket, AbstractCellProcessor cellLoader) throws IOException
    {
        boolean perfMonitorOn = (cellLoader != null && cellLoader.stats != null);
        readPage(bucket.id, pageBuffer, cellLoader, perfMonitorOn);
        deserializeBucket(bucket, pageBuffer, cellLoader, perfMonitorOn);
    } 

	public void writeBucket(Bucket3 bucket, AbstractCellProcessor cellLoader) throws IOException
	{
        boolean perfMonitorOn = (cellLoader != null && cellLoader.stats != null);

		int length = serializeBucket(bucket, pageBuffer, cellLoader, perfMonitorOn);
		writePage(bucket.id, pageBuffer, length, cellLoader, perfMonitorOn);
	}

    /**
    * The first two bytes of the buffer hold the stored length.
    */
    public void deserializeBucket(Bucket3 bucket, byte[] primaryBuffer, AbstractCellProcessor cellLoader, boolean collectStats) throws IOException
    {
		int bucketId = bucket.id;

		long startTime = 0, inflateTime = 0;
		// The stored length is a big-endian unsigned 16-bit value and counts the two length bytes
		// themselves, so the payload is length-2 bytes starting at offset 2. For example, bytes
		// 0x01 0x2C give 300, which means 298 payload bytes.
		int length = ((primaryBuffer[0] & 0xFF) << 8) + (primaryBuffer[1] & 0xFF);

        if(collectStats)
            startTime = System.currentTimeMillis();

		if(compressed)
		{
			if(inflater == null)
				inflater = new Inflater();

			inflater.reset();
			// The inflater reads only the payload; the output must fit in compressBuffer
			// (pageBytes long), and anything beyond that is not expanded.
			inflater.setInput(primaryBuffer, 2, length-2);
			int expandedLength;

			try
			{
				expandedLength = inflater.inflate(compressBuffer);
			}
			catch (DataFormatException dfe)
			{
				throw new IOException("Zip DataFormatException: " + dfe);
			}

            if(collectStats)
                inflateTime = (System.currentTimeMillis() - startTime);

			inputBuffer.setArray(compressBuffer, 0, expandedLength);
		}
		else
			inputBuffer.setArray(primaryBuffer, 2, length-2);

		bucket.read(inputBuffer);
		// The id read back from the page must match the requested id, otherwise the page at this
		// offset belongs to another bucket.
		DPT.assertion(bucket.id == bucketId);

        if(collectStats)
        {
            cellLoader.stats.memoryReadTime += (System.currentTimeMillis() - startTime);
            cellLoader.stats.inflateTime += inflateTime;
        }
	}

    /**
    * Side-effect, the size variable is placed on the first two bytes.
    */
    public int serializeBucket(Bucket3 bucket, byte[] primaryBuffer, AbstractCellProcessor cellLoader, boolean collectStats) throws IOException
    {
		long startTime = 0, deflateStart = 0;
		// When compressing, the bucket is first serialized into compressBuffer and then deflated
		// into primaryBuffer; without compression it is written straight into primaryBuffer.
		byte[] source = (compressed ? compressBuffer : primaryBuffer);
		int i = 0, o = 0;

        if(collectStats)
            startTime = System.currentTimeMillis();

		// Serialization starts at offset 2 to leave room for the length prefix, so getCount()
		// includes those two bytes.
		outputBuffer.reset(source, 2);
		bucket.write(outputBuffer);

		int length = outputBuffer.getCount();
		// The length is stored in two bytes, so any length above 65535 is silently truncated to
		// its low 16 bits.
		source[0] = (byte)((length >>> 8) & 0xFF);
		source[1] = (byte)((length >>> 0) & 0xFF);

		if(compressed)
		{
            if(collectStats)
                deflateStart = System.currentTimeMillis();

    		if(deflater == null)
	    		createDeflater();

			deflater.reset();
			deflater.setInput(source, 2, length-2);
			deflater.finish();

			// The deflate output is limited to the space left in primaryBuffer after the prefix;
			// output that does not fit there is reported as an error.
			int compressedSize = deflater.deflate(primaryBuffer, 2, primaryBuffer.length-2);
			if(!deflater.finished())
				throw new IOException("Compressed bucket does not fit in page");

            if(collectStats)
            {
                // i and o are the raw and stored byte counts (both including the prefix), used
                // only to count disk pages for the statistics.
                i = length;
                o = compressedSize + 2;
            }

			// The prefix is rewritten in primaryBuffer so it gives the compressed size, which
			// deserializeBucket hands to the inflater.
			length = compressedSize + 2;
			primaryBuffer[0] = (byte)((length >>> 8) & 0xFF);
			primaryBuffer[1] = (byte)((length >>> 0) & 0xFF);
		}

        if(collectStats)
        {
            long currentTime = System.currentTimeMillis();

            cellLoader.stats.memoryWriteTime += currentTime - startTime;
            if(compressed)
            {
                cellLoader.stats.deflateTime += currentTime - deflateStart;
                cellLoader.stats.normalPages += pagesFor(i);
                cellLoader.stats.deflatedPages += pagesFor(o);
            }
        }

		return length;
	}

    /**
    * Reads a page - must be supplied by the appropiate pool implementation
    */
    public abstract void readPage(int bucketId, byte[] buffer, AbstractCellProcessor loader, boolean collectStats) throws IOException;

    /**
    * Writes a page - must be supplied by the appropiate pool implementation
    */
    public abstract void writePage(int bucketId, byte[] buffer, int length, AbstractCellProcessor loader, boolean collectStats) throws IOException;

    /**
    * Starts temporal mode: newly allocated buckets get negative ids.
    */
    public void beginTemporal() throws MdmException
    {
        if (!temporal)
        {
            temporalCounter = -1;
            temporal = true;
        }
    }
    /**
    * Puts the pool back to its normal allocation mode.
    */
    public void endTemporal() throws MdmException {
        temporal = false;
    }

    /**
    * Releases all cached temporal buckets (those with negative ids).
    */
    public synchronized void disposeTemporal() throws MdmException
	{
		Iterator i = getBucketIterator();

		try
		{
			while(i.next())
			{
				Bucket3 b = (Bucket3)i.actual();

                if(b.id < 0)
                    cache.release(b);
			}
		}
		catch(Exception e)
		{
			Log.debug(e);
			throw new MdmException("Exception occured disposing temporal buckets: " + e, e);
		}
	}

    /**
    * Loads the control information of the pool and allocates the buffers.
    */
    protected void readHeader(DataInputStream in) throws IOException
    {
        this.headerBytes = in.readInt();
        this.bucketCount = in.readInt();
        this.pageBytes = in.readInt();
        this.compressionLevel = in.readInt();
        this.compressed = (compressionLevel != COMPRESSION_NONE);

        allocateBuffers();
    }

    protected void writeHeader(RepositoryOS repository, DataOutputStream out) throws IOException
    {
        long headerPosition = repository.getPosition();

        out.writeInt(this.headerBytes);
        out.writeInt(this.bucketCount);
        out.writeInt(this.pageBytes);
        out.writeInt(this.compressionLevel);

        // The header written must fit in headerBytes, otherwise it would overlap the reserved hole
        // or the first page.
        DPT.assertion(repository.getPosition() - headerPosition <= this.headerBytes, "Pool Data Control overflow");
    }

    protected void allocateBuffers()
    {
        // Both buffers are exactly one page long, which caps the serialized and the inflated
        // bucket at pageBytes.
        this.pageBuffer = new byte[pageBytes];
        this.compressBuffer = new byte[pageBytes];

        inputBuffer = new DataInputBuffer(pageBuffer);
        outputBuffer = new DataOutputBuffer(pageBytes);
    }

//////////
// Stop //
//////////
    
    /** Unregisters the pool and disposes its cache (if any) */
    public void dispose() throws IOException
    {
        container.removePool(this);
        runtimeGroup = null;

		if(cache != null)
		{
            cache.flush();
			cache.clear();
			cache = null;
		}

		bucketTable = null;
    }

    /**
    * Computes the file position of a particular page; negative (temporal) ids are mapped to non-negative indexes
    */
    protected long getPageOffset(int pageIndex)
    {
        // Temporal ids map -1 to 0, -2 to 1, and so on, so they share page offsets with real
        // buckets 0, 1 and up.
        if(pageIndex < 0)
            pageIndex = -pageIndex - 1;

        // For example, page 3 with pageBytes 4096, headerBytes 4096 and reservedBytes 16384 lands
        // at 3*4096+20480 = 32768.
        return ((long)pageIndex * (long)pageBytes) + (headerBytes + reservedBytes);
    }

    protected void createDeflater()
    {
        if (deflater == null && compressionLevel != COMPRESSION_NONE)
            switch (compressionLevel)
            {
                case COMPRESSION_FAST:
                    deflater = new Deflater(Deflater.BEST_SPEED);
                    break;
                case COMPRESSION_BEST:
                    deflater = new Deflater(Deflater.BEST_COMPRESSION);
                    break;
                case COMPRESSION_DEFAULT:
                    deflater = new Deflater(Deflater.DEFAULT_COMPRESSION);
                    break;
            }
    }
    
	public int estimateSize(int blockDimension)
	{
		// Estimate is cache capacity times layout rows times the average fill ratio, truncated to
		// int.
		return (int)(cache.getMaxSize() * bucketTable.getLayout(blockDimension).getRowCount() * bucketAverage);
	}

    /**
    * Returns the number of pages that a set of bytes ocuppy on the disk
    */

    private static int pagesFor(int bytes)
    {
        // Ceiling division: with a 512-byte page, 513 bytes count as 2 pages and 512 as 1.
        return bytes/configuredPageSize + (bytes % configuredPageSize == 0 ? 0 : 1);
    }

    /**
    * Extended logging information.
    */
    public static void logWrite(String name, int blockId, long pos)
    {
        Log.trace("Writing " + name + (blockId >= 0 ? "[" + blockId + "]" : "") + " at: " + pos);
    }

    public static void logWriteRange(String name, int blockId, long pos, int length)
    {
        Log.trace("Writing " + name + (blockId >= 0 ? "[" + blockId + "]" : "") + " from: " + pos + " to: " + (pos + length));
    }

    public static void logRead(String name, int blockId, long pos)
    {
        Log.trace("Reading " + name + (blockId >= 0 ? "[" + blockId + "]" : "") + " at: " + pos);
    }

    /**
    * Finalization test driver.
    */
    public static void main(String args[])
    {
        // The objects are released one by one to show when each finalizer runs after an explicit
        // GC; o3 is never released.
        Object o1 = new Object() {int index = 0; protected void finalize() { System.out.println("Finalizing " + index); } };
        Object o2 = new Object() {int index = 1; protected void finalize() { System.out.println("Finalizing " + index); } };
        Object o3 = new Object() {int index = 2; protected void finalize() { System.out.println("Finalizing " + index); } };
        System.out.println("Uno Start");
        System.gc();
        System.runFinalization();
        System.out.println("Uno End");

        System.out.println("Uno Start");
        System.gc();
        System.runFinalization();
        System.out.println("Uno End");

        o1 = null;
        System.out.println("Dos Start");
        System.gc();
        System.runFinalization();
        System.out.println("Dos End");

        o2 = null;
        System.out.println("Tres Start");
        System.gc();
        System.runFinalization();
        System.out.println("Tres End");

        try { Thread.sleep(5000); } 
        catch(Exception e) {}
    } 

    /**
    * Request a dynamic change of a property
    */
    protected void onPropertyChange(String name, Object value) throws MdmMessageException
    {
        if(name.equals("minCache")) {
            Integer minCache = (Integer)value;

            if(container.hasSpaceFor(minCache.intValue(), this) == false)
                throw new MdmMessageException(CubeDescriptor.messages.getString("Pool.notEnoughSpace"));
        
        }
        else if (name.equals("maxCache")) {
            container.rebalance();
        }
    }
 
    /**
    * Registers the runtime group of the pool and redistributes the container cache.
    */

    protected void registerGroup(RuntimeGroup runtimeGroup) throws MdmMessageException
    {
		this.runtimeGroup = runtimeGroup;

		// The pool's minimum cache must fit beside the other pools' minimums before any
		// redistribution happens.
		if(container.hasSpaceFor(runtimeGroup.minCache, this) == false)
			throw new MdmMessageException(CubeDescriptor.messages.getString("Pool.notEnoughSpace"));

		container.redistribute(runtimeGroup, this);
    }

}
