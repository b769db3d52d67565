package dorvaza.olap.mdserver;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdserver.config.O3ServerConfig;
import dorvaza.olap.mdserver.rules.ViewService;
import dorvaza.util.log.Log;
import dorvaza.util.task.BusyFlag;
import dorvaza.util.task.Task;

/**
 * Executable task to check and log all the rules existing in a cube
 *
 */

public class CheckCubeTask extends Task {
	/**
	 * Exactly one mode runs: an element rule check when infoElement is set, else the named cube,
	 * else every pending cube.
	 */
	CubeService service;
	ViewService viewService;
	String cubeName;
	String dimName;
	String levelName;
  String ruleName;
  InfoElement infoElement;
  BusyFlag busyFlag;

	/**
	 * Creates a CheckCubeTask object without name of cube to check.
	 * The task will check all the cubes with modifications in its rules.
	 *
	 * @param service the auxiliary object with helping configuration information
	 * @param viewService the object to run the checking query
   @param busyFlag busy flag to prevents new rule updates if another is running
	 */
	public CheckCubeTask(CubeService service, ViewService viewService,
                       BusyFlag busyFlag) {
		this(service, viewService,(String)null,busyFlag);
	}

	/**
	 * Creates a CheckCubeTask object with the given name of a cube to check.
	 *
	 * @param service the auxiliary object with helping configuration information
	 * @param viewService the object to run the checking query
	 @param cubeName the cube name
   @param busyFlag busy flag to prevents new rule updates if another is running
	 */
	public CheckCubeTask(CubeService service, ViewService viewService,
                       String cubeName, BusyFlag busyFlag) {
		super(true);
		this.service = service;
		this.viewService = viewService;
		this.cubeName = cubeName;
    this.busyFlag=busyFlag;
	}


  /** Creates a CheckCubeTask to check rules
   @param viewService the object to run the checking query
   @param infoElement the object to be checked
   @param cubeName the cube name
   @param dimName dimension name
   @param levelName level name
   */
  public CheckCubeTask(CubeService service, ViewService viewService, InfoElement infoElement,
      String ruleName, String dimName, String levelName, String cubeName, BusyFlag busyFlag) {
    super(true);
    this.service = service;
    this.viewService = viewService;
    this.infoElement = infoElement;
    this.ruleName = ruleName;
    this.dimName = dimName;
    this.levelName = levelName;
    this.cubeName = cubeName;
    this.busyFlag=busyFlag;
  }

	/**
	 * Checks the rules of the given element, of the given cube, or of all the
	 * cubes with pending checkings, then saves the server configuration.
	 */
	public void run() {
    // The busy flag keeps another rule update from running at the same time; it is always freed in
    // the finally block, even when the check fails.
    busyFlag.get();
    try {
      if (infoElement!=null) {
        checkElementRules() ;
      }
      else if (cubeName != null) {
        checkNamedCube(this.cubeName);
      }
      else {
        checkPendingCubes();
      }
    }
    catch(O3Exception o3Ex) {
      Log.debug(o3Ex);
      Log.error("O3 Exception on check cube task: " + o3Ex);
    }
    finally {
      busyFlag.free();        
    }
		// Fields are released after finishing so the task holds no references once done.
		finish(true);
  	releaseFields();
	}

  private void checkElementRules() throws O3Exception {
    viewService.checkRuleOnCube(infoElement,ruleName,cubeName,dimName,levelName);
    service.saveServerConfiguration();
  }

  private void checkNamedCube(String cubeName) {
		Log.trace("Checking rules on cube '" + cubeName + "'.");
		// Waits five seconds before checking; an interrupt only shortens the wait.
		try { Thread.sleep(5000); } catch (InterruptedException ex) { }
		checkCube(cubeName);
		service.saveServerConfiguration();
  }

  private void checkPendingCubes() throws O3Exception {
    Log.trace("Looking for cubes with pending checkings ...");
    String nextCubeName;
    O3ServerConfig o3ServerConfig=service.getO3ServerConfig();
    boolean modified = false;
    // Loops until the configuration reports no more cubes; unchanged cubes are skipped without
    // saving.
    while ((nextCubeName = o3ServerConfig.getNextCubeToCheck()) != null) {
      if (!service.isCubeChangedSinceLastCheck(nextCubeName)) {
        Log.trace("Cube '" + nextCubeName + "' up-to-date");
        continue;
      }
      modified = true;
      Log.trace("Checking rules on cube '" + nextCubeName + "'.");
      try {
        checkCube(nextCubeName);
      } catch (Exception ex) {
        Log.debug(ex);
        Log.error("Unable to check the rules on cube '" +
                   nextCubeName + "'. Unexpected exception");
      }
    }
    Log.trace("Rules update finished");
    // The configuration is saved only if at least one cube was checked.
    if (modified)
      service.saveServerConfiguration();
  }

  /**
   * infoElement and the rule names are not cleared here.
   */
  private void releaseFields() {
    service=null;
    viewService=null;
    cubeName=null;
    busyFlag=null;
  }

  private void checkCube(String cubeName) {
		viewService.checkCube(cubeName);
		Log.trace("Rules checking on cube '" + cubeName + "' finished.");
  }

}
