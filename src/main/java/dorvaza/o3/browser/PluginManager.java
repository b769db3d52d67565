/*
 * Static helpers that look up a plugin by name in a PluginInfo list, instantiate its class, then
 * initialize and start it. Browser and server plugins share one loading path, and whether a frame
 * is passed decides which mode runs. In browser mode failures are shown in dialogs and give null.
 * In server mode failures are logged, and an O3PluginException from init or start reaches the
 * caller. A browser plugin can also be stopped when its image view closes.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.o3.plugin.O3BrowserPlugin;
import com.dorvaza.o3.plugin.O3Plugin;
import com.dorvaza.o3.plugin.O3PluginException;
import com.dorvaza.o3.plugin.O3ServerPlugin;
import com.dorvaza.o3.plugin.info.PluginInfo;

import dorvaza.olap.mdserver.O3ResourceProvider;
import dorvaza.util.app.program.View;
import dorvaza.util.log.Log;
import dorvaza.util.swing.JOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class is a kind of  -static-  factory for loading O3 plugins on  O3 Browser.
 * Server plugins are loaded here too.
 */
public class PluginManager {

	
	/**
	 * Finds and loads the specified browser plugin, if found.
	 * Returns null if the plugin could not be loaded.
	 */
	public static O3BrowserPlugin createBrowserPlugin(String name, 
		CubeViewModel cvm,
		GProgramFrame frame){
		
		O3BrowserPlugin plugin = null;
		// The plugin list comes from the cube view, and the cube's resource provider goes to the
		// plugin model; a logged O3PluginException leaves the result null.
		PluginInfo[] plugins = cvm.getPlugins();

		try {  
			plugin = (O3BrowserPlugin) loadPlugin(name, cvm, frame, 
			plugins, 
			cvm.getBrowserCube().getResourceProvider());
		}
		catch(O3PluginException e){
			//This plugin did not load if we got here
			Log.debug(e);
			Log.error("Unexpected plugin exception: "+e);
		}
		return plugin;
	}

	
	/**
	 * Passing no frame puts loadPlugin in server mode: the server class name is used, a missing or
	 * mistyped plugin gives null, and an O3PluginException from init or start is thrown on.
	 */
	public static O3ServerPlugin createServerPlugin(String name, 
		CubeViewModel cvm, 
		PluginInfo plugins[], 
		O3ResourceProvider resourceProvider) throws O3PluginException {
		O3Plugin serverPlugin = null;
		serverPlugin = loadPlugin(name, cvm, null, plugins, resourceProvider);
		return (O3ServerPlugin)serverPlugin;
	}

	
	private static O3Plugin loadPlugin(String name, 
		CubeViewModel cvm, 
		GProgramFrame frame, 
		PluginInfo plugins[], 
		O3ResourceProvider resourceProvider) throws O3PluginException {

		String className;
		boolean browser = (frame != null);
		// A null plugin list counts as empty, so the plugin is reported not found.
		int max = (plugins == null)? 0 : plugins.length;
		int i;
		O3Plugin plugin = null;
  
		PluginInfo pi = null;

		// The first entry with an equal name wins; later entries with the same name are never
		// reached.
		for (i = 0; i < max; i++) {
			if (plugins[i].getName().equals(name)){ pi = plugins[i];break;} 
		}
  
		if (pi == null){
			if (browser){
			  JOptionPane.error(frame,	"Plugin not found: "+name);
			}
			else {
			  Log.error("Plugin not found: "+name);
			}
			return null;
		}
		
		try {  
			className = (browser)? pi.getBrowserClassName() : pi.getServerClassName();
			if (className == null) {
				Log.error("Plugin class not specified");
				if (browser){
					JOptionPane.error(frame,"Plugin class not specified (plugin: "+
						name+").");
				}
			}

			Class implClass = Class.forName(className);
			Object impl = implClass.newInstance();
      
			// The instance must match the mode; for example, a class implementing only
			// O3ServerPlugin is rejected when a frame was given.
			if (browser && (!(impl instanceof O3BrowserPlugin))){
				JOptionPane.error(frame,"Invalid plugin class: "+implClass);
				return null;
			}
			if (!browser && (!(impl instanceof O3ServerPlugin))){
				Log.error("Invalid plugin class: "+implClass+
				". Expected an O3ServerPlugin");
				return null;
			}
      
			plugin = (O3Plugin) impl;
			// Each plugin gets its own model over the cube view and resource provider, and the
			// view's ONS context is set before init is called.
			O3BrowserPluginModel model = 
				new O3BrowserPluginModel(cvm, resourceProvider);
			model.setOnsContext(cvm.getOnsContext());
			plugin.init(name, pi.getArgs(), model);        
			// start runs only after init returned normally, and the plugin is returned only when
			// both succeeded.
			plugin.start();
			return plugin;
		}
		catch(O3PluginException e){
			Log.debug(e);
			Log.error("Plugin initialization exception: "+e);
			if (browser){
				JOptionPane.error(frame, 
				"Failed to initialize plugin.\nDetailed Message: "+
				e.getMessage());
			}
			else throw e;
		}
		catch(Exception e){
			Log.debug(e);
			Log.error("Unable to instantiate plugin: "+e);
			if (browser){
				JOptionPane.error(frame, 
				"Unable to instantiate plugin: "+name+ " class: "+
				pi.getBrowserClassName());
			}
		}
       
		return null;
	}  


  /**
   * Gets and processes the ImageViewModel close event.
   * Stops the provided plugin when we get the close event.
   */
	static void stopPluginOnClose(O3BrowserPlugin plugin, 
		ImageViewModel model){
		// After handling "close" the listener removes itself, so the plugin is stopped once per
		// registration; a failure in stop is logged and the listener is still removed.
		model.addPropertyChangeListener(new PropertyChangeListener(){
			private final O3BrowserPlugin pluginToStop;
			private final ImageViewModel viewModel;
			{this.pluginToStop = plugin; this.viewModel = model;}
			public void propertyChange( PropertyChangeEvent e){
				if (e.getPropertyName()
					.equals("close")){
					try {pluginToStop.stop();}
					catch(Exception x){
						Log.debug(x);
						Log.error("Exception closing plugin: "+x);
					}
					viewModel.removePropertyChangeListener(this);
				}
			}
		});
	}
  
  
  /**
   * Adds the component to the north area of the view.
   */
	static void addToNorth(View view, Component comp){
		view.addComp(comp, BorderLayout.NORTH);
	}
  
}
