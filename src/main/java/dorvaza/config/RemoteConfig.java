/*
 * RMI interface through which a Config is served to a LocalConfig client, which calls it and
 * reports every RemoteException it throws. The client reads the id and groups when it is built,
 * then calls refresh, getGroups and getChilds to mirror the tree. It wraps each RemoteConfig it
 * gets back in a new LocalConfig.
 */
package dorvaza.config;

import dorvaza.config.GUI.ConfigEditorInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * This interface represents the remote functionality through which a
 * <I>Config</I> is served to a <I>LocalConfig</I>.
 *
 * @see LocalConfig
 *
 */

public interface RemoteConfig extends Remote {

   public String getName() throws RemoteException;

   public void setName(String name) throws RemoteException;

   public String getLabel() throws RemoteException;

   public int getId() throws RemoteException;

   public void setId(int id) throws RemoteException;

   public void setLabel(String label) throws RemoteException;

   /**
    * The signature declares only RemoteException, so LocalConfig looks for a PropertyVetoException
    * in its detail, one level of nesting deep, and rethrows it.
    */
   public void apply(Group group) throws RemoteException;

   public void init(Object param) throws RemoteException;

   public void refresh() throws RemoteException;

   public String getPrefix() throws RemoteException;

   public Vector getGroups() throws RemoteException;

   public Group getGroup(String group) throws RemoteException;

   public void addGroup(Group g) throws RemoteException;

   public Vector getChilds() throws RemoteException;

   public int getChildsCount() throws RemoteException;

   public boolean isVisibleLeaf() throws RemoteException;

   public RemoteConfig getChild(int index) throws RemoteException;

   /**
    * The search is a dotted path such as "MyParent.MyChild.Target"; LocalConfig returns null when
    * this returns null.
    */
   public RemoteConfig getChild(String search) throws RemoteException;

   public int getChildIndex(String id) throws RemoteException;

   public Vector getSupportedChilds() throws RemoteException;

   public Vector getLocalizedSupportedChilds() throws RemoteException;

   /**
    * LocalConfig caches the first list returned here and reuses it on later calls.
    */
   public Vector getActions() throws RemoteException;

   public void executeAction(int action) throws RemoteException;

   /**
    * A null result means no child was made, and the caller's child list stays unchanged.
    */
   public RemoteConfig getNewChild(int family) throws RemoteException;

   public void addChild(Config child) throws RemoteException;

   /**
    * LocalConfig passes the child's getId value here, not a list position.
    */
   public boolean isRemoveableChild(int index) throws RemoteException;

   /**
    * LocalConfig passes the child's getId value here, not a list position.
    */
   public void removeChild(int index) throws RemoteException;

   public ConfigEditorInterface getEditor() throws RemoteException;

   
   public String getEditorClassName() throws RemoteException;

   public void setEditor(ConfigEditorInterface editor) throws RemoteException;

   public ConfigDescriptor getDescriptor() throws RemoteException;

   public void setDescriptor(ConfigDescriptor descriptor) throws RemoteException;

   public void save(Object param) throws RemoteException;

   public void saveTo(Storage s) throws RemoteException;

   public void loadFrom(Storage s) throws RemoteException;

   /**
    * When true, getResourceBase names the bundle LocalConfig uses to translate supported child
    * family names.
    */
   public boolean isInternationalizable() throws RemoteException;
   public String getResourceBase() throws RemoteException;

   public byte[] getIconData() throws RemoteException;


}
