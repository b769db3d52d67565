/*
 * Wraps one cube analysis model as the model behind a single browser view: it holds chart and grid
 * settings, switches between a chart submodel and a grid submodel, and relays the analysis model's
 * change, cube, property and grid-data events to its own property-change and status-log listeners.
 * Nearly every user-visible change is packaged as a Fact and passed to applyFact, which either
 * runs it at once and records it in the Commander, or wraps it in an HourglassFact. An
 * HourglassFact freezes the cube and queues lock, apply, unlock and commit steps on a per-instance
 * SyncQueue drained by a background thread. Batch operations set a flag that makes applyFact
 * spread the freeze/lock over several facts. After close, most fields are null, so the instance
 * must not be used again.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.cs.Client;
import com.dorvaza.o3.plugin.info.PluginInfo;

import dorvaza.chart.BasicDataChart;
import dorvaza.o3.browser.impl.BrowserAnalisisModel;
import dorvaza.o3.browser.model.AnalisisView;
import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.browser.model.DimensionFlattenLayout;
import dorvaza.o3.browser.model.QueryDimensionModel;
import dorvaza.o3.browser.model.RuleCheckResult;
import dorvaza.o3.browser.model.RuleEvent;
import dorvaza.o3.browser.print.model.HeaderAndFooterModel;
import dorvaza.o3.rules.Rule;
import dorvaza.o3.schema.CubeEvent;
import dorvaza.o3.schema.CubeListener;
import dorvaza.o3.schema.MatrixSizeWarning;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdserver.OTPSource;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.ExtendedURL;
import dorvaza.util.I18N;
import dorvaza.util.PropertyChange;
import dorvaza.util.SortDefinition;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.History;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.event.ChangeListener;
import dorvaza.util.format.Formatter;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.log.LogListenerContainer;
import dorvaza.util.queue.SyncQueue;
import dorvaza.util.queue.SyncQueueConsumer;
import dorvaza.wt.grid.AxisDataComponentDef;
import dorvaza.wt.grid.AxisModel;
import dorvaza.wt.grid.CalcExceptionListener;
import dorvaza.wt.grid.GridDataChangeEvent;
import dorvaza.wt.grid.GridDataChangeListener;
import dorvaza.wt.grid.GridDef;
import dorvaza.wt.grid.GridSizeBounds;
import dorvaza.wt.grid.GridValueAccessor;
import dorvaza.wt.grid.GridView;
import dorvaza.wt.grid.HiddenStatus;
import dorvaza.wt.grid.PropertyInfo;
import dorvaza.wt.grid.SortDef;
import dorvaza.wt.print.PageInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTree;

/**
 * Implements the listener interfaces so that setAnalisisModel and the constructors can register
 * this instance directly on the analysis model; killAnalisisModel removes the same registrations.
 * Most query methods forward straight to analisisModel, and most mutating methods wrap the
 * forwarded call in a Fact.
 */
public class CubeViewModel implements PropertyChange, Cloneable, CubeAnalisisModel, 
				      ChangeListener, CubeListener, GridDataChangeListener, PropertyChangeListener {
    
    /**
     * Replaced wholesale by setHeaderAndFooterModel and applyO3View; the copy constructor and
     * clone share the same instance with the source rather than copying it.
     */
    private HeaderAndFooterModel headerFooter = new HeaderAndFooterModel();
	    
    /**
     * Created lazily on the first doTest call and kept for later calls.
     */
    private CubeViewModelTester tester;
    
    /**
     * Controls whether applyFact may take the queued hourglass path. It is read from the context
     * property with a default of true, is forced to false in setAnalisisModel when there is no
     * BrowserProgramInstance, and can be changed later with setHourglassUsageEnabled.
     */
    private boolean hourglassEnabled = 
    			ContextUtils.getBooleanProperty("browser.useHourglass", 
    							true);
    
    /**
     * Read once when the class loads; it only gates the extra debug logging in HourglassFact and
     * its runnables.
     */
    private static final boolean debugHourglass = ContextUtils.getBooleanProperty("browser.debugHourglass",
								       false);
    
    /**
     * Receives every status event sent through logStatus. releaseResources sets it to null, so
     * logStatus and addLogStatusListener must not be called after close; removeLogStatusListener
     * checks for null.
     */
    protected LogListenerContainer logStatusListeners = new LogListenerContainer();
    
    /**
     * These two names are also the toString values of the facts built in startBatchOperation and
     * endBatchOperation. applyFact compares fact names against them to pick the HourglassFact
     * mode, so the strings and the facts must stay in step.
     */
    private static final String START_BATCH_OPERATION = "startBatchOperation";
    private static final String END_BATCH_OPERATION = "endBatchOperation";
    /**
     * True from the start of startBatchOperation until the end of endBatchOperation. While it is
     * true, applyFact turns hourglass facts into batch facts instead of single facts.
     */
    private boolean batchOperation = false;
    
    private JFrame frame = null;
    
    /**
     * Each instance built through a constructor gets its own queue. clone copies this reference,
     * so a clone shares the queue and its consumer thread with the original.
     */
    private SyncQueue factsQueue = new SyncQueue();
    
    /**
     * Constructing the consumer starts its thread immediately, so every constructed CubeViewModel
     * owns one running consumer thread from the moment its fields are initialised.
     */
    private FactsQueueConsumer factsQueueConsumer = new FactsQueueConsumer(factsQueue);
    
    protected static final String GRID_FORMAT_PROPERTY= "gridFormat";
    protected static final String CAN_ADD_RULE = "canAddRule";
    
    protected static final boolean DEFAULT_SHOW_ZEROS = false;
    protected static final boolean DEFAULT_SHOW_NAN = false;
    
    /**
     * Created on demand by getPageInfo when still null, and replaced by applyO3View with the page
     * info stored in a view.
     */
    private PageInfo pageInfo;
    /**
     * Holds a clone of the warning last posted to the status log, so that setMatrixSizeWarning can
     * post its removal before posting the next one.
     */
    private MatrixSizeWarning matrixSizeWarning = null;
    
    /**
     * These names are fired with null values by cubeEventFired and prepareClose; listeners react
     * to the name only, except reconnection failure, which carries the cube URL as the new value.
     */
    protected static final String PREPARE_CLOSE = "prepareClose";
    protected static final String OFFLINE_STARTING = "offlineStarting";
    protected static final String CUBE_RECONNECTION_STARTING = "reconnectionStarting";
    protected static final String CUBE_RECONNECTION_FINISHED_WITH_ERROR = 
							    "reconnectionFinishedWithError";
    protected static final String CUBE_RECONNECTION_CANCELED = "reconnectionCanceled";
    protected static final String OFFLINE_FINISHED = "offlineFinished";
    
    protected static final String SNAME_PROPERTY = "SName";
    
    protected static final String TWO_MEASURES = "twoMeasures";
    protected static final String TOTAL_X = "totalX";
    protected static final String TOTAL_SERIES = "totalSeries";
    protected static final String PERCENTAGE_X = "percentageX";
    protected static final String PERCENTAGE_SERIES = "percentageSeries";
    protected static final String SWAP_AXIS = "swapAxis";
    
    protected static final String CUBE_QUERY = "cubeQuery";
    protected static final String GRAPH_TYPE = "graphType";
    public static final String VIEW_TYPE = "viewType";
    protected static final String SHOW_ZEROS = "showZeros";
    protected static final String SHOW_NAN = "showNaN";
    protected static final String SHOW_VALUES = "showValues";
    protected static final String INVERT_AXIS = "invertAxis";
    protected static final String GRID = "grid";
    
    /**
     * View type values. The field starts at -1, which matches neither value, so the first
     * setViewType call always creates and activates a submodel.
     */
    public static final int CHART_VIEW = 1;
    public static final int GRID_VIEW = 0;
    
    protected static final int GRID_TYPE = 0;
    
    protected static final String FINISH = "finish";

    /**
     * Starts at -1 so that the first setGraphType call never returns early, whatever type it
     * receives.
     */
    private int graphType = -1;
    /**
     * Set to null by releaseResources. The listener add and remove methods and
     * firePropertyChange(PropertyChangeEvent) check for null; the other fire paths do not, so
     * setters must not run after close.
     */
    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private int viewType = -1;
    /**
     * Starts as true. The constructors then set it to false through setShowZeros, or through the
     * view, which makes internalSetShowZeros write the hide mode on both axes.
     */
    private boolean showZeros = true;
    private boolean showNaN = true;
    private boolean showValues = false;
    private boolean invertAxis = false;
    private boolean grid = false;
    /**
     * Tracked here only. setSwapAxis flips it and calls swapAxis; the analysis model keeps its own
     * state, which isSwapped reports.
     */
    private boolean swapAxis;
    private boolean twoMeasures;
    /**
     * Copies of the zero and NaN display flags taken when two-measures mode starts;
     * setTwoMeasuresMode restores them when the mode ends.
     */
    private boolean savedShowZeros;
    private boolean savedShowNaN;
    /**
     * True while a pie graph type is selected. The four saved total and percentage flags keep user
     * settings that the pie and two-measures modes override.
     */
    private boolean pieMode;
    private boolean savedTotalX;
    private boolean savedTotalSeries;
    private boolean savedPercentageX;
    private boolean savedPercentageSeries;
    private boolean editable = true;
    
    private String viewID;

    private static final boolean DEBUG_FACTS = false;
    private static final boolean DEBUG_VIEWS = false;
    private static final boolean DEBUG_EVENTS = false;
    
    /**
     * Null when the model was built without a program instance. In that case setAnalisisModel
     * turns the hourglass off, and applyO3View skips the adaptation warning dialog.
     */
    protected BrowserProgramInstance bpi;
    protected ObjectInfo objectInfo;
    private SName sName;
    private CubeChartModel chartModel;
    private CubeGridModel gridModel;
    /**
     * Holds the undo history, created with the argument 20. It is shared by copy-constructed
     * models, reset on every cube event and set to null in releaseResources.
     */
    private History history;
    private DimensionsJTreeModel treeModel;

    /**
     * Source of the cube, its saved view, its object info and its SName. isActive, the freeze
     * methods and the plugin list all go through it.
     */
    private BrowserCube browserCube;
    

    /**
     * Every applied fact is added here. It must be non-null before any fact is applied or a batch
     * is started, which the constructor that passes null must arrange through setCommander.
     */
    protected Commander commander;

    /**
     * The model that does the real work. Most methods forward to it, so nearly every method fails
     * once close has set it to null.
     */
    protected CubeAnalisisModel analisisModel;
    /**
     * Built from a GridDef by setGridDef or passed to setGridFormat. When it is null,
     * isMeasureDefaultFormat reports true and setMeasureDefaultFormat does nothing.
     */
    protected GridFormat gridFormat;
    /**
     * Optional local grid definition. When it is null, getGridDef falls back to the analysis
     * model's definition, and dataChanged does not relay grid-definition changes.
     */
    protected GridDef gridDef;
    
 
    
    protected OnsContext onsContext;

    protected IEnv env;
    
    protected boolean canAddRule;
    
    
    /**
     * Created lazily by getFormatterGenerator and installed as the table cell style generator of
     * each grid definition applied; uninstalled in releaseResources.
     */
    protected BrowserValuesFormatterGenerator formatterGenerator;
    
    protected I18N resource = BrowserModel.rbundle;
    
    private boolean includeContextInformation = false;
    

    private boolean includeFiltersOnly = false;


    private boolean printContextInEveryPage = false;
    
    /**
     * Holds FILTERS_ON_TOP or FILTERS_ON_BOTTOM; the setter does not check the value.
     */
    private int filtersPosition = 0;
    
    public final static int FILTERS_ON_TOP = 0;
    public final static int FILTERS_ON_BOTTOM = 1;
    
    public static final String GRID_DEF_CHANGE = "GridDefChange";
    public static final String GLOBAL_EXPRESSIONS = "globalExpressions";
    
    public static final String SORT_APPLIED = "sortApplied";    
    
    
    /**
     * Read once from the context property when the class loads, with a default of false.
     */
    public static final boolean IS_PERFORMING_TEST = ContextUtils.getBooleanProperty("browser.performTest",false);


    
    /**
     * Takes the Commander from the program model of bpi's program frame, so bpi and its frame must
     * be non-null here.
     */
    public CubeViewModel (BrowserCube bCube, BrowserProgramInstance bpi){
	this(bCube,bpi,bpi.getGProgramFrame().getProgramModel().getCommander());
    }
    
    /**
     * Builds a model without a program instance; setAnalisisModel will therefore turn the
     * hourglass off for it.
     */
    public CubeViewModel (BrowserCube bCube, Commander commander){
	this(bCube,null,commander);
    }
    
    /**
     * The order of steps matters. The Commander is set first because the view and default settings
     * below may apply facts. The grid-data listener is registered before any view is applied.
     * setAnalisisModel attaches the model and registers the remaining listeners only after the
     * view or the defaults are in place.
     */
    public CubeViewModel(BrowserCube bCube, BrowserProgramInstance bpi, Commander commander) {

	setCommander(commander);
	
	browserCube = bCube;
	
	this.bpi = bpi;

	
	    
	
	// Each view model asks the cube for a new analysis model of its own instead of sharing one
	// with other views.
	analisisModel = bCube.getCube().getNewAnalisisModel();
	sName = browserCube.getSName();
	objectInfo = browserCube.getObjectInfo();
	history = new History(20);
	
	
	analisisModel.addGridDataChangeListener(this);

	// A saved view supplies every display setting. Otherwise graph type 6 is selected (greater
	// than zero, so it opens the chart view) and zeros and NaN values are hidden.
	if(browserCube.getView() != null)
	    this.applyO3View(browserCube.getView());
	else
	{
		setGraphType(6);
		setShowZeros(false);
		setShowNaN(false);
	}
	
	// Computed from the axis layout now in place; stateChanged recomputes it each time the
	// analysis model changes.
	updateCanAddRule();

	

	setAnalisisModel(analisisModel);
	
	
	
	// The Ons context is taken only when the whole chain from bpi to the JProgramFrame exists;
	// otherwise it stays null until setOnsContext is called.
	if (bpi!=null && bpi.getGProgramFrame()!=null
	    && JProgramFrame.getJProgramFrame(bpi.getGProgramFrame())!=null) {
	    setOnsContext(
		    ((JProgramFrame.getJProgramFrame(bpi.getGProgramFrame()).getJProgramModel()
			    .getOnsContext())));
	}
	    

    }
    
    /**
     * Builds a sibling view over the same analysis model, history, Commander and program instance,
     * with its own BrowserCube copy, listener support and lazily created submodels. bpi is
     * assigned before setAnalisisModel so that the hourglass is not wrongly disabled.
     */
    protected CubeViewModel(CubeViewModel cvm) {
	
	
	this.commander = cvm.commander;
	this.bpi = cvm.bpi;

	
	

	// Attaches the shared model and registers this instance on it; the field itself is assigned a
	// few lines below.
	this.setAnalisisModel(cvm.analisisModel);
	this.sName = cvm.sName;
	
	this.objectInfo = cvm.objectInfo;
	this.history = cvm.history;
	this.treeModel = cvm.treeModel;
	
	
	this.browserCube = new BrowserCube(cvm.browserCube);
	this.analisisModel = cvm.analisisModel;
	analisisModel.addGridDataChangeListener(this);

	this.propertyChangeSupport = new PropertyChangeSupport(this);
	this.treeModel = null;
	this.chartModel = null;
	this.gridModel = null;
	
	this.formatterGenerator = null;
	    
	// Makes sure the source has a grid definition, then derives an independent GridDef through
	// GridFormatUtilities so that formatting changes in the copy do not reach the source's grid.
	if(cvm.gridDef == null)
	    cvm.gridDef = cvm.getGridDef();
	
	this.gridDef = GridFormatUtilities.getGridFormat(cvm.getGridDef()).getGridDef();
		
	
	// setGraphType builds the chart or grid submodel for the copy, because chartModel and
	// gridModel were reset to null above.
	this.setGraphType(cvm.getGraphType());
	this.setGrid(cvm.isGrid());
	this.setInvertAxis(cvm.isInvertAxis());
	this.setShowZeros (cvm.isShowZeros());
	this.setShowNaN(cvm.isShowNaN());
	this.setShowValues(cvm.isShowValues());
	
	
	
	// Because the analysis model is shared, isPercentMode already returns the source's value here,
	// so these calls compare equal and apply no fact.
	this.setPercentageX(cvm.isPercentageX());
	this.setPercentageSeries(cvm.isPercentageSeries());
	this.canAddRule = cvm.canAddRule;
	
	

	
	// Page info, header/footer model and grid format are shared by reference with the source.
	this.pageInfo = cvm.getPageInfo();
	this.headerFooter = cvm.getHeaderAndFooterModel();
	this.gridFormat = cvm.getGridFormat();
	
	// Installs the copy's own formatter generator on its grid definition; the generator was reset
	// to null above, so a new one is created here.
	gridDef.setTableCellStyleGenerator(getFormatterGenerator());

    }
    
    /**
     * Builds a model with neither a program instance nor a Commander; setCommander must be called
     * before any fact is applied.
     */
    protected CubeViewModel(BrowserCube browserCube){
	this(browserCube,null,null);
    }
    


    
    
    public void setOnsContext(OnsContext onsContext) {
	this.onsContext = onsContext;
    }

    public OnsContext getOnsContext() {
	return this.onsContext;
    }
    
    public void setIEnv(IEnv env){
	this.env = env;
    }
    
    public IEnv getIEnv(){
	return this.env;
    }

    /**
     * Delegates to the analysis model; the index is passed through without checking.
     */
    public DimensionFlattenLayout getDimensionFlattenPresentation(int dimensionIndex) {
	return this.analisisModel.getDimensionFlattenPresentation(
	    dimensionIndex);
    }
    
    public void setDimensionFlattenPresentation(
	    int dimensionIndex, 
	    DimensionFlattenLayout layout ) {
	
	this.analisisModel.setDimensionFlattenPresentation(dimensionIndex, layout);
    }
    
    public Commander getCommander() {
	return commander;
    }

    public void setCommander(Commander commander) {
	this.commander = commander;
    }

    public CubeAnalisisModel getAnalisisModel() {
	return analisisModel;
    }
    
    public QueryDimensionModel getQueryDimensionModel(int i) {
	return this.analisisModel.getQueryDimensionModel(i);
    }
    
    public HashMap getProperties (){
	return this.analisisModel.getProperties();
    }
    
    /**
     * Restores the state the cube opened with: the saved view when one exists, otherwise a fixed
     * default state. setShowRuleExceptions, setCurrentRule and the percentage and total setters
     * apply their own facts, so each is recorded in the Commander while this method runs inside
     * the OriginalView fact.
     */
    protected void calcOriginalView() {
	if(this.browserCube.getView() != null)
	    this.showView(this.browserCube.getView());
	else
		{
			setShowRuleExceptions(false);
			this.analisisModel.setInitialQuery();
			// reset fires the percentage and total change events and clears the sort status before
			// the chart settings below are applied.
			this.reset();
			setShowValues(false);
			setInvertAxis (false);
			
			setGrid(false);
			setCurrentRule(null);
			setCurrentRuleActive(false);
			
			// Graph type 6 is the same default the constructor uses; it selects the chart view.
			setGraphType(6);			
			
			setShowZeros(false);
			setShowNaN(false);
		}
    }
    
    /**
     * Snapshots the four percentage and total flags, applies the view, then fires a change event
     * for each flag and refreshes the chart's percentage display. PropertyChangeSupport drops
     * events whose old and new values are equal, so only flags the view actually changed reach
     * listeners.
     */
    public void showView(O3View view) {
    	
    	Boolean old_percentageX = BrowserUtilities.toBoolean(isPercentageX());
    	
    	Boolean old_percentageSeries = BrowserUtilities.toBoolean(
    			isPercentageSeries());
    	
    	Boolean old_totalX = BrowserUtilities.toBoolean(isTotalX());
    	
    	Boolean old_totalSeries = BrowserUtilities.toBoolean(isTotalSeries());
    	
    	this.applyO3View(view);
    	
    	this.firePropertyChange(PERCENTAGE_X, old_percentageX,  BrowserUtilities.toBoolean(isPercentageX()));
    	this.firePropertyChange(PERCENTAGE_SERIES, old_percentageSeries,  BrowserUtilities.toBoolean(isPercentageSeries()));
    	this.firePropertyChange(TOTAL_SERIES, old_totalSeries,  BrowserUtilities.toBoolean(isTotalSeries()));
    	this.firePropertyChange(TOTAL_X, old_totalX,  BrowserUtilities.toBoolean(isTotalX()));
    	this.updatePercentMode();
    }
 
    /**
     * Wrapped as an O3Fact and sent through the hourglass path. The Ons context events are fired
     * inside apply, so that applyFact or the queued commit step can send the commit event
     * afterwards.
     */
    public void setOriginalView() {
	
	    Fact fact = new O3Fact(this){
    	    public void apply(){
    		CubeViewModel.this.calcOriginalView();
    		fireOnsContextEvents();
    	    }
    	    
    	    public String toString() {
    		return "OriginalView";
    	    }};
    	    
    	    
    	this.applyFact(fact, true);
    	
    }
    
	/**
	 * Maps cube event types to property-change names: 0, 1 and 6 mean offline starting; 2 means
	 * reconnection starting; 3 means reconnection done; 4 means failure, with the cube URL
	 * attached; 5 means cancelled. Types outside these cases fire nothing, but the undo history is
	 * cleared for every event, since recorded facts refer to the earlier cube state.
	 */
	public void cubeEventFired(CubeEvent cubeEvent) {
		Log.debug("######### (CVM) cubeEvent: " + cubeEvent);

		switch (cubeEvent.getType()) {
		case 0:
		case 1:
		case 6:
			firePropertyChange(OFFLINE_STARTING, null, null);
			break;
		case 2:
			firePropertyChange(CUBE_RECONNECTION_STARTING, null, null);
			break;
		// On successful reconnection the analysis model is attached again, and both this model and
		// the BrowserCube take the fresh ObjectInfo carried by the event.
		case 3:
			analisisModel.attach();
			objectInfo = cubeEvent.getObjectInfo();

			browserCube.setObjectInfo(cubeEvent.getObjectInfo());

			firePropertyChange(OFFLINE_FINISHED, null, null);
			break;
		case 4:
			firePropertyChange(CUBE_RECONNECTION_FINISHED_WITH_ERROR, null,
					cubeEvent.getCubeURL());
			break;
		case 5:
			firePropertyChange(CUBE_RECONNECTION_CANCELED, null, null);
			break;
		}

		history.reset();
	}

    
    public ObjectInfo getObjectInfo (){
	return objectInfo;
    }

    public boolean isCube (){
	return browserCube.isCube();
    }
    
    
    public boolean isRemote () {
    	return BrowserUtilities.isRemote(sName);
    }
    
    /**
     * Returns host:port when the URL has an explicit port, for example "srv" with port 9000 gives
     * "srv:9000". It returns the bare host when getPort gives -1, and an empty string when the
     * SName URL cannot be parsed.
     */
    public String getHostName() {
    	ExtendedURL url = null;
    	
    	try {
			url = new ExtendedURL(sName.getURL());
		} catch (MalformedURLException e) {
			return "";
		}
		
		int port = url.getPort();
		
		if (port != -1) {
			return (new StringBuffer().append(url.getHost()).append(":").append(port).toString());
		}

		return url.getHost();
    }

	/**
	 * Looks up the client for the SName URL through OTPSource; any IOException yields null, so
	 * callers must handle a missing client.
	 */
	public Client getClient() {
		try {
			return OTPSource.getClient(sName.getURL()).getClient();
		} catch (IOException e) {
			return null;
		}
	}
    
    /**
     * Passes this instance as the new value so that listeners can identify which view is about to
     * close.
     */
    public void prepareClose (){
        propertyChangeSupport.firePropertyChange(PREPARE_CLOSE,null,this);
    }
    
    
    /**
     * Listeners are detached from the analysis model first so that no more events arrive. FINISH
     * is then fired while the fields are still set, and only after that are resources released and
     * the fields set to null.
     */
    public void close(){
	killAnalisisModel();
	if (propertyChangeSupport != null)
	    propertyChangeSupport.firePropertyChange(FINISH,
	                                             null,
	                                             this);
	releaseResources();
    }
    
    /**
     * Clears the history and uninstalls the formatter generator, detaches the chart definition
     * from its view and drops all log listeners, then sets every reference field to null. The
     * analysis model itself was already detached by killAnalisisModel.
     */
    private void releaseResources()
    {
    	if (history != null){
			history.reset();
			history = null;
    	}
    	
    	if (formatterGenerator != null) {
    			formatterGenerator.unInstall();
    			formatterGenerator = null;
    	}
    	
    	if (chartModel != null) {
    		chartModel.getChartDef().resetValuesStyleGenerator();
    		chartModel.getChartDef().setChartView(null);
    		
    	}
    	
    	if (logStatusListeners != null) 
    		logStatusListeners.removeAllListeners();
		
    	propertyChangeSupport = null;
    	bpi = null;
    	logStatusListeners = null;
    	chartModel = null;
    	pageInfo = null;
    	headerFooter = null;
		objectInfo = null;
		sName = null;
		gridModel = null;
		treeModel = null;
		browserCube = null;
		commander = null;
		analisisModel = null;

		gridFormat = null;
		gridDef = null;
    }
    
    
    public BrowserCube getBrowserCube (){
	return this.browserCube;
    }
    
    
    public boolean isEditable () {
    	return editable;
    }
    
    
    public void setEditable (boolean param) {
    	editable = param;
    }
    
    public History getHistory() {
	return this.history;
    }

    public CubeChartModel getChartModel() {
	    return this.chartModel;
    }

    public CubeGridModel getGridModel() {
	return this.gridModel;
    }

    /**
     * In chart view the title comes from the chart model, which is cast to BasicDataChart; in grid
     * view it is the grid header text. It is null when the relevant submodel does not exist yet.
     */
    public String getTitle() {
	if (this.getViewType() == CHART_VIEW) {
	    return chartModel != null ? ((BasicDataChart) chartModel.getChartModel()).getTitle()
	                             : null;
	} else {
	    return gridModel != null ? gridModel.getHeaderText() : null;
	}
    };
    
    /**
     * Joins the labels of the current path of a dimension with " -> ", so the path World, Europe,
     * Spain gives "World -> Europe -> Spain". An empty path or an index outside 0 to
     * dimensionsCount-1 gives an empty string.
     */
    public String getDimensionPath (int dimension){
	
	if (dimension < 0 || dimension >= analisisModel
			  .getDimensionsCount()) return "";	  

       	
        Member[] path = analisisModel.getPath(dimension);
        int length = path.length;
        String path_str = "";
        for (int i=0; i < length ; i++){
           if (i < length - 1)
               path_str += path[i].getLabel() + " -> ";
           else 
               path_str += path[i].getLabel();
        }
        return path_str;
    }
    
    /**
     * Converts a position within an axis into a cube dimension index through getAxisDimensions. It
     * returns an empty string when the axis has no dimensions or the position is out of range.
     */
    public String getDimensionPath (int axis, int dimension){
	
	int[] dims =  analisisModel.getAxisDimensions(axis);
	
	if (dims == null || dimension < 0 || dimension >= dims.length) 
	    return "";
	
	return getDimensionPath(dims[dimension]);
    }
    
    
    /**
     * Unlike getDimensionPath, this returns null rather than an empty string for an unknown axis
     * or an out-of-range position.
     */
    public String getDimensionPosition (int axis, int dimension) {
    	int[] dimArray =  analisisModel
    	 .getAxisDimensions(axis);
    	if (dimArray == null || dimension < 0 || 
    		       dimension >= dimArray.length) 
    		   return null;
    	
    	return getDimensionPosition(dimArray[dimension]);
    }
    
    
    
    /**
     * Gives the label of the dimension's current member, or null when the index is outside 0 to
     * dimensionsCount-1.
     */
    public String getDimensionPosition (int dimension) {
    	if (dimension < 0 || 
    		       dimension >= analisisModel
    		       				 .getDimensionsCount()) return null;
    	
    	return analisisModel.getMember(dimension).getLabel();
    }
    
    /**
     * Maps the axis position to a cube dimension index; returns an empty string when the axis has
     * no dimensions or the position is out of range.
     */
    public String getDimensionName (int axis, int dimension){
	int[] dims =  analisisModel.getAxisDimensions(axis);
	
	if (dims == null || dimension < 0 || 
		       dimension >= dims.length) 
	   return "";
	
	return analisisModel.getDimensionName(dims[dimension]);
    }
    

    public int getGraphType() {
	    return this.graphType;
    }

    /**
     * Leaving a mode is handled before the view type changes, and entering a mode after. Example
     * from 14 to 3: two-measures mode ends and restores the zero and NaN flags; the chart view
     * stays; 3 is a pie type, so totals are saved and switched off; the chart type is set to 3.
     * Any type at or below zero selects the grid view. The chart is deactivated during the switch
     * and reactivated only if it was active and the result is still a chart.
     */
    public void setGraphType(final int i) {
	
	Log.debug("#### cvm_id: "  + this.toString()); 
	
	int oldType = this.graphType;
	if (i == oldType)
	    return;

	boolean wasActive = false;
	this.graphType = i;
	if (chartModel != null && chartModel.isActive()) {
	    wasActive = true;
	    chartModel.setActive(false);
	}

	// graph type 14 shows two measures
	if (oldType == 14)
	    setTwoMeasuresMode(false);

	if (isPie(oldType))
	    setPieMode(false);

	// setViewType creates chartModel on demand, so the chart calls below can rely on it whenever
	// viewType is CHART_VIEW.
	this.setViewType((this.graphType > 0) ? CHART_VIEW
	                                       : GRID_VIEW);

	if (this.graphType == 14)
	    setTwoMeasuresMode(true);

	if (isPie(this.graphType))
	    setPieMode(true);
	if (viewType == CHART_VIEW)
	    chartModel.setChartType(this.graphType);
	if (wasActive && viewType == CHART_VIEW)
	    chartModel.setActive(true);
	    
	    // The event is fired even though setViewType fired its own event first. The old type is -1
	    // on the first call.
	    propertyChangeSupport.firePropertyChange(GRAPH_TYPE, 
		                                     new Integer(oldType),
		                                     new Integer(i));
    }

    public void addChangeListener(ChangeListener changeListener) {
	analisisModel.addChangeListener(changeListener);
    }

    /**
     * The null check allows listeners to unregister after close has released the analysis model.
     */
    public void removeChangeListener(ChangeListener changeListener) {
	if (analisisModel != null) {
	    analisisModel.removeChangeListener(changeListener);
	}
    }

    public void applyView(AnalisisView o3View) {
	analisisModel.applyView(o3View);
    }

    public AnalisisView createView(String name, boolean isExternal) {
	return analisisModel.createView(name, isExternal);
    }


    
    public boolean isSecurityException() {
    	return analisisModel.isSecurityException();
        }

    	public boolean isShowRuleExceptions() {
    	return analisisModel.isShowRuleExceptions();
        }

    	/**
    	 * Uses a plain Fact with a revert that sets the opposite value. It is always applied
    	 * synchronously, because applyFact is called without the hourglass.
    	 */
    	public void setShowRuleExceptions(final boolean value) {
    	
	Fact fact = new Fact() {
	    boolean showExceptions;
	    
	    {
	        showExceptions = value;
	    }
	    
	    public void apply() {
		analisisModel.setShowRuleExceptions(showExceptions);
	    }
	    
	    public void revert() {
		analisisModel.setShowRuleExceptions(!showExceptions);
	    }
	    
	    public String toString() {
		return "showRuleExceptions";
	    }
	};
	
	applyFact(fact);
    }

    public void setCurrentRuleActive(boolean active) {
    	analisisModel.setCurrentRuleActive(active);
        }

    	public boolean isCurrentRuleActive() {
    	return analisisModel.isCurrentRuleActive();
        }

    	public RuleCheckResult getCurrentRuleResult() {
    	return analisisModel.getCurrentRuleResult();
        }

    	public String getDataAsString(Formatter valueFormatter) {
    	return analisisModel.getDataAsString(valueFormatter);
        }

    	public Metadata getMetadata() {
    	return analisisModel.getMetadata();
        }

    	public String getLabel(Member node) {
    	return analisisModel.getLabel(node);
        }


    	/**
    	 * Captures the current level when the fact is created, so revert restores that level
    	 * rather than inverting the new one.
    	 */
    	public void setDetailsLevel(final int level) {
	
    	Fact fact = new Fact() {
	    
	    int newLevel;
	    int oldLevel;
	    
	    {
	        oldLevel = analisisModel.getDetailsLevel();
		newLevel = level;
	    }
	    
	    public void apply() {
		analisisModel.setDetailsLevel(newLevel);
	    }
	    
	    public void revert() {
	        analisisModel.setDetailsLevel(oldLevel);
	    }
	    
	    public String toString() {
	        return "detailsLevel";
	    }
	    };
	    
	    applyFact(fact);
        }
    	
    	public HeaderAndFooterModel getHeaderAndFooterModel()
    	{
    		return headerFooter;
    	}
    	public void setHeaderAndFooterModel(HeaderAndFooterModel modelHF)
    	{
    		this.headerFooter = modelHF;
    	}
    	
    	public int getDetailsLevel() {
    	return analisisModel.getDetailsLevel();
        }

        
        public int getRealDimensionsCount() {
        	return analisisModel.getRealDimensionsCount();
        }

    	public boolean isTwoMeasures() {
    	return analisisModel.isTwoMeasures();
        }

    	public Rule getCurrentRule() {
    	return analisisModel.getCurrentRule();
        }

    	
    	/**
    	 * Returns the cached value computed by updateCanAddRule, not a live check of the axes.
    	 */
    	public boolean canAddRule() {
    	return canAddRule;
    	}

    	/**
    	 * Attaches the given model and registers this instance as its change, cube and property
    	 * listener; the grid-data listener is registered separately by the constructors and clone.
    	 * It does not assign the analisisModel field. When bpi is null the hourglass is switched
    	 * off whatever the context property says.
    	 */
    	public void setAnalisisModel(CubeAnalisisModel analisisModel) {

    	if (analisisModel != null) {
    		analisisModel.attach();
    		analisisModel.addChangeListener(this);
    		analisisModel.addCubeListener(this);
    		analisisModel.addPropertyChangeListener(this);
    	}


    if (this.bpi == null) {
	    this.hourglassEnabled = false;
	    Log.debug("CubeViewModel: running without ProgramInstance, deactivating hourglass");
    }
}
    
    
    /**
     * Posts the previous warning again with mode 1, then the new one with mode 0, and keeps a
     * clone of the new one so it can be withdrawn on the next call. A null argument only withdraws
     * the old warning.
     */
    private void setMatrixSizeWarning (MatrixSizeWarning warning){
	// 1 removes the previous warning from the status, 0 adds the new one
	if (matrixSizeWarning != null)
	    logStatus(new InfoEvent(matrixSizeWarning,1));

	if (warning != null)
	    logStatus(new InfoEvent(warning,0));

   	matrixSizeWarning = (warning == null) ? null :
   	    		(MatrixSizeWarning)warning.clone();

	    
    }
    
    /**
     * Applied synchronously. Besides setting the rule, it refreshes the formatter generator's rule
     * result, if a generator already exists, so cell styles follow the new rule, and it fires the
     * Ons context events.
     */
    public void setCurrentRule(final Rule rule) {

	Fact fact = new O3Fact(this) {
	    Rule currentRule;
	    
	    {
		currentRule = rule;
	    }
	    
	    public void apply() {
		analisisModel.setCurrentRule(currentRule);
		if(CubeViewModel.this.formatterGenerator!=null){
		    CubeViewModel.this.formatterGenerator.setRuleCheckResult(CubeViewModel.this.getCurrentRuleResult());
		} 
		fireOnsContextEvents();
	    }
	    
	    public String toString() {
		return "currentRule";
	    }
	    
	};
	
	applyFact(fact);
    }

    /**
     * Applied through the hourglass path; the Ons context events fired in apply are committed
     * after the step runs.
     */
    public void goToCurrentRule() {
	Fact fact = new O3Fact(this) {
			
			public void apply() {
		    analisisModel.goToCurrentRule();
		    fireOnsContextEvents();
		
	    
	    }
	    
	    public String toString() {
		return "gotoCurrentRule";
	    }
	    
	};
	
	applyFact(fact, true);
    }


    

    

    /**
     * Listener registration is synchronized and ignores calls once close has set the support
     * object to null.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
	if (propertyChangeSupport != null)
	{
	    propertyChangeSupport.removePropertyChangeListener(listener);
	}
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {

	if (propertyChangeSupport != null) {
	    
	    propertyChangeSupport.addPropertyChangeListener(listener);
	    
	}
    }

    public void firePropertyChange(PropertyChangeEvent event) {
	if (propertyChangeSupport != null)
	{
	    propertyChangeSupport.firePropertyChange(event);
	}
    }

    /**
     * Unlike the event-object overload, this does not check for null, so it must only run while
     * the model is open.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }


    /**
     * Grid listeners share the same PropertyChangeSupport as all other property listeners, so they
     * receive every property event fired here.
     */
    public synchronized void removeGridChangeListener(PropertyChangeListener listener) {
	propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public synchronized void addGridChangeListener(PropertyChangeListener listener) {
	
	propertyChangeSupport.addPropertyChangeListener(listener);
	
    }
   
    /**
     * Derives a GridFormat from the definition and applies it through setGridFormat, which also
     * installs the formatter generator and passes the definition to the analysis model.
     */
    public void setGridDef(GridDef grid) {
	    
	    this.gridFormat = GridFormatUtilities.getGridFormat(grid);
	    this.setGridFormat(gridFormat);
   
    }
    
	/**
	 * Prefers the local definition and falls back to the analysis model's; after close both are
	 * null and this fails.
	 */
	public GridDef getGridDef() {
	
	if(this.gridDef != null)
		return this.gridDef;
	return this.analisisModel.getGridDef();
    }
    
    /**
     * The map is passed by reference when the fact applies, so changing it after the call also
     * changes what the fact applies.
     */
    public void setProperties(final HashMap map){
	
   	Fact fact = new O3Fact(this){
   	    public void apply(){
   		analisisModel.setProperties(map);
   	    }
   	    
   	    public String toString() {
   		return "setProperties";
   	    }
   	    
   	};
   	
   	applyFact(fact);
    }
    
    
    


    /**
     * Only one submodel is active at a time; each is created on first use and then kept. Switching
     * to the grid posts the grid warning events, switching to the chart refreshes the chart's
     * percentage display, and VIEW_TYPE is fired last. Passing the current type does nothing.
     */
    public void setViewType(int viewType) {
	int oldValue = this.viewType;
	if (oldValue == viewType)
	    return;

	this.viewType = viewType;
	if (this.viewType == CHART_VIEW) {
	    if (gridModel != null)
		gridModel.setActive(false);
	    if (chartModel == null) {

		chartModel = new CubeChartModel(this);
	    }
	    chartModel.setActive(true);
	} else {
	    if (chartModel != null) {
		chartModel.setActive(false);
	    }
	    if (gridModel == null) {
		gridModel = new CubeGridModel(this);
	    }
	    gridModel.setActive(true);
	}
	
	if (this.viewType == GRID_VIEW)
	    logGridWarnings();
	else
	    this.updateChartPercentage();
	    
	propertyChangeSupport.firePropertyChange(VIEW_TYPE,
	                                          new Integer(oldValue),
	                                          new Integer(viewType));
    }

    public int getViewType() {
	return this.viewType;
    }


    /**
     * Returns early when nothing changes; internalSetShowZeros writes the hide mode on both axes.
     */
    public void setShowZeros(boolean showZeros) {
    	
   	if (showZeros == this.showZeros)
   	    return;
   	
   	internalSetShowZeros(showZeros);
    }

    public void setShowNaN(boolean showNaN) {
    	
		if (showNaN == this.showNaN)
		    return;

		internalSetShowNaN(showNaN);
    }

    public boolean isShowZeros() {
	return this.showZeros;
    }

    public boolean isShowNaN() {
	return this.showNaN;
    }

    public boolean isSwapped() {
	return this.analisisModel.isSwapped();
    }

    /**
     * There is no early return, but PropertyChangeSupport does not deliver the event when the old
     * and new Boolean values are equal. The chart is updated only when a chart model exists.
     */
    public void setShowValues(boolean showValues) {
	boolean oldValue = this.showValues;
	this.showValues = showValues;
	propertyChangeSupport.firePropertyChange(SHOW_VALUES,
	                                          new Boolean(oldValue),
	                                          new Boolean(showValues));

	if (this.chartModel != null) {
	    
	    chartModel.setValueLabelsShowing(this.showValues);
	}
    }

    public boolean isShowValues() {
	return this.showValues;
    }

    public void setInvertAxis(boolean inv) {
	boolean oldValue = this.invertAxis;
	this.invertAxis = inv;
	propertyChangeSupport.firePropertyChange(INVERT_AXIS,
	                                          new Boolean(oldValue),
	                                          new Boolean(inv));

	if (this.chartModel != null)
	    this.chartModel.setIsInverted(inv);
    }

    public boolean isInvertAxis() {
	return this.invertAxis;
    }

    public void setGrid(boolean grid) {
	boolean oldValue = this.grid;
	this.grid = grid;
	propertyChangeSupport.firePropertyChange(GRID,
	                                          new Boolean(oldValue),
	                                          new Boolean(grid));
	
	if (this.chartModel != null)
	    chartModel.setIsGridOn(grid);
    }
    public void setGlobalExpressions(Vector expressions) {
	this.analisisModel.setGlobalExpressions(expressions);
    }

    public Vector getGlobalExpressions() {
	return this.analisisModel.getGlobalExpressions();
    }
    
    public List getCalcExceptionsList(){
	return this.analisisModel.getCalcExceptionsList();
    }
    
    public Vector getDefaultExpressions() {
	return this.analisisModel.getDefaultExpressions();
    }

    /**
     * Follows the same snapshot, apply, fire pattern as showView around the analysis model reset,
     * then logs a SortEvent with a null sort so the status no longer shows a sort.
     */
    public void reset() {
    	
    	
    	Boolean old_percentageX = BrowserUtilities.toBoolean(isPercentageX());
    	
    	Boolean old_percentageSeries = BrowserUtilities.toBoolean(
    			isPercentageSeries());
    	
    	Boolean old_totalX = BrowserUtilities.toBoolean(isTotalX());
    	
    	Boolean old_totalSeries = BrowserUtilities.toBoolean(isTotalSeries());
    	this.analisisModel.reset();
    	
    	this.firePropertyChange(PERCENTAGE_X, old_percentageX, 
    			BrowserUtilities.toBoolean(isPercentageX()));
    	
    	this.firePropertyChange(PERCENTAGE_SERIES, old_percentageSeries, 
    			BrowserUtilities.toBoolean(isPercentageSeries()));
    	
    	this.firePropertyChange(TOTAL_SERIES, old_totalSeries, 
    			BrowserUtilities.toBoolean(isTotalSeries()));
    	
    	this.firePropertyChange(TOTAL_X, old_totalX, 
    			BrowserUtilities.toBoolean(isTotalX()));
    	
    	this.updatePercentMode();
    	    	
    	logStatus (new SortEvent(null));
    }

    public boolean isGrid() {
	return this.grid;
    }

    /**
     * Axis 0 is the X axis and axis 1 the series axis for both totals and percentages.
     */
    public void setTotalX(boolean show) {
	setTotalInAxis(0, show);
    }

    public boolean isTotalX() {
	return isTotalInAxis(0);
    }

    public void setTotalSeries(boolean show) {
	setTotalInAxis(1, show);
    }

    public boolean isTotalSeries() {
	return isTotalInAxis(1);
    }

    public void setPercentageX(boolean percentage) {
	setPercentMode(0, percentage);
    }

    public boolean isPercentageX() {
	return isPercentMode(0);
    }

    public void setPercentageSeries(boolean percentage) {
	setPercentMode(1, percentage);
    }

    public boolean isPercentageSeries() {
	return isPercentMode(1);
    }

    /**
     * Does nothing when the value is unchanged; otherwise it records the flag, swaps the chart and
     * model axes and fires SWAP_AXIS.
     */
    public void setSwapAxis(boolean value) {
	
	
	boolean oldValue = this.swapAxis;
	if (oldValue == value)
	    return;
	
	this.swapAxis = value;
	swapAxis();
	propertyChangeSupport.firePropertyChange(SWAP_AXIS,
	                                          new Boolean(oldValue),
	                                          new Boolean(value));
    }

    public boolean isSwapAxis() {
	return swapAxis;
    }
    
    
    
        public void attach() {
	this.analisisModel.attach();
        }

    	public void detach() {
    	this.analisisModel.detach();
        }

    	public void setInitialQuery() {
    	this.analisisModel.setInitialQuery();
        }

    	public void addCubeListener(CubeListener cubeListener) {
    	this.analisisModel.addCubeListener(cubeListener);

        }

    	public void removeCubeListener(CubeListener cubeListener) {
    	if (this.analisisModel != null)
    	    this.analisisModel.removeCubeListener(cubeListener);
        }

        public boolean[] getUndefinedMeasures() {
    	return analisisModel.getUndefinedMeasures();
        }

        public void setTwoMeasures(int i, boolean state) {
    	this.analisisModel.setTwoMeasures(i, state);
        }

        /**
         * Starts from a shallow copy, so the Commander, facts queue, program instance, page info
         * and header/footer are shared with the original. The cube and analysis model are cloned,
         * and history, listener support and log listeners are replaced. Resetting viewType and
         * graphType to -1 makes the final setGraphType call rebuild the chart or grid submodel for
         * the clone. Facts applied here go into the shared Commander.
         */
        public Object clone ()throws CloneNotSupportedException {
    	
    	CubeViewModel cvm = null;
    	
    	try {
    		cvm = (CubeViewModel)super.clone();
    		
    		cvm.browserCube = (BrowserCube)browserCube.clone();
    		cvm.analisisModel = (CubeAnalisisModel)analisisModel.clone();
    		cvm.logStatusListeners = new LogListenerContainer();
    		
    	
    	} catch (final CloneNotSupportedException e) {
    		Log.warning("Cannot clone " + e.getMessage());
    		Log.debug(e);
    	}
    	
    	cvm.objectInfo = cvm.browserCube.getObjectInfo();
    	cvm.sName = cvm.browserCube.getSName();
    	cvm.analisisModel.addGridDataChangeListener(cvm);
    	
    	cvm.formatterGenerator = null;
    	cvm.gridDef = null;
    	cvm.history = new History(20);
    	cvm.propertyChangeSupport = new PropertyChangeSupport(cvm);
    	
    	cvm.grid = this.grid;
    	cvm.invertAxis = this.invertAxis;
    	// These setters compare against the cloned analysis model, so they apply a fact only when
    	// the clone's flags differ from the original's.
    	cvm.setPercentageX(isPercentageX());
    	cvm.setPercentageSeries(isPercentageSeries());
    	cvm.pieMode = this.pieMode;
    	cvm.showValues = this.showValues;
    	cvm.showZeros = this.showZeros;
    	cvm.showNaN = this.showNaN;
    	cvm.swapAxis = this.swapAxis;
    	cvm.setTotalSeries(isTotalSeries());
    	cvm.setTotalX(isTotalX());
    	cvm.twoMeasures 	= this.twoMeasures;
    
    	cvm.viewType 	= -1;
    	cvm.graphType 	= -1;
    
    	cvm.chartModel 	= null;
    	cvm.gridModel 	= null;
    	cvm.treeModel	= null;
    
    	cvm.savedPercentageSeries = this.savedPercentageSeries;
    	cvm.savedPercentageX 	  = this.savedPercentageX;
    	cvm.savedTotalSeries 	  = this.savedTotalSeries;
    	cvm.savedTotalX 		  = this.savedTotalX;
    	cvm.savedShowZeros		  = this.savedShowZeros;
    	cvm.savedShowNaN		  = this.savedShowNaN;
    	
    	cvm.pageInfo			  = this.pageInfo;
    	cvm.headerFooter 		  = this.headerFooter;
    	
    	// The rule is cloned so that the two views do not share one rule object.
    	if (this.getCurrentRule() != null){
    	    try {
    		cvm.setCurrentRule ((Rule)this.getCurrentRule().clone());
    	    } catch (CloneNotSupportedException e){
                Log.debug ("Cannot Clone Rule",e);
            }
    	}
    	
    	cvm.setShowRuleExceptions(this.isShowRuleExceptions());   
    	cvm.setGraphType(this.graphType);
        // Attaches the cloned analysis model and registers the clone on it. The grid-data listener
        // was already added above.
        cvm.setAnalisisModel(cvm.analisisModel);
    	
    	if (this.getGridFormat() != null)
    	    cvm.setGridFormat(this.getGridFormat());
    	
    	return cvm;
        }

        
        /**
         * Creates the tree model on the first call with that JTree; later calls return the same
         * model and ignore the argument.
         */
        public DimensionsJTreeModel getTreeModel(JTree jTree) {
    	if (this.treeModel == null) {
    		this.treeModel = new DimensionsJTreeModel(this, jTree);
    	}
    	return this.treeModel;

        }

    	/**
    	 * Wraps the single dimension index in a one-element array, so the axis ends up holding
    	 * exactly that dimension.
    	 */
    	public void setAxis(int axisType, int dimensionIndex) {

    	int [] dimensions={dimensionIndex};
    	
    	Fact fact = new O3Fact(this){
    	    int axis;
    	    int[] dimensionIndex;
    	    
    	    {
    		 axis = axisType;
    		 this.dimensionIndex = dimensions;
    	    }
    	    
    	    public void apply() {
    		CubeViewModel.this.analisisModel.setAxisDimensions(axis, this.dimensionIndex);
    	    }
    	    
    	    public String toString() {
    		return "setAxis";
    	    }
    	};
    	
    	applyFact(fact, true);
    	

        }

        public void topQuery() {
    	
    	Fact fact = new O3Fact(this){
    	    public void apply(){
        		analisisModel.topQuery();
        		fireOnsContextEvents();
    	    }
    	    
    	    public String toString() {
    		return "topQuery";
    	    }
    	    
    	};
    	
    	applyFact(fact, true);

        }

        /**
         * Swaps the chart first, only if it is active, then the model. It then moves any current
         * sort to the other axis: 0 becomes 1, and any other value becomes 0.
         */
        public void swapAxis() {
    	if (this.chartModel != null && chartModel.isActive())
    	    chartModel.swapAxis();

    	this.analisisModel.swapAxis();

    	
    	SortDefinition sortDef = getCurrentSortDefinition();
    	if (sortDef != null){
    		int sortAxis = sortDef.getSortAxis();
    		sortAxis = sortAxis == 0 ? 1 : 0;
        	sortDef.setSortAxis(sortAxis);
    	}
    	
        }

        /**
         * Hide modes are read as bit flags: bit value 1 hides zeros and bit value 2 hides NaN
         * values, so mode 3 hides both.
         */
        public boolean isHideZeros(int axis) {
    	return (analisisModel.getHideMode(axis) & 1) == 1;
		}
 
       
        /**
         * Passes 1 to hide zeros and -2 to stop hiding them; how a negative mode is combined with
         * the stored flags is up to the analysis model.
         */
        public void setHideZeros(int axis, boolean value) {
	   analisisModel.setHideMode(axis, ((value) ? 1 : -2));
        }

        public boolean isHideNaN(int axis) {
    	
    	return (analisisModel.getHideMode(axis) & 2) == 2;

        }

        /**
         * Passes 2 to hide NaN values and -3 to stop hiding them, matching the bit value 2 tested
         * in isHideNaN.
         */
        public void setHideNaN(int axis, boolean value) {

        	analisisModel.setHideMode(axis, ((value) ? 2 : -3));

        }

        public int getHideMode(int axis) {
    	return analisisModel.getHideMode(axis);
        }

        public void setHideMode(int axis, int mode) {
    	analisisModel.setHideMode(axis, mode);
        }

        /**
         * Creates a fact only when the mode would change. The old and new values are captured, so
         * revert swaps them. It is a plain Fact, so it runs synchronously, and it reaches the
         * private applyPercentMode through the static helper.
         */
        public void setPercentMode(final int axis, final boolean value) {

    	final boolean actualValue = isPercentMode(axis);

    	if (actualValue != value) {
    	    Fact fact = new Fact(){
    		
    		public void apply() {
    		    applyPercentMode(CubeViewModel.this, axis, actualValue, value);	
    		}
    		
    		public void revert() {
    		    applyPercentMode(CubeViewModel.this, axis, value, actualValue);
    		}
    		
    		public String toString() {
    		    return "setPercentMode";
    		}
    		
    	    };
    	    
    	    applyFact(fact);
    	}

        }

        public boolean isPercentMode(int axis) {
    	return analisisModel.isPercentMode(axis);
        }

        /**
         * An O3Fact with no revert of its own, applied synchronously only when the value differs.
         * applyTotalInAxis fires TOTAL_X or TOTAL_SERIES.
         */
        public void setTotalInAxis(final int axis, final boolean value) {

    	final boolean actualValue = isTotalInAxis(axis);

    	if (actualValue != value) {
    	    Fact fact = new O3Fact(this){
    		
    		public void apply() {
    		    applyTotalInAxis(CubeViewModel.this, axis, actualValue, value);
    		}
    		
    		public String toString() {
    		    return "setTotalInAxis";
    		}
    		    
    	    };

    	    applyFact(fact);
    	}
        }

        public void addDataComponentInAxis(final int axis, final AxisDataComponentDef component) {
    	
    	Fact fact = new O3Fact(this){
    	    public void apply() {
    		analisisModel.addDataComponentInAxis(axis, component);
    	    }
    	    
    	    public String toString() {
    		return "addDataComponent";
    	    }
    	    
    	    
    	};
    	
    	applyFact(fact);
    	

        }

        public void removeDataComponentInAxis(final int axis, final AxisDataComponentDef component) {
    	
    	Fact fact = new O3Fact(this){
    	    
    	    public void apply() {
    		analisisModel.removeDataComponentInAxis(axis, component);
    	    }
    	    
    	    public String toString() {
    		return "removeDataCOmponentInAxis";
    	    }
    	    
    	};
    	
    	applyFact(fact);
    	

        }

        /**
         * Removes every data component on the axis as one recorded fact.
         */
        public void removeAllDataComponentsInAxis(final int axis) {
    	
    	final AxisDataComponentDef[] actualValue = analisisModel.getComponentsInAxis(axis);

    	Fact fact = new O3Fact(this){
    	    public void apply() {
    		analisisModel.removeAllDataComponentsInAxis(axis);
    	    }
    	    
    	    public String toString() {
    		return "removeAllDataComponentsInAxis";
    	    }
    	    
    	};
    	
    	applyFact(fact);
    	

        }

        public boolean isTotalInAxis(int axis) {
    	return analisisModel.isTotalInAxis(axis);
        }

        public AxisDataComponentDef[] getComponentsInAxis(int axis) {
    	return analisisModel.getComponentsInAxis(axis);
        }

        /**
         * Skips creating a fact when the dimension total already has the requested value.
         */
        public void setTotalInDimension(final int axis, final boolean totalX) {

        	if (totalX == isTotalInDimension(axis))
    	    return;

    	Fact fact = new O3Fact(this){
    																
    			public void apply() {
    			analisisModel.setTotalInDimension(axis, totalX);
    		   }
    	    
    		 public String toString() {
    			return "totalInDimension";
    		   }
    	    
    	};
    	
    	applyFact(fact);
    	

        }

        public void addDataComponentInDimension(final int dimensionIndex, final AxisDataComponentDef component) {
    	
    	Fact fact = new O3Fact(this){
    	    public void apply() {
    		analisisModel.addDataComponentInDimension(dimensionIndex, component);
    	    }
    	    
    	    public String toString() {
    		return "addDataCOmponentInDimension";
    	    }
    	};
    	
    	applyFact(fact);

        }

        public void removeDataComponentInDimension(final int dimensionIndex, final AxisDataComponentDef component) {
    	
    	Fact fact = new O3Fact(this) {
    	    public void apply(){
    		analisisModel.removeDataComponentInDimension(dimensionIndex, component);
    	    }
    	    
    	    public String toString() {
    		return "removeDAtaComponentInDimension";
    	    }
    	    
    	};
    	
    	applyFact(fact);
    	

        }

        public void removeAllDataComponentsInDimension(final int dimensionIndex) {
    	
    	final AxisDataComponentDef[] actualValue = analisisModel.getComponentsInDimension(dimensionIndex);

    	Fact fact = new O3Fact(this){
    	    
    	    public void apply(){
    		analisisModel.removeAllDataComponentsInDimension(dimensionIndex);
    	    }
    	    
    	    public String toString() {
    		return "removeAllDataCompsInDimension";
    	    }
    	};
    	
    	applyFact(fact);
    	

        }

        public boolean isTotalInDimension(int dimensionIndex) {
    	return analisisModel.isTotalInDimension(dimensionIndex);
        }

        public AxisDataComponentDef[] getComponentsInDimension(int dimensionIndex) {
    	return analisisModel.getComponentsInDimension(dimensionIndex);
        }

        public void hideItemInDimension(final int dimensionIndex, final int level) {
    	
    	Fact fact = new O3Fact(this){
    	    
    	    public void apply(){
    		analisisModel.hideItemInDimension(dimensionIndex, level);
    	    }
    	    
    	    public String toString() {
    		return "hideItemInDimension";
    	    }
    	};
    	
    	applyFact(fact);

        }

        public void unhideItemInDimension(final int dimensionIndex, final int unhideAt) {
    	
    	Fact fact = new O3Fact(this){
    	    
    	    public void apply(){
    		analisisModel.unhideItemInDimension(dimensionIndex, unhideAt);
    	    }
    	    
    	    public String toString() {
    		return "unhideItemInDimension";
    	    }
    	};
    	
    	applyFact(fact);

        }

        public void unhideAllItemsInDimension(final int dimensionIndex) {
    	
    	Fact fact = new O3Fact(this){
    	    
    	    public void apply(){
    		analisisModel.unhideAllItemsInDimension(dimensionIndex);
    	    }
    	    
    	    public String toString() {
    		return "unhideAllItemsInDimension";
    	    }
    	};
    	
    	applyFact(fact);

        }

        public int[] getHiddenItemsInDimension(int dimensionIndex) {
    	return analisisModel.getHiddenItemsInDimension(dimensionIndex);
        }

        public HiddenStatus getHiddenStatusInDimension(int dimensionIndex) {
    	return analisisModel.getHiddenStatusInDimension(dimensionIndex);
        }

        public void setHiddenStatusInDimension(final int dimensionIndex, final HiddenStatus hiddenStatus) {

    	Fact fact = new O3Fact(this){
    	    
    	    public void apply(){
    		analisisModel.setHiddenStatusInDimension(dimensionIndex, hiddenStatus);
    	    }
    	    
    	    public String toString() {
    		return "setHiddenStatusInDimension";
    	    }
    	    
    	};
    	
    	applyFact(fact);
    	

        }

        /**
         * These item-level operations call the analysis model directly, so they are not recorded
         * in the Commander and do not use the hourglass.
         */
        public void setTotal(int axis, int[] path, int level, boolean total) {
    	analisisModel.
    	    setTotal(axis, path, level, total);
        }

        public void addDataComponent(int axis, int[] path, int level, AxisDataComponentDef data) {
    	analisisModel.
    	    addDataComponent(axis, path, level, data);
        }

        public boolean supportSpecialItems(int axis, int[] path, int level) {
    	return analisisModel.supportSpecialItems(axis, path, level);
        }

        public boolean isSpecialItem(int axis, int[] path, int level) {
    	return analisisModel.isSpecialItem(axis, path, level);
        }

        public boolean isTotalEnabled(int axis, int[] path, int level) {
    	return analisisModel.isTotalEnabled(axis, path, level);
        }

        /**
         * Item moves are recorded as synchronous facts; isMovableItemUp and isMovableItemDown tell
         * whether a move is possible.
         */
        public void moveItemUp(final int dimensionIndex, final int itemIndex) {
    		
    		Fact fact = new O3Fact(this){
    			
    			public void apply(){
    			    analisisModel.moveItemUp(dimensionIndex, itemIndex);
    			}
    			
    			public String toString() {
    			    return "moveItemUp";
    			}
    			
    		};
    		
    		applyFact(fact);   	
    		
        }

        public void moveItemDown(final int dimensionIndex, final int itemIndex) {
    		
    			Fact fact = new O3Fact(this){
    			    
    			    public void apply(){
    				analisisModel.moveItemDown(dimensionIndex, itemIndex);
    			    }
    			    
    			    public String toString() {
    				return "moveItemDown";
    			    }
    			};
    			
    			applyFact(fact);
    		
    			  
        }

        public boolean isMovableItemDown(int dimensionIndex, int itemIndex) {
    	return analisisModel.isMovableItemDown(dimensionIndex, itemIndex);
        }

        public boolean isMovableItemUp(int dimensionIndex, int itemIndex) {
    	return analisisModel.isMovableItemUp(dimensionIndex, itemIndex);
        }

        public void hideItem(final int axis, final int[] path, final int level) {

    	Fact fact = new O3Fact(this){
    	    
    	    public void apply(){
    		analisisModel.hideItem(axis, path, level);
    	    }
    	    
    	    public String toString() {
    		return "hideItem";
    	    }
    	};
    	
    	applyFact(fact);
    	 

        }

        public void unhideItem(final int axis, final int[] path, final int level, final int unhideAt) {
    	
    	Fact fact = new O3Fact(this){
    	    public void apply(){
    		analisisModel.unhideItem(axis, path, level, unhideAt);
    	    }
    	    
    	    public String toString() {
    		return "unhideItem";
    	    }
    	    
    	};
    	
    	applyFact(fact);
    	

        }

        public void unhideAllItems(final int axis, final int[] path, final int level) {
    	
    	Fact fact = new O3Fact(this){
    	    public void apply(){
    		analisisModel.unhideAllItems(axis, path, level);
    	    }
    	    
    	    public String toString() {
    		return "unhideAllItems";
    	    }
    	    
    	};
    	
    	applyFact(fact);
    	

        }

        public int[] getHiddenItems(int axis, int[] path, int level) {
    	return analisisModel.getHiddenItems(axis, path, level);
        }

        public void sortDimension(final int dimensionIndex, final SortDef sortDef) {
    	    	
    	Fact fact = new O3Fact(this){
    	    public void apply(){
    		analisisModel.sortDimension(dimensionIndex, sortDef);
    	    }
    	    
    	    public String toString() {
    		return "sortDimension";
    	    }
    	    
    	};
    	
    	applyFact(fact);
    	

        }

        public SortDef getCurrentSortDef() {
    	return analisisModel.getCurrentSortDef();
        }

        public boolean isDimensionSorted(int dimensionIndex) {
    	return analisisModel.isDimensionSorted(dimensionIndex);
        }

        public void sortChilds(final int axis, final int[] path, final int level, final SortDef sortDef) {
    	 	
    	Fact fact = new O3Fact(this){
    	    
    	    public void apply(){
    		analisisModel.sortChilds(axis, path, level, sortDef);
    	    }
    	    
    	    public String toString() {
    		return "sortChilds";
    	    }
    	     
    	    
    	}; 			
    	applyFact(fact);
    	

        }

        /**
         * Runs through the hourglass path; when it is applied, the analysis model's SORT data
         * change reaches dataChanged, which fires SORT_APPLIED.
         */
        public void sort(final SortDefinition sortDef) {

    		Fact fact = new O3Fact(this){
    		    public void apply(){
    			analisisModel.sort(sortDef);
    		    	}
    		    
    		    public String toString() {
    			return "sort";
    		    }
    		    
    		};
    		
    		applyFact(fact, true);
    		
    		
        }


        public void unSort() {

    	Fact fact = new O3Fact(this){
    	    public void apply(){
    		analisisModel.unSort();
    	    }
    	    
    	    public String toString() {
    		return "unSort";
    	    }
    	    
    	};
    	
    	applyFact(fact, true);

      
        }
      
        public boolean isSorting() {
    	return analisisModel.isSorting();
        }

        public SortDefinition getCurrentSortDefinition() {
    	return analisisModel.getCurrentSortDefinition();
        }

        public int getLevelsCount(int axis) {
    	return analisisModel.getLevelsCount(axis);
        }

        public String getItemLabel(int axis, int[] path, int level) {
    	return analisisModel.getItemLabel(axis, path, level);
        }

        public String getItemFullLabel(int axis, int[] path, int level) {
    	return analisisModel.getItemFullLabel(axis, path, level);
        }

        public GridValueAccessor getValueAccessor() {
    	return analisisModel.getValueAccessor();
        }

        public PropertyInfo getPropertyInfo(String propertyName) {
    	return analisisModel.getPropertyInfo(propertyName);
        }

        public int getDimensionsCount() {
    	return analisisModel.getDimensionsCount();
        }

        public String[] getItemLabels(int axis, int[] path) {
    	return analisisModel.getItemLabels(axis, path);
        }

        public AxisModel getAxisModel(int axis) {
    	return analisisModel.getAxisModel(axis);
        }

        public String getDimensionName(int dimensionIndex) {
    	return analisisModel.getDimensionName(dimensionIndex);
        }

        public String getItemLabel(int dimensionIndex, int level) {
    	return analisisModel.getItemLabel(dimensionIndex, level);
        }

        public Member getMember(int axis) {
    	return analisisModel.getMember(axis);
        }

        public Member getMember(int axis, int level) {
    	return analisisModel.getMember(axis, level);
        }

        public Member getMember(int axis, int[] path) {
    	return analisisModel.getMember(axis, path);
        }


        public Member getMeasure() {
    	return analisisModel.getMeasure();
        }

        /**
         * Structural axis changes such as insert, remove, set and replace all run through the
         * hourglass path, since they change the whole layout.
         */
        public void insertDimension(final int axis, final int path, final int index) {

    	Fact fact = new O3Fact(this) {
    	    
    	    public void apply(){
    		analisisModel
    		    .insertDimension(axis, path, index);
    	    }
    	    
    	    public String toString() {
    		return "insertDimension";
    	    }
    	};

    	applyFact(fact, true);
    	
    	
        }
        public void removeDimension(final int axis, final int idx) {
    	
    	Fact fact = new O3Fact(this) {
    	    public void apply(){
    		analisisModel.removeDimension(axis, idx);
    	    }
    	    
    	    public String toString() {
    		return "removeDimension";
    	    }
    	    
    	    
    	};
    	
    	applyFact(fact, true);
    	
    	

        }

        public void setDimension(final int axis, final int idx, final int newIdx) {
    	
    	Fact fact = new O3Fact(this){
    	    
    	    public void apply(){
    		analisisModel.setDimension(axis, idx, newIdx);
    	    }
    	    
    	    public String toString() {
    		return "setDimension";
    	    }
    	    
    	    
    	};
    	
    	applyFact(fact, true);
    	
    	

        }
        
        
        public void setAxisDimensions(final int axis, final int [] dim) {
       	
       	Fact fact = new O3Fact(this){
       	    
       	    public void apply(){
       		analisisModel.setAxisDimensions(axis, dim);
       	    }
       	    
       	    public String toString() {
       		return "setAxisDimensions";
       	    }
       	};
       	
       	applyFact(fact, true);
       	
       	
           }

        public void setInitialView() {
    	this.analisisModel.setInitialView();
        }

        /**
         * The Ons context event is fired only when the drilled dimension is not the measure
         * dimension.
         */
        public void drillTo(final int dimension, final Member node) {

    	Fact fact = new O3Fact(this){
    	    
    	    public void apply() {
    		analisisModel.drillTo(dimension, node);
        		if(dimension!=analisisModel.getMetadata().getMeasureDimension())
        		  fireOnsContextEvent(dimension);
    	    }
    	    
    	    public String toString(){
    		return "drillTo";
    	    }
    	    
    	};
    	
    	applyFact(fact, true);

    	

        }

        public void drillUp(final int dimension) {
    	
    	Fact fact = new O3Fact(this){
    	    
    	    public void apply() {
    		analisisModel.drillUp(dimension);
        		if(dimension!=analisisModel.getMetadata().getMeasureDimension())
        		fireOnsContextEvent(dimension);
    	    }
    	    
    	    public String toString() {
    		return "drillUp";
    	    }
    	    
    	};
    	
    	applyFact(fact, true);
    	

        }

        public void drillTop(final int dimension) {
    	
    	Fact fact = new O3Fact(this){
    	    
    	    public void apply() {
    		analisisModel.drillTop(dimension);
            	if(dimension!=analisisModel.getMetadata().getMeasureDimension())
            	    fireOnsContextEvent(dimension);
    	    }
    	    
    	    public String toString() {
    		return "drillTop";
    	    }
    	    
    	};
    	
    	applyFact(fact, true);
    	

        }

        /**
         * Drills several dimensions in one model call, then fires an Ons context event for each
         * drilled dimension except the measure dimension.
         */
        public void drillTo(final int [] dimension, final Member node []) {
    	
    	Fact fact = new O3Fact(this){
    	    
    	    public void apply() {
    		analisisModel.drillTo(dimension, node);
                	for(int i=0; i<dimension.length ; i++){
                	    if(dimension[i]!=analisisModel.getMetadata().getMeasureDimension())
                		fireOnsContextEvent(dimension[i]);
                	}
    	    }
    	    
    	    public String toString() {
    		return "drillToM";
    	    }
    	};
    	
    	applyFact(fact, true);
    	

        }
        
        /**
         * Unlike the other drill operations, this fires the Ons context event even for the measure
         * dimension.
         */
        public void drillRelated(final int dimensionIndex, final Member node) {
    	
    	Fact fact = new O3Fact(this){
    	    
    	    public void apply() {
    		analisisModel.drillRelated(dimensionIndex, node);
        		fireOnsContextEvent(dimensionIndex);
    	    }
    	    
    	    public String toString() {
    		return "drillRelated";
    	    }
    	    
    	};
    	
    	applyFact(fact, true);
    	
        }

        public void addGridDataChangeListener(GridDataChangeListener listener) {
    	analisisModel.addGridDataChangeListener(listener);
        }

        public void removeGridDataChangeListener(GridDataChangeListener listener) {
    	if (analisisModel != null) {
    	    analisisModel.removeGridDataChangeListener(listener);
    	}
        }
    
        /**
         * Calc exception listeners go straight to the analysis model; removal checks for null so
         * it can run after close.
         */
        public synchronized void addCalcExceptionListener(CalcExceptionListener listener) {
    	analisisModel.addCalcExceptionListener(listener);
        }
        
        public synchronized void removeCalcExceptionListener(CalcExceptionListener listener) {
    	if (analisisModel != null)
    	    analisisModel.removeCalcExceptionListener(listener);
        }

        /**
         * Has no effect until a grid format exists; isMeasureDefaultFormat reports true in that
         * case.
         */
        public void setMeasureDefaultFormat(boolean format) {
	    if (this.gridFormat != null)
		this.gridFormat.setMeasureDefaultFormat(format);
        }
    
    
        public boolean isMeasureDefaultFormat() {
    	return (this.gridFormat == null)? true : this.gridFormat.isMeasureDefaultFormat();
        }
    
    	public int[] getAxisDimensions(int axisIndex) {
    	return analisisModel.getAxisDimensions(axisIndex);
        }

        public void applyGridView(GridView grid) {
    	analisisModel.applyGridView(grid);
        }

        public GridView getGridView() {
    	return analisisModel.getGridView();
        }
    
        public void setGridFormat (final GridFormat gridFormat){
    	applyGridFormat(gridFormat)	;
    	
        }
        
        /**
         * Installs the formatter generator as the cell style generator of the format's grid
         * definition. The local gridDef is replaced only when one is already set; otherwise
         * getGridDef keeps reading from the analysis model, which receives the same definition
         * here. GRID_FORMAT_PROPERTY is fired last.
         */
        private void applyGridFormat (GridFormat gridFormat){
        	this.gridFormat = gridFormat;
    		GridDef grid = gridFormat.getGridDef();
    		grid.setTableCellStyleGenerator(getFormatterGenerator());
    		if(this.gridDef != null) this.gridDef = grid;
    		analisisModel.setGridDef(grid);
    		
    		firePropertyChange(GRID_FORMAT_PROPERTY, null, gridFormat);
        }
        
        public GridFormat getGridFormat (){
    	return this.gridFormat;
        }
    

        /**
         * Relays every analysis-model property event under the same name. For ruleChanged, a
         * non-negative Integer state is also logged as a RuleEvent; a null value becomes -1 and is
         * not logged.
         */
        public void propertyChange(PropertyChangeEvent evt) {
	    firePropertyChange(evt.getPropertyName(), evt.getOldValue(),
	                       evt.getNewValue());
	    if (evt.getPropertyName()
	        .equals("ruleChanged")) {
		final Integer i = (Integer) evt.getNewValue();
		final int newState = i != null ? i.intValue() : -1;
		if (newState >= 0) {
	            logStatus (new RuleEvent(newState));
		}
	    }
        }

    

        public void doTest () {
    	
    	if (tester == null) {
    	    tester = new CubeViewModelTester(this);
    	}
    	
    	tester.doTest ();
        }
    
       
        /**
         * Grid-definition changes are relayed only when a local gridDef exists. A sort change
         * fires SORT_APPLIED with this instance as the old value and null as the new one.
         */
        public void dataChanged(GridDataChangeEvent e) {
    	if (e != null){
    	    switch (e.getOrigin()) {
    	    case GridDataChangeEvent.GRID_DEF:
    		if (gridDef != null) 
		    firePropertyChange(GRID_DEF_CHANGE, null, gridDef);
    		break;
    	    case GridDataChangeEvent.SORT:
    		firePropertyChange(SORT_APPLIED,this,null);
    		break;
    		
    	    default:
    		break;
    	    }
    	}
        }
    
        /**
         * Commander batching is the inverse of auto-calculation: turning auto-calc off starts
         * batching.
         */
        public void setAutoCalc (boolean autoCalc){
    	this.analisisModel.setAutoCalc(autoCalc);
    	this.commander.setBatch(!autoCalc);
        }

        /**
         * The flag is set before applyFact so that the fact, named START_BATCH_OPERATION, becomes
         * a START_BATCH_FACT. That fact freezes and locks the view and leaves it locked. Hourglass
         * facts issued before endBatchOperation become INNER_BATCH_FACTs, which only queue their
         * apply step. Without the hourglass, auto-calc is simply turned off at once.
         */
        public void startBatchOperation (){
	    Log.debug ("### Starting Batch Operation");
			
    	    this.batchOperation =true;
    	    this.commander.setBatch(true);
	    if(this.hourglassEnabled) {
		Fact fact = new O3Fact(this) {
		    
		    public void apply() {
			analisisModel.setAutoCalc(false);
		    }
		    
		    public String toString() {
			return START_BATCH_OPERATION;
		    }
		    
		};
		applyFact(fact, true);
	    }
	    else {
    		this.analisisModel.setAutoCalc (false);    		
	    }
        }

        /**
         * The batch flag is still true while this fact is applied, so it becomes an END_BATCH_FACT
         * that applies, unlocks, unfreezes and commits. The flag and Commander batching are
         * cleared only afterwards.
         */
        public void endBatchOperation (){
	    Log.debug ("### Ending Batch Operation");
			
    	    if(this.hourglassEnabled) {
		Fact fact = new O3Fact(this) {
		    
		    public void apply() {
			analisisModel.setAutoCalc(true);
		    }
		    
		    public String toString() {
			return END_BATCH_OPERATION;
		    }
		    
		};
		applyFact(fact,true);
	    }
	    else {
    		this.analisisModel.setAutoCalc (true);    		
	    }

    	this.batchOperation=false;
    	this.commander.setBatch (false);
        }

		

        /**
         * Called on every analysis-model change. It recomputes canAddRule and fires CAN_ADD_RULE
         * only when the value changed, then refreshes the measure-scope and security warnings in
         * the status log.
         */
        public void stateChanged(ChangeEvent e){

    	    boolean oldCanAddRule = this.canAddRule;

    	    this.updateCanAddRule();

    	    if (this.canAddRule != oldCanAddRule) {
    	        this.firePropertyChange(CAN_ADD_RULE, 
    		                        BrowserUtilities.
    		                              toBoolean(oldCanAddRule),
    		                        BrowserUtilities.toBoolean(canAddRule));
    	    }
    	    
    	    checkUndefinedMeasures();
    	    checkSecurityRestrictions();
        }

    	public void setPageInfo(PageInfo pageInfo) {
    	    this.pageInfo = pageInfo;
        }
    	/**
    	 * Creates an empty PageInfo on first access, so callers never receive null while the model
    	 * is open.
    	 */
    	public PageInfo getPageInfo() {
    	    if(this.pageInfo == null){
    		this.pageInfo = new PageInfo();
    	    }
    	    return this.pageInfo;
        }
    	/**
    	 * Logs the one-argument measure-scope warning when any measure is flagged as undefined,
    	 * and the same warning with 1 otherwise.
    	 */
    	protected void checkUndefinedMeasures() {
    	    if (ArrayUtilities.indexOf(analisisModel.getUndefinedMeasures(), true) != -1) {
    		logStatus (new WarningEvent (WarningEvent.MEASURE_SCOPE_WARNING));
    	    } else {
    		logStatus (new WarningEvent (WarningEvent.MEASURE_SCOPE_WARNING,
    				   1));
    	    }
        }
        
    	/**
    	 * Chooses between the two security warning forms in the same way as
    	 * checkUndefinedMeasures.
    	 */
    	protected void checkSecurityRestrictions()
    	{
    		if ( analisisModel.isSecurityException() )
    		{
    			logStatus (new WarningEvent (WarningEvent.SECURITY_WARNING));
    		}
    		else
    		{
    			logStatus (new WarningEvent (WarningEvent.SECURITY_WARNING, 
    									 1));
    		}
        }
        
	    /**
	     * Created once and seeded with the current rule result; setCurrentRule keeps that result
	     * up to date afterwards.
	     */
	    protected BrowserValuesFormatterGenerator getFormatterGenerator(){
		if(formatterGenerator == null){
		    formatterGenerator = new BrowserValuesFormatterGenerator(this);
		    formatterGenerator.setRuleCheckResult(this.getCurrentRuleResult());
		}
		return formatterGenerator;
	    }
	    
    	/**
    	 * Example: axis 0 with one dimension and axis 1 with two gives false. Both axes must hold
    	 * exactly one dimension.
    	 */
    	protected void updateCanAddRule(){
    	    canAddRule = getAxisDimensions(0).length == 1 &&
    		getAxisDimensions(1).length == 1;
        
    	   }
    	
    	/**
    	 * Removes all four listener registrations before detaching, so the detach itself produces
    	 * no callbacks here; the field is left set until releaseResources.
    	 */
    	protected void killAnalisisModel(){
    	    if (analisisModel != null) {
    		analisisModel.removeChangeListener(this);
    		analisisModel.removeCubeListener(this);
    		analisisModel.removePropertyChangeListener(this);
    		analisisModel.removeGridDataChangeListener(this);
    		analisisModel.detach();
    	    }
    	}
    
    	protected void setObjectInfo(ObjectInfo objectInfo) {
    	    this.objectInfo = objectInfo;
    	}
    
    	/**
    	 * Fires SNAME_PROPERTY with a null old value, so listeners always receive the event.
    	 */
    	protected void setSName(SName sName) {
    	    this.sName = sName;
    	    firePropertyChange(SNAME_PROPERTY, null, sName);
    	}

        public SName getSName() {
    	return this.sName;
        }
    	
        protected void setO3View (O3View view){
	    browserCube.setView(view);
        }

        protected void setO3View (O3View view, boolean overwrite){
	    browserCube.setView(view, overwrite);
        }

        public O3View createO3View (String name, boolean isExternal) {
	    return createO3View (name, isExternal, false);
        }

        /**
         * The view is built from this model's current state; with keepEmtpy it is converted to
         * internal format against the current metadata.
         */
        public O3View createO3View (String name, boolean isExternal, boolean keepEmtpy) {
	    O3View view = new O3View (name, this, isExternal);
	    if (keepEmtpy)
	        view.convertToInternalFormat(analisisModel.getMetadata());
	    return view;
        }

    	
        /**
         * Entering the mode saves the zero and NaN flags and forces both visible; leaving restores
         * the saved ones. The analysis model is told through measure slot 1 when the mode is
         * switched off, or when the model is not already in two-measures mode. Nothing happens
         * when the value is unchanged.
         */
        protected void setTwoMeasuresMode (boolean value){
			boolean oldValue = this.twoMeasures;
			
			if (value == this.twoMeasures)
	            return;
			
			if (value) {
	            savedShowZeros = this.showZeros;
	            savedShowNaN = this.showNaN;
	            setShowZeros (true);
	            setShowNaN(true);
	        } else {
	            setShowZeros (savedShowZeros);
	            setShowNaN(savedShowNaN);
	        }
			
	        if (!analisisModel.isTwoMeasures() || !value)
	            analisisModel.setTwoMeasures (1, value);
	        this.twoMeasures = value;
			
			propertyChangeSupport.firePropertyChange(TWO_MEASURES, 
										              BrowserUtilities.toBoolean(oldValue), 
	    											  BrowserUtilities.toBoolean(value));

        }
    	
    	protected boolean getTwoMeasuresMode () {
    	    return this.twoMeasures;
        }

    	/**
    	 * Entering pie mode saves the X and series totals and turns both off; leaving restores
    	 * them. The setters go through facts, so the changes are recorded in the Commander.
    	 */
    	protected void setPieMode (boolean newValue) {

    	    if (pieMode == newValue)
    	        return;
    	    
    	    if (newValue) {
    		savedTotalX = isTotalX();
    		savedTotalSeries = isTotalSeries();
    		setTotalX(false);
    		setTotalSeries(false);
    	    } else {
    		setTotalX (savedTotalX);
    		setTotalSeries(savedTotalSeries);
    	    }
    	    this.pieMode = newValue;
        }
    	
    	/**
    	 * Requires chartModel only in chart view, where setViewType has already created it.
    	 */
    	protected boolean isMonoGraph () {
    	    return this.viewType == CHART_VIEW && chartModel.isMonoGraph();
        }
    	
    	protected boolean isPie (int type) {
    	    return (type == 3 || type == 8);
        }
    	
    	/**
    	 * Only the chart shows percentages this way; in grid view this does nothing.
    	 */
    	protected void updatePercentMode () {
    	    if (this.viewType == CHART_VIEW)
    		this.chartModel.setPercentageValues(isPercentageX() || isPercentageSeries());
        }
    	
    	/**
    	 * Takes the file part of the SName URL, keeps what follows the last platform or Unix
    	 * separator, then cuts at the last "." and then at the last "#". For example
    	 * "/data/sales.cube" gives "sales". Without a URL it starts from getDName instead.
    	 */
    	public String getCurrentO3ObjectName () {
    	    if (sName == null) return null;
    	    
    	    String fileName = null;
    	    String name = null;
    	    String url = sName.getURL();
    	    if (url != null){
    		try {
    		    ExtendedURL exurl = new ExtendedURL(url);
    		    fileName = exurl.getFile();
    		} catch (MalformedURLException e) {
    		    Log.debug (e);
    		    fileName = url;
    		}
    		// Math.max picks whichever separator appears later; when neither is found, -1+1 keeps
    		// the whole name.
    		name = fileName.substring(Math.max(fileName.lastIndexOf (dorvaza.util.Constants.FILE_SEPARATOR),
    		                               fileName.lastIndexOf(dorvaza.util.Constants.UNIX_FILE_SEPARATOR)
    		                                )+1);
    	    } else {
        	name = sName.getDName();
    		if (name == null) name = url;
    	    }
    	    int dotindex = name.lastIndexOf(".");
    	    if (dotindex != -1)
    		name = name.substring(0, dotindex);
    	    dotindex = name.lastIndexOf("#");
    	    if (dotindex != -1)
    		name = name.substring(0, dotindex);
    	    
    	    return name;
        }
    	
        /**
         * Example: "file:/data/sales.cube" loses the "file:" prefix and then one leading
         * separator, giving "data/sales.cube". Other URLs are kept whole apart from a leading
         * separator. Without a URL it returns getDName, or null.
         */
        protected String getCurrentO3ObjectNameWithExtension () {
    	if (sName == null) return null;
    	String fileName = null;
    	String url = sName.getURL();
    	if (url != null){
    	    try {
    		// The ExtendedURL is built only to check the URL; on a parse failure the raw URL is
    		// still used.
    		ExtendedURL exurl = new ExtendedURL(url);
    		if (url.startsWith("file:")) {
    		    fileName = url.substring("file:".length());
    		} else fileName = url;
    	    } catch (MalformedURLException e) {
    		Log.debug (e);
    		fileName = url;
    	    }
	    if(fileName.startsWith(dorvaza.util.Constants.FILE_SEPARATOR) || fileName.startsWith("/"))
		fileName = fileName.substring(1);
	    return fileName;
	} 
    	    String name = sName.getDName();
    	if (name != null)  return name;
    	return url;
        }
    	
        public String getCubeURL (){
    	return this.browserCube.getCubeURL ();
        }

        public String getCubeHelpURL (){
    	return this.browserCube.getCubeHelpURL ();
        }
        
        /**
         * Has no equality check, so applyO3View can force the hide modes onto both axes even when
         * the flag is unchanged; the event is still fired with the old value.
         */
        protected void internalSetShowZeros (boolean value) {
    	boolean oldValue = this.showZeros;
    	this.showZeros = value;
    	setHideZeros(0, !this.showZeros);
    	setHideZeros(1, !this.showZeros);
    	propertyChangeSupport.firePropertyChange(SHOW_ZEROS,
    	                                          new Boolean(oldValue),
    	                                          new Boolean(value));
    	

        }
        
        protected void internalSetShowNaN (boolean value) {
    	boolean oldValue = this.showNaN;
    	this.showNaN = value;
    	setHideNaN(0, !this.showNaN);
    	setHideNaN(1, !this.showNaN);
    	propertyChangeSupport.firePropertyChange(SHOW_NAN,
    	                                          new Boolean(oldValue),
    	                                          new Boolean(value));
        }
        
        
        public int getRuleState() {
    	return analisisModel.getRuleState();
        }
        
        public Member[] getPath(int axis, Member member){
    	return analisisModel.getPath(axis, member);
        }

        public Member[] getPath(int axis){
    	return analisisModel.getPath(axis);
        }

        public int getAxisSize(int axis, int level){
    	return analisisModel.getAxisSize(axis, level);
        }

        public Member getAxisNode(int axis, int level, int idx){
    	return analisisModel.getAxisNode(axis, level, idx);
        }
        
        /**
         * All resize operations are ignored while the cube is frozen, which is the period between
         * fireFreeze and the queued unfreeze step of an hourglass fact.
         */
        public void doResize(final int axis, 
    			 final int[] path,
    			 final int level, 
    			 final int pos, 
    			 final int newPos, 
    			 final boolean signed, 
    			 final boolean adjustPositions){

    	
    	if (!isFreezed()) {
    		
    		analisisModel
    		.doResize(
    				axis, path, level, pos,
    				newPos, signed, 
    				adjustPositions);
    	}
        }

        public void doResize(final int axis, 
    			 final int[] path,
    			 final int level, 
    			 final String key, 
    			 final int pos, 
    			 final int newPos, 
    			 final boolean signed, 
    			 final boolean adjustPositions){

    	
    	if (!isFreezed()) {
    		
    		analisisModel
    		.doResize(
    				axis, path, level, key, pos,
    				newPos, signed, 
    				adjustPositions);
    	}
        }

        

        public void doResize(final int[] path,
    			 final int level, 
    			 final int pos, 
    			 final int newPos, 
    			 final boolean signed, 
    			 final boolean adjustPositions){
    	
    	if (!isFreezed()) {

    		analisisModel.
    		doResize (path, level, pos, 
        		  newPos, signed, 
        		  adjustPositions);
    	}
        }

        public void doResizeInButtons(final int axis, 
    				  final int pos, 
    				  final int newPos, 
    				  final int newSize, 
    				  final boolean signed, 
    				  final boolean adjustPositions){
    	    
    	if (!isFreezed()) {

    		
    		analisisModel
    		.doResizeInButtons(
    				axis, pos, 
    				newPos, newSize, signed, 
    				adjustPositions);
    		
    		
    	}
        }

        public int getAxisDimension (int axis) {
    	return this.analisisModel.getAxisDimension(axis);
        }

        public GridSizeBounds getGridSizeBounds() {
    	return analisisModel.getGridSizeBounds();
        }

        public void setGridSizeBounds(GridSizeBounds bounds) {
    	analisisModel.setGridSizeBounds(bounds);
        }

        public boolean getPrintHorizontalAxis(){ 
    	return analisisModel.getPrintHorizontalAxis();
        }

        public boolean getPrintVerticalAxis() {
    	return analisisModel.getPrintVerticalAxis();
        }

        public boolean getPrintBorder() {
    	return analisisModel.getPrintBorder();
        }
    
        public boolean getBlackAndWhiteMode() {
    	return analisisModel.getBlackAndWhiteMode();
        }
    
    
        public boolean getPrintViewTitle(){ 
    	return analisisModel.getPrintViewTitle();
        }
        
        public boolean getFitToPageGrid(){ 
        	return analisisModel.getFitToPageGrid();
   
        }
        
        public void setFitToPageGrid(boolean fitToPage){
        	analisisModel.setFitToPageGrid(fitToPage);
        }
    
        public void  setPrintHorizontalAxis (boolean show){
    	analisisModel.setPrintHorizontalAxis(show);
        }
    
        public void  setPrintVerticalAxis (boolean show){
    	analisisModel.setPrintVerticalAxis(show);
        }
    
        public void  setPrintViewTitle (boolean show){
    	analisisModel.setPrintViewTitle(show);
        }
    
        public void  setPrintBorder (boolean show){
    	analisisModel.setPrintBorder(show);
        }
    
        public void  setBlackAndWhiteMode (boolean show){
    	analisisModel.setBlackAndWhiteMode(show);
        }
    
	
	    
	    public void setIncludeContextInformation(boolean includeContextInformation)
	    {
	    	this.includeContextInformation = includeContextInformation;
	    }
	    
	    public boolean isIncludeContextInformation()
	    {
	    	return this.includeContextInformation;
	    }
	    
	    public void setPrintContextInEveryPage(boolean printContextInEveryPage)
	    {
	    	this.printContextInEveryPage = printContextInEveryPage;
	    }
	    
	    public boolean isPrintContextInEveryPage()
	    {
	    	return this.printContextInEveryPage;
	    }
	    
	    public void setIncludeFiltersOnly(boolean includeFiltersOnly)
	    {
	    	this.includeFiltersOnly = includeFiltersOnly;
	    }
	    
	    public boolean isIncludeFiltersOnly()
	    {
	    	return this.includeFiltersOnly;
	    }
	    
	    public void setFiltersPosition(int filtersPosition)
	    {
	    	this.filtersPosition = filtersPosition;
	    }
	    
	    public int getFiltersPosition()
	    {
	    	return this.filtersPosition;
	    }

        
	public PluginInfo[] getPlugins() {
	    return browserCube.getPlugins();
	}
	
	public void setViewID(String id) {
	    this.viewID = id;
	}
	
	public String getViewID() {
	    return this.viewID;
	}
	
	/**
	 * Returns false after close, when browserCube is null, and otherwise reports the cube's own
	 * active state.
	 */
	public boolean isActive() {
	    
	    if (this.browserCube == null)
		return false;
	    
	    if (!this.browserCube.getCube().isActive()) {
		return false;
	    }
	    return true; 
	}
	
	public void activate() {
	    this.browserCube.getCube().activate();
	}
	
	public boolean isVirtual() {
	    return this.analisisModel.isVirtual();
	}
	
	/**
	 * A model counts as enabled only when its cube is active and its analysis model is not
	 * virtual.
	 */
	public boolean isEnabled() {
	    return (isActive() && !isVirtual());
	}
	
	public void addFreezeListener(FreezeListener l) {
	    this.browserCube.getCube().addFreezeListener(l);
	}
	
	public void removeFreezeListener(FreezeListener l) {
	    this.browserCube.getCube().removeFreezeListener(l);
	}
	
	public void fireFreeze() {
	    this.browserCube.getCube().fireFreeze();
	}
	
	public void fireUnfreeze() {
	    this.browserCube.getCube().fireUnfreeze();
	}
	
	/**
	 * The freeze state is kept by the cube, so every view over the same cube sees it.
	 */
	public boolean isFreezed() {
	    return this.browserCube.getCube().isFreezed();
	}

	public void lock() {
	    this.analisisModel.lock();
	}
	
	public void unlock() {
	    this.analisisModel.unlock();
	}
	
	
	/**
	 * Overrides both the context property and the setting made in setAnalisisModel; it is read on
	 * each later applyFact call.
	 */
	public void setHourglassUsageEnabled(boolean hourglassEnabled) {
	    Log.debug ("### setHourglassUsageEnabled: " + hourglassEnabled);
	    this.hourglassEnabled = hourglassEnabled;
	}
	
	public boolean isHourglassUsageEnabled() {
	    return this.hourglassEnabled;
	}
	

	/**
	 * Requires a chart model; it is called only from setViewType after the chart model has been
	 * created.
	 */
	private void updateChartPercentage () {
        this.chartModel.setPercentageValues(isPercentageX() || this.isPercentageSeries());
    }

    /**
     * Posts the NaN, negative-filter and negative-absolute warnings with mode 1 each time the grid
     * view becomes active.
     */
    private void logGridWarnings() {
        logStatus (new WarningEvent (WarningEvent.NaN_WARNING, 1));
        logStatus (new WarningEvent (WarningEvent.NEGATIVE_FILTER_WARNING, 1));
        logStatus (new WarningEvent (WarningEvent.NEGATIVE_ABSOLUTE_WARNING, 1));
    }

    /**
     * Converts the view against the current metadata and shows a warning dialog when adaptTo
     * reports a change and a program instance exists. The analysis view is applied before the
     * presentation settings. setGridDef comes before setMeasureDefaultFormat because the latter
     * does nothing without the grid format that setGridDef builds.
     */
    private void applyO3View (O3View o3View){
    	
        o3View.convertToExternalFormat(analisisModel.getMetadata());
        
        if (o3View.getAnalisisView().adaptTo(analisisModel.getMetadata()) && bpi != null) {
                                    bpi.showWarningDialog(bpi.getI18N().getString("o3.browser.viewAdaptationPerformed") );
    	}
        
    	analisisModel.applyView (o3View.getAnalisisView());	   
        this.setGraphType(o3View.getGraphType());
        this.setShowValues(o3View.isShowValues());
        this.setGrid(o3View.isGrid());
        this.setInvertAxis(o3View.isInvertAxis());
        // The internal setters write the hide modes even when the flags match the current ones, so
        // the view's zero and NaN settings always reach both axes.
        this.internalSetShowZeros(o3View.isShowZeros());
        this.internalSetShowNaN(o3View.isShowNaN());
        
        this.setPercentageX(o3View.isPercentageX());
	    this.setPercentageSeries(o3View.isPercentageSeries());
	    this.setTotalX(o3View.isTotalX());
        this.setTotalSeries(o3View.isTotalSeries());
        this.setPageInfo(o3View.getPageInfo());
        this.setHeaderAndFooterModel(o3View.getHeaderAndFooterModel());
        
        
        this.setGridDef (analisisModel.getGridDef ());
        this.setMeasureDefaultFormat(o3View.isMeasureDefaultFormat());

    }


    /**
     * Axis 0 maps to PERCENTAGE_X and any other axis to PERCENTAGE_SERIES. The chart's percentage
     * display is refreshed before the event fires.
     */
    private void applyPercentMode(int axis,
                                  boolean currentValue,
                                  boolean newValue) {
        String propertyName = (axis == 0) ? 
                                             PERCENTAGE_X : 
                                             PERCENTAGE_SERIES;
        analisisModel.setPercentMode(axis, newValue);
        this.updatePercentMode();
        propertyChangeSupport.firePropertyChange(propertyName,
                                                  BrowserUtilities.toBoolean(currentValue),
                                                  BrowserUtilities.toBoolean(newValue));
        
    }

    /**
     * Axis 0 maps to TOTAL_X and any other axis to TOTAL_SERIES.
     */
    private void applyTotalInAxis(int axis,
                                  boolean currentValue,
                                  boolean newValue) {

        String propertyName = (axis == 0) ? TOTAL_X : TOTAL_SERIES; 
        analisisModel.setTotalInAxis(axis, newValue);
        
        propertyChangeSupport.firePropertyChange(propertyName,
                                                  BrowserUtilities.toBoolean(currentValue),
                                                  BrowserUtilities.toBoolean(newValue));
    }

    private void applyFact(Fact fact) {
	this.applyFact(fact,false);
    }

    /**
     * Only O3Fact instances can take the hourglass path; any other Fact fails the cast, is logged,
     * and is neither applied nor recorded. Outside a batch the fact becomes a SINGLE_FACT; inside
     * a batch its name selects the start, end or inner mode. The hourglass fact is recorded right
     * after its steps are queued, before they have run. Without the hourglass the fact runs at
     * once, sends its Ons commit event if it fired context events, and is recorded.
     */
    private void applyFact(Fact fact, boolean useHourglass) {
	
	Log.debug("Adding and Appling Fact: " + fact.toString());
	
	// With the hourglass the fact is executed asynchronously on the facts queue
	if(useHourglass && this.hourglassEnabled) {
	    Log.debug("Using Hourglass");
	    try {
		HourglassFact hourgFact = null;
		O3Fact ofact = (O3Fact)fact;
		
		if (!this.batchOperation) 
		{
		    hourgFact = new HourglassFact(ofact,
			       HourglassFact.SINGLE_FACT);
		}
		else if (fact.toString() != null && 
				fact.toString().equals(START_BATCH_OPERATION)) 
		{
		    hourgFact = new HourglassFact(ofact,
			       HourglassFact.START_BATCH_FACT);
		}
		else if (fact.toString() != null && 
				fact.toString().equals(END_BATCH_OPERATION)) 
		{
		    hourgFact = new HourglassFact(ofact,
			       HourglassFact.END_BATCH_FACT);
		}
		else 
		{
		    hourgFact = new HourglassFact(ofact,
			       HourglassFact.INNER_BATCH_FACT);
		}
		// This call only freezes the cube where the mode requires it and queues the steps; the
		// real work runs later on the consumer thread.
		hourgFact.apply();
		
		this.commander.addFact(hourgFact);
	    } catch (ClassCastException cce) {
		Log.debug (cce);
		Log.error (cce.toString());
	    }
    } else {
    	Log.debug("Not Using Hourglass");    
    	fact.apply();
		if(fact instanceof O3Fact && ((O3Fact)fact).isOnsContextEventFired())
		{
			((O3Fact)fact).fireOnsContextCommitEvent();
		}
        commander.addFact(fact);
   }
    }
    
    // Wraps a fact so that it runs on the facts queue while the view is frozen and locked.
    class HourglassFact extends O3Fact {

        /**
         * The wrapped fact whose apply and revert run on the queue thread; a null fact makes both
         * apply and revert return without doing anything.
         */
        private O3Fact fact = null;
        private int mode;

        /**
         * The mode decides which of the freeze, lock, unlock and commit steps are queued around
         * the wrapped fact.
         */
        public static final int SINGLE_FACT = 0;
        public static final int START_BATCH_FACT = 1;
        public static final int END_BATCH_FACT = 2;
        public static final int INNER_BATCH_FACT = 3;

        HourglassFact (O3Fact icp, int mode)
        {
            this.fact = icp;
            this.mode = mode;
        }
        
        /**
         * SINGLE freezes the cube on the calling thread, then queues lock, apply, unlock with
         * unfreeze, and a conditional commit. START freezes and queues lock and apply, leaving the
         * view locked. END queues apply, unlock with unfreeze, and an unconditional commit. INNER
         * queues only the apply step.
         */
        public void apply() {
    	    
    	    if (this.fact == null) return;
    	    
    	    switch(this.mode)
    	    {
    	    	case SINGLE_FACT :
    	    	{
	    	    if(CubeViewModel.isDebugHourglass())
	    	    	Log.debug("------ SINGLE FACT");
	    	    CubeViewModel.this.fireFreeze();
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(lockRunnable());
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.applyRunnable());
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.refreshRunnable());
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.commitOnsEventIfFired());
	    	    break;
    	    	}
    	    	case START_BATCH_FACT :
    	    	{
	    	    if(CubeViewModel.isDebugHourglass())
	    	    	Log.debug ("------ START_BATCH_FACT");
	    	    CubeViewModel.this.fireFreeze();
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.lockRunnable());
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.applyRunnable());
	    	    break;
    	    	}
    	    	case END_BATCH_FACT :
    	    	{
	    	    if(CubeViewModel.isDebugHourglass())
	    	    	Log.debug ("------  END_BATCH_FACT");
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.applyRunnable());
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.refreshRunnable());
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.commitOnsEvent());
	    	    break;
    	    	}
    	    	case INNER_BATCH_FACT :
    	    	{
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.applyRunnable());
	    	    break;
    	    	}
    	    }
	}
	    
	/**
	 * Mirrors apply with the start and end roles swapped. When an end fact is reverted before its
	 * start fact, reverting the end fact freezes, locks and commits, and reverting the start fact
	 * unlocks and unfreezes, so a reverted batch is still enclosed in a single freeze.
	 */
	public void revert() {
    	   
    	    if (this.fact == null) return;
    	    
    	    switch(this.mode)
    	    {
    	    	case SINGLE_FACT :
    	    	{
	    	    if(CubeViewModel.isDebugHourglass())
	    	    	Log.debug ("------ SINGLE FACT");
	    	    CubeViewModel.this.fireFreeze();
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(lockRunnable());
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.revertRunnable());
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.refreshRunnable());
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.commitOnsEventIfFired());
	    	    break;
    	    	}
    	    	case START_BATCH_FACT :
    	    	{
	    	    if(CubeViewModel.isDebugHourglass())
	    	    	Log.debug ("------ START_BATCH_FACT");
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.revertRunnable());
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.refreshRunnable());
	    	    break;
    	    	}
    	    	case END_BATCH_FACT :
    	    	{
	    	    if(CubeViewModel.isDebugHourglass())
	    	    	Log.debug ("------  END_BATCH_FACT");
	    	    CubeViewModel.this.fireFreeze();
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(lockRunnable());
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.revertRunnable());
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.commitOnsEvent());
	    	    break;
    	    	}
    	    	case INNER_BATCH_FACT :
    	    	{
	    	    if(CubeViewModel.isDebugHourglass())
	    	    	Log.debug ("------ INNER_BATCH_FACT");
	    	    (CubeViewModel.getFactsQueue(CubeViewModel.this)).addElement(this.revertRunnable());
	    	    break;
    	    	}
    	    }
    	    	
	}
    	
    	/**
    	 * Runs after the apply or revert step, so it sees whether that step fired Ons context
    	 * events; the commit is sent only in that case.
    	 */
    	private Runnable commitOnsEventIfFired() {
    	    
    	    return new Runnable () {
    		public void run() {
    		    if(CubeViewModel.isDebugHourglass())
    		    	Log.debug ("\t\t----------  before apply OnsCommitEvent ");
    		    if(HourglassFact.getFact(HourglassFact.this).isOnsContextEventFired())
    		    {
    		    	HourglassFact.getFact(HourglassFact.this).fireOnsContextCommitEvent();
    		    }
    		    if(CubeViewModel.isDebugHourglass())
    		    	Log.debug ("\t\t----------  after apply OnsCommitEvent ");
    		}
    	    };	
    	}
    	
    	/**
    	 * Used by the batch-end steps: the commit is sent whether or not the wrapped fact fired
    	 * Ons context events itself.
    	 */
    	private Runnable commitOnsEvent() {
    	    
    	    return new Runnable () {
    		public void run() {
    		    if(CubeViewModel.isDebugHourglass())
    		    	Log.debug ("\t\t----------  before apply OnsCommitEvent ");
    			HourglassFact.getFact(HourglassFact.this).fireOnsContextCommitEvent();
    		    if(CubeViewModel.isDebugHourglass())
    		    	Log.debug ("\t\t----------  after apply OnsCommitEvent ");
    		}
    	    };	
    	}
    	    
    	/**
    	 * After applying, it reads the matrix size warning from the owner's analysis model and
    	 * passes it to setMatrixSizeWarning. This requires the model to be a BrowserAnalisisModel,
    	 * otherwise the cast fails and the consumer logs the error.
    	 */
    	private Runnable applyRunnable () {
    	    
    	    return new Runnable () {
    		public void run() {
    		    if(CubeViewModel.isDebugHourglass())
    		    	Log.debug ("\t\t----------  before apply: " + HourglassFact.getFact(HourglassFact.this).toString());
    		    HourglassFact.getFact(HourglassFact.this).apply();
    		    
    		    MatrixSizeWarning m;
    		    m = ((BrowserAnalisisModel)HourglassFact.getOwner(HourglassFact.this).analisisModel)
    		    	.getMatrixSizeWarning();
    		    CubeViewModel.setMatrixSizeWarning(HourglassFact.getOwner(HourglassFact.this),m);
    		    
    		    if(CubeViewModel.isDebugHourglass())
    		    	Log.debug ("\t\t----------- AFTER apply: " + HourglassFact.getFact(HourglassFact.this).toString());
    		}
    	    };	    	
    	}

    	/**
    	 * Same steps as applyRunnable with revert in place of apply, so the status warning also
    	 * reflects the reverted state.
    	 */
    	private Runnable revertRunnable () {
    	    
    	    return new Runnable () {
    		public void run() {
    		    if(CubeViewModel.isDebugHourglass())
    		    	Log.debug ("\t\t----------  before revert: " + HourglassFact.getFact(HourglassFact.this).toString());
    		    HourglassFact.getFact(HourglassFact.this).revert();
    		    
    		    MatrixSizeWarning m;
    		    m = ((BrowserAnalisisModel)HourglassFact.getOwner(HourglassFact.this).analisisModel)
    		    	.getMatrixSizeWarning();
    		    CubeViewModel.setMatrixSizeWarning(HourglassFact.getOwner(HourglassFact.this),m);
    		    
    		    if(CubeViewModel.isDebugHourglass())
    		    	Log.debug ("\t\t----------  AFTER revert: " + HourglassFact.getFact(HourglassFact.this).toString());
    		}
    	    };	    	
    	}

	/**
	 * Locking runs on the queue thread, so it happens after any earlier queued steps and before
	 * this fact's apply step.
	 */
	private Runnable lockRunnable() {
	    return new Runnable() {
		public void run() {
		    if(CubeViewModel.isDebugHourglass())
		    	Log.debug ("\t\t----------  before lock: " + HourglassFact.getFact(HourglassFact.this).toString());
		    HourglassFact.getOwner(HourglassFact.this).lock();
		    if(CubeViewModel.isDebugHourglass())
		    	Log.debug ("\t\t----------  AFTER lock: " + HourglassFact.getFact(HourglassFact.this).toString());
		}
	    };
	}
    	    
    	/**
    	 * Releases in the opposite order to the freeze and lock: the model is unlocked, then the
    	 * cube is unfrozen.
    	 */
    	private Runnable refreshRunnable() {
    	    return new Runnable() {
    		public void run() {
    		    HourglassFact.getOwner(HourglassFact.this).unlock();
    		    HourglassFact.getOwner(HourglassFact.this).fireUnfreeze();
    		}
    	    };
    	}

	/**
	 * Static accessors used by the anonymous runnables to reach the wrapped fact and its owning
	 * model.
	 */
	static O3Fact getFact(HourglassFact hf) {
	    return hf.fact;
	}

	static CubeViewModel getOwner(HourglassFact hf) {
	    return hf.owner;
	}

	/**
	 * Captures the enclosing view model when the HourglassFact is created; the queued runnables
	 * always work on this instance.
	 */
	private final CubeViewModel owner = CubeViewModel.this;
    }

    
    
    /**
     * Status events go only to the log listeners, not to the property-change listeners.
     */
    public void logStatus(LogEvent event) {
	this.fireLogStatusEvent(event);
    }
    
    public void fireLogStatusEvent(LogEvent event) {
	this.logStatusListeners.log(event);
    }
    
    public void addLogStatusListener (LogListener listener) {
	this.logStatusListeners.addLogListener(listener);
    }
    
    public void removeLogStatusListener (LogListener listener) {
	if (this.logStatusListeners != null) 
	    this.logStatusListeners.removeLogListener(listener);
    }
    /**
     * Static bridges used by the anonymous facts in setPercentMode and setTotalInAxis to call the
     * private apply methods on the given model.
     */
    static void applyPercentMode(CubeViewModel anyCubeViewModel,
            int axis,
            boolean currentValue,
            boolean newValue) {
    	     
		anyCubeViewModel.applyPercentMode(axis,
		     				 currentValue,
		     				 newValue);
    }
    
    static void applyTotalInAxis(CubeViewModel anyCubeViewModel,
            int axis,
            boolean currentValue,
            boolean newValue) {
    	     
		anyCubeViewModel.applyTotalInAxis(axis,
		     				 currentValue,
		     				 newValue);
    }

    // Runs the queued Runnables on its own thread.
    private static class FactsQueueConsumer extends SyncQueueConsumer {
	
	/**
	 * Starts the consumer thread as soon as it is constructed, which happens during field
	 * initialisation of every CubeViewModel built through a constructor.
	 */
	public FactsQueueConsumer(SyncQueue queue) {
	    super(queue);
	    new Thread(this).start();
	}
	
	/**
	 * Objects that are not Runnable are ignored. Any Throwable from a step is logged and does not
	 * propagate out of consume.
	 */
	public void consume(Object object) {
	    if (object instanceof Runnable) {
		try {
		    ((Runnable)object).run();
		} catch (Throwable t) {
		    Log.debug (t);
		    Log.error (t.toString());
		}
	    }
	}
	
    }
    
    static boolean isDebugHourglass() {
	return debugHourglass;
    }

    /**
     * Static accessor that lets HourglassFact queue its steps on the owner's queue.
     */
    static SyncQueue getFactsQueue(CubeViewModel o3CubeViewModel) {
	return o3CubeViewModel.factsQueue;
    }
    
    /**
     * Static bridge that lets the queued runnables reach the private setMatrixSizeWarning.
     */
    static void setMatrixSizeWarning (CubeViewModel cvm, MatrixSizeWarning warning){
	cvm.setMatrixSizeWarning(warning);
    }
}
