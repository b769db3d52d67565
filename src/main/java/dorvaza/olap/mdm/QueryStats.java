/*
 * Collects counters and timings for a run of queries. Callers write the public fields directly,
 * add folds another instance into this one, reset zeroes everything, and toString renders a
 * multi-line report. add sums only the scalar counters and times, so the two level arrays and
 * offset keep this instance's values.
 */
package dorvaza.olap.mdm;

import dorvaza.util.ArrayUtilities;
import dorvaza.util.Constants;

import java.io.Serializable;

/**
 * Gathers statistics about a series of queries.<br>
 *
 */
public class QueryStats implements Serializable {

  /**
   * Static, so one switch covers every instance; nothing in this class reads it.
   */
  public static boolean enabled = true;

  public int queries;
  public int cachedBuckets;
  public int notCachedBuckets;
  public int fullBuckets;
  public int filteredBuckets;
  public int inputOperations;
  public int outputOperations;
  public long memoryReadTime;
  public long physicalReadTime;
  public long memoryWriteTime;
  public long physicalWriteTime;
  public long totalTime;
  public int[] queryLevels;
  public int[] redundancyLevels;
  public double offset;
  public int scannedTuples;
  public int directlyAccepted;
  public int filteredAccepted;
  public int filteredRejected;
  public int acceptedTuples;

  public long deflateTime;
  public long inflateTime;
  public int normalPages;
  public int deflatedPages;

  public QueryStats() {
    // Starting from reset makes a new instance identical to a reset one.
    reset();
  }

  public void reset() {
    queries = 0;
    cachedBuckets = 0;
    notCachedBuckets = 0;
    inputOperations = 0;
    outputOperations = 0;
    memoryReadTime = 0;
    physicalReadTime = 0;
    memoryWriteTime = 0;
    physicalWriteTime = 0;
    totalTime = 0;
    // Clearing the arrays to null makes toString leave out their lines.
    queryLevels = null;
    redundancyLevels = null;
    offset = 0;
    scannedTuples = 0;
    acceptedTuples = 0;
    fullBuckets = 0;
    filteredBuckets = 0;
    directlyAccepted = 0;
    filteredAccepted = 0;
    filteredRejected = 0;
    deflateTime = 0;
    inflateTime = 0;
    normalPages = 0;
    deflatedPages = 0;
  }

  /**
   * Adds every counter and time of the argument, and int counters wrap on overflow; a null
   * argument throws at the first statement, before any field changes.
   */
  public void add(QueryStats statsAux) {
    queries += statsAux.queries;
    cachedBuckets += statsAux.cachedBuckets;
    notCachedBuckets += statsAux.notCachedBuckets;
    inputOperations += statsAux.inputOperations;
    outputOperations  += statsAux.outputOperations;
    scannedTuples += statsAux.scannedTuples;
    acceptedTuples += statsAux.acceptedTuples;
    memoryReadTime += statsAux.memoryReadTime;
    physicalReadTime += statsAux.physicalReadTime;
    memoryWriteTime += statsAux.memoryWriteTime;
    physicalWriteTime += statsAux.physicalWriteTime;
    totalTime += statsAux.totalTime;
    fullBuckets += statsAux.fullBuckets;
    filteredBuckets += statsAux.filteredBuckets;
    directlyAccepted += statsAux.directlyAccepted;
    filteredAccepted += statsAux.filteredAccepted;
    filteredRejected += statsAux.filteredRejected;
    deflateTime += statsAux.deflateTime;
    inflateTime += statsAux.inflateTime;
    normalPages += statsAux.normalPages;
    deflatedPages += statsAux.deflatedPages;
  }

   public String toString() {
     // The header ends in a tab with no line break, so the first appended line follows on the same
     // line; every later line ends with Constants.LINE_SEPARATOR.
     StringBuffer sb = new StringBuffer("Query Stats:\t");
     if(queryLevels!=null)
       sb.append("  Query level: "+ArrayUtilities.toString(queryLevels)+Constants.LINE_SEPARATOR);
     if(redundancyLevels!=null)
       sb.append("  Redundancy levels queried: "+ArrayUtilities.toString(redundancyLevels)+
                 Constants.LINE_SEPARATOR);
     sb.append("  Queries: "+queries+Constants.LINE_SEPARATOR);
     sb.append("  Time (ms): "+totalTime+Constants.LINE_SEPARATOR);
     // Average physical read time per input operation, 0 when there were none: 90 ms over 4 reads
     // gives 22.5, printed as 22 after the long cast.
     double readDivisor = inputOperations==0 ? 0 : (double)physicalReadTime/(double)inputOperations;
     // The reading total adds memory and physical time; inflate time is shown beside it but not
     // included.
     sb.append("  Reading Time (ms): "+(memoryReadTime+physicalReadTime)+" (Memory: "+memoryReadTime+
               ", Physical: "+physicalReadTime+", PhysicalAvg: "+(long)readDivisor+", inflate time "+inflateTime+")"+Constants.LINE_SEPARATOR);
     // Here the division runs on whole numbers before widening to double, so 10 ms over 4 writes
     // gives 2; with no output operations it is 0.
     double writeDivisor= outputOperations==0 ? 0 : physicalWriteTime/outputOperations;
     // Writing time likewise leaves deflate time out of the total.
     sb.append("  Writing Time (ms): "+(memoryWriteTime+physicalWriteTime)+" (Memory: "+memoryWriteTime+
               ", Physical: "+physicalWriteTime+", PhysicalAvg: "+(long)writeDivisor+", deflate time "+deflateTime+")"+Constants.LINE_SEPARATOR);
     sb.append("  Pages to write: normal "+normalPages+", deflated "+deflatedPages+Constants.LINE_SEPARATOR);
     sb.append("  Input operations: "+inputOperations+Constants.LINE_SEPARATOR);
     sb.append("  Output operations: "+outputOperations+Constants.LINE_SEPARATOR);
     sb.append("  Cached Buckets accessed: "+cachedBuckets+Constants.LINE_SEPARATOR);
     sb.append("  Not cached Buckets accessed: "+notCachedBuckets+Constants.LINE_SEPARATOR);
     sb.append("  Full Buckets: "+fullBuckets+Constants.LINE_SEPARATOR);
     sb.append("  Filtered Buckets: "+filteredBuckets+Constants.LINE_SEPARATOR);
     sb.append("  Scanned Tuples: "+scannedTuples+Constants.LINE_SEPARATOR);
     sb.append("  Accepted Tuples: "+acceptedTuples+Constants.LINE_SEPARATOR);
     sb.append("  Directly Accepted Tuples: "+directlyAccepted+Constants.LINE_SEPARATOR);
     sb.append("  Filtered Accepted Tuples: "+filteredAccepted+Constants.LINE_SEPARATOR);
     sb.append("  Filtered Rejected Tuples: "+filteredRejected+Constants.LINE_SEPARATOR);
     // Offset is printed as a double, unlike the whole-number fields.
     sb.append("  Offset: "+offset+Constants.LINE_SEPARATOR);
     return sb.toString(); 
   }
}
