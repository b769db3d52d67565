/*
 * Checks a cube's grid file for consistency. Starting from each root directory of the split
 * matrix, it walks the directories breadth-first and checks three things: every scale is in
 * increasing order, each child directory's first and last scale values fall inside the region it
 * occupies in its parent, and every tuple key of each bucket falls inside its region's bounds. A
 * directory cell that holds the same object as a neighbouring cell is checked only once. Each
 * problem goes to the error log and to standard error through parseBackupIndex; when stopOnError
 * is set, as run() sets it, the first problem ends the process. run() opens the cube named by the
 * first parameter, and init() sends the log to a file when a second parameter is given.
 */
package dorvaza.olap.mdm;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;

import dorvaza.olap.app.O3App;
import dorvaza.olap.mdm.matrix.IntegerScale;
import dorvaza.util.Queue;
import dorvaza.util.env.AccessReq;
import dorvaza.util.log.Log;
import dorvaza.util.log.StreamLog;
import dorvaza.util.matrix.MatrixRegion;
import dorvaza.util.storage.RepositoryResolver;

import java.io.IOException;

/** <p>Tool class to check the data file of a cube. It walks the directories
  * and buckets of the grid file, checking scale order, region bounds and
  * bucket tuples, and logs every inconsistency found.
  * <p>Usage: <code>GridFileVerifier &lt;cubeURL&gt; [logfile]</code>
  */
public class GridFileVerifier extends O3App {
	private int dimensionCount ;
	private PagePool cubeModel ;
	/**
	 * Per-dimension maps taken from the matrix's levelIndex; when present, verifyTuples passes
	 * tuple keys through them before checking bounds.
	 */
	private int [][] fieldMap;
	private boolean stopOnError ;
	private SplitMatrix source ;
	private CachedBucketLoader reader ;
	private boolean verbose ;

	public GridFileVerifier() { }

	GridFileVerifier(SplitMatrix source,boolean stopOnError) {
		this.source = source ;
		this.stopOnError = stopOnError ;
		cubeModel = source.getCube() ;
		// Bucket reader bound to this cube's page pool; walkBuckets loads each bucket through it
		// by block number.
		reader = cubeModel.getContainer().createCursor(cubeModel,source.counters) ;

		fieldMap = source.levelIndex ;
		dimensionCount = source.getNode(0).getNumberOfDimensions() ;
	}

	GridFileVerifier(SplitMatrix source) {
		this(source,false) ;
	}

	void initConfig() {
		// This local counts the root directories returned by getNode, not the dimensions held in
		// the field of the same name.
		int dimensionCount = source.getCount() ;
		for (int i = 0; i < dimensionCount; i++) {
			walkBuckets(source.getNode(i)) ;
		}
	}

	protected int getModuleIdentifier() { return 4 ; }

	public boolean init() {
		if (!initO3App()) return false ;
		// With no parameters, the usage line is printed and the process exits with status 1.
		if (Context.getParametersCount() == 0) {
			System.out.println("Usage: GridFileVerifier <cubeURL> [logfile]") ;
			System.exit(1) ;
		}
		Log.setVerboseLevel(6) ;
		// A second parameter names the log file; with only the cube URL, StreamLog is built
		// without arguments.
		verbose = Context.getParametersCount() > 1 ;
		if (verbose) {
			Log.addLogListener(new StreamLog(Context.getParameter(1))) ;
		} else {
			Log.addLogListener(new StreamLog()) ;
		}
		return true ;
	}

	public void run() {
		CubeDescriptor descriptor = new CubeDescriptor(
			RepositoryResolver.makeUrlString(Context.getParameter(0))) ;
		try {
			Cube2 cube = descriptor.openCube((AccessReq)null) ;
			if (verbose) System.out.println("Starting ...") ;
			GridFileVerifier tool =
				new GridFileVerifier(cube.matrix,true) ;
			tool.initConfig() ;
			if (verbose) System.out.println("Finished") ;
		} catch (Exception e) {
			// Any failure while opening or walking the cube is logged, and finished() is still
			// reached.
			Log.logStackTrace(e,1) ;
			if (verbose) e.printStackTrace() ;
		}
		finished() ;
	}

	public static void launch(String[] p) {
		int j = p.length ;
		String[] args = new String[j+1] ;
		// The main class is resolved once and cached, and its name becomes args[0] ahead of the
		// caller's arguments for AppMain.
		args[0] = (mainClass == null ?
			mainClass = classForName("dorvaza.olap.mdm.GridFileVerifier") :
			mainClass
		).getName() ;
		if (j > 0) System.arraycopy(p,0,args,1,j) ;
		AppMain.main(args) ;
	}

    static Class mainClass;

	// Walks the directory tree breadth-first and verifies every entry
	private void walkBuckets(Directory root) {
		// Directory tree
		Queue queue = new Queue(1000) ;
		queue.addElement(root) ;

		// Navigation loop
		nextDirectory:
		while (true) {
			if (queue.isEmpty()) break ;
			Directory current = (Directory)queue.removeFront() ;
			int[] size = current.getSize() ;
			// The element iterator starts at the all-zero position and runs in row-major order,
			// with the last dimension changing fastest.
			int[] index = new int[dimensionCount] ;
			Bucket2 bucket2 = null ;
			Directory directory = null ;
			boolean directoryExists = false ;

			logScales(current) ;

			// Loop for each element from current directory...
			while (true) {
				String prefix = "At " + formatIndex(index) + ": " ; 
				Object tree = current.elementAt(index) ;
				// back is a copy of index that is stepped back one cell along a single dimension
				// at a time. Example: at [1,0], back[1] becomes -1 and is skipped, then back[0]
				// becomes 0 and [0,0] is compared by reference. A match means a multi-cell entry
				// already handled.
				int[] back = new int[dimensionCount] ;
				boolean prevEntryFound = false ;
				System.arraycopy(index,0,back,0,dimensionCount) ;
				// An entry equal to its predecessor along any dimension was already visited
				for (int i = dimensionCount; --i >= 0 && !prevEntryFound; ) {
					prevEntryFound = --back[i] >= 0 &&
									 current.elementAt(back) == tree ;
					// Undoes the decrement so the next dimension is tested from the unchanged
					// position.
					back[i] += 1 ;
				}
				String msg ;
				// Obtain appropriate node 
				if (tree instanceof Directory) {
					directoryExists = true ;
					directory = (Directory)tree ;
					bucket2 = null ;
				}
				else if (tree instanceof Bucket2) {
					directoryExists = false ;
					directory = null ;
					bucket2 = (Bucket2)tree ;
				}
				else {
					directoryExists = false ;
					directory = null ;
					bucket2 = null ;
				}
				// Log entry information
				if (directoryExists) {
					if (!prevEntryFound) {
						queue.addElement(tree) ;
						msg = prefix + " Adding to the queue" ;
					} else {
						msg = prefix + " Previously visited" ;
					}
				} else if (bucket2 != null) {
					msg = prefix + "Block #" + ((Bucket2)tree).value ;
				} else if (tree == null) {
					msg = prefix + "NULL" ;
				} else {
					msg = prefix + "Unknown object class: " + tree.getClass().getName() ;
				}
				Log.debug(msg) ;
				// Do testing with this entry
				if (!prevEntryFound) {
					if (directoryExists) {
						verifyDirectoryRegion(current,directory,index) ;
					} else if (bucket2 != null) {
						try {
							// Bucket2.value is the block number passed to the loader. An I/O
							// failure is reported as an inconsistency, and the walk continues
							// unless stopOnError is set.
							Bucket3 bucket3 = reader.loadBucket(bucket2.value) ;
							verifyBucket(current,bucket3,index) ;
							reader.ensureLoaded(bucket3) ;
						} catch (IOException e) {
							parseBackupIndex("ERROR I/O Exception loading bucket #" +
								bucket2.value + ". " + e) ;
						}
					}
				}
				// Increment iterator
				for (int i = dimensionCount; --i >= 0 && ++index[i] == size[i]; ) {
					if (i == 0) continue nextDirectory ;
					index[i] = 0 ;
				}
			}
		}
	}

	// Checks that a child directory lies within its region of the parent
	private void verifyDirectoryRegion(Directory current,Directory dir,int[] pos) {
		// We get region
		MatrixRegion region = new MatrixRegion(current,pos) ;
		Log.debug("Directory Region: from=" + formatIndex(region.from) +
			" to=" + formatIndex(region.to)) ;
		int[] pfrom = new int[dimensionCount] ;
		int[] pto = new int[dimensionCount] ;
		int[] ifrom = new int[dimensionCount] ;
		int[] ito = new int[dimensionCount] ;

		// We form parent high and low indexes
		checkParentBounds(current,region.from,region.to,pfrom,pto) ;

		// Bounds of the child directory
		logChildBounds(dir,ifrom,ito) ;

		// We check that the parents and elements match
		checkBounds(pfrom,pto,ifrom,ito) ;
	}

	/**
	 * Also validates each scale's order as it is logged.
	 */
	private void logScales(Directory current) {
		String msg = "Scales: [" ;
		for (int i = 0; i < dimensionCount; i++) {
			IntegerScale scale = current.scaleAt(i) ;
			checkScaleOrder(scale) ;
			msg += scale.toString() ;
			if (i != dimensionCount - 1) {
				msg += ", " ;
			}
		}
		Log.debug(msg) ;
	}

	private void checkScaleOrder(IntegerScale scale) {
		int[] scaleValues = scale.values ;
		int j = scaleValues.length ;
		// Scans from the end, so each value is compared with its successor. The last value has
		// none and is skipped. An empty scale produces no check at all.
		for (int i = j; --i >= 0; ) {
			if (i == j - 1 ||
			    scaleValues[i] < scaleValues[i+1]) continue ;
			// We allow a repeated value at the first position
			if (scaleValues[i] == scaleValues[i+1] && i == 0) continue ;
			parseBackupIndex("ERROR Wrong scale order: " + scale) ;
			break ;
		}
	}

	private void logChildBounds(Directory dir,int[] ifrom,int[] ito) {
		String msg = "Child Bounds: [" ;
		for (int i = 0; i < dimensionCount; i++) {
			IntegerScale is = dir.scaleAt(i) ;
			// we only check low and hi...
			ifrom[i] = is.values[0] ;
			ito[i] = is.values[is.values.length - 1] ;
			msg += "(" + ifrom[i] + "-" + ito[i] + ")" ;
			if (i != dimensionCount - 1) {
				msg += ", " ;
			}
		}
		Log.debug(msg) ;
	}

	/**
	 * pfrom and pto are cell positions that are read; ifrom and ito are the value bounds that get
	 * written. Example: with scale [0,10,20], cell 0 gives 0..10 and cell 1 gives 11..20.
	 * Positions after the first skip the shared boundary value.
	 */
	private void checkParentBounds(Directory current,
			int[] pfrom,int[] pto,int[] ifrom,int[] ito) {
		String msg = "Parent Bounds for Region [" ;
		for (int i = 0; i < dimensionCount; i++) {
			IntegerScale is = current.scaleAt(i) ;
			// The lower bound skips the scale value except in the first cell
			ifrom[i] = is.values[pfrom[i]] + (pfrom[i] == 0 ? 0 : 1) ;
			ito[i] = is.values[pto[i] + 1] ;
			msg += "(" + ifrom[i] + "-" + ito[i] + ")" ;
			if (i != dimensionCount - 1) {
				msg += ", " ;
			}
		}
		Log.debug(msg) ;
	}

	private void checkBounds(int[] pfrom,int[] pto,int[] ifrom,int[] ito) {
		Log.debug("Bounds:parent:from:" + formatIndex(pfrom) + " to:" +
			formatIndex(pto) + " element:from:" + formatIndex(ifrom) +
			" to:" + formatIndex(ito)) ;
		// Now we make the test...
		for (int i = 0; i < dimensionCount; i++) {
			// Only the first dimension that falls out of bounds is reported; the method returns
			// right after it.
			if (ifrom[i] < pfrom[i] || ito[i] > pto[i]) {
				parseBackupIndex("ERROR Failed, dimension: " + i +
					" parent:from:" + pfrom[i] + " " +
					"element:from:" + ifrom[i] + " " +
					"parent:to:" + pto[i] + " " +
					"element:to:" + ito[i]) ;
				return ;
			}
		}
		// If pass, OK!
		Log.debug("OK") ;
	}

	private void verifyBucket(Directory current,Bucket3 bucket3,int[] pos) {
		Log.debug("Verifying Bucket #" + bucket3.id) ;

		// We get region
		MatrixRegion region = new MatrixRegion(current,pos) ;
		Log.debug("Directory Region: from=" + formatIndex(region.from) +
			" to=" + formatIndex(region.to)) ;
		int[] from = new int[dimensionCount] ;
		int[] to = new int[dimensionCount] ;

		// We form parent high and low indexes
		checkParentBounds(current,region.from,region.to,from,to) ;

		verifyTuples(bucket3,from,to) ;
	}

	private void verifyTuples(Bucket3 bucket3,int[] from,int[] to) {
		TupleKey[] tuples = bucket3.tuples ;
		int j = bucket3.tupleCount ;
		// Unlike checkBounds, every failing dimension of every tuple is reported, unless
		// stopOnError ends the process first.
		for (int i = j; --i >= 0; ) {
			if (fieldMap == null) {
				for (int d = dimensionCount; --d >= 0; ) {

					if (tuples[i].keys[d] >= from[d] &&
						tuples[i].keys[d] <= to[d]) continue ;
					parseBackupIndex("ERROR Invalid tuple: " + tuples[i] +
						", dimension " + d) ;
				}
			} else { // Keys mapped through the field map
				for (int d = dimensionCount; --d >= 0; ) {
					// A null map for a dimension means its keys are compared as stored.
					int leaf = (fieldMap[d] == null ?
						tuples[i].keys[d] :
						(fieldMap[d])[tuples[i].keys[d]]) ;
					if (leaf >= from[d] &&
						leaf <= to[d]) continue ;
					parseBackupIndex("ERROR Invalid tuple: " + tuples[i] +
						", dimension " + d + " field: " + leaf) ;
				}
			}
		}
	}

	private void parseBackupIndex(String desc) {
		Log.error(desc) ;
		System.err.println(desc) ;
		if (stopOnError) System.exit(1) ;
	}

	private static String formatIndex(int[] index) {
		StringBuffer buffer = new StringBuffer("[") ;
		int j = index.length ;
		for (int i = 0; i < j; i++) {
			buffer.append(index[i]) ;
			if (i != j - 1) buffer.append(", ") ;
		}
		buffer.append(']') ;
		return buffer.toString() ;
	}

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException ex) {
            // A class that cannot be found is rethrown as an Error, so launch callers need not
            // catch a checked exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
