package dorvaza.olap.mdm;

import dorvaza.olap.mdm.matrix.IntegerFrameMatrix;
import dorvaza.util.DPT;
import dorvaza.util.Queue;
import dorvaza.util.log.Log;
import dorvaza.util.matrix.MatrixIterator;
import dorvaza.util.storage.RepositoryIS;
import dorvaza.util.storage.RepositoryRA;
import dorvaza.util.task.Monitor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A simple implementation for storing a matrix of <code>Directory</code>
 * objects, representing a cube with an unknown -and variable- number of
 * dimension, size, and number of cells.
 *
 * @see dorvaza.olap.mdm.Directory
 * @see dorvaza.olap.mdm.Bucket2
 */
public final
    class SplitMatrix
    implements Serializable
{
    protected CubeSchema schema;
    protected PagePool cube;
    protected QueryStats counters;

    /**
     * Slot-indexed parallel arrays: nodes, currentNodes, splitNodes, splitCounts and infos always
     * share a length and are grown together in addSlot.
     */
    private transient Directory [] nodes;
    private transient Directory [] currentNodes;
    private transient Directory [] [] splitNodes;
    private transient int[] splitCounts;

    private transient int count;
    private Session2 [] infos;
    private long dataOffset;
    private RepositoryIS inputStore;
    private RepositoryRA randomStore = null;

    int [][] levelIndex;
    public static final boolean DEBUG = false;
    private static int growthStep = 10;

    /**
     * Creates a <code>SplitMatrix</code> instance for storing a cube.
     * The schema information is taken from the provided <code>PagePool</code>
     * instance.
     *
     * @param pSchema a <code>CubeSchema</code> instance.
     * @param cube a <code>PagePool</code> instance.
     * @exception IOException if an error occurs.
     */
    public SplitMatrix
        (CubeSchema pSchema,
         PagePool cube
         )
	throws IOException

	{
	super();
	schema = pSchema;
	setCube (cube);

	// Room for 10 slots at first; addSlot grows every slot array by growthStep once count reaches
	// the capacity.
	nodes = new Directory [10];
	currentNodes = new Directory [10];
	splitNodes = new Directory [10][];
	splitCounts = new int [10];
	infos = new Session2 [10];
	count = 0;
	counters = new QueryStats();
	}

    public void reset (int slot)
        {
        Directory ref = nodes [slot];
        nodes [slot] = currentNodes [slot] = new Directory (this);
        // The new Session2 keeps the level of the slot being reset, so infos[slot] must already
        // exist.
        infos [slot] = new Session2 (this, infos[slot].level);
        splitNodes [slot] = null;
        splitCounts [slot] = 0;
        }

    /**
     * Adds a new empty slot to this <code>SplitMatrix</code>.
     *
     * @param indices an <code>int</code> array.
     * @param level level of the base cube.
     * @return the slot number (zero-based).
     */
    public int addSlot
        (
        int[] indices,
        int level
        )

        {
        // Full capacity: every parallel array is copied into one growthStep larger, so slot
        // numbers already handed out stay valid.
        if (nodes.length == count)
            {
            Directory[] tmp = nodes;
            nodes = new Directory [count+growthStep];
            System.arraycopy (tmp, 0, nodes, 0, count);

            Session2[] tmp1 = infos;
            infos = new Session2 [nodes.length];
            System.arraycopy (tmp1, 0, infos, 0, count);

            Directory[] tmp2 = currentNodes;
            currentNodes = new Directory [count+growthStep];
            System.arraycopy (tmp2, 0, currentNodes, 0, count);

            Directory[][] tmp3 = splitNodes;
            splitNodes = new Directory[count+growthStep][];
            System.arraycopy (tmp3, 0, splitNodes, 0, count);

            int[] tmp4 = splitCounts;
            splitCounts = new int [count+growthStep];
            System.arraycopy (tmp4, 0, splitCounts, 0, count);
            }

	// A new slot starts with one empty directory that is both the base node and the current
	// insertion target.
	nodes [count] = currentNodes [count] = new Directory (this);
	infos [count] = new Session2 (this, level);
	return count++;
	}

    /**
     * Stores the specified tuple in the selected slot.
     *
     * @param slot the destination slot number.
     * @param key a <code>Tuple2</code> instance.
     * @param bucket a <code>Bucket</code> instance.
     * @param processor a <code>AbstractCellProcessor</code> instance.
     * @exception IOException if an error occurs.
     */
    public void insert
        (int slot,
         Tuple2 key,
         Bucket bucket,
         AbstractCellProcessor processor)
      throws IOException
	{
        // Goes to the current directory, which after addSplit is the newest split rather than the
        // base node.
        currentNodes[slot].storeAt (key, bucket, processor, infos[slot]);
	}

    /**
     * Places the specified tuple in the selected slot and updates the
     * record counters of the slot.
     *
     * @param slot the destination slot number.
     * @param key a <code>Tuple2</code> instance.
     * @param bucket a <code>Bucket</code> instance.
     * @param processor a <code>AbstractCellProcessor</code> instance.
     * @exception IOException if an error occurs
     */
    public void addRecord
        (int slot,
         Tuple2 key,
         Bucket bucket,
         AbstractCellProcessor processor)
        throws IOException

	{
        currentNodes[slot].putAt (key, bucket, processor, infos[slot]);
	// Records inserted before any split add to count; after a split they add to addedCount until
	// merge folds them into the base.
	if (splitCounts[slot] == 0)
	    infos[slot].count ++;
	else
	    infos[slot].pending ++;
	}

    /**
     * Fetches the tuple corresponding to the specified key in the
     * selected slot.
     *
     * @param slot the destination slot number.
     * @param key a <code>TupleKey</code> instance.
     * @param processor a <code>AbstractCellProcessor</code> instance.
     * @return a <code>Tuple2</code> instance, or <code>null</code> if the
     * specified key is not present.
     * @exception IOException if an error occurs
     */
    public Tuple2 search
        (int slot,
         TupleKey key,
         AbstractCellProcessor processor)
        throws IOException
        {
        return currentNodes[slot].fetch (key,
					 new Bucket (processor, schema),
					 processor,
					 infos[slot]);
        }

    /**
     * Fetches the tuple corresponding to the specified key in the
     * selected slot.
     *
     * @param slot the destination slot number.
     * @param key a <code>TupleKey</code> instance.
     * @param bucket a <code>Bucket</code> instance.
     * @param processor a <code>AbstractCellProcessor</code> instance.
     * @return a <code>Tuple2</code> instance, or <code>null</code> if the
     * specified key is not present.
     * @exception IOException if an error occurs
     */
    public Tuple2 search
        (int slot,
         TupleKey key,
         Bucket bucket, // meant to be reused
         AbstractCellProcessor processor)
        throws IOException
        {
        return currentNodes[slot].fetch (key,
					 bucket,
					 processor,
					 infos[slot]);
        }

    /**
     * @return the <code>CubeSchema</code> of this matrix.
     */
    public CubeSchema getSchema ()
        {
        return schema;
        }

    /**
     * @return the <code>PagePool</code> of this matrix.
     */
    public PagePool getCube ()
        {
        return cube;
        }

    /**
     * Sets the cube and takes the schema from it.
     *
     * @param cube a <code>PagePool</code> instance.
     */
    public void setCube (PagePool cube)
        {
        this.cube = cube;
        this.schema = cube.bucketTable;
        this.levelIndex = new int [schema.getDimensionCount()][];
        }

    public void setLevelIndex(int domain, int[] index)
        {
        levelIndex[domain] = index;
        }

    public int[][] getLevelIndex()
        {
        return levelIndex;
        }

    /**
     * Returns the number of slots in the matrix.
     *
     * @return the number of slots.
     */
    public int getCount ()
	{
	return count;
	}

    /**
     * Gets the current directory of the specified slot, loading it
     * if it is not in memory.
     *
     * @param slot the slot number.
     * @return a <code>Directory</code> instance.
     */
    public Directory getNode (int slot)
        {
        try
            {
            // A null current directory means it is not in memory, so it is read from the
            // repository.
            return currentNodes [slot] == null ? loadNode (slot) : currentNodes [slot];
            }
        catch (IOException ex)
            {
            ex.printStackTrace();
            throw new MdmRuntimeException
                ("I/O Exception reading directory");
            }
        }

    public Session2 getInfo (int slot)
        {
        return infos [slot];
        }

    /**
     * Gets the base level of the specified slot.
     *
     * @param slot a <code>int</code> value.
     * @return the level given when the slot was added.
     */
    public int getBaseCount (int slot)
        {
        return infos[slot].level;
        }

    /**
     * Get the number of records in the specified slot.
     *
     * @param slot a <code>int</code> value.
     * @return count of records belonging to this slot.
     */
    public int getAddedCount (int slot)
        {
        return infos[slot].count;
        }

    /**
     * Fills the ranges of the given level in every directory of every slot.
     *
     * @param level level of cell that is queued.
     * @param index a <code>int</code> array.
     * @param size a <code>int</code> array.
     */
    public void computeRanges
	(int level, // level of cell that is queued
	 int[] index,
	 int[] size)

	{
	for (int n = 0; n < count; n ++)
	    {
	    Queue queue = new Queue (1000);
	    IntegerFrameMatrix node = getNode (n);

	    // The root directory has no parent cell, so its ranges start from Integer.MIN_VALUE.
	    node.getScale (level).fillRanges (Integer.MIN_VALUE, index, size);
	    queue.addElement (node);
	    // Breadth-first walk over every directory of the slot; the labelled loop moves on to the
	    // next queued directory once the cell odometer wraps.
	    CUBE:
	    while (true)
		if (queue.isEmpty())
		    break;
		else
		    {
		    Directory current = (Directory)queue.removeFront ();
			int []dim = current.getSize();
			int dimCount = dim.length;
                        int idx[] = new int[dimCount];

                        do
                            {
                                // Adjacent cells may hold the same sub-directory object, so a
                                // sub-directory is queued only at the first cell that holds it.
                                Object element = current.elementAt (idx);
                                // Check for duplicates before scanning the node
                                boolean duplicate = false;
                                int refIdx[] = new int[dimCount];
                                System.arraycopy (idx, 0, refIdx, 0, dimCount);
                                // Each dimension is checked by stepping one cell back, e.g. idx
                                // {2,3} is compared with {2,2} and {1,3}; index 0 in a dimension
                                // has no predecessor.
                                for (int k = dimCount; --k >= 0 && !duplicate;)
                                    {
                                        duplicate = --refIdx[k] >= 0
                                            && element==current.elementAt (refIdx);
                                        ++refIdx[k];
                                        }
                                boolean isDirectory;
                                Directory subDirectory;

                                if (isDirectory = element instanceof Directory)
                                    subDirectory = (Directory) element;
                                else
                                    subDirectory = null;
                                if (isDirectory && !duplicate)
                                    {
                                    queue.addElement (element);
                                    int subLevel = idx [level];
                                    // The child's ranges start from the parent's scaled index at
                                    // that level, not the raw cell index.
                                    subLevel = current.getScale(level).scaledIndex(subLevel);
                                    subDirectory.getScale(level).fillRanges(subLevel, index, size);
                                }
                                // Odometer step: the last dimension moves fastest; when dimension
                                // 0 wraps, every cell of this directory has been visited.
                                int i = dimCount;
                                while (--i >= 0)
                                    {
                                        if (++idx[i] == dim[i])
                                            {
                                                if (i == 0)
                                                    continue CUBE;
                                                    idx[i] = 0;
                                            }
                                        else
                                            break;
                                            }
                            } while (true);
		}
	    }
	// Remembers the filled size array as the index map of this level, which merge later applies to
	// keys.
	levelIndex[level] = size;
	}

    public void writeAll ()
	{
        for (int n = 0; n < count; n ++)
	    {
	    // Walks every directory of the slot and writes each out; an I/O error is logged and the
	    // walk goes on.
	    MatrixCursor mc = new MatrixCursor (getNode(n), true, 1);
	    while (mc.next())
		try
		    {
		    Directory.dump (mc.getLastDirectory());
		    }
		catch (IOException ex) { Log.debug (ex); }
		}
	}

    public void reloadAll ()
	{
	try
	    {
	    // Replaces both the base and current directory of each slot with the stored one, dropping
	    // any split in use.
	    for (int n = 0; n < count; n ++)
                nodes[n] = currentNodes[n] = loadNode (n);
	    }
	catch (IOException ex)
	    {
	    ex.printStackTrace();
	    throw new MdmRuntimeException
		("I/O Exception reading directory");
	    }
	}

    public int estimateBytes ()
	{
	int size = 0;
	size += getIntSize();
	// Adds up one fixed-size info record plus the stored byte length of each slot's entry of the
	// infos array.
	int recordCount = count;
	int recordSize = Session2.getRecordSize();
	for (int i = recordCount - 1; i >= 0; --i)
	    size += infos[i].buckets + recordSize;
	return size;
	}

    public int getSplitCount (int node)
 	{
 	return splitCounts [node];
 	}

    public void addSplit (int slot) throws MdmException
	{
 	// Later inserts into this slot go to the new empty directory, leaving the base node unchanged
 	// until merge.
 	Directory directory = new Directory (this);
 	currentNodes [slot] = directory;
 	int splitCount = splitNodes[slot] == null ? 0 : splitNodes[slot].length;
 	if (splitCount == splitCounts [slot])
 	    {
 	    // The split list grows by growthStep when full.
 	    Directory[] tmp = new Directory[ splitCount + growthStep];
 	    if (splitNodes[slot] != null)
 		System.arraycopy(splitNodes[slot], 0, tmp, 0, splitCount);
 	    splitNodes[slot]= tmp;
 	    }
 	splitNodes[slot] [splitCounts [slot]++] = directory;
	// Each split opens a temporal section in the cube; merge closes it with endTemporal and
	// disposeTemporal.
	cube.beginTemporal();
	}

    public void merge
 	(int slot,
 	 AbstractCursor cursor,
 	 final Bucket bucket,
 	 AbstractCellProcessor processor,
 	 RedundancyMaker redundancy,
 	 RedundancyManager redundancyMgr)
 	throws MdmException, IOException

 	{
        // noLevels is true only when no level has an index map, so keys are copied to the bucket
        // as they are.
        boolean noLevels = true;
        for (int i = 0; noLevels && i < levelIndex.length;
            noLevels = levelIndex[i++] == null);

        int dimCount = schema.getDimensionCount();
 	// Nothing was split, so there is nothing to merge and the temporal section is left as it is.
 	if (splitCounts [slot] == 0)
 	    return;
	cube.endTemporal();
        RedundancyLevel redun = redundancyMgr.getCellByIndex (slot);
 	redundancy.prepare (redun, 1, redun.measures, false);
	if (!redundancy.isReady (redun))
 	    DPT.abnormal ("addOuput operation failed");

	Monitor.notice ("Starting Merge ...");
        Monitor.notice ("Splits count: " + splitCounts [slot]);
	int[] size = new int [dimCount];
        int [] offsets = new int[dimCount];

        for (int i = dimCount; --i >= 0;)
            {
                size[i] = redundancy.sizeOf (i);
                offsets[i] = redundancy.offsetOf (i);
            }

        // The second argument is all records of the slot divided by the cube's size estimate for
        // this priority; the strategy cuts the space into phases from it.
        MergeStrategy strategy = new MergeStrategy (size,
                                                    (infos[slot].count + infos[slot].pending)
                                                    / cube.estimateSize(redun.priority));
        MatrixIterator iterator;
        iterator = new MatrixIterator (strategy.getFactors());
        int count = 0;
        int[] from = new int [dimCount];
        int[] to = new int [dimCount];
        int[] extent;

        int[][] fromCell = strategy.getFromLimits();
        int[][] toCell = strategy.getToLimits();
        while (iterator.next())
            {
                Monitor.notice ("Starting Merge Phase #" + (count+1) + " ...");
                extent = iterator.index();
                // Phase bounds are the strategy's cell limits shifted by each dimension's offset.
                for (int i = dimCount; --i >= 0;)
                    {
                        from[i] = offsets[i] + fromCell[i][extent[i]];
                        to[i] = offsets[i] + toCell[i][extent[i]];
                    }
                mergeSplits (slot, processor, redundancy, cursor, bucket, from, to, noLevels);
                Monitor.notice ("Merge Phase #" + (count+1) + " finished.");
                count ++;
            }
	// After all phases the base node is the insertion target again and the split counters are
	// cleared.
	currentNodes [slot] = nodes [slot];
	infos[slot].pending = 0;
	bucket.releaseBucketContent();
	cube.disposeTemporal();
 	Monitor.notice ("Merge finished, "+splitCounts[slot]+" splits processed in "+count+" phases.");
 	splitNodes[slot] = null;
 	splitCounts[slot] = 0;
 	}

    private void mergeSplits
        (int slot,
         AbstractCellProcessor processor,
         RedundancyMaker redundancy,
         AbstractCursor cursor,
         Bucket bucket,
         int[] from,
         int[] to, boolean noLevels)
        throws IOException
 	{
        try
            {
            int dimCount = schema.getDimensionCount();
            Directory node = nodes [slot];
            Tuple2 tuple;
            Tuple2 prevRow;
            Session2 sessInfo = infos[slot];
            int n = splitCounts [slot];
            // Splits are merged from the newest to the oldest, each read in full within the
            // current phase's range.
            while (--n >= 0)
                {
                Monitor.notice ("Merging split #"+(n+1)+" ...");
                // The cursor reads through currentNodes, so the split being merged is made current
                // for it.
                currentNodes [slot] = splitNodes[slot][n];
                cursor.configure (slot, from, to, null);
                while (cursor.next())
                    {
                    tuple = cursor.currentTuple();
                    redundancy.load (tuple);
                    if (!redundancy.advance())
                        DPT.abnormal ("next failed on RedundancyMaker");
                    if (!noLevels)
                        {
                            // Each key component is mapped through the level index of its
                            // dimension, where one exists, before locating the measure.
                            int cellIdx[] = tuple.keys;
                            int map[];
                            for (int i = dimCount; --i >= 0;)
                                if ((map=levelIndex[i]) != null)
                                    bucket.measureIndexes[i] = map[cellIdx[i]];
                                else
                                    bucket.measureIndexes[i] = cellIdx[i];
                        }
                    else
                        System.arraycopy (tuple.keys, 0, bucket.measureIndexes, 0, dimCount);
                    // A key not yet in the base node is inserted with a copy of its keys and
                    // counted; an existing one has its stored measures loaded and is written back.
                    if ((prevRow=node.fetch (tuple, bucket, processor, sessInfo))
                            == null)
                        {
                            node.putAt (new Tuple2(tuple.keys.clone(),
                                                   redundancy.currentMeasures()),
                                        bucket, processor, sessInfo);
                            sessInfo.count++;
                        }
                    else
                        {
                            redundancy.load (prevRow.getMeasures());
                            node.storeAt (prevRow, bucket, processor, sessInfo);
                        }
                    }
                Monitor.notice ("Merging split #"+(n+1)+" finished.");
                }
            }
        catch (Throwable ex)
            {
            // Any Throwable, checked or not, leaves unchanged even though only IOException is
            // declared.
            throw sneakyThrow (ex);
            }
	}

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown)
        throws T
        {
        // The unchecked cast is erased at run time, so the original throwable is thrown as is.
        throw (T) thrown;
        }

    public static String lookupName
	(SplitMatrix matrix,
	 Bucket2 cell,
	 AbstractCellProcessor proc)
	throws IOException

	{
 	matrix.getCube();
        // proc must be a CachedBucketLoader or this cast throws ClassCastException.
        CachedBucketLoader bl = (CachedBucketLoader) proc;
        String name;
        Bucket3 doc;
        doc = bl.loadBucket(cell.getValue());
        name = doc.toString();
        proc.ensureLoaded(doc);
        return name;
	}

    static final int getIntSize()
	{
	// A Java int is always 32-bit two's complement, so this always returns 4.
	return (Integer.MIN_VALUE==0x80000000 ? 4 : 2);
	}

    protected void writeTo (RepositoryRA output) throws IOException
	{
	DataOutputStream out = new DataOutputStream (output.getOS());
	// Write header
        out.writeInt (count);
	long infoStart = output.getPosition();
	long payloadStart = infoStart + count * Session2.getRecordSize();
	// Payload sizes are known only after writing, so the info table is skipped now and written
	// afterwards.
	output.seek (payloadStart);
 	long offset = output.getPosition();
        long next = offset;
        for (int i = 0; i < count; i ++)
	    {
            if (nodes[i] != null)
		{
                nodes[i].write (out);
		next = output.getPosition();
                // The byte length of each stored directory is kept in buckets; loadNode adds these
                // up to find a node's position.
                infos[i].buckets = (int) (next - offset); // bytes written
                offset = next;
		}
            else
                {
                // A zero length marks a slot with no stored directory; readNode then returns null
                // for it.
                infos[i].buckets = 0;
                }
	    }
	// Write table of bucket offsets
	output.seek (infoStart);
	for (int i = 0; i < count; ++i)
            infos[i].writeFields (out);
 	// go back to the end of output data
        output.seek (next);
	out.close();
	}

    private void readHeader (DataInputStream input)
        throws IOException

	{
        // All slot arrays are sized exactly to the stored count; addSlot grows them if more slots
        // are added.
        count = input.readInt ();
        nodes = new Directory [count];
        currentNodes = new Directory [count];
	splitNodes = new Directory [count][];
	splitCounts = new int [count];
        this.infos = new Session2 [count];

        for (int i = 0; i < count; ++i)
            this.infos[i] = new Session2 (this, input);
	}

    private Directory readNode (int id, DataInputStream in) throws IOException
        {
        // Only slots stored with a non-zero length have a directory to read.
        if (infos [id].buckets > 0)
	    {
            nodes [id] = currentNodes [id] = Directory.readFrom (in, this);
            return nodes [id];
	    }
	else
	    return null;
	}

    private Directory loadNodeFrom (int nodeId, RepositoryIS inputStore)
        throws IOException
	{
        DataInputStream in = new DataInputStream (inputStore);
        Directory dir = readNode (nodeId, in);
        in.close();
        return dir;
	}

    private Directory loadNode (int index) throws IOException
	{
        // Node offset is dataOffset plus the lengths of all earlier nodes, e.g. lengths 120, 0, 80
        // put node 2 at dataOffset+120.
        long position = dataOffset;
        for (int i = 0; i < index; i ++)
            position += infos [i].buckets;
	// Reading a directory may change the cube's event handler; the finally block puts the old one
	// back.
	Gate old = cube.getEventHandler();
	Directory temp;
	try
	    {
            if (nodes [index] != null)
                return nodes [index];
            randomStore.seek (position);
            inputStore.reInit();
	    temp = loadNodeFrom (index, inputStore);
	    }
	finally
	    {
            cube.setEventHandler (old);
	    }
	return temp;
	}

    private SplitMatrix()
	{
	super();
	counters = new QueryStats();
	}

    /**
     * Reads only the header and info table; directories are loaded on demand from dataOffset
     * through randomStore.
     */
    protected static SplitMatrix openFromRepository
            (RepositoryRA randomStore, RepositoryIS inputStore)
        throws IOException

        {
        // Read directory header
	SplitMatrix matrix = new SplitMatrix();
        if (inputStore == null)
            inputStore = randomStore.getIS();
	DataInputStream input = new DataInputStream (inputStore);
	matrix.readHeader (input);
	input.close();
        // Sets the random-access position to the end of the header so the payload offset is
        // recorded in dataOffset.
        randomStore.seek (inputStore.getPosition());
        inputStore.reInit();
        matrix.randomStore = randomStore;
        matrix.inputStore = inputStore;
        matrix.dataOffset = randomStore.getPosition();
        return matrix;
        }

    /**
     * Builds a <code>SplitMatrix</code> from an <code>InputStream</code>,
     * reading back an instance from a stored image of the matrix.
     *
     * @param stream an instance of <code>InputStream</code>.
     * @return an instance of <code>SplitMatrix</code> reconstructed from
     *         the provided stream.
     * @exception IOException if an error occurs.
     */
    protected static SplitMatrix
        openFromStream
            (InputStream stream)
        throws IOException
        {
        return openFromDataStream (new DataInputStream (stream));
        }

    /**
     * Reads the header and every directory in order, since a plain stream cannot seek back later.
     */
    protected static SplitMatrix
        openFromDataStream (DataInputStream input)
            throws IOException
            {
            // Read directory header
            SplitMatrix matrix = new SplitMatrix();
            matrix.readHeader (input);
            // Read the nodes
            for (int i = 0; i < matrix.count; i ++)
                matrix.nodes[i] = matrix.currentNodes[i] = matrix.readNode (i, input);
            return matrix;
            }

}
