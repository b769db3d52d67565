/*
 * Collects per-directory statistics for a grid file index and renders them as an indented text
 * report. Each addDirectory call builds a summary with six value histograms (depth, size, splits,
 * children, blocks, bucket use) and makes it the current one. recordDirectory and recordBucketUse
 * feed only that current summary, so every record for a directory must come after its addDirectory
 * and before the next one. toString walks the directories list by position and appends each
 * summary's description.
 */
package dorvaza.olap.mdm;

import static dorvaza.util.Constants.LINE_SEPARATOR;

import java.util.ArrayList;
import java.util.List;

public class GridFile 
{
	
	/**
	 * Summaries indexed by directory id; ids should arrive in ascending order with no gaps, since
	 * an id beyond the current list size throws IndexOutOfBoundsException.
	 */
	public List directories;
	/**
	 * Expected number of directories; toString reads exactly this many entries from the list.
	 */
	public int directoryCount;
	/**
	 * The summary most recently created by addDirectory, and the target of every record call.
	 */
	public DirectorySummary directory;
	
	
	GridFile(int dirsCount) 
	{
		directoryCount	=	dirsCount;
		// The count only sets the initial capacity; the list still starts empty.
		directories= new ArrayList(directoryCount);
	}

	/**
	 * Creates a fresh summary and replaces the current one, so earlier summaries receive no
	 * further records.
	 */
	public void addDirectory(int dirID, int bucketCapacity, int tuplesCount) 
	{
		// Anonymous summary holding the totals for one directory; its instance initializer below
		// fills in the id, capacity and tuple count and sets up the six stats objects.
		directory = new DirectorySummary()
		{
			public int directoryId;
			public int capacity;
			// Counts recordDirectory calls on this summary, that is directory nodes visited, and
			// is separate from the outer directoryCount.
			public int directoryCount;
			public int tupleCount;
			
			// Each stats object keeps a running total, count and max, plus a histogram that maps
			// each recorded value to a CountBucket through the inherited get and put.
			public DirectoryStats depthStats;
			public DirectoryStats sizeStats;
			public DirectoryStats splitStats;
			public DirectoryStats blockStats;
			public DirectoryStats childStats;
			public DirectoryStats bucketUseStats;
			
			
			{
				directoryId = dirID;
				capacity = bucketCapacity;
				tupleCount = tuplesCount;
				directoryCount = 0;
				// Depth histogram; the five stats objects below repeat the same record, describe
				// and describeDistribution logic under other names.
				depthStats = new DirectoryStats(){
					public String name;
					public int total;
					public int max;
					public int count;
					{
						name = "Depth";
						total = max = count = 0 ;
					}
					
					// Adds the value to total, count and max, then bumps its histogram bucket; for
					// example, recording 2, 2 and 5 gives total 9, count 3, max 5 and buckets for
					// 2 and 5.
					public void record(int value)
					{
						total += value;
						count ++;
						max = Math.max(max, value);
						Integer d = new Integer(value);
						CountBucket counter = (CountBucket)get(d);
						// The first occurrence of a value creates its bucket; later occurrences
						// increment that bucket's count.
						if ( counter == null) {
							put(d, new CountBucket());
						} else {
							counter.count ++;
						}
					}
					
					
					// The average uses integer division, so total 10 over count 3 prints 3; with
					// nothing recorded, count is zero and the division throws ArithmeticException.
					public String describe(String indentation) 
					{
						StringBuffer buffer = new StringBuffer();
						buffer.append(indentation + name + " ->  " +
								"max: " + max + "  "  +
								"avg: " + total/count + "  "  +
								"total: " + total + 
								LINE_SEPARATOR);
						
						return buffer.toString();
					}
					
					// Lists, in ascending order, only the values from 0 to max that have a bucket;
					// negative values are never printed, and with nothing recorded only 0 is
					// checked.
					public String describeDistribution(String indentation) 
					{
						StringBuffer buffer = new StringBuffer(indentation + name + " Distribution:" + LINE_SEPARATOR);
						CountBucket counter;
						for (int i = 0; i <= max; i++) 
						{
							counter = (CountBucket)get(new Integer(i));
							if (counter != null) 
							{
								buffer.append(indentation + "    " +  i + " = " + counter.count + LINE_SEPARATOR);
								
							}
						}
						return buffer.toString();
					}
					
				};
				// Size histogram: the number of cells in the directory, as computed by
				// GridFile.cellCount.
				sizeStats = new DirectoryStats()
				{
					public String name;
					public int total;
					public int max;
					public int count;
					{
						name = "Size";
						total = max = count = 0 ;
					}
					
					public void record(int value)
					{
						total += value;
						count ++;
						max = Math.max(max, value);
						Integer d = new Integer(value);
						CountBucket counter = (CountBucket)get(d);
						if ( counter == null) {
							put(d, new CountBucket());
						} else {
							counter.count ++;
						}
					}
					
					
					public String describe(String indentation) 
					{
						StringBuffer buffer = new StringBuffer();
						buffer.append(indentation + name + " ->  " +
								"max: " + max + "  "  +
								"avg: " + total/count + "  "  +
								"total: " + total + 
								LINE_SEPARATOR);
						
						return buffer.toString();
					}
					
					public String describeDistribution(String indentation) 
					{
						StringBuffer buffer = new StringBuffer(indentation + name + " Distribution:" + LINE_SEPARATOR);
						CountBucket counter;
						for (int i = 0; i <= max; i++) 
						{
							counter = (CountBucket)get(new Integer(i));
							if (counter != null) 
							{
								buffer.append(indentation + "    " +  i + " = " + counter.count + LINE_SEPARATOR);
								
							}
						}
						return buffer.toString();
					}
					
					
				};
				// Splits histogram: the sum over dimensions of size minus one, as computed by
				// GridFile.totalSpan.
				splitStats = new DirectoryStats()
				{
					public String name;
					public int total;
					public int max;
					public int count;
					{
						name = "Splits";
						total = max = count =0;
					}
					
					public void record(int value)
					{
						total += value;
						count ++;
						max = Math.max(max, value);
						Integer d = new Integer(value);
						CountBucket counter = (CountBucket)get(d);
						if ( counter == null) {
							put(d, new CountBucket());
						} else {
							counter.count ++;
						}
					}
					
					
					public String describe(String indentation) 
					{
						StringBuffer buffer = new StringBuffer();
						buffer.append(indentation + name + " ->  " +
								"max: " + max + "  "  +
								"avg: " + total/count + "  "  +
								"total: " + total + 
								LINE_SEPARATOR);
						return buffer.toString();
					}
					
					public String describeDistribution(String indentation) 
					{
						StringBuffer buffer = new StringBuffer(indentation + name + " Distribution:" + LINE_SEPARATOR);
						CountBucket counter;
						for (int i = 0; i <= max; i++) 
						{
							counter = (CountBucket)get(new Integer(i));
							if (counter != null) 
							{
								buffer.append(indentation + "    " +  i + " = " + counter.count + LINE_SEPARATOR);
								
							}
						}
						return buffer.toString();
					}
					
				};
				// Children histogram: the count of subdirectory cells passed in by the caller.
				childStats = new DirectoryStats()
				{
					public String name;
					public int total;
					public int max;
					public int count;
					{
						name = "Childs";
						total = max = count = 0 ;
					}
					
					public void record(int value)
					{
						total += value;
						count ++;
						max = Math.max(max, value);
						Integer d = new Integer(value);
						CountBucket counter = (CountBucket)get(d);
						if ( counter == null) {
							put(d, new CountBucket());
						} else {
							counter.count ++;
						}
					}
					
					
					public String describe(String indentation) 
					{
						StringBuffer buffer = new StringBuffer();
						buffer.append(indentation + name + " ->  " +
								"max: " + max + "  "  +
								"avg: " + total/count + "  "  +
								"total: " + total + 
								LINE_SEPARATOR);
						return buffer.toString();
					}
					
					public String describeDistribution(String indentation) 
					{
						StringBuffer buffer = new StringBuffer(indentation + name + " Distribution:" + LINE_SEPARATOR);
						CountBucket counter;
						for (int i = 0; i <= max; i++) 
						{
							counter = (CountBucket)get(new Integer(i));
							if (counter != null) 
							{
								buffer.append(indentation + "    " +  i + " = " + counter.count + LINE_SEPARATOR);
								
							}
						}
						return buffer.toString();
					}
					
				};
				// Blocks histogram: the count of bucket cells passed in by the caller.
				blockStats = new DirectoryStats()
				{
					public String name;
					public int total;
					public int max;
					public int count;
					{
						name = "Blocks";
						total = max = count = 0 ;
					}
					
					public void record(int value)
					{
						total += value;
						count ++;
						max = Math.max(max, value);
						Integer d = new Integer(value);
						CountBucket counter = (CountBucket)get(d);
						if ( counter == null) {
							put(d, new CountBucket());
						} else {
							counter.count ++;
						}
					}
					
					
					public String describe(String indentation) 
					{
						StringBuffer buffer = new StringBuffer();
						buffer.append(indentation + name + " ->  " +
								"max: " + max + "  "  +
								"avg: " + total/count + "  "  +
								"total: " + total + 
								LINE_SEPARATOR);
						return buffer.toString();
					}
					
					public String describeDistribution(String indentation) 
					{
						StringBuffer buffer = new StringBuffer(indentation + name + " Distribution:" + LINE_SEPARATOR);
						CountBucket counter;
						for (int i = 0; i <= max; i++) 
						{
							counter = (CountBucket)get(new Integer(i));
							if (counter != null) 
							{
								buffer.append(indentation + "    " +  i + " = " + counter.count + LINE_SEPARATOR);
								
							}
						}
						return buffer.toString();
					}
					
				};
				// Bucket-use histogram, fed only by recordBucketUse with fill percentages rounded
				// down to tens.
				bucketUseStats = new DirectoryStats()
				{
					public String name;
					public int total;
					public int max;
					public int count;
					{
						name = "Bucket use";
						total = max = count = 0 ;
					}
					
					public void record(int value)
					{
						total += value;
						count ++;
						max = Math.max(max, value);
						Integer d = new Integer(value);
						CountBucket counter = (CountBucket)get(d);
						if ( counter == null) {
							put(d, new CountBucket());
						} else {
							counter.count ++;
						}
					}
					
					
					public String describe(String indentation) 
					{
						StringBuffer buffer = new StringBuffer();
						buffer.append(indentation + name + " ->  " +
								"max: " + max + "  "  +
								"avg: " + total/count + "  "  +
								"total: " + total + 
								LINE_SEPARATOR);
						return buffer.toString();
					}
					
					public String describeDistribution(String indentation) 
					{
						StringBuffer buffer = new StringBuffer(indentation + name + " Distribution:" + LINE_SEPARATOR);
						CountBucket counter;
						for (int i = 0; i <= max; i++) 
						{
							counter = (CountBucket)get(new Integer(i));
							if (counter != null) 
							{
								buffer.append(indentation + "    " +  i + " = " + counter.count + LINE_SEPARATOR);
								
							}
						}
						return buffer.toString();
					}
					
				};
			}
			
			// Records one directory node: bumps the node count and feeds each of the five
			// structural histograms once.
			public void recordDirectory(int depth, int size, int splits, int childs, int blocks)
			{
				directoryCount ++;
				depthStats.record(depth);
				sizeStats.record(size);
				splitStats.record(splits);
				childStats.record(childs);
				blockStats.record(blocks);
			}
			
			// Turns a bucket's tuple count into its fill percentage, truncated to a multiple of
			// ten; 37 tuples in a capacity of 50 gives 370/50 = 7, recorded as 70, and a full
			// bucket gives 100. A zero capacity makes the division throw.
			public void recordBucketUse(int useCount)
			{
				// calcula el indice de uso
				int useIndex = (useCount*10)/capacity;
				bucketUseStats.record(useIndex*10);
			}
			
			// Writes the counts, then five summary lines, then six distributions with bucket use
			// first, since bucket use has no summary line; if no directory was recorded, the first
			// describe call divides by zero.
			public String describe(String indentation) 
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append(indentation + "dirsCount: " + directoryCount + LINE_SEPARATOR);
				buffer.append(indentation + "tuplesCount: " + tupleCount + LINE_SEPARATOR);
				buffer.append(depthStats.describe(indentation));
				buffer.append(sizeStats.describe(indentation));
				buffer.append(splitStats.describe(indentation));
				buffer.append(childStats.describe(indentation));
				buffer.append(blockStats.describe(indentation));
				
				
				
				buffer.append(bucketUseStats.describeDistribution(indentation));
				buffer.append(depthStats.describeDistribution(indentation));
				buffer.append(sizeStats.describeDistribution(indentation));
				buffer.append(splitStats.describeDistribution(indentation));
				buffer.append(childStats.describeDistribution(indentation));
				buffer.append(blockStats.describeDistribution(indentation));
				
				buffer.append(LINE_SEPARATOR);
				
				return buffer.toString();
			}

		};

		// Inserts at position dirID, so the list index matches the directory id as long as ids
		// come in order.
		directories.add(dirID, directory);
	}

	/**
	 * Derives the cell count and the split count from the per-dimension sizes; size {3, 4} gives
	 * 12 cells and (3-1)+(4-1) = 5 splits.
	 */
	public void recordDirectory( int depth, int[] size, int childs, int blocks)
	{
		directory.recordDirectory(depth, 
							GridFile.cellCount(size), 
							GridFile.totalSpan(size), 
							childs, 
							blocks);
	}
	
	/**
	 * Goes to the current directory only, so call it after the matching addDirectory.
	 */
	public void recordBucketUse( int useCount)
	{
		directory.recordBucketUse(useCount);
	}


	public String toString() 
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("GridFile:" + LINE_SEPARATOR);
		DirectorySummary dir;

		// Reads positions 0 to directoryCount-1, so all directories must already be added, or list
		// access throws IndexOutOfBoundsException.
		for (int i = 0; i < directoryCount; i++) 
		{
			dir = (DirectorySummary)directories.get(i);
			if ( dir == null ) {
				buffer.append("Directory "+ i +" is null." + LINE_SEPARATOR);
			} else {
				buffer.append("Directory "+ i +":" + LINE_SEPARATOR);
				buffer.append(dir.describe("    "));
			}
		}
		
		return buffer.toString();
	}
	/**
	 * Sums size minus one over the dimensions; an empty array gives 0, and a dimension of size 1
	 * adds nothing.
	 */
	public static int totalSpan(int[] size) 
	{
		int result = 0;
		int cellCount = 1;
		for (int i = 0; i < size.length; i++) 
		{
			result += size[i] - 1;
		}
		return result;
	}
	
	/**
	 * Product of the sizes; an empty array gives 1, any zero size gives 0, and large products
	 * overflow int silently.
	 */
	public static int cellCount(int[] size) 
	{
		int cellCount = 1;
		for (int i = 0; i < size.length; i++) 
		{
			cellCount *= size[i];
		}
		return cellCount;
	}

}
