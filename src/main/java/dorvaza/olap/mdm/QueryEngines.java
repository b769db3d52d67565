package dorvaza.olap.mdm;

import com.dorvaza.app.Context;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.storage.RepositoryResolver;
import dorvaza.util.task.TaskPool;

/**
 * Manages different query processing engines.
 */
public class QueryEngines{

	/**
	 * Read once in the static block from "dorvaza.o3.concurrentQueries"; 1 is the default, and 0
	 * is logged as enabled without a count.
	 */
	public static int concurrentQueries=0;	
   
	
    /** When true, the asynchronous engine is used and its load and unzip queues
     * are run in an internal task pool.*/
    public static boolean nonBlockingIO=false;
       
    public static transient I18N messages = new I18N( "dorvaza.olap.mdm.msg.MDMContext");
    
    private static boolean initialized = false;
    private static EngineParams params = null;
    private static RepositoryResolver repositoryResolver = null;
    private static PoolContainer engine = null;
    private static boolean multiThreadQuery = false;
    
    static {
    	// Only the exact string "true" enables the feature; any other value, including "TRUE",
    	// leaves it off.
    	multiThreadQuery = Context.getProperty("dorvaza.o3.multiThreadQuery", "true").equals("true");
    	if (multiThreadQuery) Log.notice("Multithread query processing enabled.");
    	
    	// A non-numeric property value makes parseInt throw, which fails class initialization.
    	concurrentQueries = Integer.parseInt(Context.getProperty("dorvaza.o3.concurrentQueries", "1"));
    	if (concurrentQueries != 1) Log.notice(
    			"Concurrent query processing enabled"+
    			(concurrentQueries==0? ".": ", concurrent queries: "+concurrentQueries+"."));
    	    	
        nonBlockingIO = Context.getProperty("dorvaza.o3.nonBlockingIO", "true").equals("true");
        if (nonBlockingIO) Log.notice("Non-blocking IO enabled.");        
    }    
       
    public static RepositoryResolver getRepositoryResolver() {
    	initEngine();    	
    	return repositoryResolver;
    }    

    public static PoolContainer getEngine() {
    	initEngine();
    	return engine;
    }

	/**
	 * Synchronized: threads calling this together wait for a single engine to be built.
	 */
	private static synchronized void initEngine() {
		if (initialized) return;

		// Set before construction, so if a constructor below throws, later calls return the null
		// engine and resolver instead of retrying.
		initialized = true;
		if (params==null) {
			params = new EngineParams();					
		}
		
		// Resolves the repository kinds enabled in the engine parameters.
		repositoryResolver = new RepositoryResolver(
				params.fsEnabled,
				params.ftpEnabled,
				params.httpEnabled);
		
		// The task pool is created only here; the synchronous engine runs without one.
		if (nonBlockingIO) {
			TaskPool pool = new TaskPool();
			engine = new AsyncQueryEngine(params, null, pool);
		} else {
			engine = new SyncQueryEngine(params);
		}
	}

	/**
	 * The choice follows the "dorvaza.o3.multiThreadQuery" property read at class load, not
	 * nonBlockingIO.
	 */
	public static AbstractCursor createCursor(SplitMatrix matrix, Bucket buffer) {
		return multiThreadQuery? 
				new ThreadedCursor(matrix, buffer) : 
					new SimpleCursor(matrix, buffer);
	}
	
}
