/*
 * Holds one cursor position that a directory cursor and a tuple reader share: the directory, its
 * index, the block, the bucket content and the current tuple. The directory side fills the
 * directory fields and the reading side sets the content. Whenever content is replaced or
 * released, the old content is first passed to the engine's ensureLoaded. clearDirectory drops
 * only the directory fields, releaseBucketContent only the content, and reset drops everything,
 * including the engine and measure indexes.
 */
package dorvaza.olap.mdm;

import dorvaza.util.ArrayUtilities;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Holds a cursor position: the directory, the block, the current bucket
 * content and the current tuple.
 */
public final class Bucket {

    public Directory directory;
    /**
     * Sized to the schema's dimension count by init.
     */
    public int[] directoryIndex;
    public Bucket2 block;
    private Bucket3 bucketContent;
    /**
     * -1 means no bucket index is set.
     */
    public int bucketIndex;
    public Tuple2 tuple; // current found tuple

    public AbstractCellProcessor engine;
    public int[] measureIndexes;

    public Bucket(AbstractCellProcessor engine, CubeSchema metaDim) {
        init(engine, metaDim);
        bucketContent = null;
    }

    public Bucket(AbstractCellProcessor engine, CubeSchema metaDim,
                  boolean explicitMeasures) {
        init(engine, metaDim);
        bucketContent = null;
        if (explicitMeasures) {
            // Needs directoryIndex, which init has already sized to the dimension count.
            allocateIndexes();
        }
    }

    public void allocateIndexes() {
        // One slot per dimension: for a 3-dimension schema this holds 3 ints.
        measureIndexes = new int[directoryIndex.length];
    }

    public Bucket3 getBucketContent() {
        return bucketContent;
    }

    public void setBucketContent(Bucket3 newBucket) {
        if (bucketContent != null) {
            // The previous content goes back to the engine before it is overwritten.
            engine.ensureLoaded(bucketContent);
        }
        bucketContent = newBucket;
    }

    public void clearDirectory() {
        directory = null;
        directoryIndex = null;
        block = null;
    }

    public boolean isLoaded() {
        return directory != null && directoryIndex != null && block != null;
    }

    public void reset() {
        directory = null;
        directoryIndex = null;
        block = null;
        // Unlike releaseBucketContent, this drops the content without passing it to the engine,
        // and it also clears the engine.
        bucketContent = null;
        bucketIndex = -1;
        tuple = null;
        measureIndexes = null;
        engine = null;
    }

    /**
     * Hands the current bucket content back to the engine and clears it.
     */
    public void releaseBucketContent() {
        if (bucketContent != null) {
            engine.ensureLoaded(bucketContent);
            bucketContent = null;
        }
    }

    public String toString() {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println("DirectoryIndex: " + ArrayUtilities.toString(directoryIndex));
        printWriter.println("OrderFields: " + ArrayUtilities.toString(directoryIndex));
        // Requires block to be set; otherwise this line throws.
        printWriter.println("Block: " + this.block.value);
        printWriter.println("Tuple: " + this.tuple);
        printWriter.println("Bucket Index: " + this.bucketIndex);
        printWriter.println("Bucket: " + this.bucketContent);
        printWriter.println("Directory: " + this.directory);
        printWriter.flush();
        return writer.toString();
    }

    protected void init(AbstractCellProcessor engine, CubeSchema metaDim) {
        directory = null;
        directoryIndex = new int[metaDim.getDimensionCount()];
        block = null;
        bucketContent = null;
        bucketIndex = -1;
        tuple = null;
        this.engine = engine;
    }

}
