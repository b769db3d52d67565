package dorvaza.olap.mdserver.rules;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.UnavailableServiceException;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.expr.EvalException;
import dorvaza.expr.ParseException;
import dorvaza.o3.rules.AxisScope;
import dorvaza.o3.rules.InstanceState;
import dorvaza.o3.rules.Rule;
import dorvaza.o3.rules.RuleState;
import dorvaza.o3.rules.eval.RuleEvaluator;
import dorvaza.o3.schema.Cube;
import dorvaza.o3.schema.O3Exception;
import dorvaza.o3.schema.QueryResult;
import dorvaza.o3.schema.RuleContainer;
import dorvaza.olap.OlapApp;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.AccessReqHolder;
import dorvaza.olap.mdserver.BasicO3Service;
import dorvaza.olap.mdserver.CacheEntry;
import dorvaza.olap.mdserver.CacheEntryClient;
import dorvaza.olap.mdserver.CubeService;
import dorvaza.olap.mdserver.StorageService;
import dorvaza.olap.mdserver.config.O3ServerConfig;
import dorvaza.olap.mdserver.config.RulesConfigVO;
import dorvaza.olap.query.LocalHyperCube;
import dorvaza.util.I18N;
import dorvaza.util.date.LightDate;
import dorvaza.util.env.AccessReq;
import dorvaza.util.log.Log;
import dorvaza.util.mail.MailInfo;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Servicio que verifica las reglas de las vistas de los cubos.
 * @see dorvaza.olap.mdserver.CubeService
 */
public class ViewService extends BasicO3Service {

  /**
   * I18N
   */
  public static I18N i18n = CubeRulesConfig.i18n;

  /**
   * Configuracion del servidor
   */
  private O3ServerConfig serverConfig;

  /**
   * El cubo abierto y su entrada en el cache
   */
  private LocalHyperCube localCube;
  /**
   * This is the cube attachment shared across the views of one check. Every release path nulls all
   * three fields together.
   */
  private CacheEntryClient cacheClient;
  private CacheEntry cacheEntry;

  /**
   * Indica si se verifico alguna vista con regla, para luego actualizar
   * el tiempo de chequeo del cubo.
   */
  private boolean actualizeCheck;

  /**
   * Both services are looked up once in start() and stay null if lookup fails. checkCube refuses
   * to run while either one is null.
   */
  private CubeService cubeService;
  private StorageService storageService;

/**
 * Constructor de la clase
 * @param nombre la identificacion del servicio
 */
public ViewService(String nombre) {
  super(nombre);
  // The service accepts sessions and is in run status from construction. checkCube depends on that
  // status through isRunning().
  setAccepting(true);
  goToStatus(SRV_RUN, null);
  localCube = null;
  actualizeCheck = false;
}

/**
 * Obtiene estadisticas para el monitor del usuario
 * @return las estadisticas
 */
public StatsSet getStats(TaskMonitor mon) {
  return (new StatsSet());
}

/**
 * Levanta el servicio.
 * Debe invocarse a la super primero.
 */
public void start() {
  super.start();
  // The message is set before each lookup so the catch reports which service was missing. If
  // "Cube" is not found, "Storage" is never looked up and serverConfig stays unset.
  String errorObtainingService = "";

  // se busca una referencia al servicio CUBE
  cubeService = null;
  storageService = null;
  try {
    errorObtainingService = "'Cube' service not found.";
    cubeService = (CubeService) serviceContainer.getService("Cube");

    errorObtainingService = "'Storage' service not found.";
    storageService = (StorageService) serviceContainer.getService("Storage");

    // Pedimos el objeto que tiene la configuracion del cubo
    serverConfig = cubeService.getO3ServerConfig();
  } catch (UnavailableServiceException e) {
    Log.debug(e);
    Log.error(errorObtainingService);
  }
}

/**
 * Obtiene la session de este servicio
 */
protected Session getServiceSession(ClientImpl client,
                    Object serviceRef, TaskContainer ctn) throws RemoteException {
  // Each client connection gets its own session object. serviceRef and ctn are not used.
  return new ViewSessionImpl(client);
}

/**
 * Obtiene las reglas fallidas para un usuario, incluidas las del rol "_public".
 */
public CubeInfo[] getUserFailedRules(String login, String[] roles) throws O3Exception {
  // roles is dereferenced here, so a null array throws before any lookup.
  int rolesLength = roles.length;
  ArrayList res = new ArrayList();
  // solamente vemos los cubos que tiene el usuario
  CubesViewsInfo avIn = serverConfig.getAvailableViews(login, roles);
  int cubeDefCount = avIn.getCubeDefCount();
  for (int i = 0; i < cubeDefCount; i++) {
    CubeDef cd = avIn.getCubeDefAt(i);
    UsersViewsInfo vu = cd.getViewsInfo();
    if (vu != null) {
      // buildCubeInfo returns null when this login has no failed, uninformed view in the cube, so
      // such cubes are left out. Building it also marks the returned views as informed.
      CubeInfo cubeInfo = buildCubeInfo(cd.getName(), vu, login);
      // me fijo si tiene alguna vista fallida
      if (cubeInfo != null)
        res.add(cubeInfo);
    }
  }
  // The result is an empty array, never null, when no cube qualifies.
  CubeInfo[] cubeInfoVals = new CubeInfo[res.size()];
  res.toArray(cubeInfoVals);
  return cubeInfoVals;
}

public UsersViewsInfo getUserStatus(String login, String cubo, String[] roles) throws O3Exception {
  return serverConfig.getUserViewsInfo(login, cubo, roles);
}
public UsersViewsInfo getUserStatus(String login, String cubo) throws O3Exception {
  return getUserStatus(login, cubo, null);
}

/**
 * Obtiene la informacion inicial necesaria.
 */
public CubesViewsInfo getAvailableViews(String login, String[] roles) throws O3Exception {
  return serverConfig.getAvailableViews(login, roles);
}

/**
 * Chequea las Reglas existentes.
 * @param cubeNameWithPath en este caso el path incluye el proyecto
 *  (ej.:/vendedores/ventas/ventasVentas.cube)
 */
public void checkCube(String cubeNameWithPath) {
  // Checking requires run status, and otherwise only a warning is logged.
  if (! isRunning()) {
    Log.warning("Unable to check the rules in the cube '" + cubeNameWithPath + "'. The service is not running");
  } else {
    try {
      if (cubeService == null) {
        Log.error("'Cube' not found.");
      } else if (storageService == null) {
        Log.error("'Storage' not found.");
      } else {
        /*
         * Obtenemos el cubo, verificamos todas las reglas de este cubo
         */
        RuleEvaluator ruleEvaluator = new RuleEvaluator();
        // que vistas hay que verificar y para quienes
        UsersViewsInfo toCheckViews = serverConfig.getCubeRulesInfo(cubeNameWithPath);
        // A cube with no rule-bearing views returns before anything is attached, evaluated or
        // timestamped.
        if (toCheckViews == null || toCheckViews.isEmpty())
          return; // no hay reglas que verifficar
        // verificamos todas las vistas de todos los usuarios.
        checkViews(cubeNameWithPath, ruleEvaluator, toCheckViews, UsersViewsInfo.PRIVATE_GROUP);
        // All three groups share one RuleEvaluator and one attached cube. The first view with a
        // rule attaches the cube, with force false, and later views reuse it.
        checkViews(cubeNameWithPath, ruleEvaluator, toCheckViews, UsersViewsInfo.PUBLIC_GROUP);
        checkViews(cubeNameWithPath, ruleEvaluator, toCheckViews, UsersViewsInfo.ROLES_GROUP);
        // The cube is detached once, after all groups. cacheEntry is null when no view had a rule
        // or the cache already disposed the entry.
        if (cacheEntry != null) {
          cubeService.detachCube(cacheEntry, cacheClient);
          localCube = null;
          cacheEntry = null;
          cacheClient = null;
        }
        // vemos si tenemos que actualizar el tiempo de chequeo del cubo
        if (actualizeCheck)
          cubeService.actualizeCubeCheckTime(cubeNameWithPath);
      }
    } catch (O3Exception e) {
      // An O3Exception from any view stops the remaining checks of this cube.
      Log.debug(e);
      Log.error("Cannot open the view. ");
    }
  }
}

/**
 * Verfica las reglas que contiene cada una de las vistas (si es que tienen).
 * @param cubeNameWithPath en este caso el path incluye el proyecto
 * @param ruleEvaluator el evaluador de las reglas :p
 * @param userViewInfo las informaciones acerca de las vistas del usuario
 * @param userType el tipo de usuario para poder recorrer la informacion
 * @exception O3Exception En caso de que tenga problemas al abrir la vista.
 */
private void checkViews(String cubeNameWithPath, RuleEvaluator ruleEvaluator, UsersViewsInfo userViewInfo, int userType) throws O3Exception {
  int userViewsCount = userViewInfo.getUserDefCount(userType);
  for (int i = 0; i < userViewsCount; i++) {
    // el usuario me interesa para poder conocer la informacion
    UserDef userDef = userViewInfo.getUserDefAt(i, userType);
    ViewDef[] viewDefs = userDef.getViewDefs();
    // A user or group without view definitions contributes nothing.
    int viewDefsCount = (viewDefs == null ? 0 : viewDefs.length);
    for (int j = 0; j < viewDefsCount; j++) {
      String viewName = viewDefs[j].getName();
      // Only views flagged as container rules are opened. Any such view marks the cube for a
      // check-time update, even if opening it fails afterwards.
      if (viewDefs[j].isContainerRule()) {
        actualizeCheck = true;
        Log.debug("Checking the view: " + viewName + " on group " +
                   UsersViewsInfo.getGroupName(userType, userDef.getName()) + "...");
        InfoElement elem = null;
        try {
          String userIfNeeded = null;
          String rolIfNeeded = null;
          // Private views are opened by owner login. Public and role views are opened by group
          // name, with the user left null.
          if (userType == UsersViewsInfo.PRIVATE_GROUP)
            userIfNeeded = userDef.getName();
          else
            rolIfNeeded = userDef.getName();
          elem = storageService.openView(cubeNameWithPath, userIfNeeded, rolIfNeeded, viewName);
        } catch (IOException ioe) {
          Log.error("Unable to check the view \"" + viewName + "\". I/O error occured: " + ioe);
          Log.debug(ioe);
          // An I/O failure skips only this view, and the rest of the group is still checked.
          continue;
        }
        openCubeAndEvalRule(elem, cubeNameWithPath, viewDefs[j], ruleEvaluator, false);
      }
    }
  }
}

/**
 * Verifica una vista particular
 * @param elem el objeto InfoElement de la vista
 * @param ruleName el nombre de la regla
 * @param cubeNameWithPath en este caso el path incluye el proyecto
 * @param userName el nombre del usuario que tiene la regla
 * @param roleName el nombre del rol que tiene la regla
 * @exception O3Exception en caso de problemas con el View
 */
public void checkRuleOnCube(InfoElement elem, String ruleName, String cubeNameWithPath, String userName, String roleName) throws O3Exception {
  // vamos a verificar una Regla...entonces hay que encontrar la viewDef
  UsersViewsInfo userViewInfo = serverConfig.getCubeRulesInfo(cubeNameWithPath);
  ViewDef vd = findViewDef(userViewInfo, ruleName, userName, roleName);
  if (vd == null) {
    Log.warning("Can't find the rule " + ruleName + " to check it." +
                 " User: " + userName + ", Role: " + roleName);
  } else {
    // la encontre, chequeo
    Log.notice("Checking the rule " + ruleName + " on cube " + cubeNameWithPath);
    // chequeo
    dorvaza.o3.rules.eval.RuleEvaluator re = new dorvaza.o3.rules.eval.RuleEvaluator();
    // With force true, the cube is detached after this single rule whether evaluation succeeded or
    // failed.
    openCubeAndEvalRule(elem, cubeNameWithPath, vd, re, true);
    Log.notice("Check finished");
  }
}

/**
 * Obtiene la ViewDef para la vista y el user o role
 */
private ViewDef findViewDef(UsersViewsInfo userViewInfo, String viewName, String userName, String roleName) {
  // quien comparamos
  int userType;
  // A role name takes precedence over the user name. "_public" selects the public group rather
  // than a named role.
  if (roleName != null) {
    if (roleName.equals("_public"))
      userType = UsersViewsInfo.PUBLIC_GROUP;
    else
      userType = UsersViewsInfo.ROLES_GROUP;
  } else
    userType = UsersViewsInfo.PRIVATE_GROUP;
  int userViewsCount = userViewInfo.getUserDefCount(userType);
  String userOrRoleName = (roleName != null ? roleName : userName);
  for (int i = 0; i < userViewsCount; i++) {
    // el usuario me interesa para poder conocer la informacion
    UserDef userDef = userViewInfo.getUserDefAt(i, userType);
    // The first view matching both the group name and the view name is returned. null means no
    // such entry exists.
    if (userDef.getName().equals(userOrRoleName)) {
      ViewDef[] viewDefs = userDef.getViewDefs();
      int viewsLength = (viewDefs == null ? 0 : viewDefs.length);
      for (int j = 0; j < viewsLength; j++)
        if (viewDefs[j].getName().equals(viewName))
          return viewDefs[j];
    }
  }
  return null;
}

/**
 * Abre el cubo y obtiene la vista, si tiene una regla entonces verifica.
 * @param elem el objeto InfoElement de la vista
 * @param cubeNameWithPath en este caso el path incluye el proyecto
 * @param viewDef esta vista tiene la regla.
 * @param ruleEvaluator para avaluar la regla.
 * @param force es true cuando se ejecuta por una comprobacion manual de alguna regla
 *              y false cuando es la comprobacion de todo el cubo
 */
public void openCubeAndEvalRule(InfoElement elem, String cubeNameWithPath,
                                 ViewDef viewDef, RuleEvaluator ruleEvaluator,
                                 boolean force) throws O3Exception {
  try {
    /*
     * Si no hay un cubo abierto lo pedimos al servicio Cube
     */
    if (localCube == null) {
      if (cubeService == null) {
        Log.error("'Cube' not found ");
        return;
      } else {
        // pedimos el cubo al servicio Cube
        cacheClient = new CacheEntryClient() {
          public void dispose() {
            localCube = null;
            cacheEntry = null;
            cacheClient = null;
          }
          public int getQueriesCount() { return 0; }
          public String getClientLogin() { return "RULES"; }
          public String getClientIP() { return "server"; }
          public long getCreationTime() { return 0; }
          public String getConnectedRol() { return "O3"; }
        };
        cacheEntry = cubeService.attachCube(cubeNameWithPath, cacheClient);
      }
      // abrimos el cubo
      AccessReq ar = new AccessReq("admin", ((dorvaza.olap.mdm.CubeInfo) cacheEntry.getCube().getInfo()).getPassword());
      AccessReqHolder arc = new AccessReqHolder(ar);
      if (cacheEntry.getCube().registerLogin(arc)) {
        SName sname = new SName(null, cacheEntry.getURL());
        localCube = new LocalHyperCube(cacheEntry.getCube(), arc, sname);
      }
    }
    // localCube can still be null here if the login was refused.
    if (localCube != null) {
      // se logro el cubo
      ruleEvaluator.setCube(localCube);
      // la vista en si, para agarrar la regla
      if (elem instanceof RuleContainer) {
        // hay una regla
        RuleContainer rc = (RuleContainer) elem;
        if (rc.hasRule()) {
          Rule rule = rc.getRule();
          // eval fills the evaluator's rule state. Mails are sent before the view status is
          // updated, and their overall result is stored as the sent-mail flag.
          ruleEvaluator.eval(rule);
          // actualizacion de la informacion de la vista
          updateViewStatus(ruleEvaluator.getRuleState(), rule, viewDef,
                           sendRuleMails(viewDef.getName(), cubeNameWithPath, ruleEvaluator, rule));
        }
      }
    }
  } catch (EvalException ee) {
    // error al interpretar la regla
    Rule rule = ((RuleContainer) elem).getRule();
    String viewURL = null;
    // viewURL stays null in the log when the element info is not an ObjectInfo.
    ResourceInfo ri = elem.getInfo();
    if (ri instanceof ObjectInfo)
      viewURL = ((ObjectInfo) ri).getSName().getURL();
    Log.error("Can not eval the rule " + rule.getName() + " in the view " + viewURL + " " + ee.getMessage());
  } catch (ParseException pe) {
    // error al interpretar la regla
    Rule rule = ((RuleContainer) elem).getRule();
    String viewURL = null;
    ResourceInfo ri = elem.getInfo();
    if (ri instanceof ObjectInfo)
      viewURL = ((ObjectInfo) ri).getSName().getURL();
    Log.error("Can not eval the rule " + rule.getName() + " in the view " + viewURL + " " + pe.getMessage());
  } catch (MdmException me) {
    Log.error("Can not obtain the cube " + me.getMessage());
  } finally {
    // Only a manual single-rule check (force true) detaches here. A full cube check keeps the cube
    // attached for the next view, and checkCube detaches it once at the end.
    if (force && cacheEntry != null) { // liberamos el cubo
      cubeService.detachCube(cacheEntry, cacheClient);
      localCube = null;
      cacheEntry = null;
      cacheClient = null;
    }
  }
}

/**
 * Envia los mails a las personas que correspondan
 * @param viewName el nombre de la vista que tiene la regla
 * @param cubeNameWithPath en este caso el path incluye el proyecto
 * @param ruleEvaluator el evaluador de la regla
 * @param rule la regla evaluada
 * @return true si todo salio ok
 */
private boolean sendRuleMails(String viewName, String cubeNameWithPath, RuleEvaluator ruleEvaluator, Rule rule) throws O3Exception {
  // Each instance state is one failed instance, so a count of zero means the rule passed.
  RuleState ruleState = ruleEvaluator.getRuleState();
  int instanceStateCount = ruleState.getInstancesCount();
  boolean success = true;
  // nombre del servidor al que vamos a usar y cual es el remitente.
  RulesConfigVO rc = serverConfig.getServerConfig().getRulesConfigVO();
  String sender = (rc == null ? null : rc.getSender());
  String smtp = (rc == null ? null : rc.getSMTPServer());
  // Without a valid SMTP server and sender no mail is attempted, and the result is false.
  if (dorvaza.util.mail.Mailer.verify(smtp) && dorvaza.util.mail.Mailer.verify(sender)) {
    // recorro los instanceStates
    for (int i = 0; i < instanceStateCount; i++) {
      // instanceState tiene las condiciones que no se cumplieron
      InstanceState thisInst = ruleState.getInstanceState(i);
      InstanceState.ConditionInfo failedConditions[] = thisInst.getFailedConditions();
      int maxConds = failedConditions.length;
      int maxOutConds = 0; // condiciones que no piden mail
      // Failed conditions are walked from last to first. One mail goes out for each failed
      // condition whose action has a mail address.
      for (int j = maxConds - 1; j >= 0; j--) {
        String mailTo = null;
        if (rule.getConditions(failedConditions[j].getCondition()).getAction() != null)
          mailTo = rule.getConditions(failedConditions[j].getCondition()).getAction().getMailAddress();
        if (mailTo != null) {
          // significa que tenemos que mandar el mail
          String subject = i18n.getString("ViewService.subject", OlapApp.NAME) +
                           " \"" + rule.getName() + "\" " +
                           i18n.getString("ViewService.inCube") + " \"" +
                           cubeNameWithPath.substring(cubeNameWithPath.lastIndexOf('/') + 1)
                           + "\"";
          String message = buildMailBody(viewName, cubeNameWithPath, ruleEvaluator.getCube(),
                                         rule, failedConditions[j], thisInst.getQueryResult());
          boolean thisMailSended = dorvaza.util.mail.Mailer.sendMessage(
                                     new MailInfo(smtp, sender,
                                                  mailTo, // TO
                                                  subject, message));
          if (! thisMailSended) {
            Log.warning("Can't send the mail to: " + mailTo);
            success = false;
          } else {
            Log.trace("Mail successfully sent to: " + mailTo);
          }
        } else {
          // aqui no tengo que hacer nada pues la condicion no quiere mensaje
          maxOutConds++;
        }
      }
      // An instance whose failed conditions all lack a mail address counts as not sent. For
      // example, 3 failed conditions with no address give maxOutConds 3 = maxConds, so success
      // becomes false. The same happens with 0 failed conditions (0 = 0).
      success = success && (maxOutConds != maxConds);
    }
    // A rule with no failed instances reports false, because no mail was needed and so none was
    // sent.
    return success && (instanceStateCount != 0);
  } else {
    Log.error("Can't send the mail because the smtp or sender is invalid");
    return false;
  }
}

/**
 * Construye el cuerpo del mail.
 * @param viewName el nombre de la vista con la regla
 * @param cubeNameWithPath en este caso el path incluye el proyecto
 * @param cubo el cubo utilizado
 * @param rule la regla
 * @param conditionInfo la condicion fallada
 * @param queryResult la informacion fallada en un QueryResult
 */
private String buildMailBody(String viewName, String cubeNameWithPath, Cube cubo, Rule rule, InstanceState.ConditionInfo conditionInfo, QueryResult queryResult) {
  StringWriter strOut = new StringWriter();
  PrintWriter printOut = new PrintWriter(strOut, true);

  // informacion del cubo
  printOut.println(i18n.getString("ViewService.Cube") + ": " + cubeNameWithPath);
  printOut.println();

  // informacion de la vista
  printOut.println(i18n.getString("ViewService.Regla") + ": " + cubeNameWithPath + "/" + viewName);
  // informacion acerca de que se verifico
  AxisScope axisScopes[] = rule.getAxisScopes();
  printOut.print("\t" + i18n.getString("ViewService.DimensionsToVerify") + ": ");
  // Both strings start with a space, and each axis appends " x ". The later substring drops the
  // final "x ", so " Time x Region x " becomes " Time x Region ".
  String dims = " ";
  String levels = " ";
  for (int i = 0; i < axisScopes.length; i++) {
    dims += cubo.getMetadata().getDimension(axisScopes[i].getDimension()).getName() + " x ";
    levels += rule.getDimensionScopes(axisScopes[i].getDimension()).getLastMember() + " x ";
  }
  printOut.println(dims.substring(0, dims.length() - 2));
  printOut.print("\t" + i18n.getString("ViewService.LevelsToVerify") + ":");
  printOut.println(levels.substring(0, levels.length() - 2));
  printOut.println("\t" + i18n.getString("ViewService.Measure") + ": " + rule.getMeasureScope().getLastMember());

  // informacion de la condicion violada
  printOut.println();
  printOut.println(i18n.getString("ViewService.UnsatisfiedCondition") + ": " +
                   rule.getConditions(conditionInfo.getCondition()).getName());
  printOut.println("\t" +
                   rule.getConditions(conditionInfo.getCondition()).getExpr());
  printOut.println();
  printOut.println(i18n.getString("ViewService.ValuesNotMatch") + ": ");
  printOut.println("------------------------------------------");
  // Labels are printed last to first. Each line reads ("label1", "label2") = value, where the
  // value is the query result cell at that index.
  for (int i = conditionInfo.getLabelsCount() - 1; i >= 0; i--) {
    // cada uno de los datos fallados enmascaramos aparte
    String thisDTO = "(";
    String dtm[] = conditionInfo.getLabelsAt(i);
    int index[] = conditionInfo.getIndexAt(i);
    int maxDt = dtm.length;
    for (int j = 0; j < maxDt; j++)
      thisDTO = thisDTO + '\"' + dtm[j] + '\"' + ", ";
    // The substring removes the ", " left after the last label.
    printOut.println(thisDTO.substring(0, thisDTO.length() - 2) + ") = " + queryResult.getValueAt(index));
  }
  printOut.println();

  // Closing a StringWriter does not clear its buffer, so toString still returns the whole body.
  printOut.close();
  try {
    strOut.close();
  } catch (Exception e) {
    Log.error("Exception in StringWriter.close(): " + e);
    Log.debug(e);
  }
  return strOut.toString();
}

/**
 * Actualiza la informacion en la viewDef luego de que fue evaluada la regla.
 * @param ruleState el estado de la regla luego de haberse evaluado
 * @param rule la regla
 * @param viewDef la viewDef con la informacion de ultima ejecucion
 * @param sended true si se enviaron los mails a todos las personas
 */
private void updateViewStatus(RuleState ruleState, Rule rule, ViewDef viewDef, boolean sended) {
  // Any failed instance marks the view failed. The check date is set to the current time in both
  // cases.
  if (ruleState.getInstancesCount() != 0)
    viewDef.setLastStatus(ViewDef.STATUS_FAIL);
  else
    viewDef.setLastStatus(ViewDef.STATUS_OK);
  viewDef.setCheckDate(new LightDate(new java.util.Date(System.currentTimeMillis())));
  viewDef.setSendedMail(sended);
}

/**
 * Construye un objeto CubeInfo a partir de la informacion de un usuario y el nombre de un cubo.
 * @param cube el nombre del cubo a construir
 * @param userView la informacion del usuario (vistas de todo tipo)
 * @param userName el login del usuario
 * @return lo que se pudo construir
 */
private CubeInfo buildCubeInfo(String cube, UsersViewsInfo userView, String userName) {
  ArrayList viewNames = new ArrayList();
  // vamos a las vistas de los usuarios con el login userName
  collectViews(viewNames, userView, userName, UsersViewsInfo.PRIVATE_GROUP);
  // vistas del public
  collectViews(viewNames, userView, userName, UsersViewsInfo.PUBLIC_GROUP);
  // vistas de los roles
  collectViews(viewNames, userView, userName, UsersViewsInfo.ROLES_GROUP);
  // null tells getUserFailedRules to drop this cube.
  if (viewNames.size() == 0)
    return (null);
  else {
    // construimos el objeto que tenemos que mandar
    String containerRuleViews[] = new String[viewNames.size()];
    viewNames.toArray(containerRuleViews);
    return (new CubeInfo(cube, containerRuleViews));
  }
}

/**
 * Recolecta las vistas existentes en userViewInfo para un UserType dado.
 * @param addrTo le agrega las vistas fallidas
 * @param thisLogin si es distinto de null solo recolecta las vistas del usuario dado dentro del userViewInfo
 * @param userType tipo de usuario a recolectar
 */
private void collectViews(ArrayList addrTo, UsersViewsInfo userViewInfo, String thisLogin, int userType) {
  int public_users = userViewInfo.getUserDefCount(userType);
  for (int i = 0; i < public_users; i++) {
    UserDef userDef = userViewInfo.getUserDefAt(i, userType);
    // Public and role view names get "#" plus the group name appended, and private ones get
    // nothing. For example, view "sales" in role "managers" gives "sales#managers".
    String rol = (userType == UsersViewsInfo.PRIVATE_GROUP ? null : userDef.getName());
    collectViewDefs(addrTo, userDef.getViewDefs(), thisLogin, rol);
  }
}

/**
 * Recolecta las vistas existentes en addrFrom y las pone en addrTo.
 * @param addrTo le agrega las vistas fallidas
 * @param addrFrom el viewDef en el cual son buscadas las vistas fallidas
 * @param thisLogin si es distinto de null solo recolecta las vistas del usuario dado
 * @param userIfNeeded si no es null, nombre que se agrega al nombre de la vista tras un '#'
 */
private void collectViewDefs(ArrayList addrTo, ViewDef addrFrom[], String thisLogin, String userIfNeeded) {
  int public_views = (addrFrom == null ? 0 : addrFrom.length);
  String pound = (userIfNeeded == null ? "" : ("#" + userIfNeeded));
  for (int j = 0; j < public_views; j++)
    if (needsInform(addrFrom[j], thisLogin)) {
      addrTo.add(addrFrom[j].getName() + pound);
      // Each reported view is marked informed, so later calls skip it while the flag stays set. A
      // failure is therefore returned to only one caller.
      addrFrom[j].setInformed(true);
    }
}

/**
 * Dice si debe ser informado el estado fallido de la vista
 * @param thisView la viewDef con las informaciones
 * @param realUser si es distinto de null significa que la busqueda es particular para un usuario fijo
 */
private boolean needsInform(ViewDef thisView, String realUser) {
  // With a login, the view owner must also equal it. collectViews passes the same login for every
  // group, so this owner filter applies to public and role views too.
  if (realUser != null)
    return (thisView.getLastStatus() == ViewDef.STATUS_FAIL &&
            ! thisView.isInformed() &&
            thisView.getOwner().equals(realUser));
  else
    return (thisView.getLastStatus() == ViewDef.STATUS_FAIL
          && ! thisView.isInformed());
}

} // ViewService
