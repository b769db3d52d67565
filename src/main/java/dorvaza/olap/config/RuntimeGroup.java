/*
 * Holds a cube's cache limits (minCache and maxCache) and its current cache figures, and exposes
 * them as four named Integer properties. apply copies another group's values into this one through
 * setValue. setValue raises both limits to at least 1000, fires a vetoable change before storing
 * minCache, and fires property changes after storing the other values. loadFrom and saveTo find
 * the file through getStorage, which gives a .properties file for a .cube source and null for any
 * other source.
 */
package dorvaza.olap.config;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.util.I18N;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.net.URL;

/**
 This is a BasicGroup, used for runtime configuration changes of the cache of a cube:
     * minCache and maxCache: cache size limits of the cube.
     * currentMaxCache and currentCache: current cache values.
 */
public class RuntimeGroup extends BasicGroup {
    /**
     * The constructor defaults are 0 and 2000, but any limit stored through setValue is at least
     * 1000.
     */
    public int minCache;
    public int maxCache;
    public int currentCache;
    public int currentMaxCache;

    public static final int DEFAULT_MIN_CACHE = 0;
    public static final int DEFAULT_MAX_CACHE = 2000;

    public static final String PROPERTY_MAX_CACHE_STR = "maxCache";
    public static final String PROPERTY_MIN_CACHE_STR = "minCache";
    public static final String PROPERTY_CUR_MAX_CACHE_STR = "currentMaxCache";
    public static final String PROPERTY_CUR_CACHE_STR = "currentCache";
    
    private static transient I18N messages = new I18N("dorvaza.olap.config.msg.config");

    static final long serialVersionUID = 1L;

    /**
     Builds a RuntimeGroup with a name and default min,max cache values (used if BuildParams is null)
     */
    public RuntimeGroup(String name, BuildParams bp) {
        super(name);
        if(bp != null) {
            this.minCache = bp.minCache;
            this.maxCache = bp.maxCache;
        } else {
            this.minCache = DEFAULT_MIN_CACHE;
            this.maxCache = DEFAULT_MAX_CACHE;
        }
        // currentMaxCache starts equal to maxCache, and currentCache starts at 0.
        currentMaxCache = maxCache;
    }

    public RuntimeGroup(String name) {
        this(name, null);
    }

    /**
     Loads minCache and maxCache from the storage, only when the read minCache is not bigger than maxCache.
     */
    public void loadFrom(String dataSource) {
        // Values are read into a separate group first, so the two limits are copied together or
        // not at all.
        PropertiesStorage ps = getStorage(dataSource);
        RuntimeGroup rg = new RuntimeGroup("");
        if(ps != null)
            ps.read(rg);
        // The temporary group starts at 0 and 2000. When no storage exists, those defaults pass
        // this check and replace the current limits. A stored minCache larger than maxCache leaves
        // both limits unchanged.
        if(rg.minCache <= rg.maxCache) {
            this.minCache = rg.minCache;
            this.maxCache = rg.maxCache;
        }
    }
    
    /**
     Writes this group into the properties storage of the given source.
     */
    public void saveTo(String dataSource) {
        PropertiesStorage ps = getStorage(dataSource);
        if(ps != null) {
            // The storage is reset, written from this group and saved, in that order. A source
            // that is not .cube writes nothing.
            ps.reset();
            ps.write(this);
            ps.save();
        }
    }

    public void apply(Group g) throws PropertyVetoException {
        int lowerLimit=1000;
    	// minCache nevers < 1000        
        int min = Math.max(((Integer)g.getValue(PROPERTY_MIN_CACHE_STR)).intValue(), lowerLimit);
                if(min > ((Integer)g.getValue(PROPERTY_MAX_CACHE_STR)).intValue()) {
                    PropertyChangeEvent e = new PropertyChangeEvent(this, PROPERTY_MIN_CACHE_STR, new Integer(minCache), new Integer(min));
                    throw new PropertyVetoException("MinCache can't be bigger than MaxCache", e);
                }
        
                // The current figures are applied before the limits. If setting minCache raises
                // PropertyVetoException, the current figures have already been updated.
                setValue(PROPERTY_CUR_CACHE_STR,     g.getValue(PROPERTY_CUR_CACHE_STR));
        setValue(PROPERTY_CUR_MAX_CACHE_STR, g.getValue(PROPERTY_CUR_MAX_CACHE_STR));
        setValue(PROPERTY_MIN_CACHE_STR,     g.getValue(PROPERTY_MIN_CACHE_STR));
        setValue(PROPERTY_MAX_CACHE_STR,     g.getValue(PROPERTY_MAX_CACHE_STR));
    }
    
    /**
     Gets a property from the RuntimeGroup.
     */
    public Object getValue(String name) {
        // Each call returns a new Integer, and unknown names give null.
        if(name.equals(PROPERTY_MIN_CACHE_STR))
            return new Integer(this.minCache);
        else if(name.equals(PROPERTY_MAX_CACHE_STR))
            return new Integer(this.maxCache);
        else if(name.equals(PROPERTY_CUR_MAX_CACHE_STR))
            return new Integer(this.currentMaxCache);
        else if(name.equals(PROPERTY_CUR_CACHE_STR))
            return new Integer(this.currentCache);
        return null;
    }

    public void setValue(String name, Object newValue) throws PropertyVetoException {
        if(name.equals(PROPERTY_MIN_CACHE_STR)) {
        	// minCache nevers < 1000        	
					int value = Math.max(((Integer)newValue).intValue(),
															 1000);
          Integer newInt = new Integer(value);
          // The clamped value is assigned only after fireVetoableChange returns, so a veto leaves
          // minCache at its old value.
          fireVetoableChange(name, newInt);
          minCache = newInt.intValue();
        }
        else if(name.equals(PROPERTY_MAX_CACHE_STR)) {
        	// maxCache nevers < 1000                	
          Integer oldInt = (Integer)getValue(name);
          int value = Math.max(((Integer)newValue).intValue(),
                               1000);
          Integer newInt = new Integer(value);
          // Example: a requested 300 is stored as 1000, and the event reports 1000.
          this.maxCache = newInt.intValue();
          firePropertyChange(name, oldInt, newInt);
        }
        else if(name.equals(PROPERTY_CUR_MAX_CACHE_STR)) {
          Integer oldInt = (Integer)getValue(name);
          // The current figures are stored without clamping, and the event carries the object that
          // was passed in. Names not matched by any branch are ignored.
          this.currentMaxCache = ((Integer)newValue).intValue();
          firePropertyChange(name, oldInt, newValue);
        }
        else if(name.equals(PROPERTY_CUR_CACHE_STR)) {
          Integer oldInt = (Integer)getValue(name);
          this.currentCache = ((Integer)newValue).intValue();
          firePropertyChange(name, oldInt, newValue);
        }
    }

  /**
   Creates a GroupSchema with the correct values for any RuntimeGroups created.
   */
  public GroupSchema createSchema(String name) {
    GroupSchema gs = new GroupSchema(name);
    FieldSchema minCacheFS = new FieldSchema(PROPERTY_MIN_CACHE_STR, new Integer(DEFAULT_MIN_CACHE), false, FieldSchema.TYPE_INTEGER);
    minCacheFS.setLabel(messages.getString("RuntimeGroup.minCache.label"));
    gs.addFieldSchema(minCacheFS);
    FieldSchema maxCacheFS = new FieldSchema(PROPERTY_MAX_CACHE_STR, new Integer(DEFAULT_MAX_CACHE), false, FieldSchema.TYPE_INTEGER);
    maxCacheFS.setLabel(messages.getString("RuntimeGroup.maxCache.label"));
    gs.addFieldSchema(maxCacheFS);
    FieldSchema curMaxCacheFS = new FieldSchema(PROPERTY_CUR_MAX_CACHE_STR, null, true, FieldSchema.TYPE_INTEGER);
    curMaxCacheFS.setLabel(messages.getString("RuntimeGroup.curMaxCache.label"));
    curMaxCacheFS.setShowable(false);
    gs.addFieldSchema(curMaxCacheFS);
    FieldSchema cacheFS = new FieldSchema(PROPERTY_CUR_CACHE_STR, null, true, FieldSchema.TYPE_INTEGER);
    cacheFS.setLabel(messages.getString("RuntimeGroup.curCache.label"));
    gs.addFieldSchema(cacheFS);

    return gs;
  }

  /**
   Returns a storage on the .properties file that matches a .cube source, or null for other sources.
   */
  protected PropertiesStorage getStorage(String str) {
    String fileString = str;
    // Example: "file:/data/sales.cube" becomes "/data/sales.cube" through URL.getFile, and then
    // "/data/sales.properties". A malformed URL keeps the raw text. str must not be null.
    if(str.startsWith("file:")) {
      try {
        URL url = new URL(str);
        fileString = url.getFile();
      } catch(java.net.MalformedURLException exc) {
        fileString = str;
      }
    }
    // The suffix match ignores case, and the 5 characters removed are ".cube".
    if(fileString.toUpperCase().endsWith(".CUBE")) {
      fileString = fileString.substring(0,
                                        fileString.length() -
                                        5) +
          ".properties";
      return new PropertiesStorage(fileString);
    }
    return null;
  }
}
