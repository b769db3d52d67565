package com.dorvaza.o3.plugin.flat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.o3.plugin.O3PluginExtensionContext;
import com.dorvaza.o3.plugin.O3ServerPlugin;
import com.dorvaza.o3.plugin.O3VMEException;
import com.dorvaza.o3.plugin.O3ViewModelExtensionImpl;
import com.dorvaza.o3.plugin.basic.O3DimensionData;
import com.dorvaza.o3.plugin.info.PluginInfoLoader;

import dorvaza.o3.browser.BrowserCube;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.PluginManager;
import dorvaza.o3.browser.impl.LocalO3Cube;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.SalesModel;
import dorvaza.olap.mdserver.O3ResourceProvider;
import dorvaza.util.app.program.Commander;
import dorvaza.util.env.AccessReq;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.Properties;

import org.junit.Test;

/**
 * The server side of the flat plug-in as plugin.N.* settings name it: FlatServerPlugin over a cube
 * view, with the extension its args name made by the server's resource provider. Commands as the
 * browser side sends them (cmnd plus parameters) are answered with the extension's image.
 */
public class FlatServerPluginTest {

    /** An extension that draws its "image" as the text of what it was last told. */
    public static class TextMapExtension extends O3ViewModelExtensionImpl implements FlatViewModelExtension {
        /**
         * Static because the plug-in makes the extension from its class name, so the test has no
         * instance to ask.
         */
        static String drilled;
        /**
         * The public no-argument constructor is what lets the extension be made from its class
         * name.
         */
        public TextMapExtension() throws RemoteException {
        }
        public void init(String defaultTarget, Object params, O3PluginExtensionContext context) throws O3VMEException {
        }
        public void start() {
        }
        public void close() {
        }
        private static FlatResponse image(String text) {
            return new FlatResponse(text.getBytes());
        }
        /**
         * Renders each key as key=values, with keys joined by commas and the values of one key
         * joined by slashes.
         */
        private static String keys(O3DimensionData data) {
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < data.getSize(); i++) {
                text.append(i == 0 ? "" : ",").append(data.getKey(i)).append('=');
                for (int j = 0; j < data.getDataSize(); j++) {
                    text.append(j == 0 ? "" : "/").append(data.getData(i)[j]);
                }
            }
            return text.toString();
        }
        public FlatResponse execMenuAction(int action) {
            return image("menu " + action);
        }
        public FlatResponse execPopupAction(int action, int x, int y) {
            return image("popup " + action);
        }
        /** A double click on the map drills to the country there. */
        public FlatResponse doubleClick(int x, int y) {
            // Answers with a drill response that names a country at level 0. Points left of x =
            // 100 are AR and the rest are UY.
            return new FlatResponse(x < 100 ? "AR" : "UY", 0);
        }
        public FlatResponse selectedRectangle(int x, int y, int w, int h) {
            return image("rectangle");
        }
        public FlatResponse selectedCircle(int x, int y, int r) {
            return image("circle");
        }
        public FlatResponse panning(int x, int y) {
            return image("panning");
        }
        public FlatResponse resizeImage(int width, int height) {
            return image("size " + width + "x" + height);
        }
        public String getResourceBase() {
            return null;
        }
        public Class getClassExtension() {
            return getClass();
        }
        /**
         * Only operation 0 is supported, which the initial info reports.
         */
        public boolean supportsOperation(int id) {
            return id == 0;
        }
        public FlatAction[] getMenuActions() {
            return new FlatAction[] {new FlatAction("zoom")};
        }
        public FlatAction[] getPopupActions() {
            return new FlatAction[0];
        }
        public FlatResponse dataChanged(O3DimensionData data) {
            return image("data " + keys(data));
        }
        public FlatResponse drilledTo(int toLevel, String toItem, O3DimensionData data) {
            drilled = toLevel + " " + toItem;
            return image("to " + drilled + ": " + keys(data));
        }
        public FlatResponse drilledTop(O3DimensionData data) {
            return image("top " + keys(data));
        }
    }

    /** Region (country, city) and Product, Amount summed, as the browser opens it. */
    private static CubeViewModel openView(Properties pluginSettings) throws Exception {
        File home = Files.createTempDirectory("flat").toFile();
        // Products follow the data order (Food, Drinks). AR gives Food 10 + 5 = 15 and Drinks 3;
        // UY gives only Drinks 7, so UY's Food is NaN.
        Cube2 cube = SalesModel.build(SalesModel.productModel(SalesModel.writeRows(home,
            "AR;Buenos Aires;Food;10\nAR;Cordoba;Food;5\nUY;Montevideo;Drinks;7\nAR;Buenos Aires;Drinks;3\n"),
            new String[] {"country", "city"}, new String[] {"Amount"}), home);
        String url = new File(home, "sales.cube").toURI().toString();
        SName name = new SName(null, url);

        // The local cube is opened without a user or password.
        BrowserCube browserCube = new BrowserCube(new LocalO3Cube(SalesModel.open(cube, new AccessReq(null, null), name), null));
        browserCube.setSName(name);
        browserCube.setPlugins(PluginInfoLoader.loadPlugins(pluginSettings));
        // the server's own provider of extensions for a cube (package private in mdserver)
        Constructor local = Class.forName("dorvaza.olap.mdserver.O3ResourceProviderLocal")
            .getConstructor(String.class, O3PluginExtensionContext.class);
        // The class is not public, so its constructor has to be made accessible before use.
        local.setAccessible(true);
        // No extension context is given.
        browserCube.setResourceProvider((O3ResourceProvider) local.newInstance(url, null));
        return new CubeViewModel(browserCube, new Commander(new GProgramModel()));
    }

    private static String send(O3ServerPlugin plugin, String[] names, String[] values) {
        FlatCommandResult result = (FlatCommandResult) plugin.executeCommand(new FlatCommand(names, values));
        return new String(result.getImage());
    }

    @Test
    public void commandsAreAnsweredByTheExtensionTheSettingsName() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("plugin.0.name", "Map");
        settings.setProperty("plugin.0.browser.class", FlatBrowserPlugin.class.getName());
        settings.setProperty("plugin.0.server.class", FlatServerPlugin.class.getName());
        // The args name the dimension the plug-in shows and the class of its extension.
        settings.setProperty("plugin.0.args", "dimension=Region;extension=" + TextMapExtension.class.getName());
        CubeViewModel view = openView(settings);

        // The plug-in is found by the name set in plugin.0.name.
        O3ServerPlugin plugin = PluginManager.createServerPlugin("Map", view, view.getPlugins(),
            view.getBrowserCube().getResourceProvider());

        FlatServerPluginInfo info = (FlatServerPluginInfo) plugin.getAttribute("initialinfo");
        assertEquals("zoom", info.getMenuActions()[0].getName());
        assertTrue(info.getSupportedOperations()[0]);
        // at its start the plug-in gave the extension the countries of the view, a value a product
        assertEquals("top AR=15.0/3.0,UY=NaN/7.0", send(plugin, new String[] {"cmnd"}, new String[] {"refresh"}));

        assertEquals("size 300x200", send(plugin, new String[] {"cmnd", "width", "height"}, new String[] {"resize", "300", "200"}));
        // The action number reaches the extension as sent, even though only one menu action is
        // listed.
        assertEquals("menu 4", send(plugin, new String[] {"cmnd", "action"}, new String[] {"menuAction", "4"}));
        // a double click drills the view to the country the extension names; the extension is
        // told of the drill, then draws the cities of that country with their sums
        assertEquals("data Buenos Aires=10.0/3.0,Cordoba=5.0/NaN",
            send(plugin, new String[] {"cmnd", "x", "y"}, new String[] {"doubleClick", "10", "10"}));
        // Drilled at level 0 to AR, the data above is Buenos Aires with Food 10 and Drinks 3, and
        // Cordoba with Food 5 and no Drinks.
        assertEquals("0 AR", TextMapExtension.drilled);
        assertEquals("AR", view.getMember(0).getLabel());
    }
}
