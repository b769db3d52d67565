/*
 * Exposes a local Config to RMI callers by forwarding each call to the wrapped config. Child
 * configs are handed out wrapped in new RemoteConfigImpl instances, and each is stamped with an id
 * from a counter shared by the class. Later calls such as isRemoveableChild and removeChild find a
 * child by that id instead of by its index. Veto and runtime failures in apply reach the caller as
 * RemoteException, while refresh prints a NullPointerException and does not pass it on.
 */
package dorvaza.config;

import dorvaza.config.GUI.ConfigEditorInterface;
import dorvaza.util.Internationalizable;
import dorvaza.util.log.Log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

public class RemoteConfigImpl
 extends UnicastRemoteObject
 implements RemoteConfig {

    /**
     * The local config that each remote method forwards to.
     */
    protected Config config;
    // Next id handed out to the configs exported through this class
    protected static int nextConfigId = 0;

    public RemoteConfigImpl(Config config) throws java.rmi.RemoteException
    {
        // UnicastRemoteObject's constructor exports this object, so remote callers can reach it as
        // soon as construction finishes.
        super();
        this.config = config;
    }

    public int getId() throws java.rmi.RemoteException
    {
        return config.getId();
    }

    public void setId(int anId) throws java.rmi.RemoteException
    {
        config.setId(anId);
    }

    public String getName() throws java.rmi.RemoteException
    {
        return config.getName();
    }

    public void setName(String name) throws java.rmi.RemoteException
    {
        config.setName(name);
    }

    public String getLabel() throws java.rmi.RemoteException
    {
        return config.getLabel();
    }

    public void setLabel(String label) throws java.rmi.RemoteException
    {
        config.setLabel(label);
    }

    public String getPrefix() throws java.rmi.RemoteException
    {
        return config.getPrefix();
    }

    public void apply(Group group)
    throws java.rmi.RemoteException {
      try {
        config.apply(group);
      } catch (PropertyVetoException pve)
      {
        // Rebuilds the event with this remote wrapper as its source, keeping the property name and
        // the old and new values.
        PropertyChangeEvent pce = pve.getPropertyChangeEvent();
        pce = new PropertyChangeEvent(this, pce.getPropertyName(),
                                              pce.getOldValue(),
                                              pce.getNewValue());
        pve = new PropertyVetoException(pve.getMessage(), pce);
        // The rebuilt veto exception travels as the cause of the RemoteException, so the caller
        // can still unwrap the vetoed event.
        throw new java.rmi.RemoteException(pve.getMessage(), pve);
      } catch(RuntimeException e)
      {
        // Logs the failure here, then rethrows it as a RemoteException so the remote caller still
        // sees it.
        Log.debug(e);
        Log.error("Runtime error in apply: "+e);
        throw new java.rmi.RemoteException(e.getMessage(), e);
      }
    }

    public void init(Object o) throws java.rmi.RemoteException
    {
       config.init(o);
    }

    public void refresh() {
      try
      {
        config.refresh();
      } catch (NullPointerException npe)
      {
        // Only a NullPointerException is caught and printed here; any other runtime exception from
        // refresh still propagates.
        npe.printStackTrace();
      }
    }

    public Vector getGroups()
    throws java.rmi.RemoteException
    {
        return config.getGroups();
    }

    public Group getGroup(String name)
    throws java.rmi.RemoteException
    {
        return config.getGroup(name);
    }

    public void addGroup(Group group)
    throws java.rmi.RemoteException
    {
        config.addGroup(group);
    }

    public Vector getChilds() throws java.rmi.RemoteException
    {
        // The child ids are reassigned on every call. With the counter at 0, two children get ids
        // 0 and 1, and a second call gives them 2 and 3, so ids from the first call no longer
        // match.
        Vector childs = config.getChilds();
        int size = childs.size();
        Vector remoteChilds = new Vector(size);
        Config child;
        RemoteConfig rcRef;
        for (int i = 0; i < size; i++) {
          child = (Config)childs.elementAt(i);
          // Because the wrapper is an exported remote object, RMI sends the caller a stub for it
          // rather than a copy of the config.
          rcRef = new RemoteConfigImpl(child);
          remoteChilds.addElement(rcRef);
          // Give each child a fresh id so it can be found again by id
          child.setId(getNewId());
        }
        return remoteChilds;
    }

    public int getChildsCount()
    throws java.rmi.RemoteException
    {
        return config.getChildsCount();
    }

    public boolean isVisibleLeaf()
    throws java.rmi.RemoteException
    {
        return config.isVisibleLeaf();
    }

    // Caution, the id is reallocated on every call
    public RemoteConfig getChild(int index)
    throws java.rmi.RemoteException
    {
        Config theChild = config.getChild(index);
        // Each call takes a new id, so the same child gets a different id every time it is
        // fetched.
        theChild.setId(getNewId());
        return new RemoteConfigImpl(theChild);
    }

    public RemoteConfig getChild(String name)
    throws java.rmi.RemoteException
    {
        Config theChild = config.getChild(name);
        RemoteConfig rcRef;
        // When no child has that name, null is returned and no id is used up.
        if (theChild != null) {
          theChild.setId(getNewId());
          rcRef = new RemoteConfigImpl(theChild);
        }
        else
          rcRef = null;

        return rcRef;
    }

    public int getChildIndex(String name)
    throws java.rmi.RemoteException
    {
        return config.getChildIndex(name);
    }

    public Vector getSupportedChilds()
    throws java.rmi.RemoteException
    {
        return config.getSupportedChilds();
    }

    public Vector getLocalizedSupportedChilds()
    throws java.rmi.RemoteException
    {
        return config.getLocalizedSupportedChilds();
    }

    public Vector getActions()
    throws java.rmi.RemoteException
    {
        return config.getActions();
    }

    public void executeAction(int actionNumber)
    throws java.rmi.RemoteException
    {
        config.executeAction(actionNumber);
    }
    

    public RemoteConfig getNewChild(int childType)
    throws java.rmi.RemoteException
    {
        Config child = config.getNewChild(childType);
        // A null child is passed straight back as null, and no id is taken from the counter.
        if (child == null)
          return null;
        child.setId(getNewId());
        return new RemoteConfigImpl(child);
    }

    public void addChild(Config aChild)
    throws java.rmi.RemoteException
    {
        // Only logs the error; the child is not added and the caller gets no exception.
        Log.error("addChild operation not allowed in Remote Config's");
    }

    /** Return true if the child with the given id can be removed from the Config.
      * @param id - Holds the id of the child of interest.
      * @return boolean - True if it can be removed.
    */
    public boolean isRemoveableChild(int id)
    throws java.rmi.RemoteException
    {
        Vector childs = config.getChilds();
        Config child;
        boolean found = false;
        // Scans from the last child backwards and stops at the first id match, then asks the
        // config about that index. An id that matches no child gives false.
        for (int i = childs.size()-1; i >= 0; i--)
        {
          child = (Config) childs.elementAt(i);
          if (id == child.getId())
          {
            found = config.isRemoveableChild(i);
            break;
          }
        }
        return found;
    }

    /** Remove a child from the children list.
     */
    public void removeChild(int id)
    throws java.rmi.RemoteException
    {
        // Same backward id search as isRemoveableChild. An id that matches no current child
        // removes nothing and reports nothing.
        Vector childs = config.getChilds();
        Config child;
        for (int i = childs.size()-1; i >= 0; i--)
        {
          child = (Config) childs.elementAt(i);
          if (id == child.getId())
          {
            config.removeChild(i);
            break;
          }
        }
    }

    public ConfigEditorInterface getEditor()
    throws java.rmi.RemoteException
    {
        return config.getEditor();
    }

    public String getEditorClassName()
    throws java.rmi.RemoteException
    {
        return config.getEditorClassName();
    }

    /** Set the ConfigEditor related to the Config.
      * @param editor - Holds the new editor for the Config.
    */
    public void setEditor(ConfigEditorInterface editor)
    throws java.rmi.RemoteException
    {
        config.setEditor(editor);
    }

    public ConfigDescriptor getDescriptor() throws java.rmi.RemoteException
    {
        return config.getDescriptor();
    }

    public void setDescriptor(ConfigDescriptor descriptor)
    throws java.rmi.RemoteException
    {
      config.setDescriptor(descriptor);
    }

    public void save(Object obj)
    throws java.rmi.RemoteException
    {
      config.save(obj);
    }

    public void saveTo(Storage storage)
    throws java.rmi.RemoteException
    {
      config.saveTo(storage);
    }

    public void loadFrom(Storage storage)
    throws java.rmi.RemoteException
    {
      config.loadFrom(storage);
    }

    public boolean isInternationalizable()
    throws java.rmi.RemoteException
    {
      // Callers should check this before getResourceBase, because that method casts the config and
      // throws ClassCastException when the config is not Internationalizable.
      return (config instanceof Internationalizable);
    }

    public String getResourceBase()
    throws java.rmi.RemoteException
    {
      // Precondition: isInternationalizable must be true, or the cast fails.
      return ((Internationalizable)config).getResourceBase();
    }

    /** Get the node icon as an array of bytes
     */
    public byte[] getIconData()
    throws java.rmi.RemoteException
    {
      return config.getIconData();
    }

    protected int getNewId()
    {
      // The counter is shared by all instances, so lock on the class
      synchronized (RemoteConfigImpl.class)
      {
        // Post-increment returns the current value and then advances it, so the first id handed
        // out is 0. Past Integer.MAX_VALUE the counter wraps to negative values.
        return nextConfigId++;
      }
    }

}
