package dorvaza.olap.app;

public class SimpleApp extends O3App {

  /** module identifier */
  protected int module;
  protected String appName;

  public SimpleApp() {
    // The default instance is the Browser module, named with the Browser application name.
    this(O3App.BROWSER, getAppNameFromModule(O3App.BROWSER));
  }

  public SimpleApp(int module, String appName) {
    super();
    this.module = module;
    this.appName = appName;
  }

  /**
   * Initialize application correctly.
   * 
   * @return true if application was inited successfully.
   */
  public boolean init(boolean loadConfig) {
    // Runs the full O3 startup, including the license check against the module given to the
    // constructor.
    return super.initO3App(loadConfig);
  }

  /**
   * Initialize application correctly.
   * 
   * @return true if application was inited successfully.
   */
  public boolean init() {
    return init(true);
  }

  public void run() {
  }

  /**
   * Return module identifier.
   */
  protected int getModuleIdentifier() {
    return module;
  }

  /**
   * This also determines the properties file names, for example "<appName>.properties".
   */
  public String getName() {
    return appName;
  }

}
