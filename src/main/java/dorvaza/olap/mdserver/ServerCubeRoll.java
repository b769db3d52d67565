/*
 * Keeps the list of configured server cubes, each a ServerCubeConfig child whose first group is
 * its ServerCubeParams, and looks them up by name. Every child added through addChild is
 * registered as a vetoable change listener on this roll, and removeChild unregisters it.
 * vetoableChange then rejects a cube name that another child already uses, and forwards
 * availability changes to the Cube service. New children receive the shared organization and a
 * profiler file base name that no other child uses.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ServiceContainer;
import com.dorvaza.cs.server.UnavailableServiceException;

import dorvaza.config.BasicConfig;
import dorvaza.config.Config;
import dorvaza.config.Storage;
import dorvaza.config.StorageFactory;
import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdserver.organization.O3Organization;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.Internationalizable;
import dorvaza.util.log.Log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

public class ServerCubeRoll extends BasicConfig implements Internationalizable,
VetoableChangeListener{

  protected O3Organization organization;
  protected CubeService cubeService;

  public static String DEFAULT_CHILD_NAME = "cubeConfig";
  public static I18N i18n = new I18N("dorvaza.olap.mdserver.msg.Config");
  public static String DEFAULT_NAME = "Server Cubes";

  private static final Vector supportedChilds = new Vector(1);
  private static final Vector localizedSupportedChilds = new Vector(1);

  static{
    supportedChilds.addElement("Cube");
    localizedSupportedChilds.addElement(i18n.getString(
        "Cube"));
  }

  public ServerCubeRoll(String nm){
    super(nm);
  }

  public void save(Object con) {
    // When no FILE storage is returned, nothing is written.
    Storage storage = StorageFactory.getStorage("FILE", con);
    if(storage != null){
      saveChildsTo(storage);
      storage.save();
    }
  }

  public void setServices(ServiceContainer services) {
    try {
      cubeService =
          (CubeService) services.getService("Cube");
    }
    catch (UnavailableServiceException ex) {
      // On failure cubeService keeps its previous value, and while it is null, vetoableChange
      // skips forwarding availability.
      Log.debug(ex);
      Log.error("Can not found the service");
    }
  }

  public ServerCubeConfig getCubeConfig(String name) {
    int idx = getChildIndex(name);
    return idx != -1 ? (ServerCubeConfig)getChild(idx) : null;
  }

  public ServerCubeParams getParams(String name) {
    // Strips one leading slash or backslash, so "/Sales" and "Sales" find the same cube.
    if(name.startsWith("/") || name.startsWith("\\")){
      name = name.substring(1);
    }
    for (int i = childs.size()-1; i >= 0; --i) {
      if(name.equals(getChild(i).getName())){
        // The cube's settings are expected as the first group of the child.
        return (ServerCubeParams)getChild(i).getGroups().elementAt(0);
      }
    }

    return null;
  }

  public ServerCubeParams[] getAllParams() {
    int n = childs.size();
    ServerCubeParams[] result = new ServerCubeParams[n];
    for (int i = n-1; i >= 0; --i) {
      result[i] = (ServerCubeParams)getChild(i).getGroups().elementAt(0);
    }
    return result;
  }

  public String[] getServerCubesNames() {
    int n = childs.size();
    String[] result = new String[n];
    for (int i = n-1; i >= 0; --i) {
      result[i] = getChild(i).getName();
    }
    return result;
  }

  public Vector getSupportedChilds(){
    return supportedChilds;
  }

  public Vector getLocalizedSupportedChilds(){
    return localizedSupportedChilds;
  }

  public Config getNewChild(int id) {
    return getNewChild(id, true);
  }

  public Config getNewChild(int id, boolean addNew) {
    // only one child type is supported
    DPT.assertion((id == 0));
    ServerCubeConfig scc = new ServerCubeConfig(getNewChildDefaultName());
    if(organization != null){
      scc.setO3Organization(organization);
    }

    // The default name is chosen before the child is added, so the scan in
    // getDefaultCubeProfFileName does not see the new child.
    scc.getCubeParams().setDefaultCubeProfFileName(getDefaultCubeProfFileName());

    // With addNew false, the child is returned without being added or registered as a listener.
    if(addNew){
      addChild(scc);
    }
    return scc;
  }

  public void addChild(Config child){
    if ((child instanceof ServerCubeConfig)) {
      ServerCubeConfig scc = (ServerCubeConfig) child;
      scc.addVetoableChangeListener(this);
    }
    super.addChild(child);
  }

  public void setO3Organization(O3Organization org) {
    int n = getChildsCount();
    // Pushes the organization to every existing child and keeps it for children created later.
    while(--n >= 0){
      ((ServerCubeConfig)getChild(n)).setO3Organization(org);
    }
    organization = org;
  }

  public String getResourceBase(){
    return "dorvaza.olap.mdserver.msg.Config";
  }

  public boolean isRemoveableChild(int id){
    return true;
  }

  public void removeChild(int id){
    ((ServerCubeConfig)getChild(id)).removeVetoableChangeListener(this);
    super.removeChild(id);
  }

  public void vetoableChange(PropertyChangeEvent ev) throws PropertyVetoException{
    if(ev.getSource() instanceof ServerCubeParams
       && ev.getPropertyName().equals("name")){
      String newName = (String)ev.getNewValue();
      if(newName == null) return;
      // Renaming a cube to its own current name is allowed, since the child found then holds the
      // same params object as the event source.
      int idx = getChildIndex(newName);
      if(idx != -1){
        if(((ServerCubeConfig)getChild(idx)).getCubeParams() != ev.getSource()){
          throw new PropertyVetoException("Invalid cube name: "+newName, ev);
        }
      }
    }
    if(ev.getSource() instanceof ServerCubeParams
       && ev.getPropertyName().equals("available") && cubeService != null){
      try {
        String cubeName = ((ServerCubeParams)ev.getSource()).getCubeName();
        boolean avail = ((Boolean)ev.getNewValue()).booleanValue();
        // An O3Exception here is only logged at debug level, so the availability change still goes
        // ahead.
        cubeService.setCubeAvailable(cubeName, avail);
      }
      catch (O3Exception ex) {
        Log.debug(ex);
      }
    }
  }

  // picks a default profiler file name not yet used by any child
  protected String getDefaultCubeProfFileName() {
    String nameBase = i18n.getString("newProfName");
    String autoName = nameBase;
    int i = 0;
    for (;;) {
      // Rescans all children for each candidate; if children already hold base and base[1], the
      // result is base[2].
      int k = childs.size() - 1;
      while (k >= 0
          && !autoName.equals( ( (ServerCubeConfig) childs.
                                elementAt(k)).getCubeParams().
                              getDefaultCubeProfFileName())) {
        k--;
      }
      if (k < 0) {
        break;
      }
      autoName = nameBase + "[" + (++i) + "]";
    }
    return autoName;
  }
}
