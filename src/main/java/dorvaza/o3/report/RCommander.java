/*
 * Builds the report application's command registry and later connects its actions to the events
 * they handle. The constructor passes the report model to the Commander base, then registers each
 * action under a lookup key: the fully qualified class name for dedicated action classes, or a
 * command string for the many TextFormatAction and ImageAction variants. Every action is built
 * with this commander as its owner. installBookListeners then runs once over the registry and
 * attaches each action, and its button model, to the shared cube-view listener and to the
 * BookModel's book and view-change events, according to the interfaces each one implements.
 * Because that wiring only reads what is already registered, it should run after construction;
 * actions added afterwards are not connected.
 */
package dorvaza.o3.report;

import dorvaza.o3.browser.AddRowColumnAction;
import dorvaza.o3.browser.Bar3DAction;
import dorvaza.o3.browser.CubeViewChangeListener;
import dorvaza.o3.browser.GridAction;
import dorvaza.o3.browser.GroupedBarsAction;
import dorvaza.o3.browser.InitialViewAction;
import dorvaza.o3.browser.InvertAction;
import dorvaza.o3.browser.MonoSerie3DAction;
import dorvaza.o3.browser.MonoSerieAction;
import dorvaza.o3.browser.Pie3DAction;
import dorvaza.o3.browser.PieAction;
import dorvaza.o3.browser.PlotAction;
import dorvaza.o3.browser.RealBar3DAction;
import dorvaza.o3.browser.RealPyramid3DAction;
import dorvaza.o3.browser.RealTape3DAction;
import dorvaza.o3.browser.ScatterPlotAction;
import dorvaza.o3.browser.SelectRowAction;
import dorvaza.o3.browser.ShowHideDialogAction;
import dorvaza.o3.browser.ShowPercentageSeriesAction;
import dorvaza.o3.browser.ShowPercentageXAction;
import dorvaza.o3.browser.ShowSortDialogAction;
import dorvaza.o3.browser.ShowTotalSeriesAction;
import dorvaza.o3.browser.ShowTotalXAction;
import dorvaza.o3.browser.ShowValuesAction;
import dorvaza.o3.browser.ShowZerosAction;
import dorvaza.o3.browser.StackingBar3DAction;
import dorvaza.o3.browser.StackingBarsAction;
import dorvaza.o3.browser.SwapAxisAction;
import dorvaza.o3.browser.TopQueryAction;
import dorvaza.o3.browser.TwoMeasuresAction;
import dorvaza.o3.browser.ViewGridAction;
import dorvaza.util.app.program.BookListener;
import dorvaza.util.app.program.BookModel;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.MetalLAndFAction;
import dorvaza.util.app.program.MotifLAndFAction;
import dorvaza.util.app.program.NextViewAction;
import dorvaza.util.app.program.PreviousViewAction;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.app.program.WindowsLAndFAction;

import java.util.Enumeration;

import javax.swing.ButtonModel;
import javax.swing.event.ChangeListener;

/**
 * Defines and registers the program actions of the report application.
 * Actions that listen to the BookModel are attached to it in installBookListeners.
 */
public class RCommander 
extends Commander
{
	/**
	 * Constructor for RCommander.
	 * @param rc the report model
	 */
	public RCommander(O3ReportModel rc)
	{
		// The model goes to the Commander base first; every addProgramAction call below stores
		// into the registry held by that base, which installBookListeners later enumerates as
		// programActions.
		super(rc);
		//Add all application specific actions into ReportCommander
		addProgramAction(NewO3ReportAction.class.getName(),new NewO3ReportAction(this));
		// File actions are keyed by fully qualified class name, so code that looks them up must
		// use the same X.class.getName() form rather than a short name.
		addProgramAction(OpenAction.class.getName(),new OpenAction(this));
		addProgramAction(SaveAction.class.getName(),new SaveAction(this));
		addProgramAction(SaveAsAction.class.getName(),new SaveAsAction(this));
		addProgramAction(SaveAllAction.class.getName(),new SaveAllAction(this));
		addProgramAction(CloseAction.class.getName(),new CloseAction(this));
		// PrintAction is the one file action obtained through a static factory instead of a
		// constructor; whatever instance getPrintAction returns is what gets registered and later
		// wired.
		addProgramAction(PrintAction.class.getName(),PrintAction.getPrintAction(this));
		addProgramAction(PrintToPDFAction.class.getName(),new PrintToPDFAction(this));
		addProgramAction(ExitAction.class.getName(),new ExitAction(this));
		addProgramAction(HelpAction.class.getName(),new HelpAction(this));
		
		// The clipboard commands are TextFormatAction instances whose registry key repeats the
		// command string passed to the constructor, with a toolbar icon path as the third
		// argument; a change to one string should be mirrored in the other so a lookup by command
		// finds the matching action.
		addProgramAction("cut-to-clipboard",			new TextFormatAction(this, "cut-to-clipboard", "images/CUT.gif"));
		addProgramAction("copy-to-clipboard",		new TextFormatAction(this, "copy-to-clipboard", "images/COPY.gif"));
		addProgramAction("paste-from-clipboard",		new TextFormatAction(this, "paste-from-clipboard", "images/PASTE.gif"));
		addProgramAction(DeleteAction.class.getName(),new DeleteAction(this));
		addProgramAction(RemoveRComponentAction.class.getName(),new RemoveRComponentAction(this));
		
		// Page layout and editing actions, registered by class name like the file actions.
		addProgramAction(SetHeaderAction.class.getName(),new SetHeaderAction(this));
		addProgramAction(SetFooterAction.class.getName(),new SetFooterAction(this));
		addProgramAction(SetExpandibleAction.class.getName(),new SetExpandibleAction(this));
		addProgramAction(SetBackCompAction.class.getName(),new SetBackCompAction(this));
		addProgramAction(ZoomInAction.class.getName(),new ZoomInAction(this));
		addProgramAction(ZoomOutAction.class.getName(),new ZoomOutAction(this));
		addProgramAction(ViewPageBackAction.class.getName(),new ViewPageBackAction(this));
		addProgramAction(PreviewAction.class.getName(),new PreviewAction(this));
		addProgramAction(AddPageAction.class.getName(),new AddPageAction(this));
		addProgramAction(AddRTextComponentAction.class.getName(),new AddRTextComponentAction(this));
		addProgramAction(AddImageAction.class.getName(),new AddImageAction(this));
		addProgramAction(AddO3CompAction.class.getName(),new AddO3CompAction(this));
		
		//Window LAnF
		addProgramAction(MetalLAndFAction.class.getName(),new MetalLAndFAction(this,false));
		addProgramAction(WindowsLAndFAction.class.getName(),new WindowsLAndFAction(this,false));
		addProgramAction(MotifLAndFAction.class.getName(),new MotifLAndFAction(this,false));
		
		// Only the seven style and alignment commands from bold through justified get an icon
		// path; the family, size and colour commands below use the two-argument constructor and
		// carry no image.
		addProgramAction("font-bold",			new TextFormatAction(this, "font-bold", "images/Bold.gif"));
		addProgramAction("font-italic",			new TextFormatAction(this, "font-italic", "images/Italic.gif"));
		addProgramAction("font-underline",		new TextFormatAction(this, "font-underline", "images/Underline.gif"));
		addProgramAction("left-justify",	new TextFormatAction(this, "left-justify", "images/AlignLeft.gif"));
		addProgramAction("center-justify",	new TextFormatAction(this, "center-justify", "images/AlignCenter.gif"));
		addProgramAction("right-justify",	new TextFormatAction(this, "right-justify", "images/AlignRight.gif"));
		addProgramAction("align-justified",	new TextFormatAction(this, "align-justified", "images/AlignJustified.gif"));
		addProgramAction("font-family-Monospaced", new TextFormatAction(this, "font-family-Monospaced"));
		addProgramAction("font-family-Serif",	 new TextFormatAction(this, "font-family-Serif"));
		addProgramAction("font-family-SansSerif", new TextFormatAction(this, "font-family-SansSerif"));
		// Font sizes run from 8 to 48 as listed here; a new size needs both a new key and the same
		// string as its command.
		addProgramAction("font-size-8",		new TextFormatAction(this, "font-size-8"));
		addProgramAction("font-size-10",	new TextFormatAction(this, "font-size-10"));
		addProgramAction("font-size-12",	new TextFormatAction(this, "font-size-12"));
		addProgramAction("font-size-14",	new TextFormatAction(this, "font-size-14"));
		addProgramAction("font-size-16",	new TextFormatAction(this, "font-size-16"));
		addProgramAction("font-size-18",	new TextFormatAction(this, "font-size-18"));
		addProgramAction("font-size-24",	new TextFormatAction(this, "font-size-24"));
		addProgramAction("font-size-36",	new TextFormatAction(this, "font-size-36"));
		addProgramAction("font-size-48",	new TextFormatAction(this, "font-size-48"));
		// Colour commands follow the same pattern, one TextFormatAction per colour name, with the
		// key equal to the command string.
		addProgramAction("font-black",		new TextFormatAction(this, "font-black"));
		addProgramAction("font-blue",		new TextFormatAction(this, "font-blue"));
		addProgramAction("font-cyan",		new TextFormatAction(this, "font-cyan"));
		addProgramAction("font-dark-gray",	new TextFormatAction(this, "font-dark-gray"));
		addProgramAction("font-gray",		new TextFormatAction(this, "font-gray"));
		addProgramAction("font-green",		new TextFormatAction(this, "font-green"));
		addProgramAction("font-light-gray",	new TextFormatAction(this, "font-light-gray"));
		addProgramAction("font-magenta",	new TextFormatAction(this, "font-magenta"));
		addProgramAction("font-orange",		new TextFormatAction(this, "font-orange"));
		addProgramAction("font-pink",		new TextFormatAction(this, "font-pink"));
		addProgramAction("font-red",		new TextFormatAction(this, "font-red"));
		addProgramAction("font-yellow",		new TextFormatAction(this, "font-yellow"));
		
		addProgramAction(AboutHelpAction.class.getName(),new AboutHelpAction(this));
		
		// Cube browser actions come from dorvaza.o3.browser. Those that implement
		// CubeViewChangeListener are attached to the shared ReportCubeViewChangeListener in
		// installBookListeners, not here.
		addProgramAction(EditCompAction.class.getName(),new EditCompAction(this));
		// Each browser action is constructed with this commander; whether it also receives
		// cube-view events is decided only by the interfaces it implements, which
		// installBookListeners checks when it walks the registry.
		addProgramAction(SelectRowAction.class.getName(),new SelectRowAction(this));
		addProgramAction(ShowTotalSeriesAction.class.getName(),new ShowTotalSeriesAction(this));
		addProgramAction(ShowTotalXAction.class.getName(),new ShowTotalXAction(this));
		addProgramAction(Bar3DAction.class.getName(),new Bar3DAction(this));
		addProgramAction(GridAction.class.getName(),new GridAction(this));
		addProgramAction(GroupedBarsAction.class.getName(),new GroupedBarsAction(this));
		addProgramAction(ShowZerosAction.class.getName(),new ShowZerosAction(this));
		addProgramAction(InvertAction.class.getName(),new InvertAction(this));
		addProgramAction(MonoSerie3DAction.class.getName(),new MonoSerie3DAction(this));
		addProgramAction(MonoSerieAction.class.getName(),new MonoSerieAction(this));
		addProgramAction(Pie3DAction.class.getName(),new Pie3DAction(this));
		addProgramAction(PieAction.class.getName(),new PieAction(this));
		addProgramAction(PlotAction.class.getName(),new PlotAction(this));
		addProgramAction(RealBar3DAction.class.getName(),new RealBar3DAction(this));
		addProgramAction(RealPyramid3DAction.class.getName(),new RealPyramid3DAction(this));
		addProgramAction(RealTape3DAction.class.getName(),new RealTape3DAction(this));
		addProgramAction(ScatterPlotAction.class.getName(),new ScatterPlotAction(this));
		addProgramAction(ShowHideDialogAction.class.getName(),new ShowHideDialogAction(this));
		addProgramAction(ShowSortDialogAction.class.getName(),new ShowSortDialogAction(this));
		addProgramAction(ShowValuesAction.class.getName(),new ShowValuesAction(this));
		addProgramAction(StackingBar3DAction.class.getName(),new StackingBar3DAction(this));
		addProgramAction(StackingBarsAction.class.getName(),new StackingBarsAction(this));
		addProgramAction(SwapAxisAction.class.getName(),new SwapAxisAction(this));
		addProgramAction(TopQueryAction.class.getName(),new TopQueryAction(this));
		addProgramAction(TwoMeasuresAction.class.getName(),new TwoMeasuresAction(this));
		addProgramAction(ViewGridAction.class.getName(),new ViewGridAction(this));
		addProgramAction(ShowTotalXAction.class.getName(),new ShowTotalXAction(this));
		addProgramAction(ShowTotalSeriesAction.class.getName(),new ShowTotalSeriesAction(this));
		addProgramAction(ShowPercentageXAction.class.getName(),new ShowPercentageXAction(this));
		addProgramAction(ShowPercentageSeriesAction.class.getName(),new ShowPercentageSeriesAction(this));
		addProgramAction(AddRowColumnAction.class.getName(),new AddRowColumnAction(this));
		addProgramAction(InitialViewAction.class.getName(),new InitialViewAction(this));
		
		// Page navigation, zoom factor and window layout actions for the report views; the next
		// and previous view actions are imported from the generic program package.
		addProgramAction(PrevPageAction.class.getName(),new PrevPageAction(this));
		addProgramAction(NextPageAction.class.getName(),new NextPageAction(this));
		addProgramAction(GoToPageAction.class.getName(),new GoToPageAction(this));
		addProgramAction(FirstPageAction.class.getName(),new FirstPageAction(this));
		addProgramAction(LastPageAction.class.getName(),new LastPageAction(this));
		addProgramAction(SetZoomFactorAction.class.getName(),new SetZoomFactorAction(this));
		addProgramAction(NextViewAction.class.getName(),new NextViewAction(this));
		addProgramAction(PreviousViewAction.class.getName(),new PreviousViewAction(this));
		addProgramAction(CascadeLayoutAction.class.getName(),new CascadeLayoutAction(this));
		addProgramAction(TitleHorizontalLayoutAction.class.getName(),new TitleHorizontalLayoutAction(this));
		addProgramAction(TitleVerticalLayoutAction.class.getName(),new TitleVerticalLayoutAction(this));
		// All image operations share the single ImageAction class and differ only in the string
		// passed as its second argument, which is also the registry key; for example
		// "50%-zoom-image" is both how the action is looked up and the value it is built with.
		addProgramAction("normal-image",new ImageAction(this,"normal-image"));
		addProgramAction("invert-image",new ImageAction(this,"invert-image"));
		addProgramAction("smooth-image",new ImageAction(this,"smooth-image"));
		addProgramAction("edge-image",new ImageAction(this,"edge-image"));
		addProgramAction("left-to-right-flip",new ImageAction(this,"left-to-right-flip"));
		addProgramAction("top-to-bottom-flip",new ImageAction(this,"top-to-bottom-flip"));
		addProgramAction("diagonal-reflection-flip",new ImageAction(this,"diagonal-reflection-flip"));
		addProgramAction("clockwise-flip",new ImageAction(this,"clockwise-flip"));
		addProgramAction("counterclockwise-flip",new ImageAction(this,"counterclockwise-flip"));
		addProgramAction("180-degrees-flip",new ImageAction(this,"180-degrees-flip"));
		// Image zoom levels are 25, 50, 75, 125, 150 and 200 percent, each a separate registered
		// action.
		addProgramAction("25%-zoom-image",new ImageAction(this,"25%-zoom-image"));
		addProgramAction("50%-zoom-image",new ImageAction(this,"50%-zoom-image"));
		addProgramAction("75%-zoom-image",new ImageAction(this,"75%-zoom-image"));
		addProgramAction("125%-zoom-image",new ImageAction(this,"125%-zoom-image"));
		addProgramAction("150%-zoom-image",new ImageAction(this,"150%-zoom-image"));
		addProgramAction("200%-zoom-image",new ImageAction(this,"200%-zoom-image"));
		// Shear actions cover 15, 30 and 45 in each of the left and right directions, giving six
		// keys.
		addProgramAction("shear-image-15-left",new ImageAction(this,"shear-image-15-left"));
		addProgramAction("shear-image-30-left",new ImageAction(this,"shear-image-30-left"));
		addProgramAction("shear-image-45-left",new ImageAction(this,"shear-image-45-left"));
		addProgramAction("shear-image-15-right",new ImageAction(this,"shear-image-15-right"));
		addProgramAction("shear-image-30-right",new ImageAction(this,"shear-image-30-right"));
		addProgramAction("shear-image-45-right",new ImageAction(this,"shear-image-45-right"));
		addProgramAction("oil-image",new ImageAction(this,"oil-image"));
		addProgramAction("gamma-image",new ImageAction(this,"gamma-image"));
		addProgramAction("tile-image",new ImageAction(this,"tile-image"));
		addProgramAction("margin-image",new ImageAction(this,"margin-image"));
	}
	
	/**
	 * Package-private and meant to run after the constructor has filled the registry. bm is
	 * dereferenced as soon as any action is a BookListener or ChangeListener, or any button model
	 * is a BookListener, so it must be non-null whenever such an action is registered.
	 */
	void installBookListeners(BookModel bm){
		// The Enumeration is raw, so each element is cast to ProgramAction; anything else in the
		// registry would raise a ClassCastException here.
		for(Enumeration e=programActions.elements();e.hasMoreElements();){
			ProgramAction pa=(ProgramAction)e.nextElement();
			// The three tests are independent ifs, not else-if: an action that implements both
			// BookListener and ChangeListener is added to the book listeners and to the
			// view-change listeners, and one that is also a CubeViewChangeListener is wired to all
			// three.
			if(pa instanceof CubeViewChangeListener)
				ReportCubeViewChangeListener.getInstance().addCubeViewChangeListener((CubeViewChangeListener)pa);
			if(pa instanceof BookListener)
				bm.addBookListener((BookListener)pa);
			if(pa instanceof ChangeListener)
				bm.addViewsChangeListener((ChangeListener)pa);
			// getModel may return null, and the check below skips such actions so only actions
			// that have a button model have it inspected.
			ButtonModel buttonModel=pa.getModel();
			if(buttonModel!=null){
				//the action's button model may listen as well
				if(buttonModel instanceof BookListener)
					bm.addBookListener((BookListener)buttonModel);
				// A button model that is a CubeViewChangeListener is added to the same cube-view
				// listener as the actions themselves, so the action and its model can both be
				// notified of the same change.
				if(buttonModel instanceof CubeViewChangeListener)
					ReportCubeViewChangeListener.getInstance().addCubeViewChangeListener((CubeViewChangeListener)buttonModel);
			}
		}	
	}
}
