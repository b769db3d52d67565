package dorvaza.o3.browser;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GAbstractProgramInstance;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.GVersionInfo;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.o3.plugin.O3BrowserPlugin;

import dorvaza.o3.browser.dnd.FileDropListener;
import dorvaza.o3.browser.dnd.O3CubeDropHandler;
import dorvaza.o3.browser.message.BrowserMessageReceiver;
import dorvaza.o3.browser.message.BrowserMessageSender;
import dorvaza.o3.browser.model.AbstractO3Cube;
import dorvaza.olap.app.SimpleApp;
import dorvaza.olap.mdm.SName;
import dorvaza.util.I18N;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.BasicViewSpec;
import dorvaza.util.app.program.BookModel;
import dorvaza.util.app.program.Menu;
import dorvaza.util.app.program.ProgramFrame;
import dorvaza.util.app.program.View;
import dorvaza.util.app.program.ViewSpec;
import dorvaza.util.log.Log;

import java.awt.Component;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.help.HelpBroker;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The browser's program instance ("O3Browser"): owns the BrowserModel, the drag and drop manager
 * and the help broker, opens cubes and views through OpenActionImpl and makes the views that show
 * them.
 */
public class BrowserProgramInstance extends GAbstractProgramInstance implements PanelViewProvider {

	/** Name under which the instance is registered in the program model. */
	public static final String NAME = "O3Browser";

	/** True when the O3 engine runs without any graphic interface. */
	public static final boolean O3_HEADLESS_ENABLED =
		ContextUtils.getBooleanProperty("dorvaza.fwork.headless", false);

	/** Open modes: what an open builds before its listener is told. */
	public static final int ONLY_BROWSER_CUBE = 0;
	/**
	 * The modes are ordered: opened builds the cube view model from CUBE_VIEW_MODEL up and the
	 * browser view model from BROWSER_VIEW_MODEL up, so each mode gets everything the smaller ones
	 * get. Changing these values changes what each open builds.
	 */
	public static final int CUBE_VIEW_MODEL = 1;
	public static final int BROWSER_VIEW_MODEL = 2;
	/** View model for a desktop application, which shows it itself. */
	public static final int DESKTOP_VIEW_MODEL = 3;
	/** View model shown in a new view of this frame. */
	public static final int NEW_VIEW = 4;

	private IEnv env;
	private GProgramFrame frame;
	private BrowserModel browserModel;
	private DnDManager dndManager;
	private HelpBroker helpBroker;
	private GVersionInfo versionInfo = new GVersionInfo();
	/** Panel of each browser view model, for getPanelView. */
	private Map viewPanels = new WeakHashMap();

	public BrowserProgramInstance() {
		this(null);
	}

	public BrowserProgramInstance(IEnv env) {
		this.env = env;
		// The model reads its styles, formats and recent lists from the configuration of the
		// browser module, made once, as an O3 program makes its configuration: after its licence check.
		if (BrowserModel.config == null) {
			// BrowserModel.config is static and shared by all instances; when init fails it stays
			// null, and the next instance tries again.
			SimpleApp app = new SimpleApp();
			if (app.init(false)) {
				BrowserModel.config = new BrowserConfig(app);
				BrowserModel.config.init(null);
			}
		}
		// The menus of the frame read the model while they are built, before the program starts.
		browserModel = new BrowserModel();
		dndManager = new DnDManager(this);
		// The drag and drop manager hears of cube view changes through the shared listener
		// instance.
		BrowserViewChangeListener.getInstance().addCubeViewChangeListener(dndManager);
	}

	//
	// Lookup from components and frames
	//

	public static BrowserProgramInstance getBrowserProgramInstance(GProgramFrame frame) {
		// null when the frame has no program model, or when the instance registered as NAME is of
		// another class.
		if (frame == null || frame.getGProgramModel() == null)
			return null;
		GProgramInstance pi = frame.getGProgramModel().getProgramInstance(NAME);
		return (pi instanceof BrowserProgramInstance) ? (BrowserProgramInstance) pi : null;
	}

	public static BrowserProgramInstance getBrowserProgramInstance(Component component) {
		ProgramFrame pf = AppUtilities.getProgramFrame(component);
		// Only a GProgramFrame has a program model to search, so any other frame gives null.
		if (!(pf instanceof GProgramFrame))
			return null;
		return getBrowserProgramInstance((GProgramFrame) pf);
	}

	public static BrowserModel getBrowserModel(GProgramFrame frame) {
		BrowserProgramInstance bpi = getBrowserProgramInstance(frame);
		return bpi == null ? null : bpi.getBrowserModel();
	}

	public static BrowserModel getBrowserModel(Component component) {
		BrowserProgramInstance bpi = getBrowserProgramInstance(component);
		return bpi == null ? null : bpi.getBrowserModel();
	}

	//
	// Program instance
	//

	public String getName() {
		return NAME;
	}

	public String getLabel() {
		return getI18N().getString("Browser.title");
	}

	public GVersionInfo getVersionInfo() {
		return versionInfo;
	}

	public String getToolBarName() {
		return "O3Browser.ToolBar";
	}

	public String getMenuBarName() {
		return "O3Browser.MenuBar";
	}

	public I18N getI18N() {
		return BrowserModel.rbundle;
	}

	public IEnv getIEnv() {
		return env;
	}

	public void initializeProgram(GProgramFrame programFrame) {
		frame = programFrame;
	}

	/**
	 * Sets the instance up in a frame that was not built from the browser's XML (the report
	 * designer): models, drag and drop and the book listeners.
	 */
	public void externalInit(GProgramFrame programFrame) {
		frame = programFrame;
		installBook();
	}

	private void installBook() {
		// A frame with no book yet gets nothing installed, and a later call can still install it.
		if (frame.getBook() == null)
			return;
		BookModel bookModel = frame.getBook().getBookModel();
		// Already installed on this book: returning here keeps the book listener from being added
		// twice when both externalInit and startProgram run.
		if (browserModel.getBookModel() == bookModel)
			return;
		browserModel.setBookModel(bookModel);
		bookModel.addBookListener(BrowserViewChangeListener.getInstance());
	}

	public void startProgram(GProgramFrame programFrame) {
		frame = programFrame;
		installBook();
		if (!O3_HEADLESS_ENABLED) {
			// One handler each for "cube" and "view"; drag and drop is left out when headless.
			FileDropListener.getInstance(programFrame).addHandler(new O3CubeDropHandler(), "cube");
			FileDropListener.getInstance(programFrame).addHandler(new O3CubeDropHandler(), "view");
		}
		new BrowserMessageReceiver(this);
		new BrowserMessageSender(this);
		// The first free argument of the command line is a cube or view URL to open.
		if (Context.getParametersCount() > 0 && Context.getParameter(0) != null)
			openCube(Context.getParameter(0));
	}

	public void finalizeProgram() {
		// The model is finished only when a book was installed on it.
		if (browserModel != null && browserModel.getBookModel() != null)
			browserModel.finish();
	}

	public void installMenuInteraction(GProgramFrame programFrame, Menu menu, String groupName) {
		if ("O3Browser.recentlyUsedFiles".equals(groupName))
			new ViewRecentlyUsedFilesModel(programFrame, menu);
		else if ("O3Browser.plugins".equals(groupName))
			new PluginsGroupModel(programFrame, this, menu);
	}

	public void installToolBarInteraction(GProgramFrame programFrame, GToolBar toolBar, String groupName) {
	}

	public GProgramFrame getGProgramFrame() {
		return frame;
	}

	public BrowserModel getBrowserModel() {
		return browserModel;
	}

	public DnDManager getDnDManager() {
		return dndManager;
	}

	public HelpBroker getHelpBroker() {
		// Built on first request; it stays null while the model has no help set and is tried again
		// on each call.
		if (helpBroker == null && browserModel != null && browserModel.getHelpSet() != null)
			helpBroker = new BrowserHelpBroker(browserModel.getHelpSet());
		return helpBroker;
	}

	//
	// Views
	//

	/** Views are made from view models the open methods build; none is built empty. */
	public GViewModel createViewModel(GProgramFrame programFrame) {
		return null;
	}

	public ViewSpec createView(GViewModel viewModel, GProgramFrame programFrame) {
		if (!(viewModel instanceof BrowserViewModel))
			return null;
		O3ViewPanel panel = new O3ViewPanel(this, (BrowserViewModel) viewModel);
		// Kept for getPanelView. The map holds its keys weakly, so the entry itself does not keep
		// a view model alive.
		viewPanels.put(viewModel, panel);
		return new BasicViewSpec(panel, viewModel.getName());
	}

	/** Shows a browser view model in a new view of the frame. */
	public void createView(GViewModel viewModel) {
		// Needs the frame set by initializeProgram, externalInit or startProgram.
		frame.createView(this, viewModel.getName(), viewModel);
	}

	/** Shows a cube view model in a new view of the frame. */
	public void createView(CubeViewModel cvm) {
		createView(new BrowserViewModel(this, frame, cvm));
	}

	/** A new view with its own copy of the model, which then changes apart from it. */
	public void createCloneView(CubeViewModel cvm) {
		try {
			// A model that cannot be cloned is only logged, and no view is made.
			createView((CubeViewModel) cvm.clone());
		} catch (CloneNotSupportedException e) {
			Log.warning("Cannot clone the view: " + e.getMessage());
		}
	}

	/** A new view on the same analysis, so both views change together. */
	public void createSynchronizedView(CubeViewModel cvm) {
		createView(new CubeViewModel(cvm));
	}

	/** A new view with the main component of the named plugin, its tool bar on top. */
	public void createPluginView(String name, CubeViewModel cvm) {
		O3BrowserPlugin plugin = PluginManager.createBrowserPlugin(name, cvm, frame);
		if (plugin == null)
			return;
		ImageViewModel model = new ImageViewModel(this, frame, cvm);
		model.setName(name);
		// The view is created in the book first, so getView can then find it by the model's ID.
		frame.getBook().createView(model, new BasicViewSpec(plugin.getMainComponent(), name));
		View view = frame.getBook().getView(model.getID());
		if (plugin.getToolBar() != null)
			PluginManager.addToNorth(view, plugin.getToolBar());
		PluginManager.stopPluginOnClose(plugin, model);
		frame.getBook().getBookModel().setCurrentViewModel(model);
	}

	public PanelView getPanelView(CubeViewModel model) {
		for (Iterator it = viewPanels.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			// Matched by identity of the cube view model. The first panel found wins, and null
			// means no open view shows the model.
			if (((BrowserViewModel) e.getKey()).getCubeViewModel() == model)
				return ((O3ViewPanel) e.getValue()).getCurrentPanelView();
		}
		return null;
	}

	//
	// Opening cubes
	//

	/** Opens a cube or view URL in a new view; false when the open could not start. */
	public boolean openCube(String url) {
		// Defaults: a new view, registered for changes, no waiting, with the monitor, error
		// dialogs and the failed rules dialog.
		return openCube(url, null, NEW_VIEW, true, null, true, true);
	}

	/** Opens in a new view; showRulesFail false leaves out the failed server rules dialog. */
	public boolean openCube(String url, boolean showRulesFail) {
		return openCube(url, null, NEW_VIEW, true, null, true, true, showRulesFail);
	}

	public boolean openCube(String url, OpeningListener listener) {
		return openCube(url, listener, NEW_VIEW, true, null, true, true);
	}

	public boolean openCube(String url, OpeningListener listener, int mode) {
		return openCube(url, listener, mode, true, null, true, true);
	}

	public boolean openCube(String url, OpeningListener listener, int mode, boolean registerForChanges) {
		return openCube(url, listener, mode, registerForChanges, null, true, true);
	}

	/**
	 * Opens a cube or a view.
	 * @param url cube or view URL (file or otp://host[:port]/name)
	 * @param listener told once, when the open ends; may be null
	 * @param mode what to build: ONLY_BROWSER_CUBE, CUBE_VIEW_MODEL, BROWSER_VIEW_MODEL,
	 *        DESKTOP_VIEW_MODEL or NEW_VIEW
	 * @param registerForChanges whether the cube reports freezes, reconnections and offline
	 *        switches to this instance
	 * @param openingResult when given, the call waits for the end of the open and fills it
	 * @param showMonitor whether the loading monitor is shown
	 * @param showErrors whether a failed open is shown in a dialog
	 */
	public boolean openCube(String url, OpeningListener listener, int mode, boolean registerForChanges,
			OpeningResult openingResult, boolean showMonitor, boolean showErrors) {
		return openCube(url, listener, mode, registerForChanges, openingResult, showMonitor, showErrors, true);
	}

	private boolean openCube(final String url, final OpeningListener listener, final int mode,
			boolean registerForChanges, final OpeningResult openingResult, boolean showMonitor,
			final boolean showErrors, final boolean showRulesFail) {
		if (url == null)
			return false;
		// An array so the anonymous listener can set it; it is also the lock that the waiting
		// caller and the listener share.
		final boolean[] done = {false};
		OpeningListener finisher = new OpeningListener() {
			public void openingEvent(OpeningEvent e) {
				try {
					// Models are built before the results are copied and before the caller's
					// listener is told, so both see them.
					opened(e, mode, showErrors, showRulesFail);
					if (openingResult != null && e.getOpeningResult() != null) {
						OpeningResult r = e.getOpeningResult();
						openingResult.setBrowserCube(r.getBrowserCube());
						openingResult.setCubeViewModel(r.getCubeViewModel());
						openingResult.setViewModel(r.getViewModel());
						openingResult.setServerRulesData(r.getServerRulesData());
					}
					if (listener != null)
						listener.openingEvent(e);
				} finally {
					// In finally, so a waiting caller is released even when opened or the listener
					// throws.
					synchronized (done) {
						done[0] = true;
						done.notifyAll();
					}
				}
			}
		};
		// Without registration the cube has no program instance, so none of the offline and
		// online features are on, and there is no frame to put a monitor on.
		OpenActionImpl opener = new OpenActionImpl(registerForChanges ? this : null, browserModel,
				showMonitor && registerForChanges && !O3_HEADLESS_ENABLED);
		// readSName may end the open and call the finisher before it returns; the flag is then
		// already set, and the loop below does not wait.
		boolean started = opener.readSName(new SName(null, url), finisher);
		if (started && openingResult != null) {
			synchronized (done) {
				// The loop checks the flag again, so a spurious wakeup does not end the wait
				// early.
				while (!done[0]) {
					try {
						done.wait();
					} catch (InterruptedException ie) {
						Log.debug(ie);
						// Interruption ends the wait; true is still returned, and openingResult
						// may then be unfilled.
						break;
					}
				}
			}
		}
		return started;
	}

	/** Builds what the mode asks for on a finished open and reports failures. */
	private void opened(OpeningEvent e, int mode, boolean showErrors, boolean showRulesFail) {
		int type = e.getType();
		if (type == OpeningEvent.FINISHED_WITH_ERROR) {
			Log.warning("Open failed: " + e.getMessage());
			if (showErrors)
				showMessageDialog(e.getMessage());
			return;
		}
		// Other event types build nothing here, though they still reach the caller's listener.
		if (type != OpeningEvent.FINISHED_OK && type != OpeningEvent.FINISHED_WITH_RULES_FAIL)
			return;
		OpeningResult result = e.getOpeningResult();
		// A model the open already made is kept; only a missing one is built.
		if (mode >= CUBE_VIEW_MODEL && result.getCubeViewModel() == null)
			result.setCubeViewModel(new CubeViewModel(result.getBrowserCube(), this));
		if (mode >= BROWSER_VIEW_MODEL && result.getViewModel() == null)
			result.setViewModel(new BrowserViewModel(this, frame, result.getCubeViewModel()));
		if (mode == NEW_VIEW) {
			final BrowserViewModel bvm = result.getViewModel();
			// Views are made on the event thread; bvm is final so the runnable can use it.
			invoke(new Runnable() {
				public void run() {
					createView(bvm);
				}
			});
		}
		// A rules failure still opens the cube and its view. The dialog follows, and it is skipped
		// when headless or when there are no rules data.
		if (type == OpeningEvent.FINISHED_WITH_RULES_FAIL && showRulesFail && !O3_HEADLESS_ENABLED
				&& result.getServerRulesData() != null) {
			final ServerRulesPanel panel = new ServerRulesPanel(result.getServerRulesData(), this);
			invoke(new Runnable() {
				public void run() {
					final ServerRulesDialog dialog = new ServerRulesDialog(frame.getFrame(), panel);
					panel.setDismissCommand(new Command() {
						public void execute(Object obj) {
							dialog.dispose();
						}
					});
					dialog.setVisible(true);
				}
			});
		}
	}

	//
	// Freezing of cubes while they are busy
	//

	public void freeze(final AbstractO3Cube cube) {
		invoke(new Runnable() {
			public void run() {
				// Cube listeners are told on the event thread.
				cube.realFireFreeze();
			}
		});
	}

	public void unfreeze(final AbstractO3Cube cube, final boolean refutable) {
		invoke(new Runnable() {
			public void run() {
				cube.realFireUnfreeze(refutable);
			}
		});
	}

	/** Runs on the event thread: at once when already there, else later. */
	private static void invoke(Runnable r) {
		// On the event thread the runnable finishes before invoke returns, so the work there keeps
		// call order.
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	//
	// Dialogs
	//

	public void showMessageDialog(String message) {
		// When headless, the message goes to the log instead of a dialog.
		if (O3_HEADLESS_ENABLED) {
			Log.error(message);
			return;
		}
		JOptionPane.showMessageDialog(getParentFrame(), message, getLabel(), JOptionPane.ERROR_MESSAGE);
	}

	public void showWarningDialog(String message) {
		// When headless, the message goes to the log instead of a dialog.
		if (O3_HEADLESS_ENABLED) {
			Log.warning(message);
			return;
		}
		JOptionPane.showMessageDialog(getParentFrame(), message, getLabel(), JOptionPane.WARNING_MESSAGE);
	}

	/** True when the user answers yes. */
	public boolean showQuestionDialog(String message) {
		// When headless, every question is taken as yes.
		if (O3_HEADLESS_ENABLED)
			return true;
		return JOptionPane.showConfirmDialog(getParentFrame(), message, getLabel(),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	private Component getParentFrame() {
		// null when there is no frame yet; JOptionPane then uses a default frame.
		return frame == null ? null : frame.getFrame();
	}
}
