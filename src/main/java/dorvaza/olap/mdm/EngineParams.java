/*
 * Configuration group for the query engine: the async-pool flag, the file, FTP and HTTP repository
 * switches, and the maximum cache size. createSchema publishes the field names and defaults, and
 * setValue and getValue read and write the fields under those same names. An engine attached with
 * setEngine changes two behaviours. The async flag can no longer be changed, and each new cache
 * size is forwarded to the engine at once.
 */
package dorvaza.olap.mdm;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;

public class EngineParams extends BasicGroup { 
	
	/**
	 * Defaults that serve both as the schema defaults and, for the repository flags, as the
	 * initial field values.
	 */
	public static final Boolean asyncPool = Boolean.FALSE;
	public static final Boolean fsRepository = Boolean.TRUE;
	public static final Boolean ftpRepository = Boolean.TRUE;
	public static final Boolean httpRepository = Boolean.TRUE;
	public static final int DEFAULT_CACHE_SIZE = 1024;
		
	protected boolean asyncEnabled;
	protected int reserved;
	protected int maxCacheSize=DEFAULT_CACHE_SIZE;
	
	/** These flag indicates which repositories should be resolved. */
	protected boolean fsEnabled;
	protected boolean ftpEnabled;
	protected boolean httpEnabled;
	
	/**
	 * Once set, this fixes the async flag and receives cache-size updates.
	 */
	protected PoolContainer engine;
	
   public EngineParams() {
		super("EngineParams", true);
		reserved = 0;

		fsEnabled = fsRepository;
		ftpEnabled = ftpRepository;
		httpEnabled = httpRepository;  
    }

  public void setAsyncPool(boolean async) {
  	// Ignored once an engine is attached.
  	if (engine == null) asyncEnabled = async;
  }

  public synchronized void setEngine(PoolContainer queryEngine) {
  	engine = queryEngine;
  }

  public synchronized void setMaxCacheSize(int size) {
  	maxCacheSize = size;
  	// Before an engine is attached, the size is only stored.
  	if (engine!=null) engine.setTotalMaxCache(size);
  }
  
	public GroupSchema createSchema(String name) {
		GroupSchema root = new GroupSchema(name);
		root.addFieldSchema(new FieldSchema("asyncPool",asyncPool,false,FieldSchema.TYPE_BOOLEAN));
		root.addFieldSchema(new FieldSchema("fsRepository",fsRepository,false,FieldSchema.TYPE_BOOLEAN));
		root.addFieldSchema(new FieldSchema("ftpRepository",ftpRepository,false,FieldSchema.TYPE_BOOLEAN));
		root.addFieldSchema(new FieldSchema("httpRepository",httpRepository,false,FieldSchema.TYPE_BOOLEAN));
		root.addFieldSchema(new FieldSchema("maxCacheSize",new Integer(DEFAULT_CACHE_SIZE),false,FieldSchema.TYPE_INTEGER));
		return root;					
	}

	/**
	 * An unknown name is ignored. The value must be a Boolean, or an Integer for maxCacheSize, or
	 * the cast throws.
	 */
	public void setValue(String name, Object o) {				
		if (name.equals("asyncPool"))
			setAsyncPool(((Boolean)o).booleanValue());
		else if (name.equals("fsRepository")) 
			fsEnabled = ((Boolean)o).booleanValue();
		else if (name.equals("ftpRepository")) 
			ftpEnabled = ((Boolean)o).booleanValue();
		else if (name.equals("httpRepository")) 
			httpEnabled = ((Boolean)o).booleanValue();
		else if (name.equals("maxCacheSize")) 
			setMaxCacheSize(((Integer)o).intValue());
	}

	/**
	 * Returns null for an unknown name.
	 */
	public Object getValue(String name) {				
		if (name.equals("asyncPool"))
			return asyncEnabled? Boolean.TRUE: Boolean.FALSE;
		else if (name.equals("fsRepository")) 
			return fsEnabled ? Boolean.TRUE : Boolean.FALSE;
		else if (name.equals("ftpRepository")) 
			return ftpEnabled ? Boolean.TRUE : Boolean.FALSE;
		else if (name.equals("httpRepository")) 
			return httpEnabled ? Boolean.TRUE : Boolean.FALSE;
		else if (name.equals("maxCacheSize")) 
			return new Integer(maxCacheSize);
		else 
			return null;
	}

}
