/*
 * Runtime configuration for one cube, made of an actual-redundancy group and a runtime group
 * seeded from a model's redundancy definition and build parameters. The groups are loaded from
 * application storage, then user storage, then a file given to init. save writes the groups back
 * to that file storage.
 */
package dorvaza.olap.config;

import dorvaza.config.BasicConfig;
import dorvaza.config.Storage;
import dorvaza.config.StorageFactory;

public class CubeConfig extends BasicConfig {
  static final long serialVersionUID = 1;

  public static final String RUNTIME_GROUP = "Runtime";

  protected transient Storage configStorage;

  public CubeConfig(ModelConfig modelConfig) {
    super("CubeConfig", modelConfig);

    Storage appStorage  = StorageFactory.getStorage("APP");
    Storage userStorage = StorageFactory.getStorage("USER");

    RedundancyGroup redGroup = null;
    BuildParams bparams = null;
    // Without a model, both groups are seeded with null.
    if (modelConfig != null) {
      redGroup = modelConfig.getRedundancyDefinition();
      bparams = modelConfig.getBuildParams();
    }
    addGroup(new ActualRedundancyGroup("ActualRedundancy", redGroup));

    addGroup(new RuntimeGroup(RUNTIME_GROUP, bparams));

    loadGroupsFrom(appStorage);
    loadGroupsFrom(userStorage);
  }

  public void init(Object arg) {
    super.init(arg);
    // arg must be a String path. This file is loaded after the APP and USER layers the constructor
    // applied.
    configStorage = StorageFactory.getStorage("FILE", (String) arg);
    loadGroupsFrom(configStorage);
  }

  public void save(Object parm) {
    // Once init has set the storage it is reused, and parm is not consulted.
    if (configStorage == null)
      configStorage = StorageFactory.getStorage("FILE", (String) parm);
    writeGroupsTo(configStorage);
    configStorage.save();
  }

  public ActualRedundancyGroup getActualRedundancy() {
    return (ActualRedundancyGroup) getGroup("ActualRedundancy");
  }

  public RuntimeGroup getRuntimeGroup() {
    return (RuntimeGroup) getGroup(RUNTIME_GROUP);
  }

  public BuildParams getBuildParams() {
    return (BuildParams) getGroup("BuildParams");
  }
}
