/*
 * Resolves and caches the desktop and application-type storage backends. Each getter picks a class
 * name in this order: the explicit class property, then the class mapped from
 * `jdesktop.storageType`, then the XML default. It instantiates that class reflectively once,
 * hands it the shared frame, and returns the same object afterwards. A single factory instance is
 * shared through `getInstance`, and `setFrame` must be called before the first getter because the
 * frame is only passed on when a backend is created.
 */
package com.dorvaza.app.gclient.jdesktop.storage;

import com.dorvaza.app.Context;
import com.dorvaza.app.IEnv;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.awt.Frame;

/**
 * Factory for storage. 
 * The supported property is:
 * <ul>
 * <li><code>jdesktop.storageType</code> </li>
 * <li><code>jdesktop.desktop.storage</code> </li>
 * <li><code>jdesktop.appTypes.storage</code> </li>
 * 
 * Example:
 * <li> jdesktop.storageType=istore </li>
 * <li> jdesktop.storageType=xml </li>
 * <li> jdesktop.desktop.storage=com.dorvaza.app.gclient.jdesktop.storage.xml.DesktopXMLStorage </li>
 * <li> jdesktop.appTypes.storage=com.dorvaza.app.gclient.jdesktop.storage.istore.AppTypesIStore </li>
 */

public class StorageFactory {
    public static final I18N i18n = new I18N("com.dorvaza.app.gclient.jdesktop.storage.msg.storage");

	/**
	 * Cached backends; null until the first successful getter call, and never reset afterwards.
	 */
	private DesktopStorage desktopStorage;
	private AppTypesStorage appTypesStorage;
	private IEnv env;
	private static StorageFactory instance;

	/**
	 * Static, so it is shared by every factory; only read when a backend is first instantiated.
	 */
	private static Frame frame;
    
    
    // Property with the storageType. Valid values: "istore", "xml".
    // xml is the default value.
    public static final String JDESKTOP_STORAGETYPE_PROPERTY = "jdesktop.storageType";

    // Used to specify your own desktop and appTypes storage classes.
    public static final String DESKTOP_STORAGE_CLASS_PROPERTY = "jdesktop.desktop.storage";
    public static final String APPTYPES_STORAGE_CLASS_PROPERTY = "jdesktop.appTypes.storage";
    
    // The default classes (istore classes are in a different package).
    public static final String DEFAULT_DESKTOP_STORAGE = "com.dorvaza.app.gclient.jdesktop.storage.xml.DesktopXMLStorage";
    public static final String DEFAULT_APPTYPES_STORAGE = "com.dorvaza.app.gclient.jdesktop.storage.xml.AppTypesXMLStorage";    
    public static final String DESKTOP_STORAGE_XML = "com.dorvaza.app.gclient.jdesktop.storage.xml.DesktopXMLStorage";
    public static final String DESKTOP_STORAGE_ISTORE = "com.dorvaza.app.gclient.jdesktop.storage.istore.DesktopIStore";
    public static final String APPTYPES_STORAGE_XML = "com.dorvaza.app.gclient.jdesktop.storage.xml.AppTypesXMLStorage";
    public static final String APPTYPES_STORAGE_ISTORE = "com.dorvaza.app.gclient.jdesktop.storage.istore.AppTypesIStore";
    
	/**
   * Ctor.
	 */
	public StorageFactory(IEnv env) {
		this.env = env;		
	}

  /**
   * create a DesktopStorage where store the desktops
   * based in the property jdesktop.storageType 
   */
	public DesktopStorage getDesktopStorage() throws StorageException {
		// A failed attempt leaves the field null, so the next call retries the whole resolution.
		if (desktopStorage == null) {
			try {
                // An explicit class name wins over `jdesktop.storageType`, e.g. a custom class
                // given here is used even if storageType=istore.
                String storageClass = env.getProperty(DESKTOP_STORAGE_CLASS_PROPERTY);
                if (storageClass == null) {
                    String storageType = env.getProperty(JDESKTOP_STORAGETYPE_PROPERTY);
                    if (storageType != null){
                        // Example: storageType "istore" with no class property gives
                        // `DESKTOP_STORAGE_ISTORE`; an unknown value throws a RuntimeException,
                        // which the catch below turns into a StorageException.
                        storageClass = resolveDesktopStorageClass(storageType);
                    }else{
                        storageClass = DEFAULT_DESKTOP_STORAGE;
                    }
                }
				// Requires a public no-argument constructor; a missing class, or one not
				// implementing the interface, fails here and is wrapped by the catch.
				desktopStorage = (DesktopStorage) Class.forName(storageClass).newInstance();
        desktopStorage.setFrame(frame);
			} catch(Exception ex) {
				Log.debug(ex);
        throw new StorageException(i18n.getString("StorageFactory.CanNotInstantiateDesktopStorage", ex.getMessage()), ex);
			}
		}
		return desktopStorage;
	}

  /**
   * create a AppTypesStorage where store the applications types and templates
   * based in the property jdesktop.storageType 
   */
	public AppTypesStorage getAppTypesStorage() throws StorageException {
		// Same resolution order and retry behaviour as `getDesktopStorage`, using the
		// application-types properties.
		if (appTypesStorage == null) {
			try {
                String storageClass = env.getProperty(APPTYPES_STORAGE_CLASS_PROPERTY);
                if (storageClass == null){
                    String storageType = env.getProperty(JDESKTOP_STORAGETYPE_PROPERTY);
                    if (storageType != null){
                        storageClass = resolveAppTypesStorageClass(storageType);
                    }else{
                        storageClass = DEFAULT_APPTYPES_STORAGE;
                    }
                }
				appTypesStorage = (AppTypesStorage) Class.forName(storageClass).newInstance();
                appTypesStorage.setFrame(frame);                
			} catch(Exception ex) {
				Log.debug(ex);
                throw new StorageException(i18n.getString("StorageFactory.CanNotInstantiateAppTypesStorage", ex.getMessage()), ex);
			}
		}
		return appTypesStorage;
	}
    
  /**
   * implements a singleton
   */
  public static StorageFactory getInstance() {    
    // Uses the context environment only if no instance exists yet.
    return getInstance(Context.getIEnv());
  }

  public static StorageFactory getInstance(IEnv env) {
    // The env argument only matters on the first call; later calls return the existing factory and
    // ignore it.
    if (instance == null) {
        instance = new StorageFactory(env);
    }    
    return instance;
  }
    
  /**
   * Backends already created keep the frame they received; only later instantiations see the new
   * value.
   */
  public static void setFrame(Frame f){
    frame = f;
  }

  /**
   * The comparison is case-sensitive, so "XML" is rejected while "xml" is accepted.
   */
  private static String resolveDesktopStorageClass(String storageType){
    if (storageType.equals("xml")){
        return DESKTOP_STORAGE_XML;
    }else if (storageType.equals("istore")){
        return DESKTOP_STORAGE_ISTORE;
    }else{
        throw new RuntimeException(i18n.getString("StorageFactory.InvalidStoragetype", storageType));
    }
  }    
    
  private static String resolveAppTypesStorageClass(String storageType){
    if (storageType.equals("xml")){
        return APPTYPES_STORAGE_XML;
    }else if (storageType.equals("istore")){
        return APPTYPES_STORAGE_ISTORE;
    }else{
        throw new RuntimeException(i18n.getString("StorageFactory.InvalidStoragetype", storageType));
    }    
  }
}
