package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.o3.plugin.info.PluginInfo;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Menu;
import dorvaza.util.swing.GUIUtilities;

import javax.swing.SwingConstants;

/**
 * A model that group all plugins available for a particular view. It create a
 * menu with all plugins available for the current view. If a change of views
 * occurs it updates properly the plugin menu.
 */
public class PluginsGroupModel 
                         implements CubeViewChangeListener {

  //plugins menu
  private Menu pluginMenu;   

  //commander that dispatches commands for this group.
  private Commander commander;

  //browser instance, needed to maintain relationships between cubes and
  //views.
  private BrowserProgramInstance instance;

  /**
   * Resource helper 
   */
  protected static I18N resource = BrowserModel.getI18n();


  /**
   * Constructor
   * @param frame frame of the application, used to access the commander
   * @param instance instance used to create actions for the plugins menu.
   * @param menu parent menu for the plugins menu
   */
  public PluginsGroupModel(GProgramFrame frame, 
                           BrowserProgramInstance instance, Menu menu) {
    this.instance = instance;
    // Registering here means this group gets every later view change, starting with the next one.
    BrowserViewChangeListener.getInstance().addCubeViewChangeListener(this);
    this.commander = frame.getProgramModel().getCommander();
    this.pluginMenu = 
          new Menu(frame, resource.getString("plugins"));
    
    pluginMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
    pluginMenu.setIcon(GUIUtilities.getImageIcon(
                                                 this.getClass(), 
                                                 "images/TRANSP.gif"
                                                 ));
    
    menu.add(pluginMenu);
  }


  /**
   * When the current view changes it removes all plugins from the menu and
   * disables it, then adds the plugins available for the new view, if any.
   */
  public void cubeViewChanged(CubeViewModel ocvm, CubeViewModel ncvm) {
    // The menu is cleared and disabled first so entries from the old view never stay after a
    // switch.
    pluginMenu.removeAll();
    pluginMenu.setEnabled(false);
    if (ncvm != null)
          addPlugins(ncvm);
  }
  

  /**
   * Creates actions for the plugins associates with the cube associated whit
   * the view identified by the param cvm.
   */
  private void addPlugins(CubeViewModel cvm) {
    PluginInfo[] plugins = cvm.getPlugins();
    int max = (plugins == null)? 0 : plugins.length;
    for (int i = 0; i < max; i++){
      // A null entry in the plugin list marks a separator in the menu.
      if (plugins[i] == null)
        pluginMenu.addSeparator();
      else if (plugins[i].getBrowserClassName() != null){ 
        NewPluginViewAction action = new NewPluginViewAction(commander, 
                                               instance, cvm, 
                                               plugins[i].getName(),
                                               plugins[i].getDescription());
        pluginMenu.add(action);
      }
    }
    // The menu is enabled whenever the list is non-empty, even if every entry is a separator or
    // server-only.
    if (max > 0)
      pluginMenu.setEnabled(true);
  }
}
