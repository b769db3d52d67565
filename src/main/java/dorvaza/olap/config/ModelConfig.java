/*
 * Model-level configuration that combines a redundancy definition, build parameters, an input-set
 * table and a parameter-set table. Groups are loaded first from application storage and then from
 * a file named at init, and save writes all groups to that file. Accessors fetch groups by fixed
 * names and cast them. setGroup swaps in a replacement group that has the same name.
 */
package dorvaza.olap.config;

import dorvaza.config.BasicConfig;
import dorvaza.config.Group;
import dorvaza.config.Storage;
import dorvaza.config.StorageFactory;
import dorvaza.config.TableGroup;
import dorvaza.olap.mdm.ISGroup;
import dorvaza.olap.mdm.InputSetTableGroup;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

public class ModelConfig extends BasicConfig implements Serializable {
  static final long serialVersionUID = 1;

  private transient Storage configStorage;

  public ModelConfig() {
    super("ModelConfig");

    Storage appStorage  = StorageFactory.getStorage("APP");
    StorageFactory.getStorage("USER");

    addGroup(new RedundancyGroup("RedundancyDef"));
    addGroup(new BuildParams("BuildParams"));

    // The table is created with an ISGroup's schema and seeded with one ISGroup row.
    TableGroup tg = new InputSetTableGroup((new ISGroup("ISGroup")).getSchema(), "InputSets");
    tg.add(new ISGroup("ISGroup"));
    addGroup(tg);
    addGroup(new ParamSetDef(((new ParamDef("ParamDef")).getSchema()),
                                          "ParamDef"));

    loadGroupsFrom(appStorage);
  }

  public void init(Object id) {
    super.init(id);
    configStorage = StorageFactory.getStorage("FILE", (String) id);
    loadGroupsFrom(configStorage);
  }

  public void save(Object parm) {
    if (configStorage == null)
      configStorage = StorageFactory.getStorage("FILE", (String) parm);
    writeGroupsTo(configStorage);
    configStorage.save();
  }

  public RedundancyGroup getRedundancyDefinition() {
    return (RedundancyGroup) getGroup("RedundancyDef");
  }

  public BuildParams getBuildParams() {
    return (BuildParams) getGroup("BuildParams");
  }

  public Vector getParameters() {
    Group g = getGroup("ParamDef");
    // Returns null, not an empty Vector, when no ParamSetDef is registered under ParamDef. Each
    // row must be a ParamDef, or the cast throws.
    if (g != null && g instanceof ParamSetDef) {
      TableGroup gt = (ParamSetDef)g;
      Vector params = new Vector();
      Vector groups = gt.getGroups();
      int size = (groups == null)? 0 : groups.size();
      for (int i=0; i < size; i++)
        params.addElement(((ParamDef) groups.elementAt(i)).getName());
      return params;
    }
    else
      return null;
  }

  public ParamSetDef getParamSetDef() {
    Group g = getGroup("ParamDef");
    if (g != null && g instanceof ParamSetDef) {
      return (ParamSetDef) g;
    }
    else
      return null;
  }

  /**
   * Scans from the end and replaces only the first group whose name matches. If no group shares
   * g's name, nothing is added.
   */
  public void setGroup(Group g) {
    for (int i=groups.size()-1; i >= 0; i--) {
      if (((Group) groups.elementAt(i)).getName().equals(g.getName())) {
        groups.setElementAt(g, i);
        break;
      }
    }
  }

  /**
   * configStorage is transient, so after deserialization it is null and save builds a new file
   * storage from its argument.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
  }
}
