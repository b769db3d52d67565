package dorvaza.o3.browser;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.Client;

import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.PEval;
import dorvaza.expr.ParseException;
import dorvaza.expr.store.StoreExpression;
import dorvaza.o3.rules.Condition;
import dorvaza.o3.rules.Rule;
import dorvaza.o3.schema.CubeQuery;
import dorvaza.olap.mdclient.ClientResolver;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.query.ViewInfo;
import dorvaza.util.I18N;
import dorvaza.util.app.program.BookModel;
import dorvaza.util.env.AccessReq;
import dorvaza.util.format.FormatDef;
import dorvaza.util.format.FormatDefUI;
import dorvaza.util.log.Log;
import dorvaza.wt.basic.FontModel;
import dorvaza.wt.basic.FormatModel;
import dorvaza.wt.basic.FormatNumberModel;
import dorvaza.wt.basic.FormatUtilities;
import dorvaza.wt.grid.ExpressionDataComponent;
import dorvaza.wt.grid.GridDef;
import dorvaza.wt.grid.GridSizeBounds;
import dorvaza.wt.grid.UserExpressionDef;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.HelpSet;
import javax.help.HelpSetException;

/** Clase que contiene la información necesaria para el brwoser y cada
 *  ventana activa.
 **/
public class BrowserModel
{
  // Atributos para la ayuda con Java Help
  protected HelpSet helpSet;

  // La colección que contiene todos los formatos de estilo definidos.
  protected Vector styles;
  // La colección de formatos de estilos estandar
  protected Vector standarStyles;
  // Funciones definidas en el programa (globales)
  protected Vector userFunctions;

  // Atributos para el formato de la grilla
  protected GridFormat gridFormat;
  protected GridDef    gridDef;
  protected GridSizeBounds sizeBounds;
  // Ultimos archivos abiertos
  protected QueueListRecently lastFiles;
  // Ultimos servidores que se usaron para conectar
  protected QueueListRecently lastServers;
  // Objecto con la informacion del servidor
  protected SName sname;
  // Objeto con La informacion sobre el modelo cargado el servidor (esquema)
  protected ObjectInfo objectInfo;
  // Vista actual del usuario
  protected CubeQuery  cubeQuery;
  protected BrowserCube browserCube;
  // BookModel: modelo de libro, propio de App.
  protected BookModel bookModel;

  protected CubeViewModel vModel;
  // ID de la ventana activa
  protected String viewID;
  /**
   * Lista de clientes con los que tiene conexion abierta el browser.
   */
  protected ArrayList clients;
  
  /** Permite la localizacion de los clientes correspondientes a un cubo dado. */  
  protected final ClientResolver clientResolver = new ClientResolver();

  /** Configuracion general de la aplicacion */
  protected static BrowserConfig config;
  // Conjunto de recursos (Mensajes e Iconos)
  public static I18N rbundle = new I18N("dorvaza.o3.browser.msg.browserBundle");
  // Máxima cantidad de últimos archivos
  // abiertos guardados por el browser
  static final int    MAX_RECENT_FILES   = 10;
  // Máxima cantidad de últimos servidores
  // conectados guardados por el browser
  static final int    MAX_RECENT_SERVERS = 10;

  public static final String NEW_RECENTLY_USED_FILE = "recentlyUsedFiles";
  public static final String NEW_RECENTLY_USED_SERVERS = "recentlyUsedServers";
  // Nombre eventos para manejar acciones
  public static final String STYLE_CHANGE            = "StyleChange";
  public static final String STANDAR_STYLE_CHANGE    = "StandarStyleChange";
  public static final String USER_FUNCTIONS_CHANGE   = "UserFunctionChange";

  // Clase BrowserModel cargada para obtener su ClassLoader
  static Class browserModelClass;

  /**
   * Event model.
   * <p>
   * If you want something done when <code>styles<code> or any other relevant
   * attribute field is modified, you tie in by adding a listener to
   * the this model.
   */
  protected transient PropertyChangeSupport propertyChangeListeners;

  public BrowserModel()
  {
    // Soporte para los eventos y Estados
    propertyChangeListeners = new PropertyChangeSupport(this);
    initLastFiles();
    initLastServers();
    initGridDef();
    initHelpSet();
    clients = new ArrayList();
  }

  public void setBookModel(BookModel bm)
  {
    this.bookModel = bm;
  }

  public BookModel getBookModel()
  {
    return this.bookModel;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    propertyChangeListeners.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    propertyChangeListeners.removePropertyChangeListener(listener);
  }

  public void finish()
  {
    // Si en la ventana principal habia una vista abierta, cierrola
    Vector ancestors = bookModel.getViewsModels();
    int count = ancestors == null ? 0 : ancestors.size();
    for (int i = count -1; i >= 0; i--) {
      try {
        // Walk the open views from last to first; a failure closing one view is logged and the
        // rest are still closed.
        Object anc = ancestors.elementAt(i);
        if (anc instanceof BrowserViewModel)
        {
          CubeViewModel cvModel = ((BrowserViewModel) anc).getCubeViewModel();
          cvModel.close();
        }
      }
      catch (Exception ex) {
        Log.debug(ex);
      }
    }
    // Global functions are written back to the configuration only once they have been loaded or
    // edited during this session.
    if (this.userFunctions != null && config != null)
    {
      config.setUserFunctions(userFunctions);
    }
    // Defaults used when no grid format is available: the configured background color and measure
    // default format are kept only when the grid definition exists and a background is set.
    Color bckColor = new Color(GridBackgroundGroup.DEFAULT_GRID_BACKGROUND_COLOR);
    boolean measureDefaultFormat = GridDefaultMeasureGroup.DEFAULT_GRID_DEFAULT_MEASURE;
    if (gridDef != null &&
        gridFormat.getGridBackground() != null)
    {
      measureDefaultFormat = gridFormat.isMeasureDefaultFormat();
      bckColor = gridFormat.getGridBackground();
    }
    // Styles are saved before the clients are closed and before the recent lists are emptied into
    // the configuration.
    if (config != null)
      config.setStylesFormat(styles, standarStyles, bckColor, measureDefaultFormat);
    // Cerrar todos los clientes OlapClient asociados con los modelos.
    clientResolver.close();
    if (config != null)
    {
      // getLastFilesArray and getLastServersArray drain their queues, so after finish the recent
      // lists are empty in memory.
      config.getBrowserParams().setRecentlyUsedFiles(getLastFilesArray());
      config.getBrowserParams().setRecentlyUsedServers(getLastServersArray());
      if (sizeBounds != null) {
        // setea size de la grilla
        config.getBrowserParams().setGridRecalcSize(sizeBounds.getRecalcSize());
        config.getBrowserParams().setGridSizeAsAverage(sizeBounds.getInitialSizeAsAverage());
        config.getBrowserParams().setGridMaxColumnWidth(sizeBounds.getMaxVertLevelCharLength());
      }
    }
  }
  /** Retorna el conjunto de recursos del browser. */
  public I18N getI18N() {
    return rbundle;
  }
  /**
   *  Setea los estilos de formato de la grilla
   */
  public void setStyles(Vector styles)
  {
    // Listeners receive the previous and the new vector, so replacing with the same instance fires
    // no event.
    Vector old = this.styles;
    this.styles = styles;
    propertyChangeListeners.firePropertyChange(STYLE_CHANGE, old, this.styles);
  }
  /**
   *  Setea el estilos estandar correspondiente
   */
  public void setStandarFormat(StandarFormat sformat)
  {
    // Only the format style of matching entries is copied; the entries themselves stay in the
    // list, so listeners get the same vector again.
    int count = this.standarStyles.size();

    // Every entry whose standard name matches is updated, not just the first one.
    for (int i = count - 1; i >= 0; i--) {
      if (sformat.getStandarName().equals(((StandarFormat) this.standarStyles.elementAt(i)).getStandarName())) {
        ((StandarFormat) this.standarStyles.elementAt(i)).setFormatStyle(sformat.getFormatStyle());
      }
    }
    propertyChangeListeners.firePropertyChange(STANDAR_STYLE_CHANGE, null, this.standarStyles);
  }
  /**
   *  Retorna si el format existe o no en la lista de styles
   */
  public boolean existFormat(FormatStyle format)
  {
    return existsStyle(format.getStyleName());
  }
  /**
   * @param styleName
   * @return True si existe el style o false de lo contrario
   */
  public boolean existsStyle(String styleName)
  {
    boolean result = false;
    // The loop does not stop on a match; the result is true if any style name equals styleName.
    for (int i = 0; i < this.styles.size(); i++) {
      result = result || styleName.equals(((FormatStyle) this.styles.elementAt(i)).getStyleName());
    }
    return result;
  }

  /**
   *  Añade un estilo de formato
   */
  public void addStyle(FormatStyle format)
  {
    // Styles are unique by name, so a second style with an existing name is ignored and no event
    // is fired.
    if (!existFormat(format))
    {
      styles.addElement(format);
      propertyChangeListeners.firePropertyChange(STYLE_CHANGE, null, styles);
    }
  }
  /**
   *  Remueve un estilo de formato
   */
  public void removeStyle(FormatStyle format)
  {
    // The event is fired with a null old value whether or not the element was present.
    Vector old = this.styles;
    this.styles.removeElement(format);
    propertyChangeListeners.firePropertyChange(STYLE_CHANGE, null, this.styles);
  }

  public Vector getStyles()
  {
    if (styles == null)
    {
      initStyles();
    }
    return styles;
  }

  public FormatModel getStyle(String styleName)
  {
    if (styleName == null)
    {
      return null;
    }
    FormatModel result = null;
    // A null style list is treated as empty, so lookups before initialization return null instead
    // of loading styles.
    int count = (this.styles == null) ? 0 : this.styles.size();

    for (int j = 0; j < count; j++) {
      FormatStyle format = (FormatStyle) this.styles.elementAt(j);
      if (styleName.equals(format.getStyleName()))
      {
        result = format.getFormat();
        break;
      }
    }
    return result;
  }

  /**  Inicializa los estilos desde la configuracion.
   */
  protected void initStyles()
  {
    // The list is created before the config check, so with no configuration the styles list is
    // empty rather than null.
    styles = new Vector();
    if (config == null)
    {
      return;
    }
    Vector xmlStyles = config.getStylesFormatConfig().getChilds();

    for (int i = 0; i < xmlStyles.size(); i++)
    {
      GeneralFormatGroup sstyle = ((GeneralFormatConfig) xmlStyles.elementAt(i)).getGroup();

      // Entries that carry a StandarName belong to the standard styles and are skipped here.
      if (sstyle.getValue("StandarName") == null) // sstyle pretende ser un formato de estilo
      {
        FontModel format;
        // Type chooses how many layers are initialized: 0 font only, 1 font and format, 2 font,
        // format and number format; unknown codes fall back to font only.
        Integer formatCode = (Integer) sstyle.getValue("Type");

        if (formatCode == null)
        {
          // With no Type a plain FormatModel is created without reading any attributes from the
          // group.
          format = new FormatModel();
        }
        else
        {
          switch (formatCode.intValue()) {
            case 0:
              format = new FormatModel();
              GridFormat.initFont(format, sstyle);
              break;
            case 1:
              format = new FormatModel();
              GridFormat.initFont(format, sstyle);
              GridFormat.initFormat((FormatModel) format, sstyle);
              break;
            case 2:
              format = new FormatNumberModel();
              GridFormat.initFont(format, sstyle);
              GridFormat.initFormat((FormatModel) format, sstyle);
              GridFormat.initFormatNumber((FormatNumberModel) format, sstyle);
              break;
            default:
              format = new FormatModel();
              GridFormat.initFont(format, sstyle);
              break;
          }
        }

        // The cast to FormatModel relies on every branch above creating a FormatModel, including
        // type 0 and unknown codes.
        styles.addElement(new FormatStyle((String) sstyle.getValue("Name"), (FormatModel) format));
      }
    }
  }
  public Vector getStandarStyles()
  {
    if (this.standarStyles == null)
    {
      this.standarStyles = GridFormat.initStandarStyle(this, config);
    }
    return this.standarStyles;
  }
  private void propagateGridFormat()
  {
    // Views are updated from last to first; only BrowserViewModel entries hold a cube view.
    Vector ancestors = bookModel.getViewsModels();
    int count = ancestors.size();
    // En caso de que se modifique el gridDef se debe propagar a todas las
    // vistas abiertas del Browser.
    for (int i = count - 1; i >= 0; i--)
    {
      Object anc = ancestors.elementAt(i);
      if (anc instanceof BrowserViewModel)
      {
        ((BrowserViewModel) anc).getCubeViewModel().setGridFormat(gridFormat);
      }
    }
  }

    /**  Obtiene informacion sobre GridFormat, los estilos estandar y el GridDef.
     **/
  protected void initGridDef()
  {
    // Order matters: the standard styles and then the grid format over the same list are set up
    // before getGridDef, which builds the definition from this model.
    standarStyles = GridFormat.initStandarStyle(this, config);
    gridFormat = GridFormat.initGridFormat(this);
    if (styles == null) initStyles();
    gridDef = GridFormat.getGridDef(this);
  }
  /** Define el gridDef, existen cambios y propaga a todas las vistas abiertas del browser. */
  public void setGridDef()
  {
    // The definition is rebuilt from the current format, then pushed to every open view.
    this.gridDef = GridFormat.getGridDef(this);
    propagateGridFormat();
  }

  public GridDef getGridDef()
  {
    return gridDef;
  }
  public void addUserFunctions(UserExpressionDef useExprDef)
  {
    // Functions are unique by name; a duplicate name leaves the list and the views unchanged.
    if (!existUserFunction(useExprDef))
    {
      // existUserFunction has just created the vector if it was null, so this add does not see a
      // null list.
      userFunctions.addElement(useExprDef);
      Vector ancestors = bookModel.getViewsModels();
      int count = ancestors.size();

      for (int i = count - 1; i >= 0; i--)
      {
        Object anc = ancestors.elementAt(i);
        if (anc instanceof BrowserViewModel)
        {
          ((BrowserViewModel) anc).getCubeViewModel().setGlobalExpressions(userFunctions);
        }
      }
      propertyChangeListeners.firePropertyChange(USER_FUNCTIONS_CHANGE, null, userFunctions);
    }
  }

  public void removeUserFunction(UserExpressionDef useExprDef)
  {
    // Views are refreshed and the event is fired even when the function was not in the list.
    userFunctions.removeElement(useExprDef);
    Vector ancestors = bookModel.getViewsModels();
    int count = ancestors.size();
    for (int i = count - 1; i >= 0; i--)
    {
      Object anc = ancestors.elementAt(i);
      if (anc instanceof BrowserViewModel)
      {
        ((BrowserViewModel) anc).getCubeViewModel().setGlobalExpressions(userFunctions);
      }
    }
    propertyChangeListeners.firePropertyChange(USER_FUNCTIONS_CHANGE, null, userFunctions);
  }
  /**
   * @return si existe the user function
   **/
  public boolean existUserFunction(UserExpressionDef useExprDef)
  {
    boolean result = false;
    String name = useExprDef.getName();
    // Loading the saved functions here (or an empty vector without configuration) means later
    // checks never read a null list.
    if (this.userFunctions == null)
    {
      if (config != null) initUserFunctions(); else this.userFunctions = new Vector();
    }
    for (int i = 0; i < userFunctions.size(); i++)
    {
      // Matching is by name only, so two functions with the same name but different expressions
      // count as duplicates.
      result =  result || name.equals(((UserExpressionDef) userFunctions.elementAt(i)).getName());
    }
    return result;
  }

  public Vector getUserFunctions()
  {
    if (userFunctions == null) initUserFunctions();
    return userFunctions;
  }

  public void setUserFunctions(Vector userFunction)
  {
    this.userFunctions = userFunction;
    Vector ancestors = bookModel.getViewsModels();
    int count = ancestors.size();
    for (int i = count - 1; i >= 0; i--) {
      Object anc = ancestors.elementAt(i);
      if (anc instanceof BrowserViewModel) {
        ((BrowserViewModel) anc).getCubeViewModel().setGlobalExpressions(this.userFunctions);
      }
    }
    propertyChangeListeners.firePropertyChange(USER_FUNCTIONS_CHANGE, null, this.userFunctions);
  }

  /**
     Mezcla los UserExpressionDefs recibidos con los que ya existen
     pero verificando que no hayan repetidos.
     Si finalmente se modifica la lista se actualiza y se avisa a
     las vistas para q se modifiquen.
   */
  public void mergeUserFunctions(Vector userFunctions)
  {
    boolean change = false;
    int count = (userFunctions == null) ? 0 : userFunctions.size();
    for (int i = 0; i < count; i++) {
      UserExpressionDef uexpDef = (UserExpressionDef) userFunctions.elementAt(i);
      // Names already present, and repeated names inside the incoming vector, are added only once
      // because each accepted entry joins this.userFunctions before the next check.
      if (!existUserFunction(uexpDef)) {
        this.userFunctions.addElement(uexpDef);
        change = true;
      }
    }
    if (change)
    {
      // Views and listeners are notified once, after all new entries have been added.
      setUserFunctions(this.userFunctions);
    }
  }
    /** Obtiene las funciones globales definidas anteriormente en el xml.
    **/
  protected synchronized void initUserFunctions()
  {
    // The null check inside the synchronized method keeps two threads from loading the functions
    // twice.
    if (userFunctions != null) return;
    userFunctions = new Vector();
    PEval peval = new PEval();
    Vector xmlUserFunctions = config.getUserFunctionsConfig().getChilds();

    for (int i = 0; i < xmlUserFunctions.size(); i++)
    {
      try
      {
        UserFunctionDefGroup def = ((UserFunctionDefConfig) xmlUserFunctions.elementAt(i)).getGroup();
        String name = def.getNameProperty();
        StoreExpression expression = def.getStoreExpression();
        int solveOrder = def.getSolveOrder();
        String acumDimension = def.getAcumDimension();
        int searchMode = def.getSearchMode();
        if (expression.getIndepExpr() != null)
        {
          // The shared expression context is switched to internal format only while converting,
          // then switched back for other users.
          ExprContext exprCxt = ExpressionDataComponent.exprContext;
          exprCxt.setInternalFormat(true);
          try
          {
            expression.convertToExternalFormat(ExpressionDataComponent.exprContext, peval);
          }
          finally
          {
            exprCxt.setInternalFormat(false);
          }
        }
        else
        {
          // Without an independent expression the visible text is used as the local expression.
          expression.setLocalExpr(expression.getVisibleExpr());
        }
        userFunctions.addElement(new UserExpressionDef(name, expression, solveOrder, acumDimension, searchMode));
      }
      catch (ParseException e)
      {
        Log.debug(e);
      }
      catch (EvalException e)
      {
        Log.debug(e);
      }
    }
  }

  public GridFormat getGridFormat()
  {
    if (gridFormat == null)
    {
      gridFormat = GridFormat.initGridFormat(this);
    }
    return gridFormat;
  }
  /**
   * Devuelve los parametros del browser.
   * @return Devuelve los parametros del browser.
   */
  public static BrowserParams getBrowserParams()
  {
    if (config == null)
    {
      return null;
    }

    return config.getBrowserParams();
  }

  /**
   * Retorna el directorio que corresponde por defecto al sname (Basado en la URL)
   * return dafult directory
   */
  public String getDefaultFileDialogDir()
  {
    String dir;
    // Si no existe todavia un sname el directorio pertenecera a archivos de
    // instalacion
    if (this.getSName() == null)
    {
      dir = BrowserUtilities.getDirOfFilesInstallation();
    }
    else
    {
      String fmodelViewFileName = null;
      String urlViewfmodel = this.getSName().getURL();
      // Only file URLs give a local directory; remote or missing URLs use the installation
      // directory.
      if ((urlViewfmodel == null) || (!urlViewfmodel.startsWith("file:"))) {
          dir = BrowserUtilities.getDirOfFilesInstallation();
      } else {
          // Strips the five characters of "file:"; for example "file:/data/cubes/x.cube" leaves
          // "/data/cubes/x.cube".
          String pathCube = urlViewfmodel.substring(5, urlViewfmodel.length());
          // Leading separators are removed, first the platform separator and then the Unix one,
          // before the directory is taken.
          String pathCubeAux = BrowserUtilities.removeStringFromBegining(
                                            dorvaza.util.Constants.FILE_SEPARATOR,
                                            pathCube);

          pathCubeAux = BrowserUtilities.removeStringFromBegining(
                                            dorvaza.util.Constants.UNIX_FILE_SEPARATOR,
                                            pathCubeAux);
          dir = BrowserUtilities.getDirectory(pathCubeAux);
      }
    }
    return dir;
 }

  protected String getDefaultViewFullFileName(CubeViewModel cvModel)
  {
    String defaultViewName = cvModel.getCurrentO3ObjectName();
    return getFullFileName(cvModel, defaultViewName);
  }
  protected String getDefaultRuleSaveFileName(CubeViewModel cvModel)
  {
    return getLocalViewFullFileName(cvModel.getCurrentRule().getName());
  }
  protected String getDefaultRuleSaveURL(CubeViewModel cvModel)
  {
    // The rule is addressed under the cube URL, as "<cubeURL>/<ruleName>".
    return  new StringBuffer().append(cvModel.getCubeURL()).append("/").
           append(cvModel.getCurrentRule().getName()).toString();
  }
  /** Este metodo retorna el path completo ruta completa del o3Object. */
  protected String getFullFileName(CubeViewModel cvModel, String o3ObjectName)
  {
    SName name = cvModel.getSName();
    String fullFileName;
    // Remote views are named under the cube URL; local ones go to the default dialog directory
    // with the view extension.
    if (BrowserUtilities.isRemote(name))
    {
      fullFileName = new StringBuffer().append(cvModel.getCubeURL()).append(
          "/").append(o3ObjectName).
          toString();
    }
    else
    {
      fullFileName = getLocalViewFullFileName(o3ObjectName);
    }
    return fullFileName;
  }
  protected String getLocalViewFullFileName(String name)
  {
    // The directory is joined directly to the name, so getDefaultFileDialogDir must end with a
    // separator for the path to be valid.
    return new StringBuffer().append(getDefaultFileDialogDir()).
        append(name).append(".").
        append(ViewInfo.getExtension()).toString();
  }

  public SName getSName()
  {
    return this.sname;
  }

  public boolean addClient(Client client)
  {
    // Clients are kept unique; false means the client was already registered.
    if (!clients.contains(client))
    {
      return clients.add(client);
    }
    return false;
  }
  
  public void setSName(SName sname)
  {
    this.sname = sname;
  }

  public void setViewActivated(String viewId)
  {
    String oldViewId = this.viewID;
    this.viewID = viewId;
    propertyChangeListeners.firePropertyChange("viewActivated", oldViewId, this.viewID);
  }

  public String getViewActivated()
  {
    return this.viewID;
  }

  public QueueListRecently getLastFiles()
  {
    return lastFiles;
  }

  private CubeViewModel getCurrentCubeViewModel()
  {
    BrowserViewModel bv = (BrowserViewModel)this.bookModel.getCurrentViewModel();
    return bv.getCubeViewModel();
  }

  protected void setCubeQuery(CubeQuery aCubeQuery, boolean restore)
  {
    this.cubeQuery = aCubeQuery;
  }

  public ObjectInfo getObjectInfo()
  {
    return this.objectInfo;
  }

  protected void setObjectInfo(ObjectInfo objectInfo)
  {
    this.objectInfo = objectInfo;
  }

  /**
   * Inicializa el atributo lastServers.
   */
  protected void initLastServers()
  {
    String[] lastServers = getParamsRecentlyUsedServers();
    int numElements = (lastServers == null) ? 0 : lastServers.length;
    // At most MAX_RECENT_SERVERS saved entries are read.
    if (numElements > MAX_RECENT_SERVERS)
    {
      numElements = MAX_RECENT_SERVERS;
    }
    this.lastServers = new QueueListRecently(MAX_RECENT_SERVERS);
    // Entries are added from last to first, so the order saved by getLastServersArray comes back
    // unchanged.
    for (int i = numElements -1; i >= 0; i--)
    {
      this.lastServers.addElement(lastServers[i]);
    }
  }

  /**
   * Recupera los últimos servidores de conexión
   * Sin tener en cuenta el número de elementos del Array (MAX_RECENT_SERVERS).
   * @return Ultimos Servidores usados
   */
  protected String[] getParamsRecentlyUsedServers()
  {
    if (config == null)
    {
      return null;
    }
    BrowserParams params = getBrowserParams();

    return params.getRecentlyUsedServers();
  }
  /**
   * Retorna los últimos servidores usados en formato de array,
   * vaciando la lista de últimos servidores.
   * @return Los últimos servidores usados
   */
  protected String[] getLastServersArray()
  {
    int numElements = lastServers.getCount();
    // Filled from the end while removing from the front of the queue, so index 0 holds the element
    // removed last.
    String[] lastServers = new String[numElements];
    for (int i = numElements -1; i >= 0; i--)
    {
      lastServers[i] = (String)this.lastServers.removeFront();
    }
    return lastServers;
  }

  /**
   * Añade un server a los ultimos MAX_RECENT_SERVERS abiertos.
   * @param serverName Nombre del servidor
   */
  public void addRecentlyUsedServer(String serverName)
  {
    if (!containsRecentServer(serverName))
    {
      // A full list drops its element at the front before the new one is added, keeping the size
      // at MAX_RECENT_SERVERS.
      if (this.lastServers.getCount() == MAX_RECENT_SERVERS)
      {
        this.lastServers.removeFront();
      }
      this.lastServers.addElement(serverName);
    }
    else // MoveToFront si serverName ya pertenecia al QueueListRecentlyUsedServers
    {
      // A name already in the list is moved rather than duplicated.
      this.lastServers.elementToFront(serverName);
    }
    propertyChangeListeners.firePropertyChange(BrowserModel.NEW_RECENTLY_USED_SERVERS, null, this.lastServers);
  }

   /**
    * Inicializar el atributo lastFiles.
    */
   protected void initLastFiles()
   {
     String[] lastFiles = getParamsRecentlyUsedFiles();
     int numElements = (lastFiles == null) ? 0 : lastFiles.length;
     // At most MAX_RECENT_FILES saved entries are read.
     if (numElements > MAX_RECENT_FILES)
     {
       numElements = MAX_RECENT_FILES;
     }
     this.lastFiles = new QueueListRecently(MAX_RECENT_FILES);
     // Reverse insertion keeps the order produced by getLastFilesArray.
     for (int i = numElements -1; i >= 0; i--)
     {
       this.lastFiles.addElement(lastFiles[i]);
     }
   }

    /**
     * Recupera los últimos archivos abiertos
     * Sin tener en cuenta el número de elementos del Array (MAX_RECENT_FILES).
     * @return Ultimas Fles abiertas
     */
    protected String[] getParamsRecentlyUsedFiles()
    {
      if (config == null)
      {
        return null;
      }
      BrowserParams params = getBrowserParams();

      return params.getRecentlyUsedFiles();
    }

    /**
     * Retorna los últimos archivos abiertos en formato de array,
     * vaciando la lista de últimos archivos.
     * @return Los últimos archivos abiertos
     */
    protected String[] getLastFilesArray()
    {
      int numElements = this.lastFiles.getCount();
      String[] lastFiles = new String[numElements];
      for (int i = numElements -1; i >= 0; i--)
      {
        // The queue is emptied while copying; call this only when the list is no longer needed, as
        // finish does.
        lastFiles[i] = (String)this.lastFiles.removeFront();
      }
      return lastFiles;
    }

    /**
     * Añade un file a los ultimos MAX_RECENT_FILES abiertos.
     * @param fname File Name
     */
    public void addRecentlyUsedFile(String fname)
    {
      if (!containsRecentFile(fname))
      {
        // When the list is full the element at the front is removed first, so the count never goes
        // past MAX_RECENT_FILES.
        if (this.lastFiles.getCount() == MAX_RECENT_FILES)
        {
          this.lastFiles.removeFront();
        }
        this.lastFiles.addElement(fname);
      }
      else // MoveToFront si fname ya pertence al QueueListRecentlyUsedFile
      {
        this.lastFiles.elementToFront(fname);
      }
      propertyChangeListeners.firePropertyChange(BrowserModel.NEW_RECENTLY_USED_FILE, null, this.lastFiles);
    }

    public HelpSet getHelpSet()
    {
      return helpSet;
    }

    public static I18N getI18n()
    {
      return rbundle;
    }
    protected static String MODIFY_STYLE = "ModifyStyle";
    public void styleModified()
    {
      // The old and new values differ, so the event always reaches the listeners.
      propertyChangeListeners.firePropertyChange(MODIFY_STYLE, false, true);
    }

    public BrowserConfig getBrowserConfig()
    {
      return config;
    }
    
    public ClientResolver getClientResolver()
    {
        return this.clientResolver;
    }

    public ArrayList getClients()
    {
        return clients;
    }
    
    /**
     * Lee las definiciones de las rules y de cada condicion
     * busca todos los styles si alguno no existe lo crea.
     * @param cubeViewModel CubeViewModel a recorrer
     */
    public void getRuleStyles(CubeViewModel cubeViewModel)
    {
      Rule rule = cubeViewModel.getCurrentRule();
      if (rule == null)
      {
        return;
      }
      Condition[] conditions = rule.getConditions();
      int nConditions = (conditions == null) ? 0 : conditions.length;
      for (int i = 0; i < nConditions; i++)
      {
        String styleName = conditions[i].getAction().getStile();
        FormatDef formatDef = conditions[i].getAction().getFormatDef();
        // A style is created only when the condition names it, it does not exist yet and a format
        // is given.
        if (styleName != null && !existsStyle(styleName) && formatDef != null)
        {
          FormatDefUI formatDefUI;
          if (formatDef instanceof FormatDefUI)
          {
            formatDefUI = (FormatDefUI)formatDef;
          }
          else
          {
            // Plain format definitions are wrapped so they can be converted to a number format
            // model.
            formatDefUI = new FormatDefUI(formatDef);
          }
          FormatNumberModel formatStyle = FormatUtilities.convertToFormatNumberModel(formatDefUI);
          addStyle(new FormatStyle(styleName,formatStyle));
        }
      }
    }
    
    /**
     *
     * @return size bounds
     */
    public GridSizeBounds getGridSizeBounds() {
      if (sizeBounds == null) {
        this.initGridSizeBounds();
      }
      return sizeBounds;
    }
    
    /**
     *
     * @param sizeBounds new grid size bounds
     */
    public void setGridSizeBounds(GridSizeBounds sizeBounds) {
      // The new bounds are stored and then given to every open cube view.
      this.sizeBounds =sizeBounds;
      int nAnc;
      /* Se obtienen los ancestros (pestañas abiertas)
       * para saber si estas las mismas propiedades
       * para calcular el tamaño de la grilla.
       */
      Vector ancestors = bookModel.getViewsModels();
      nAnc = ancestors.size();
      for (int i = nAnc -1; i >= 0; i--) {
        Object anc = ancestors.elementAt(i);
        if (anc instanceof BrowserViewModel) {
          // si lo encuentra -> seteo
          CubeViewModel cvModel = ((BrowserViewModel)anc).getCubeViewModel();
          cvModel.setGridSizeBounds(sizeBounds);
        }
      }
    }
    
    /** initializa como datos ligados a la grilla. */ 
    private void initGridSizeBounds() {
      GridSizeBounds result;
      BrowserParams params = getBrowserParams();
      int maxColumnWidth;
      result = new GridSizeBounds();
      // Each value comes from the browser parameters when it was saved there, otherwise from the
      // context property with its default: recalc false, average true, width 100.
      if (params != null) {
        if (params.hasGridRecalcSize())
        {
          result.setRecalcSize(params.isGridRecalcSize());
        }
        else
        {
          result.setRecalcSize(ContextUtils.getBooleanProperty("dorvaza.o3.GridRecalcSize", false));
        }
        if (params.hasGridSizeAsAverage())
        {
          result.setInitialSizeAsAverage(params.isGridSizeAsAverage());
        }
        else
        {
          result.setInitialSizeAsAverage(ContextUtils.getBooleanProperty("dorvaza.o3.GridSizeAsAverage", true));
        }
        if (params.hasGridMaxColumnWidth())
        {
          maxColumnWidth = params.getGridMaxColumnWidth();
          result.setMaxVertLevelCharLength(maxColumnWidth);
          // One width limits both the vertical level length and the horizontal leaf size.
          result.setMaxHorizLeafCharSize(maxColumnWidth);          
        }
        else
        {
          maxColumnWidth = ContextUtils.getIntegerProperty("dorvaza.o3.GridMaxColumnWidth", 100);
          result.setMaxVertLevelCharLength(maxColumnWidth);
          result.setMaxHorizLeafCharSize(maxColumnWidth);          
        }
      }
      else
      {
        result.setRecalcSize(ContextUtils.getBooleanProperty("dorvaza.o3.GridRecalcSize", false));
        result.setInitialSizeAsAverage(ContextUtils.getBooleanProperty("dorvaza.o3.GridSizeAsAverage", true));
        maxColumnWidth = ContextUtils.getIntegerProperty("dorvaza.o3.GridMaxColumnWidth", 100);
        result.setMaxVertLevelCharLength(maxColumnWidth);
        result.setMaxHorizLeafCharSize(maxColumnWidth);          
      }
      sizeBounds = result;
    }

    void applyLocalPrivileges(AccessReq req)
    {
        this.clientResolver.setLocalPrivileges(req);
    }
    
    private boolean containsRecentFile(final String at)
    {
        if (at == null) {
            return false;
        }
        for(Enumeration en = this.lastFiles.elements();
                en.hasMoreElements();) {
            if (at.equals(en.nextElement())) {
                return true;
            }
        }
        return false;
    }
    
    private boolean containsRecentServer(final String at)
    {
        if (at == null) {
            return false;
        }
        for(Enumeration en = this.lastServers.elements();
                en.hasMoreElements();) {
            if (at.equals(en.nextElement())) {
                return true;
            }
        }
        return false;
    }    
    
    private void initHelpSet() 
    {

        try {
            URL hsURL = null;
            // The class is loaded once and cached in the static field.
            Class modelClass = (BrowserModel.browserModelClass != null) ? BrowserModel.browserModelClass :
               (BrowserModel.browserModelClass = BrowserModel.loadClass("dorvaza.o3.browser.BrowserModel")); 
            ClassLoader classLoader = modelClass.getClassLoader();
            if (hsURL == null) 
            {
                // The help set is located next to the runtime class, which may be a subclass, but
                // loaded through the class loader of BrowserModel.
                hsURL = this.getClass().getResource("help/BrowserHelp.hs");
            }
            if (this.helpSet == null) {
                this.helpSet = new HelpSet(classLoader, hsURL);
            }
            
        } catch (HelpSetException ee) {
            Log.trace("Cannot Load Help " + ee.getMessage());
            Log.debug(ee);
        } catch (Exception ee) {
            Log.trace("Cannot Load Help " + ee.getMessage());
            Log.debug(ee);
        }
    }
    
    public Enumeration getLastFilesElements()
    {
        return this.lastFiles.elements();
    }
    
    public Enumeration getLastServersElements()
    {
        return this.lastServers.elements();
    }
    
    static Class loadClass(String loadClass) {
        try {
            return Class.forName(loadClass);
        } catch (ClassNotFoundException ex) {
            // A missing class becomes an Error, which the generic Exception handler in initHelpSet
            // does not catch.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }        

}
