/*
 * Opens O3 cubes through the "O3Browser" program instance and caches the resulting view models by
 * cube URL, so later requests can skip reopening. One lazily created instance holds a cache for
 * shared cubes and one for isolated cubes. Isolated opens also keep their BrowserViewModel so that
 * closeBrowserViewModels can close them. Outcomes reach a CubeOpenListener as CubeOpenEvent
 * objects, and a change listener drops a cached model when its view closes.
 */
package com.dorvaza.scorecard.util;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.o3.plugin.O3ChangeListener;
import com.dorvaza.o3.plugin.O3DataChangeEvent;
import com.dorvaza.o3.plugin.O3ViewModel;

import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.o3.browser.BrowserViewModel;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.O3View;
import dorvaza.o3.browser.OpeningEvent;
import dorvaza.o3.browser.OpeningListener;
import dorvaza.util.I18N;
import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public class CubeCache {

	private HashMap o3ViewModelCache;
	private HashMap isolatedO3ViewModelCache;
	/**
	 * Holds the BrowserViewModels of isolated opens until closeBrowserViewModels runs; the
	 * view-closed handler does not touch this map.
	 */
	private HashMap browserViewModelCache;

	/** Self reference. */
	private static CubeCache instance = null;

	/** The Log */
	private static ILog Log;

	private final static I18N i18n = new I18N("com.dorvaza.scorecard.msg.scorecard");

	static Class cubeCacheClass;

	//Obtains the log for this class, loading the class by name.
	static {
		try {
			// cubeCacheClass starts null, so the class is loaded by name and kept there. If an
			// exception is thrown, it is printed and Log stays null.
			Log = ILogFactory.getILog(
				cubeCacheClass == null
				? (cubeCacheClass = loadClass("com.dorvaza.scorecard.util.CubeCache"))
				: cubeCacheClass
			);
		} catch (Exception _ex) {
			_ex.printStackTrace();
		}
	}

	public static CubeCache getInstance () {
		// The instance is created on the first call, and every later caller shares the same
		// caches.
		if (instance == null) {
			instance = new CubeCache();
		}
		return instance;
	}

	private CubeCache () {
		o3ViewModelCache = new HashMap();
		isolatedO3ViewModelCache = new HashMap();
		browserViewModelCache = new HashMap();
	}

	public void openCube(String cubeUrl, CubeOpenListener listener, GProgramFrame frame) {
		// BROWSER_VIEW_MODEL is the default used by every overload that does not take a mode.
		openCube(cubeUrl, null, BrowserProgramInstance.BROWSER_VIEW_MODEL, listener, frame, false);
	}

	public void openCube(String cubeUrl, int mode, CubeOpenListener listener, GProgramFrame frame) {
		openCube(cubeUrl, null, mode, listener, frame, false);
	}

	public void openCube(String cubeUrl, O3View view, CubeOpenListener listener, GProgramFrame frame) {
		openCube(cubeUrl, view, BrowserProgramInstance.BROWSER_VIEW_MODEL, listener, frame, false);
	}

	public void openCube(String cubeUrl, CubeOpenListener listener, GProgramFrame frame, boolean isolated) {
		openCube(cubeUrl, null, BrowserProgramInstance.BROWSER_VIEW_MODEL, listener, frame, isolated);
	}

	public void openCube(String cubeUrl, final O3View view, int mode, CubeOpenListener listener, GProgramFrame frame, boolean isolated) {
		O3ViewModel o3ViewModel = getO3ViewModel(cubeUrl, isolated);
		// A cached model is reused only when a listener is given. In that case the listener is
		// called at once on the calling thread, after the given view (if any) is shown. Without a
		// listener, the cube is always opened again.
		if ((o3ViewModel != null) &&
				(listener != null)) {
			Log.debug("@@@@@@@ (CubeCache) retrieving cube from cache");
			if (view != null) {
				((CubeViewModel)o3ViewModel.getAnalisisModel()).showView(view);
			}
			listener.cubeOpened(new CubeOpenEvent(o3ViewModel));
		} else {
			BrowserProgramInstance bpi =
					(BrowserProgramInstance)frame.getGProgramModel().getProgramInstance("O3Browser");
			// If the frame has no "O3Browser" program instance, an error is logged and the
			// listener is never told.
			if (bpi == null) {
				Log.error(i18n.getString("bs.openCubeError.programInstanceNotFound", cubeUrl, "O3Browser"));
				return;
			}
			final String openedCubeUrl = cubeUrl;
			// Isolated opens are not registered for changes and get no browser view; shared opens
			// get both.
			final boolean doRegisterForChanges = (!isolated);
			final boolean doIsolated = isolated;
			OpeningListener openingListener = new OpeningListener() {
				public void openingEvent(final OpeningEvent event) {
					Log.debug("### CubeCache: opening Event type: " + event);
					if (event.getType() == OpeningEvent.FINISHED_OK) {
						final BrowserViewModel viewModel = event.getOpeningResult().getViewModel();
						final O3ViewModel o3VM = viewModel.createO3BrowserPluginModel();
						final CubeViewModel analisisModel = (CubeViewModel)o3VM.getAnalisisModel();
						// Entries are stored under the URL the opened model reports, not the
						// requested one, so a later lookup hits only when the two strings match.
						final String cubeUrl = analisisModel.getCubeURL();
						Log.debug("### CubeCache: cubeOpened isolated: " + doIsolated + " cube: " + cubeUrl);
						if (doIsolated) {
							isolatedO3ViewModelCache.put(cubeUrl, o3VM);
							browserViewModelCache.put(cubeUrl, viewModel);
						} else {
							o3ViewModelCache.put(cubeUrl, o3VM);
						}
						//When the view is closed, it removes the view model from the
						//cache.
						o3VM.addO3ChangeListener(new O3ChangeListener() {
							public void o3DataChanged(O3DataChangeEvent event) {
								if (event.getType() == O3DataChangeEvent.VIEW_CLOSED) {
									Log.debug("### CubeCache: o3DataChanged: VIEW_CLOSED: isolated: " + doIsolated + ", cubeUrl: " + cubeUrl);
									if (doIsolated) {
										isolatedO3ViewModelCache.remove(cubeUrl);
									} else {
										o3ViewModelCache.remove(cubeUrl);
									}
								}
							}
						});
						// Results from an opening event are posted with invokeLater, so the
						// listener runs on the Swing event thread.
						if (listener != null) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									listener.cubeOpened(new CubeOpenEvent(o3VM));
								}
							});
						}
						if (view != null) {
							analisisModel.showView(view);
						}
						if (!doIsolated) {
							bpi.createView(viewModel);
						}
					} else if (event.getType() == OpeningEvent.FINISHED_WITH_ERROR) {
						if (listener != null) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									listener.cubeOpened(new CubeOpenEvent(CubeOpenEvent.FINISHED_WITH_ERROR, event.getMessage()));
								}
							});
						}
					} else if (event.getType() == OpeningEvent.CANCELED) {
						if (listener != null) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									listener.cubeOpened(new CubeOpenEvent(CubeOpenEvent.CANCELED, event.getMessage()));
								}
							});
						}
					}
				}
			};
			Log.debug("### CubeCache: Open Cube: " + cubeUrl);
			// The outcome comes back only through openingListener. Its FINISHED_OK,
			// FINISHED_WITH_ERROR and CANCELED branches report to the listener; any other event
			// type is only logged.
			bpi.openCube(openedCubeUrl, openingListener, mode, doRegisterForChanges);
		}
	}

	public O3ViewModel getO3ViewModel (String cubeUrl) {
	  return getO3ViewModel(cubeUrl, false);
	}

	/**
	 * Only the cache matching the isolated flag is searched, so a cube cached as shared is not
	 * found with the flag set, and the other way round.
	 */
	public O3ViewModel getO3ViewModel (String cubeUrl, boolean isolated) {
		return isolated ? (O3ViewModel) isolatedO3ViewModelCache.get(cubeUrl) :
		   (O3ViewModel) o3ViewModelCache.get(cubeUrl);
	}

	public void closeBrowserViewModels () {
		Log.debug("### CubeCache: Closing all BrowserViewModels");
		for (Iterator iter = browserViewModelCache.values().iterator(); iter.hasNext(); ) {
			BrowserViewModel viewModel = (BrowserViewModel) iter.next();
			viewModel.close();
		}
		// This clears only the browser models. isolatedO3ViewModelCache is left untouched here.
		browserViewModelCache.clear();
	}


	/**
	 * A ClassNotFoundException becomes a NoClassDefFoundError, which is an Error, so the static
	 * block's catch of Exception does not catch it.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
