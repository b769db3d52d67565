/*
 * Connects an editor source to an O3 cube view. It opens a cube through the shared CubeCache
 * inside a browser program frame and keeps the view model that the open callback delivers. On
 * request it captures a copy of the current view, plus the dimension and measure names offered for
 * binding. Captured views are written to and read from an IStoreSession as serialized bytes, at a
 * location that setViewLocation forces to end in ".view". OpeningListener callbacks report when a
 * cube has opened, with null on failure, and when its view closes. captureView and getCubeURL need
 * a cube to have been opened first.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.o3.plugin.O3ChangeListener;
import com.dorvaza.o3.plugin.O3DataChangeEvent;
import com.dorvaza.o3.plugin.O3ViewModel;
import com.dorvaza.scorecard.batch.Generator;
import com.dorvaza.scorecard.util.CubeCache;
import com.dorvaza.scorecard.util.CubeOpenEvent;
import com.dorvaza.scorecard.util.CubeOpenListener;
import com.dorvaza.syntax.SyntaxException;

import dorvaza.o3.browser.BrowserLauncher;
import dorvaza.o3.browser.BrowserModel;
import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.O3View;
import dorvaza.o3.browser.URLChooser;
import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.grid.AxisNodeModel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class O3SourceHelper implements SourceHelper
{
    /**
     * Static and shared by every instance. Each constructor overwrites it, so the most recently
     * constructed helper decides which frame all instances use in openCube.
     */
    static GProgramFrame gFrameInstance = null;
    private static I18N i18n = Generator.i18n;
    private String errorMessage;
    private O3ViewModel o3ViewModel;
    private O3View o3View;
    private CubeCache cubeCache;
    private String viewLocation;
    private List dimOptions;
    private List meaOptions;
    /**
     * Starts true so isCubeClosed reports closed before any cube is opened. It becomes false on a
     * successful open and true again when a VIEW_CLOSED event arrives.
     */
    private boolean o3ViewModelClosed = true;

    public O3SourceHelper(GProgramFrame frame)
    {
        cubeCache = CubeCache.getInstance();

        // With no frame given, createGFrameInstance reuses the existing static frame or launches a
        // browser and starts its O3Browser program.
        if (frame == null)
            gFrameInstance = createGFrameInstance();
        else
            gFrameInstance = frame;

        BrowserProgramInstance pi =
            (BrowserProgramInstance)gFrameInstance.getGProgramModel().
            getProgramInstance("O3Browser");
    }

    public void save(IStoreSession session) throws SourceException
    {
        Log.debug("O3SourceHelper: saving view...");
        // Returns silently when no view has been captured or loaded yet, so saving before
        // captureView or load writes nothing.
        if (o3View == null)
        {
            Log.notice("O3SourceHelper: O3View is null, nothing to save");

            return;
        }
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(bos, true);
            O3View.serialize(o3View, pw);
            session.set(viewLocation, bos.toByteArray());
            pw.close();
        }
        catch (IOException e)
        {
            throw new SourceException("Can't serialize the O3 View", e);
        }
        catch (IStoreException e)
        {
            throw new SourceException("Can't save the O3 View", e);
        }
    }

    public void load(IStoreSession session) throws SourceException
    {
        Log.debug("O3SourceHelper: loading view...");
        // Only the location is checked here. The bytes are decoded with the platform default
        // charset, which matches the default-charset PrintWriter that save writes through.
        if (viewLocation == null)
        {
            Log.notice("O3SourceHelper: location is null, nothing to load");

            return;
        }
        try
        {
            byte[] viewData = session.get(viewLocation);
            ByteArrayInputStream bis = new ByteArrayInputStream(viewData);
            InputStreamReader isr = new InputStreamReader(bis);
            // The loaded view replaces any captured one and becomes the view used by save, getView
            // and gotoView.
            o3View = O3View.deserializeView(isr);
            isr.close();
        }
        catch (SyntaxException e)
        {
            throw new SourceException(
                "Can't deserialize the O3 View (Syntax error)", e);
        }
        catch (IOException e)
        {
            throw new SourceException("Can't deserialize the O3 View", e);
        }
        catch (IStoreException e)
        {
            throw new SourceException("Can't load the O3 View", e);
        }
    }

    /**
     * Lets the user pick a cube or view URL in a chooser seeded with the browser's recent files,
     * recent servers and default directory. The cube is opened only when the chooser's exit status
     * is 0; otherwise the listener is never called.
     */
    public void openCube(final OpeningListener openingListener)
    {
        BrowserProgramInstance pi =
            (BrowserProgramInstance)gFrameInstance.getGProgramModel().
            getProgramInstance("O3Browser");
        BrowserModel model = pi.getBrowserModel();
        URLChooser urlD =
            new URLChooser(gFrameInstance.getFrame(), model.getLastFilesElements(),
                           model.getLastServersElements(), null,
                           model.getDefaultFileDialogDir(), model);
        urlD.setFilterExtensions(new String[]{ "cube", "view" });
        urlD.setDefaultExtension("cube");
        GUIUtilities.setLocation(gFrameInstance.getFrame(), urlD);
        // Repaints the owner frame once the chooser is hidden, so the area it covered is redrawn.
        urlD.addComponentListener(new ComponentAdapter()
        {
            public void componentHidden(ComponentEvent e)
            {
                if (gFrameInstance.getFrame() != null)
                    gFrameInstance.getFrame().repaint();
            }
        });
        urlD.setVisible(true);
        if (urlD.getExitStatus() == 0)
            openCube(urlD.getURL(), openingListener);

    }

    private void openCube(String url, OpeningListener openingListener)
    {
        openCube(url, null, openingListener);
    }

    /**
     * Opening is handed to CubeCache, and the result arrives asynchronously through the callback
     * below. The view is passed along with the URL and is null on the chooser path.
     */
    private void openCube(String url, final O3View view, final OpeningListener openingListener)
    {
        CubeOpenListener ocel = new CubeOpenListener()
        {
            public void cubeOpened(CubeOpenEvent coe)
            {
                // On failure the listener, when present, is called with null.
                if (!coe.isOk())
                {
                    if (openingListener != null)
                        openingListener.cubeOpened(null);
                }
                else
                {
                    // The model is stored and the closed flag cleared before the listener runs, so
                    // a listener that calls getCubeURL or captureView sees the new cube.
                    O3ViewModel model = coe.getO3ViewModel();
                    o3ViewModel = model;
                    o3ViewModelClosed = false;
                    if (openingListener != null)
                    {
                        // The close watcher is registered only when a listener exists. Without
                        // one, the closed flag never returns to true after the view closes.
                        o3ViewModel.addO3ChangeListener(new MyO3ChangeListener(openingListener));
                        openingListener.cubeOpened(O3SourceHelper.this);
                    }
                }
            }
        };

        cubeCache.openCube(url, view, BrowserProgramInstance.BROWSER_VIEW_MODEL,
                           ocel, gFrameInstance, false);
    }

    public boolean isCubeClosed()
    {
        return o3ViewModelClosed;
    }

    public boolean existsView(IStoreSession session) throws SourceException
    {
        try
        {
            return session.exists(viewLocation);
        }
        catch (IStoreException e)
        {
            throw new SourceException("Can't verify if the O3 View exists", e);
        }
    }

    /**
     * Example: "sales" becomes "sales.view", while "sales.view" is kept as is. Null clears the
     * location, which makes load a no-op.
     */
    public void setViewLocation(String location)
    {
        if (location != null)
            viewLocation = location.endsWith(".view") ? location :
                new StringBuffer().append(location).append(".view").toString();
        else
            viewLocation = null;
    }

    /**
     * The order matters: validate the axis layout, build the view from the live model, copy it,
     * then rebuild both option lists from the current axes. If validation fails, the view and
     * options keep their previous values.
     */
    public void captureView() throws SourceException
    {
        if (!isValidView())
            throw new SourceException(errorMessage);
        o3View = ((CubeViewModel)o3ViewModel.getAnalisisModel()).createO3View("O3View", false, true);
        // The round trip yields a separate object, so the stored view is not the instance built
        // from the live analysis model.
        o3View = workaroundO3View(o3View);
        captureDimensionOptions();
        captureMeasureOptions();
    }

    /**
     * Both kinds of failure are wrapped in a SourceException with the same message. The text stays
     * in memory in a StringWriter, so no charset is involved.
     */
    public static O3View workaroundO3View(O3View in) throws SourceException
    {
        // copia la vista serializandola y deserializandola
        try
        {
            Log.debug("### init seria-desarilization");
            StringWriter chars = new StringWriter();
            O3View.serialize(in, new PrintWriter(chars));
            O3View out = O3View.deserializeView(new StringReader(chars.getBuffer().
                toString()));
            Log.debug("### end seria-desarilization");
            return out;
        }
        catch (IOException e)
        {
            throw new SourceException(
                "Can't serialize/deserialize view", e);
        }
        catch (SyntaxException e)
        {
            throw new SourceException(
                "Can't serialize/deserialize view", e);
        }
    }

    /**
     * Reopens the cube at url with the current view, which is null if nothing has been captured or
     * loaded; in that case getView also logs a warning.
     */
    public void gotoView(String url, OpeningListener openingListener)
    {
        openCube(url, getView(), openingListener);
    }

    public O3View getView()
    {
        if (o3View == null)
            Log.warning("O3SourceHelper: The view is null");

        return o3View;
    }

    /**
     * Fails with IllegalStateException only before the first open. After a close the model is
     * kept, so the last cube's URL is still returned.
     */
    public String getCubeURL()
    {
        if (o3ViewModel == null)
        {
            throw new IllegalStateException(
                "Can't get the cube URL, O3 view model is null, an O3 cube must be opened first.");
        }
        return ((CubeViewModel)o3ViewModel.getAnalisisModel()).getCubeURL();
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Null until captureView succeeds; each capture replaces the list with a fresh one.
     */
    public List getConceptOptions()
    {
        return dimOptions;
    }

    public List getMethodParamOptions()
    {
        return meaOptions;
    }

    /**
     * Lazy: the browser is launched and the O3Browser program started only while the static frame
     * is null. Later calls return the cached frame, including one set by a constructor.
     */
    public static GProgramFrame createGFrameInstance()
    {
        if (gFrameInstance == null)
        {
            BrowserLauncher launcher = new BrowserLauncher();
            launcher.init(false);
            gFrameInstance = launcher.getGProgramFrame();

            BrowserProgramInstance pi =
                (BrowserProgramInstance)gFrameInstance.getGProgramModel().
                getProgramInstance("O3Browser");
            pi.startProgram(gFrameInstance);
        }
        return gFrameInstance;
    }

    /**
     * Axis 0 must hold exactly one dimension and axis 1 at most two. Example: 1 and 2 passes; 2
     * and 1 fails with the HORIZ message; 1 and 3 fails with the VERT message. errorMessage is
     * written only on failure, so an old message survives a later valid check.
     */
    private boolean isValidView()
    {
        CubeAnalisisModel caModel = o3ViewModel.getAnalisisModel();

        boolean isValid = true;
        if (caModel.getAxisModel(0).getDimensionsCount() != 1)
        {
            isValid = false;
            errorMessage =
                i18n.getString("helper.source.cube.invalidViewStructureHORIZ");
        }
        else if (caModel.getAxisModel(1).getDimensionsCount() > 2)
        {
            isValid = false;
            errorMessage =
                i18n.getString("helper.source.cube.invalidViewStructureVERT");
        }

        return isValid;
    }

    /**
     * Dimension names of axis 1 become the concept options, kept in axis order.
     */
    private void captureDimensionOptions()
    {
        String[] names =
            o3ViewModel.getAnalisisModel().getAxisModel(1).getDimensionNames();
        dimOptions = new ArrayList();
        int length = names.length;
        for (int i = 0; i < length; i++)
            dimOptions.add(names[i]);

    }

    /**
     * Labels of the root items of axis 0 become the method parameter options, in item order.
     */
    private void captureMeasureOptions()
    {
        AxisNodeModel root =
            o3ViewModel.getAnalisisModel().getAxisModel(0).getRoot();
        meaOptions = new ArrayList();
        int limit = root.getItemsCount();
        for (int i = 0; i < limit; i++)
            meaOptions.add(root.getItemLabel(i));

    }

    /**
     * Watches the view model opened with a listener. On VIEW_CLOSED it marks the cube closed,
     * notifies the listener, and then removes itself from the current view model; every other
     * event type is ignored.
     */
    class MyO3ChangeListener implements O3ChangeListener
    {
        OpeningListener openingListener;

        public MyO3ChangeListener(OpeningListener openingListener)
        {
            this.openingListener = openingListener;
        }

        public void o3DataChanged(O3DataChangeEvent evt)
        {
            if (evt.getType() == O3DataChangeEvent.VIEW_CLOSED)
            {
                o3ViewModelClosed = true;
                if (openingListener != null)
                { // fire cubeClosed event
                    openingListener.cubeClosed(O3SourceHelper.this);
                    o3ViewModel.removeO3ChangeListener(this);
                }
            }
        }
    }
}
