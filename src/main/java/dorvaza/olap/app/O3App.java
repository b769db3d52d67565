package dorvaza.olap.app;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import dorvaza.config.Config;
import dorvaza.config.StorageFactory;
import dorvaza.licence.LicenceNotFoundException;
import dorvaza.olap.OlapApp;
import dorvaza.olap.app.license.License;
import dorvaza.olap.app.license.DefaultLicense;
import dorvaza.olap.app.license.LicenseRules;
import dorvaza.olap.app.license.LicenseManager;
import dorvaza.olap.app.license.RestrictionChecker;
import dorvaza.olap.app.license.LicenseData;
import dorvaza.olap.app.license.SerializableLicense;
import dorvaza.olap.app.license.LicenseReporter;
import dorvaza.olap.config.AppStorageProvider;
import dorvaza.olap.config.DefaultStorageProvider;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Base class for O3 applications.
 */
public abstract class O3App extends BasicApplication {

  /** Identifiers for different modules */
  public static final int BROWSER = 0;

  public static final int DESIGNER = 1;

  public static final int ORGANIZER = 2;

  public static final int SERVER = 3;

  public static final int BUILDER = 4;

  public static final int ADMSERVER = 5;

  public static final int FREE_PASS = 6;

  public static final int APPSERVER = 7;

  public static final int BSC_VIEWER = 8;

  public static final int BSC_EDITOR = 9;
  
  public static final int BROWSER_WEB = 10;
  
  public static final int SERVER_WEB = 11;

  /** Count of modules. */
  protected static final int MODULES_COUNT = 12;

  /** License file for O3 system */
  public static String O3_LICENSE_FILE_NAME = "ISKey.properties";

  /** License file for O3 BSC system */
  public static String BSC_LICENSE_FILE_NAME = "BSCKey.properties";

  /** License file for the web server */
  public static String SERVER_WEB_LICENSE_FILE_NAME = "ServerWebKey.properties";

  /** Arrays of modules names */
  private static final String moduleNames[] = new String[MODULES_COUNT];

  private static final String moduleAppNames[] = new String[MODULES_COUNT];
  
  /** Indicates whether configuration is inited */
  protected boolean configInited = false;

  private Config config;  

  protected boolean loadResource = true;

  private static Map/*<String, License>*/ licenseManagers = new HashMap();

  private static I18N i18n = null;

  static {
    // Array positions must match the module constants above; getAppNameFromModule and
    // getModuleNameFromModule index these arrays directly.
    moduleNames[BROWSER] = "Browser";
    moduleNames[DESIGNER] = "Designer";
    moduleNames[ORGANIZER] = "Organizer";
    moduleNames[SERVER] = "Server";
    moduleNames[BUILDER] = "Builder";
    moduleNames[ADMSERVER] = "AdmServer";
    moduleNames[FREE_PASS] = "";
    moduleNames[APPSERVER] = "Portal";
    moduleNames[BSC_VIEWER] = "BSCViewer";
    moduleNames[BSC_EDITOR] = "BSCEditor";

    moduleNames[BROWSER_WEB] = "BrowserWeb";
    moduleNames[SERVER_WEB] = "ServerWeb";
    

    // Calculate product in module's name
    for (int i = 0; i < moduleNames.length; i++) {
      // BSC modules keep their bare name, FREE_PASS has no name, and every other module is
      // prefixed with the product name.
      switch (i) {
        case FREE_PASS:
          moduleAppNames[i] = "";
          break;
        case BSC_VIEWER:
        case BSC_EDITOR:
          moduleAppNames[i] = moduleNames[i];
          break;
        default:
          moduleAppNames[i] = OlapApp.NAME + moduleNames[i];
      }
    }

  }

  /**
   * Backup/Reload utilities.
   * 
   */
  private static String backupSuffix = "_bak_";

  /**
   * The index used in backup file names wraps back to 0 after this value; the static block below
   * raises anything under 10 to 10.
   */
  private static int backupMaxIndex = ContextUtils.getIntegerProperty("configBackupMaxIndex", 100);

  /*
   * La reserva, por lo menos, tiene que ser menos de la mitad de esta propiedad, para que a la hora de recuperar el
   * backListener previo funcione mas o menos.
   */
  private static int backupCount = ContextUtils.getIntegerProperty("configBackupCount", 6);

  static {
    backupMaxIndex = backupMaxIndex < 10 ? 10 : backupMaxIndex;
    // With the default maximum of 100 this gives 49, so the default count of 6 stays as is; with a
    // maximum of 10 the cap is 4.
    int alternBackupCount = backupMaxIndex / 2 - 1;
    backupCount = backupCount > alternBackupCount ? alternBackupCount : backupCount;
  }

  public O3App() {
  }

  /**
   * Save configuration.
   */
  public void saveConfig() {
    try {
      if (config != null) {
        // The existing file is renamed into the backup directory before the new contents are
        // written, so the save always creates a fresh file.
        backupConfigFile();
        config.save(getConfigurationFileName());
      }
    }
    catch (SecurityException e) {
      // Nothing to do!
    }
  }

  /**
   * Get configuration file name. If no valid user is set, give path to global properties file. Else, it will return the
   * corresponding user properties file.
   * 
   * @return A String with the file name.
   */
  public String getConfigurationFileName() {
    // With no user set, the shared application file is used; otherwise the per-user copy is used.
    if (user == null) {
      return ContextUtils.getFullPath(getPropertiesFileName());
    }
    else {
      return ContextUtils.getFullUserPath(getPropertiesFileName());
    }
  }

  /**
   * Gives the name of backup directory relative to the config file's directory. <b>null</b> indicates that the file
   * must not be backed up .
   */
  public String getBackupDirName() {
    return null;
  }

  public void finished() {
    saveConfig();
    super.finished();
  }

  public String[][] getParameterInfo() {
    String[][] parameterInfo = super.getParameterInfo();
    // Copies the inherited parameter table and adds one row for the "version" option, which
    // processArgs handles.
    String[][] alternativeInfo = new String[parameterInfo.length + 1][];
    System.arraycopy(parameterInfo, 0, alternativeInfo, 0, parameterInfo.length);
    alternativeInfo[parameterInfo.length] = new String[] { "version", "boolean",
        "Enables or disables the displaying of the version number" };
    return alternativeInfo;
  }

  public static String getLicensedTo() {
    License license = getLicenseManager(O3_LICENSE_FILE_NAME);
    // Without a manager no licence passed its check: there is no licensee.
    return license != null ? license.getLicensedTo() : null;
  }

  /**
   * Return the status of the license.
   */
  protected int getLicenseStatus() {
    return getLicenseManager(O3_LICENSE_FILE_NAME).getStatus();
  }

  /** Return the value checker for the license. */
  public static LicenseRules getLicenseVerifier() {
    License license = getLicenseManager(O3_LICENSE_FILE_NAME);
    // Without a manager no licence passed its check: these rules license nothing.
    return license != null ? license.getRestrictions() : new RestrictionChecker();
  }

  public static Properties getLicenseProperties() {
    License license = getLicenseManager(O3_LICENSE_FILE_NAME);
    // Without a manager there is no key to send: the server refuses the empty licence.
    return license != null ? license.getProperties() : new Properties();
  }

  public static O3SessionArgs getO3SessionArgs() {
    return getO3SessionArgs(null);
  }

  public static O3SessionArgs getO3SessionArgs(Object arg) {
    O3SessionArgs o3SArgs = new O3SessionArgs(arg, new SerializableLicense(getLicenseProperties()));
    return o3SArgs;
  }

  /** Returns the module indentifier. */
  protected abstract int getModuleIdentifier();

  /** Alternative modules for check if they are correctly licensed. */
  protected int[] getAlternativeModulesIdentifiers() {
    // An empty array by default, so only the module from getModuleIdentifier can satisfy the
    // license check.
    return alternativeModuleIds;
  }

  /**
   * Init basic attributes for specific application.
   * 
   * @return <b>true</b> if initialize process get complete satisfactory,<b>false</b> otherwise.
   */
  protected boolean initO3App() {
    return initO3App(true);
  }

  /**
   * Init basic attributes for specific application.
   * 
   * @return <b>true</b> if initialize process get complete satisfactory,<b>false</b> otherwise.
   */
  protected boolean initO3App(boolean loadConfig) {
    // The manager is created and cached before super.init, so a later getLicenseManager for the
    // same file finds it.
    final License license = ensureLicenseManager(isGUI(), O3_LICENSE_FILE_NAME, loadResource);
    if (!super.init(loadConfig)) {
      finished();
      return false;
    }
    if (!checkLicense(license)) {
      finished();
      return false;
    }
    initConfig();

    if (!isGUI()) {
      // Console applications print the license description at startup.
      printErrorMessage(license.getDescription());
    }

    Log.notice(getName() + " " + getI18N().getString("CompleteVersion", VersionInfo.getCompleteVersionNumberLabel()));
    return true;
  }

  /**
   * Check and set license data.
   * 
   * @param license License information.
   * @return true if license is valid.
   */
  protected boolean checkLicense(License license) {
    return checkLicense(license, true, true);
  }

  protected boolean checkLicense(License license, boolean showErrors, boolean canEdit) {
    // Status 0 means the license is valid
    if (license.getStatus() != 0 && !Context.isApplet()) {
      // Limit the number of attempts to edit the license.
      int maxIntent = 3;
      for (int i = 0; i < maxIntent && license.getStatus() != 0; i++) {
        LicenseData data = canEdit ? editLicense() : null;
        if (data == null) {
          if (showErrors) {
            showErrorMessage(license.getStatus());
          }
          return false;
        }
        license.setLicense(data);
      }
    }

    int status = license.getStatus();
    // A valid license that does not cover this module or any alternative module is reported as
    // status 1, the invalid-license message.
    if (status == 0) {
      if (hasLicensedModule(license))// check that module is in the licence
        return true;
      // No module - licensed
      status = 1;
    }

    if (showErrors) {
      showErrorMessage(status);
    }
    return false;
  }

  protected LicenseData editLicense() {
    // if the user does not provides the license information we do nothing
    // else this method must be overriden in some subclass to allow
    // more user interaction.
    return null;
  }

  /**
   * Show the user an appropriated message.
   * 
   * @param status Status of the <code>License</code>.
   * @see dorvaza.olap.app.license.LicenseManager
   */
  protected void showErrorMessage(int status) {
    // Statuses other than 1 and 2 show no message.
    switch (status) {
      case 1: {
        // Invalid license
        showMessage("O3App.invalidLicense.message", "O3App.invalidLicense.title");
        break;
      }
      case 2: {
        // Properties file not found
        showMessage("O3App.propertiesNotFound.message", "O3App.propertiesNotFound.title");
        break;
      }
    }
  }

  /**
   * Show the user an appropriated message.
   * 
   * @param messageKey Key of the properties file with the error message.
   * @param titleKey Key of the properties file with the window title.
   */
  protected void showMessage(String messageKey, String titleKey) {
    String appName = getAppNameFromModule(getModuleIdentifier());
    printErrorMessage(appName + ". " + getI18N().getString(titleKey) + ": " + getI18N().getString(messageKey));
  }

  /**
   * Print the message to the standard output when running as an applet, or to the standard error otherwise.
   */
  protected void printErrorMessage(String message) {
    // Applets write to standard output, and everything else writes to standard error.
    PrintStream out = Context.isApplet() ? System.out : System.err;
    out.println(message);
  }

  /**
   * Process arguments.
   * 
   * @return <b>true</b> if the application must continue, or <b>false</b> otherwise.
   */
  protected boolean processArgs() {
    if (!super.processArgs()) {
      return false;
    }

    // The -version option prints the license report and stops the application.
    if (ContextUtils.getOption("version") != null) {
      LicenseReporter.printReport(getLicenseManager(O3_LICENSE_FILE_NAME));
      return false;
    }
    else {
      return true;
    }
  }

  /** Indicates whether is a GUI application or not. */
  protected boolean isGUI() {
    return false;
  }

  protected Config getConfig() {
    if (config == null) {
      config = createConfig();
    }
    return config;
  }

  protected Config createConfig() {
    return new BasicO3AppConfig(this);
  }

  protected final Properties getAppProperties() {
    initHomePath();
    Properties config = ContextUtils.loadProperties("Application", getPropertiesFileName());
    return config == null ? new Properties() : config;
  }

  protected final Properties getUsrProperties(String user) {
    // Without a user, the application properties are returned unchanged; with a user, this.user is
    // set as a side effect.
    if (user == null) {
      return getAppProperties();
    }

    initHomePath();
    this.user = user;
    Properties config = ContextUtils.loadUserProperties(getUsrPropertiesFileName());
    // An empty or missing user file falls back to loading the same name as an alternative
    // resource.
    if (config == null || config.isEmpty()) {
      config = ContextUtils.loadProperties("Alternative User", getUsrPropertiesFileName());
    }

    return config == null ? new Properties() : config;
  }

  public String getName() {
    return OlapApp.NAME;
  }

  /**
   * Verify license.
   * 
   * @param module Module to be checked.
   * @param licenceFileName License file name.
   * @return License.
   */
  public static License verifyLicense(final int module, String licenceFileName)
    throws LicenceNotFoundException {
    // A throwaway instance that exists only to run checkLicense for the given module; run does
    // nothing.
    O3App app = new O3App() {
      private final int moduleIdentifier = module;

      public int getModuleIdentifier() {
        return moduleIdentifier;
      }

      public void run() {
      }
    };
    Log.notice(getI18N().getString("O3LicenseVerifierApp.verifyingLicense", O3App.getAppNameFromModule(module),
        licenceFileName));
    License license = ensureLicenseManager(app.isGUI(), licenceFileName);
    if (!app.checkLicense(license)) {
      // A failed manager is dropped from the cache so that the next call builds a new one instead
      // of reusing it.
      licenseManagers.remove(licenceFileName);
      throw new LicenceNotFoundException(getI18N().getString("O3LicenseVerifierApp.verifyError",
          O3App.getAppNameFromModule(module)));
    }
    return license;
  }

  /** Returns the application name associated to a module identifier. */
  public static String getAppNameFromModule(int moduleIdentifier) {
    // Only the upper bound is checked; a negative identifier reaches the array and throws.
    if (moduleIdentifier >= MODULES_COUNT) {
      return "Unknown module(" + moduleIdentifier + ")";
    }
    return moduleAppNames[moduleIdentifier];
  }

  /** Returns the module name associated to a module identifier. */
  public static String getModuleNameFromModule(int moduleIdentifier) {
    if (moduleIdentifier >= MODULES_COUNT) {
      return "Unknown module(" + moduleIdentifier + ")";
    }
    return moduleNames[moduleIdentifier];
  }

  public static I18N getI18N() {
    if (i18n == null) {
      i18n = new I18N("dorvaza.olap.app.msg.olapApp");
    }
    return i18n;
  }

  /**
   * Write available modules to a PrintWriter using a simple format.
   */
  public static void writeModulesNamesTo(PrintWriter printWriter) {
    printWriter.println("Available modules:");
    for (int i = 0; i < MODULES_COUNT; i++) {
      printWriter.println(i + " - " + moduleNames[i]);
    }
  }

  /**
   * Obtain the default name for the propertiesFileName.
   * 
   * @return String.
   */
  protected String getPropertiesFileName() {
    return getName() + ".properties";
  }

  /**
   * Obtain the user propertiesFileName.
   * 
   * @return String.
   */
  protected String getUsrPropertiesFileName() {
    return getName() + "_user.properties";
  }

  /** Clears all cached license managers. */
  protected static void clearLicenseManagers() {
    licenseManagers.clear();
  }

  protected static License ensureLicenseManager(boolean isGUI, String licenseFile) {
    return ensureLicenseManager(isGUI, licenseFile, true);
  }

  protected static License ensureLicenseManager(boolean isGUI, String licenseFile, boolean loadResource) {
    // Managers are cached per license file name, and later calls ignore the isGUI and loadResource
    // arguments.
    License license = (License) licenseManagers.get(licenseFile);
    if (license == null) {
      Log.debug("ensureLicenseManager, creating manager to : " + licenseFile);
      // An applet that cannot read system properties gets a DefaultLicense instead of a
      // LicenseManager.
      if (Context.isApplet() && !canUseSystemProperties()) {
        license = new DefaultLicense();
      }
      else {
        license = new LicenseManager(isGUI, licenseFile, loadResource);
      }
      licenseManagers.put(licenseFile, license);
    }
    return license;
  }

  // If the module asociated to the application is not licenced, we try all
  // module that an application can validate
  boolean hasLicensedModule(final License license) {
    LicenseRules rules = license.getRestrictions();
    if (rules.isModuleLicensed(getModuleIdentifier())) {
      return true;
    }
    else {
      int[] alternativeModules = getAlternativeModulesIdentifiers();
      int alternativeModulesLen = alternativeModules == null ? 0 : alternativeModules.length;
      boolean cont = true;
      // The loop stops at the first alternative module the license allows.
      for (int i = 0; i < alternativeModulesLen && cont; i++) {
        Log.notice("Checking alternative module: " + getModuleNameFromModule(alternativeModules[i]) + "...");
        cont = !rules.isModuleLicensed(alternativeModules[i]);
      }
      return !cont;
    }

  }

  /**
   * Return the cached license manager for the given license file, or null if none was created.
   * 
   * @return License.
   */
  private static License getLicenseManager(String licenseFile) {
    // Returns null when ensureLicenseManager has not run for this file (or its check failed).
    License license = (License) licenseManagers.get(licenseFile);
    return license;
  }

  /**
   * Init config.
   * 
   */
  private void initConfig() {
    // Storage providers are registered only on the first call; an applet creates its config
    // without calling init.
    if (!configInited) {
      StorageFactory.addStorageProvider(new AppStorageProvider("O3App"));
      StorageFactory.addStorageProvider(new DefaultStorageProvider());
      config = getConfig();
      if (!Context.isApplet()) {
        config.init(null);
      }
      configInited = true;
    }
  }

  /**
   * Initialize home path with a predefined path if none is set.
   */
  private void initHomePath() {
    // The home path is only set when none exists yet.
    if (ContextUtils.getHome() == null) {
      ContextUtils.setHomePath("f:\\projects");
    }
  }

  /**
   * Try to verify if it is possible to use system properties.
   */
  private static boolean canUseSystemProperties() {
    try {
      System.getProperties();
      return true;
    }
    catch (SecurityException e) {
      return false;
    }
  }

  private void backupConfigFile() throws SecurityException {
    // Backups happen only when backupCount is positive and getBackupDirName returns a directory
    // name.
    if (backupCount <= 0) {
      return;
    }

    String dirName = getBackupDirName();
    if (dirName == null) {
      return;
    }

    String configurationFileName = getConfigurationFileName();
    File cfgFile = new File(configurationFileName);
    if (!cfgFile.exists()) {
      return;
    }

    File parentDir = cfgFile.getParentFile();
    if (parentDir == null) {
      return;
    }

    String backDirName = parentDir.getAbsolutePath() + (dirName == null ? "" : (File.separator + dirName));
    File backDir = new File(backDirName);
    if (!backDir.exists()) {
      backDir.mkdir();
    }
    final String name = cfgFile.getName();
    String[] backArr = backDir.list(new FilenameFilter() {
      private final String fileName = name;

      public boolean accept(File dir, String name) {
        return name.startsWith(fileName + startConfigReloader());
      }
    });

    int backupIndex = -1;
    if (backArr == null || backArr.length == 0) {
      backupIndex = 0;
    }
    else {
      int backIdx = parseBackupIndex(backArr[0]);
      if (backIdx == -1) {
        Log.warning("It's not possible to backup: " + name);
        return;
      }
      /*
       * Find the newest backup index, taking into account that indexes wrap around at the configured maximum index.
       */

      for (int i = 1, len = backArr.length; i < len; i++) {
        int bi = parseBackupIndex(backArr[i]);
        if (bi == -1) {
          Log.warning("It's not possible to backup: " + name);
          return;
        }

        // Picks the newest index while allowing for wrap-around. With a maximum of 100 and a count
        // of 6, backups 97, 98 and 1 give a newest index of 1, because 97 is more than 6 below it
        // and is taken to be older.
        backIdx = (bi > backIdx && bi - backIdx <= backupCount) || (bi < backIdx && backIdx - bi > backupCount) ? bi
            : backIdx;
      }
      // For example, with a newest index of 99 and a maximum of 100, the next index is 0.
      backupIndex = (backIdx + 1) % backupMaxIndex;

      for (int i = 0, len = backArr.length; i < len; i++) {
        int bi = parseBackupIndex(backArr[i]);

        // This is the distance back from the new index, modulo the maximum. With a new index of 2,
        // a maximum of 100 and a count of 6, backup 96 is 6 away and is deleted, while backup 97
        // is 5 away and is kept.
        int deleteCriteria = backupIndex > bi ? backupIndex - bi : backupIndex + backupMaxIndex - bi;
        if (deleteCriteria >= backupCount) {
          new File(backDirName + File.separator + backArr[i]).delete();
        }
      }
    }
    // The backup file name is the config file name followed by "_bak_" and the index, for example
    // "O3.properties_bak_3".
    cfgFile.renameTo(new File(backDirName + File.separator + name + backupSuffix + backupIndex));
  }

  private int parseBackupIndex(String backName) {
    int backupNameIdx = backName.indexOf(backupSuffix);
    if (backupNameIdx == -1) {
      return -1;
    }
    try {
      // Any text after the suffix that is not an integer makes the name unparseable, and the
      // method returns -1.
      return Integer.parseInt(backName.substring(backupNameIdx + backupSuffix.length()));
    }
    catch (NumberFormatException e) {
      Log.debug(e);
      return -1;
    }
  }

  static String startConfigReloader() {
    return backupSuffix;
  }

  /**
   * An empty set, so getAlternativeModulesIdentifiers adds nothing by default.
   */
  private static final int alternativeModuleIds[] = {};

}
