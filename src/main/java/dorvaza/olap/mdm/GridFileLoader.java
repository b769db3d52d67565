/*
 * Walks every root directory of a cube's split matrix breadth first, loading each bucket it
 * reaches and feeding structure and fill statistics into a GridFile. buildGridFile registers a
 * directory summary before walking its tree, because GridFile sends each record to the summary
 * added last.
 */
package dorvaza.olap.mdm;

import dorvaza.util.ArrayUtilities;
import dorvaza.util.DPT;
import dorvaza.util.Queue;
import dorvaza.util.log.Log;
import dorvaza.util.matrix.Matrix;
import dorvaza.util.matrix.MatrixIterator;

import java.io.IOException;

public class GridFileLoader 
{
	
	private Cube2 		cube;
	private SplitMatrix		indexes;
	private PagePool 		partitioning;
	private CachedBucketLoader		bucketStore;
	private CubeSchema			dataSource; 
	private int				dimCount;
	private boolean 		exitOnError;
	private GridFile 		gridFile;
	
	public GridFileLoader(Cube2 cube)
	{
		this(cube, false);
	}


	/**
	 * Takes the split matrix, page pool and schema from the cube and opens a bucket cursor over
	 * the pool; exitOnError makes bucket I/O failures end the process.
	 */
	public GridFileLoader(Cube2 cube, boolean exitOnError)
	{
		this.cube	= cube;
		indexes = cube.getMatrix();
		this.exitOnError = exitOnError;
        partitioning = indexes.getCube();
		bucketStore = partitioning.getContainer().createCursor(partitioning, indexes.counters);
		dataSource = cube.schema; 
		dimCount = cube.countDimensions();
	}
	
	public GridFile getGridFile()
	{
		return gridFile;
	}
	

	public GridFile buildGridFile()
	{
		// This local shadows the field: here it counts the root directories in the matrix, while
		// the field holds the cube's dimension count and sizes the coordinate array.
		int dimCount = indexes.getCount();
		gridFile = new GridFile(dimCount); 
		for (int i = 0; i < dimCount ; i++)
		{
			Directory root = indexes.getNode(i);
			Session2 info = indexes.getInfo(i);
			int bucketCapacity = dataSource.getLayout(indexes.getBaseCount(i)).getBucketCapacity();
			gridFile.addDirectory(i, bucketCapacity, info.count);
			loadDirectories(root);
		}
		return gridFile;
	}

	/**
	 * Each dequeued task reports its child and bucket cells, and each subdirectory cell is queued
	 * as a child task one level deeper.
	 */
	private void loadDirectories(Directory root)
	{
		Queue	agenda	= new Queue(1000);
		agenda.addElement(new DirectoryTask(this,root));							// ----------- agenda inicializada
		while ( agenda.isEmpty() == false )
		{
			DirectoryTask actualTask = (DirectoryTask)(agenda.removeFront());
			Matrix dir = actualTask.directory;
			int depth = actualTask.depth;
			
			int[] dirDimSize = dir.getSize();
			int directoriesCount = 0; 
			int bucketsCount = 0;
			int[] coords = new int[dimCount];
			
			Log.debug(actualTask.indent+
			          "Directory. Depth:"+ depth +" Size:"+ArrayUtilities.toString(dirDimSize));
			MatrixIterator iterator = new MatrixIterator (dir);
			iterator.setUnique(true);
			while ( iterator.next() )
			{
				Object actual = iterator.actual();
				if ( actual instanceof Directory )
				{
					agenda.addElement(new DirectoryTask(this, actualTask, (Directory)actual));
					directoriesCount++;
				}
				else if ( actual instanceof Bucket2 )
				{
					Bucket2 bd = (Bucket2)actual;
					bucketsCount++;
					try
					{
						// Records the fill by tuple count, then makes sure the bucket is loaded;
						// an I/O failure is logged, and the walk goes on unless exitOnError is
						// set.
						Bucket3 b = bucketStore.loadBucket(bd.value);	
						gridFile.recordBucketUse(b.tupleCount);
						bucketStore.ensureLoaded(b);
					} 
					catch (IOException e)
					{
						String msg = "ERROR I/O Exception loading bucket #"+ bd.value +". " + e;
						logError(msg);
					}
				}
				else
				{
					DPT.abnormal();
				}
			}
			gridFile.recordDirectory(depth, dirDimSize, directoriesCount, bucketsCount);
		}
	}
	
    private void logError(String msg)
    {
    	Log.error(msg);
        System.err.println(msg);
        if ( exitOnError ) {
            System.exit(1);
        }
    }




}
