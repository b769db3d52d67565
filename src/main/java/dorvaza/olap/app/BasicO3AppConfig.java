/*
 * Configuration root for an O3App that builds its storage and groups in the constructor. The
 * constructor binds a file storage named by the app's configuration file name and a second storage
 * named O3App, and registers one NDS configuration group. init then loads every registered group
 * from the file storage when one was obtained. save writes the groups out to a file chosen by the
 * caller.
 */
package dorvaza.olap.app;

import dorvaza.config.BasicConfig;
import dorvaza.config.Storage;
import dorvaza.config.StorageFactory;
import dorvaza.olap.config.NdsConfiguration;

public class BasicO3AppConfig extends BasicConfig{

    protected Storage storage;
    protected Storage appStorage;
    protected NdsConfiguration ndsConfig;
    protected O3App o3App;

    public BasicO3AppConfig(O3App srv) {
      super("O3AppConfig");
      storage = StorageFactory.getStorage("FILE",
                                          srv.getConfigurationFileName());
      appStorage = StorageFactory.getStorage("O3App");

      ndsConfig = new NdsConfiguration("NdsConfig", true);
      addGroup(ndsConfig);

      o3App = srv;
    }

    public void init(Object arg) {
      super.init(arg);

      if(storage != null){
        System.out.println("Loading Configuration from : "+o3App.getConfigurationFileName());
        loadFrom(storage);
      }
      if(appStorage != null){
      }
    }

    public NdsConfiguration getNdsConfiguration(){
      return ndsConfig;
    }

    public void save(Object config_file){
      // Reassigns the shared storage field, so any later init loads from this file instead of the
      // one chosen in the constructor.
      storage = StorageFactory.getStorage("FILE",config_file);
      storage.reset();
      saveTo(storage);
      storage.save();
    }

    public String getPrefix() {
        return null;
    }
}
