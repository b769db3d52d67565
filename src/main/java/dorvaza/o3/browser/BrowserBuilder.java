/*
 * Builds the browser program for the gclient launcher. init stores the launcher's environment.
 * createProgramInstances then wraps that environment in a single BrowserProgramInstance and lists
 * this object as its only instance builder. loadActions registers the browser actions with the
 * frame's commander and binds the instance-aware ones to that instance. The instances,
 * instanceBuilders and browserInstance fields are filled only by createProgramInstances, so the
 * count, lookup and loadActions methods rely on it having run, and it relies on init having run
 * first.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GBuilder;
import com.dorvaza.app.gclient.GLauncher;
import com.dorvaza.app.gclient.GMenuBar;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.InstanceBuilder;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.MetalLAndFAction;
import dorvaza.util.app.program.MotifLAndFAction;
import dorvaza.util.app.program.NextViewAction;
import dorvaza.util.app.program.PreviousViewAction;
import dorvaza.util.app.program.RedoAction;
import dorvaza.util.app.program.UndoAction;
import dorvaza.util.app.program.WindowsLAndFAction;

public class BrowserBuilder implements GBuilder, InstanceBuilder{
	//*******************************************************
	//  Atributos
	protected InstanceBuilder[] instanceBuilders;
	/**
	 * Kept parallel to instanceBuilders: after createProgramInstances, index 0 holds
	 * browserInstance. Before that call the array is null.
	 */
	protected GProgramInstance[] instances;
	/**
	 * The one instance that loadActions hands to every instance-aware action. It is null until
	 * createProgramInstances runs.
	 */
	protected BrowserProgramInstance browserInstance;
	protected BrowserLauncher browserLauncher;
	/**
	 * Taken from the launcher in init and passed to the BrowserProgramInstance constructor. If
	 * createProgramInstances runs before init, the instance receives null.
	 */
	protected IEnv iEnv;

	private boolean initialized = false;

	//*************************************************************************

	public BrowserBuilder() {
		super();
	}

	public BrowserBuilder(BrowserLauncher browserLauncher){
		super();
		this.browserLauncher = browserLauncher;
	}

	public void initProgramInstances(){
	}

	public int getProgramInstancesCount(){
		// Throws NullPointerException before createProgramInstances has filled the array.
		// Afterwards it returns 1.
		return instances.length;
	}

	public GProgramInstance getProgramInstance(int i){
		// After createProgramInstances only index 0 is valid; any other index throws
		// ArrayIndexOutOfBoundsException.
		return instances[i];
	}

	public void init(GLauncher launcher){
		// Must run before createProgramInstances, which reads iEnv.
		iEnv = launcher.getIEnv();
	} 
	/**
	 * createMenuBar
	 * @return com.dorvaza.app.gclient.GMenuBar
	 */
	public GMenuBar createMenuBar(GProgramFrame frame) {
		// This builder builds no menu bar. installInstance called with this builder passes the
		// null on to the frame under the instance's menu bar name.
		return null;
	}

	/**
	 * createToolBar
	 * @return com.dorvaza.app.gclient.GToolBar
	 */
	public GToolBar createToolBar(GProgramFrame frame) {
		return null;
	}

	/**
	 * loadActions
	 */
	public void loadActions(GProgramFrame frame) {
		// Uses the commander owned by the frame's program model, so the actions are registered
		// with that frame's model. Instance-aware actions get browserInstance, which is null
		// unless createProgramInstances ran first.
		installActions(frame, frame.getProgramModel().getCommander(), browserInstance);
	}
	
	/**
	 * getInstanceBuilder
	 * @return InstanceBuilder
	 * @param i int
	 */
	public InstanceBuilder getInstanceBuilder(int i) {
		// An index past the end gives null instead of throwing. A negative index still throws
		// ArrayIndexOutOfBoundsException, and a call before createProgramInstances throws
		// NullPointerException. Example: after createProgramInstances, index 0 returns this
		// builder and index 1 returns null.
		if (i>=instanceBuilders.length) 
			return null;
		else
			return instanceBuilders[i];
	}

	public void createProgramInstances() {
		// Each call creates a fresh instance and replaces both arrays, so the count and lookups
		// always reflect the latest call.
		browserInstance = new BrowserProgramInstance(iEnv);

		instances = new GProgramInstance[1];
		instanceBuilders = new InstanceBuilder[1];

		instances[0] = browserInstance;
		// This builder serves as the InstanceBuilder for its own instance, keeping instances[i]
		// and instanceBuilders[i] paired by index.
		instanceBuilders[0] = this;
	}
	//************************************************************************

	public GProgramFrame createFrame() {
			// This builder does not create frames; the call always throws
			// UnsupportedOperationException.
			throw new UnsupportedOperationException();
		}
	/**
	 * installInstance - Generalizado
	 * @param builder GBuilder
	 * @param frame GProgramFrame
	 * @param instance GProgramInstance
	 */
	public void installInstance(GBuilder builder, GProgramFrame frame, GProgramInstance instance) {
		
		// Both bars come from the builder argument, not from this object, so any GBuilder can be
		// installed. The instance supplies only the names under which the frame stores them.
		GToolBar toolBar = builder.createToolBar(frame);
		GMenuBar menuBar = builder.createMenuBar(frame);
		
		frame.addToolBar(instance.getToolBarName(), toolBar);
		frame.addMenuBar(instance.getMenuBarName(), menuBar);
	}

	
	/**
	 * installActions - Generalizado
	 * @param frame GProgramFrame
	 * @param commander Commander
	 * @param instance BrowserProgramInstance
	 */
	public static void installActions(GProgramFrame frame, Commander commander, BrowserProgramInstance instance){

        // Redo and undo are held in locals so their SMALL_ICON can be set before registration. The
        // other actions are registered exactly as constructed.
        RedoAction redoAction = new RedoAction(commander);
        redoAction.putValue(RedoAction.SMALL_ICON, RedoAction.ICON);
        
        UndoAction undoAction = new UndoAction(commander);
        undoAction.putValue(UndoAction.SMALL_ICON, UndoAction.ICON);

        // Each action is keyed by its fully qualified class name, so callers can look it up by
        // that string. OpenAction and ShowExploreAction are the only two actions that also receive
        // the frame.
        commander.addProgramAction(OpenAction.class.getName(), new OpenAction(frame, commander, instance));
        commander.addProgramAction(RedoAction.class.getName(), redoAction);
        commander.addProgramAction(UndoAction.class.getName(), undoAction);
        
        commander.addProgramAction(ExitAction.class.getName(), new ExitAction(commander));
        commander.addProgramAction(Bar3DAction.class.getName(), new Bar3DAction(commander));
        commander.addProgramAction(OptionsAction.class.getName(), new OptionsAction(commander, instance));
        commander.addProgramAction(GridAction.class.getName(), new GridAction(commander));
        commander.addProgramAction(GroupedBarsAction.class.getName(), new GroupedBarsAction(commander));
        commander.addProgramAction(ShowZerosAction.class.getName(), new ShowZerosAction(commander));
        commander.addProgramAction(ShowNaNAction.class.getName(), new ShowNaNAction(commander));
        commander.addProgramAction(InvertAction.class.getName(), new InvertAction(commander));
        commander.addProgramAction(MonoSerie3DAction.class.getName(), new MonoSerie3DAction(commander));
        commander.addProgramAction(MonoSerieAction.class.getName(), new MonoSerieAction(commander));
        commander.addProgramAction(Pie3DAction.class.getName(), new Pie3DAction(commander));
        commander.addProgramAction(PieAction.class.getName(), new PieAction(commander));
        commander.addProgramAction(PlotAction.class.getName(), new PlotAction(commander));
        commander.addProgramAction(RealBar3DAction.class.getName(), new RealBar3DAction(commander));
        commander.addProgramAction(RealPyramid3DAction.class.getName(), new RealPyramid3DAction(commander));
        commander.addProgramAction(RealTape3DAction.class.getName(), new RealTape3DAction(commander));
        commander.addProgramAction(ScatterPlotAction.class.getName(), new ScatterPlotAction(commander));
        commander.addProgramAction(ShowValuesAction.class.getName(), new ShowValuesAction(commander));
        commander.addProgramAction(StackingBar3DAction.class.getName(), new StackingBar3DAction(commander));
        commander.addProgramAction(StackingBarsAction.class.getName(), new StackingBarsAction(commander));
        commander.addProgramAction(SwapAxisAction.class.getName(), new SwapAxisAction(commander));
        commander.addProgramAction(TopQueryAction.class.getName(), new TopQueryAction(commander));
        commander.addProgramAction(TwoMeasuresAction.class.getName(), new TwoMeasuresAction(commander));
        commander.addProgramAction(ViewGridAction.class.getName(), new ViewGridAction(commander));
        commander.addProgramAction(ShowTotalXAction.class.getName(), new ShowTotalXAction(commander));
        commander.addProgramAction(ShowTotalSeriesAction.class.getName(), new ShowTotalSeriesAction(commander));
        commander.addProgramAction(ShowPercentageXAction.class.getName(), new ShowPercentageXAction(commander));
        commander.addProgramAction(ShowPercentageSeriesAction.class.getName(), new ShowPercentageSeriesAction(commander));
        commander.addProgramAction(NewViewAction.class.getName(), new NewViewAction(commander, instance));
        commander.addProgramAction(NewSyncViewAction.class.getName(), new NewSyncViewAction(commander, instance));
        commander.addProgramAction(ApplyViewToNewCubeAction.class.getName(), new ApplyViewToNewCubeAction(commander, instance, false));
        // The same class is registered a second time with the opposite flag, so this key needs a
        // suffix. It is stored as dorvaza.o3.browser.ApplyViewToNewCubeAction.newWindow with true,
        // beside the plain class-name key with false.
        commander.addProgramAction(ApplyViewToNewCubeAction.class.getName() + ".newWindow", new ApplyViewToNewCubeAction(commander, instance, true));
        commander.addProgramAction(CascadeLayoutAction.class.getName(), new CascadeLayoutAction(commander));
        commander.addProgramAction(TitleVerticalLayoutAction.class.getName(), new TitleVerticalLayoutAction(commander));
        commander.addProgramAction(TitleHorizontalLayoutAction.class.getName(), new TitleHorizontalLayoutAction(commander));
        // These five registrations come from the shared program package and pass an extra false to
        // addProgramAction. The three look-and-feel actions also get false in their constructors.
        commander.addProgramAction(NextViewAction.class.getName(), new NextViewAction(commander), false);
        commander.addProgramAction(PreviousViewAction.class.getName(), new PreviousViewAction(commander), false);
        commander.addProgramAction(MetalLAndFAction.class.getName(), new MetalLAndFAction(commander, false), false);
        commander.addProgramAction(MotifLAndFAction.class.getName(), new MotifLAndFAction(commander, false), false);
        commander.addProgramAction(WindowsLAndFAction.class.getName(), new WindowsLAndFAction(commander, false), false);
        commander.addProgramAction(HelpAction.class.getName(), new HelpAction(commander));
        commander.addProgramAction(AboutO3Action.class.getName(), new AboutO3Action(commander));
        commander.addProgramAction(SelectRowAction.class.getName(), new SelectRowAction(commander));
        commander.addProgramAction(CubeHelpAction.class.getName(), new CubeHelpAction(commander));
        commander.addProgramAction(AddRowColumnAction.class.getName(), new AddRowColumnAction(commander));
        commander.addProgramAction(CloseAction.class.getName(), new CloseAction(commander));
        commander.addProgramAction(CreateBookMarkAction.class.getName(), new CreateBookMarkAction(commander));
        commander.addProgramAction(ExportAction.class.getName(), new ExportAction(commander));
        commander.addProgramAction(PageSetupAction.class.getName(), new PageSetupAction(commander));
        commander.addProgramAction(PrintAction.class.getName(), new PrintAction(commander));
        commander.addProgramAction(PrintPreviewAction.class.getName(), new PrintPreviewAction(commander));
        commander.addProgramAction(PropertiesAction.class.getName(), new PropertiesAction(commander));
        commander.addProgramAction(RuleAdminAction.class.getName(), new RuleAdminAction(commander));
        commander.addProgramAction(SaveAction.class.getName(), new SaveAction(commander));
        commander.addProgramAction(SaveAsAction.class.getName(), new SaveAsAction(commander));
        commander.addProgramAction(ShowExploreAction.class.getName(), new ShowExploreAction(frame, commander));
        commander.addProgramAction(ShowHideDialogAction.class.getName(), new ShowHideDialogAction(commander));
        commander.addProgramAction(ShowSortDialogAction.class.getName(), new ShowSortDialogAction(commander));
        commander.addProgramAction(SpecialCopyAction.class.getName(), new SpecialCopyAction(commander, instance));
        commander.addProgramAction(ChangePasswordAction.class.getName(), new ChangePasswordAction(commander));
        commander.addProgramAction(InitialViewAction.class.getName(), new InitialViewAction(commander));
        commander.addProgramAction(ViewRuleAction.class.getName(), new ViewRuleAction(commander, instance));
        commander.addProgramAction(GotoRuleAction.class.getName(), new GotoRuleAction(commander, instance));
        commander.addProgramAction(SendToReportAction.class.getName(), new SendToReportAction(commander, instance));
        commander.addProgramAction(SaveRuleAction.class.getName(), new SaveRuleAction(commander, instance));
        commander.addProgramAction(SendRuleAction.class.getName(), new SendRuleAction(commander, instance));
        commander.addProgramAction(ReconnectCubeAction.class.getName(), new ReconnectCubeAction(commander, instance));
	}
}
