/*
 * Main window of the report program, held in a static singleton set after construction and cleared
 * on closing. The init method builds a desktop book, menus, toolbar, status bar and an embedded
 * browser instance. The browser's drag-and-drop manager asks this frame, as PanelViewProvider, for
 * the panel view of a cube on the current report page. Book listeners keep each report storage
 * model's current flag in step with the current view and announce the switch as
 * "StorageModelSelected". Window closing goes through ExitAction, and closing a view can be
 * vetoed.
 */
package dorvaza.o3.report;

import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.o3.browser.ComboBoxPanel;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.DnDManager;
import dorvaza.o3.browser.PanelView;
import dorvaza.o3.browser.PanelViewProvider;
import dorvaza.olap.OlapApp;
import dorvaza.olap.app.InitialDialog;
import dorvaza.util.app.program.Book;
import dorvaza.util.app.program.BookEvent;
import dorvaza.util.app.program.BookListener;
import dorvaza.util.app.program.BookModel;
import dorvaza.util.app.program.DesktopBook;
import dorvaza.util.app.program.View;
import dorvaza.util.app.program.ViewModel;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

public class O3ReportFrame extends GProgramFrame implements PanelViewProvider{
	
	/**
	 * Assigned only after init returns, so getInstance yields null while init is running.
	 */
	private static O3ReportFrame instance; //singleton
	protected RPanelPage panel;
	private BrowserProgramInstance browserInstance;
	protected final static String TITLE = OlapApp.LONG_NAME + " " + 'R'  + "e" + "port "; //$NON-NLS-1$ //$NON-NLS-2$
	protected static final int MINIMUN_SIZE_SCREEN = 800; // 800 px. para pantallas

	/**
	 * Percent of the screen; 800 px is the minimum passed along with these.
	 */
	protected static final int DEFAULT_WIDTH_SIZE = 92; //percent
	protected static final int DEFAULT_HEIGHT_SIZE = 80; //percent
	
	public O3ReportFrame(ReportLauncher rlauncher) {
		this(rlauncher, null);
	}
	
	public O3ReportFrame(ReportLauncher rlauncher, String[] args){
		
		super(rlauncher, new O3ReportModel());	
		init(args);	
		instance = this;
	}
	
	/**
	 * Returns a panel view only when the current view holds an RPanelPageStorage whose current
	 * page's current component is an RO3Component showing this cube model; every other case gives
	 * null.
	 */
	public PanelView getPanelView(CubeViewModel model){
		View v = book.getCourrentView();
		
		PanelView dndPanel;
		RAbstractPageStorage abstractStorage;
		
		if(v != null){
			abstractStorage = RAbstractPageStorage.getRAbstractPageStorage(v);
			if(abstractStorage instanceof RPanelPageStorage){
				RPanelPageStorage storage = (RPanelPageStorage)abstractStorage;
				RComponent componente = storage.getCurrentPage().getCurrent();
				if(componente instanceof RO3Component){
					RO3Component o3Component = (RO3Component)componente;
					if(o3Component.isCubeViewModel(model)){
						dndPanel = o3Component.getPanelView();
						return dndPanel;
					}
				}
			}
		}
		return null;
	}
	
	void init(String[] args) {
		// Created first and disposed as the last step of init.
		InitialDialog initialDialog = new InitialDialog(getFrame(), 0);

		// The frame does nothing by itself on close, so closing runs only through ExitAction,
		// found below by class name.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		getFrame().addWindowListener(new WindowAdapter() {
			
			public void windowClosing(WindowEvent e) {
				getModel().getCommander().getProgramAction(
						ExitAction.class.getName()).actionPerformed(
						new ActionEvent(O3ReportFrame.this, ActionEvent.ACTION_FIRST, "WindowClosed")); //$NON-NLS-1$
			}
		});
		BookModel bmodel = new BookModel(programModel);
		DesktopBook dBook = new DesktopBook();
		dBook.setViewPercentageSize(NewO3ReportAction.WIDTH_SIZE_VIEW_PERCENTAGE, NewO3ReportAction.HEIGHT_SIZE_VIEW_PERCENTAGE);
		
		Book book = dBook;
		book.setBookModel(bmodel);
		setBook(book);
		book.setViewVetoableChangeListener(new VetoableChangeListener() {
			public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
				// Inside this anonymous class, this is the listener itself, so events it created
				// are skipped.
				if(e.getSource() == this) return; //esta notificacion no me llega a mi por logica ya que ya la estoy tomando como instancia
			
				// Only a change of "closed" to true is checked; throwing the veto when
				// CloseAction.canClose refuses keeps the view open.
				if(e.getPropertyName().equals("closed") &&  //$NON-NLS-1$
						((Boolean)e.getNewValue()).booleanValue() == true) {
					if(!CloseAction.canClose((View)e.getSource())){
						PropertyChangeEvent pCh = new PropertyChangeEvent(this, e.getPropertyName(),
								e.getOldValue(), e.getNewValue());
						throw new PropertyVetoException("Cannot Close", pCh); //$NON-NLS-1$
					}
				}
			}
		});
		
		setToolBar(new RToolBar(this));		
		RMenuBar menuBar = new RMenuBar(this);
		setJMenuBar(menuBar);
		
		ReportCubeViewChangeListener.getInstance().setMenuBar(menuBar);
		bmodel.addBookListener(ReportCubeViewChangeListener.getInstance());
		
		RStatusBar statusBar = new RStatusBar(this);
		bmodel.addBookListener(statusBar);
		setStatusBar(statusBar);

		// Must run before the DnD manager is read from browserInstance below.
		createBrowserInstance();

		DnDManager dndManag = browserInstance.getDnDManager();
		
		ReportCubeViewChangeListener.getInstance().addCubeViewChangeListener(dndManag);	
		ComboBoxPanel comboBoxPanel = new ComboBoxPanel(dndManag);
		setTopControl(comboBoxPanel);
		ReportCubeViewChangeListener.getInstance().addCubeViewChangeListener(comboBoxPanel);
		
		// Marks the previous report storage model as not current and the new one as current; a
		// view that is not a report leaves its side null, and both values, nulls included, are
		// fired.
		bmodel.addBookListener(new BookListener() {
			public void newCurrentView(BookEvent e) {
				RPanelPageStorageModel oldModel = null;
				RPanelPageStorageModel newModel = null;
				ViewModel old = e.getPreviusViewModel();
				if (old != null && old instanceof ReportViewModel) {
					oldModel = ((ReportViewModel)old).getStorageModel(); 
					oldModel.setIsCurrent(false);
				}
	
				ViewModel curr = e.getCurrentViewModel();
				if (curr != null && curr instanceof ReportViewModel) {
					newModel = ((ReportViewModel)curr).getStorageModel(); 
					newModel.setIsCurrent(true);
				}
				PropertyChangeManager.firePropertyChange(this, 
						"StorageModelSelected", oldModel, newModel); //$NON-NLS-1$
			}
		});
		
		((RCommander)programModel.getCommander()).installBookListeners(bmodel);
		setTitle(TITLE);	
		setPercentageSize(DEFAULT_WIDTH_SIZE, DEFAULT_HEIGHT_SIZE, MINIMUN_SIZE_SCREEN);
		
		setLocation(SwingConstants.CENTER);
		
		CommanderSingleton.getInstance().setCommander(programModel.getCommander());
			
		setDefaultLookAndFeel();

		initialDialog.disposeDialog();
	}	
	public O3ReportModel getModel() {
		return (O3ReportModel)programModel;
	}
	
	/**
	 * Returns the view of the first JViewport inside the first JScrollPane among the view's
	 * components, or null if there is none; a viewport holding anything else throws
	 * ClassCastException.
	 */
	public RAbstractPageStorage getStorage(View mixView){
		int i = 0;
		for(i = 0; i < mixView.getCompCount(); i++){
			if(mixView.getComp(i) instanceof JScrollPane){
				JScrollPane pane = (JScrollPane)mixView.getComp(i);
				int j = 0;
				for(j = 0; j < pane.getComponentCount(); j++){
					if(pane.getComponent(j) instanceof JViewport){
						JViewport port = (JViewport)pane.getComponent(j);
						return ((RAbstractPageStorage)port.getView());
					}
				}
			}
		}
		return null;
	}
	
	public void execute(){
		startProgram();
	}
	
	public BrowserProgramInstance getBrowserInstance(){
		return browserInstance;
	}
	
	/**
	 * Clears the singleton, then returns the superclass's answer.
	 */
	public boolean closing(){
		instance = null;
		return super.closing(); 
	}
	
	public static O3ReportFrame getInstance(){
		return instance;
	}
	
	/**
	 * Registers this frame as the panel view provider and adds the browser to the program model
	 * under its own name.
	 */
	private void createBrowserInstance() {	
		browserInstance = new BrowserProgramInstance();
		browserInstance.externalInit(this);
		browserInstance.getDnDManager().setPanelViewProvider(this);

		getGProgramModel().addProgramInstance(browserInstance.getName(), browserInstance);
	}
	
}
