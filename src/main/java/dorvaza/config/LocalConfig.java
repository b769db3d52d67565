package dorvaza.config;

import dorvaza.config.GUI.ConfigDefaultEditor;
import dorvaza.config.GUI.ConfigEditorInterface;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.Internationalizable;
import dorvaza.util.log.Log;
import dorvaza.util.task.Monitor;

import java.beans.PropertyVetoException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents the functionality of the <I>Config</I> that will
 * be displayed in the remote machine. This LocalConfig will request
 * information to the server to retrieve data about the remote <I>Config</I>
 * that it represents. So, the <I>RemoteConfig</I> will act as the server
 * of the Client <I>LocalConfig</I>.
 *
 *
 * @see IntrospectorGroup
 * @see PropertiesStorage
 * @see ExtendedProperties
 * @see RemoteConfig
 * @see I18N
 * @see Internationalizable
 */

public class LocalConfig extends BasicConfig {

   /** The distributed object that wraps the <I>Config</I> and serves it */
   protected RemoteConfig config;

   /**
    * The resource from which the translatable strings will be extracted.
    */
   protected I18N resource;

   /**
    * A boolean array that stores which child is removeable.
    */
   protected boolean[] isRemoveable;

   /**
    * Flag indicating if this <I>Config</I> is visible as a leaf.
    */
   protected boolean visibleLeaf;


   /**
    * Memory cache to avoid recalculating actions list
    */
   private Vector cachedActions;


   /**
    * A hastable of I18N instances to retrieve the looked for resource bundle
    */
   protected static Hashtable resourcesHash = new Hashtable();
   
   /**
    * The internacionalized strings of this package.
    */
   protected static I18N i18n = new I18N("dorvaza.config.msg.Remote");



   /**
    * Creates a new <I>LocalConfig</I>, that will represent the functionality of
    * the <I>Config</I> server placed in the remote machine.
    * Connection errors with the <I>RemoteConfig</I> are reported through
    * the <I>Monitor</I>.
    *
    * @see dorvaza.config.RemoteConfig
    *
    */
   public LocalConfig(RemoteConfig config) {
      super("LocalConfig");
      this.config = config;      

      try {
         // The id is copied from the remote object before groups are loaded; a connection failure
         // here leaves groups unset, and refresh below then fails on the same connection and
         // reports again.
         setId(config.getId());
         initGroups();
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
      }
      // Refresh builds the child list, so every constructed LocalConfig wraps its whole subtree at
      // once, each child again calling refresh.
      refresh();      
   }


   /**
    * Returns the <I>Config</I> name
    *
    * @see   dorvaza.config.RemoteConfig#getName
    */
   public String getName() {
      try {
          return config.getName();
      } catch (RemoteException e) {
          Monitor.error(i18n.getString("connError") + " " + e.toString());
          return null;
      }      
   }

   /**
    * Sets the <I>Config</I> name
    *
    * @param name The Config name
    * @see   dorvaza.config.RemoteConfig#setName
    */
   public void setName(String name) {
      try {
         config.setName(name);
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
      }      
   }



   /**
    * Sets the <I>Config</I> label
    *
    * @param label the <I>Config</I> label for this <I>Config</I>
    * @see   dorvaza.config.RemoteConfig#setLabel
    */
   public void setLabel(String label) {
      try {
         config.setLabel(label);
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
      }      
   }

   /**
    * Returns the <I>Config</I> label
    *
    * @see   dorvaza.config.RemoteConfig#getLabel
    */
   public String getLabel() {
      try {
         return config.getLabel();
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
         return null;
      }      
   }




   /**
    * Applies a changed <I>group</I>. This method calls
    * <I>RemoteConfig.apply()</I>and takes into account that the changes done
    * might generate exceptions in the remote machine.
    *
    * @param group the <I>Group</I> that has been modified.
    * @see   dorvaza.config.Group
    * @see dorvaza.config.Config#apply
    */
   public void apply(Group group) throws PropertyVetoException {      
      try {
         config.apply(group);
      } catch (RemoteException e) {
         // Get the cause of this exception;
         RemoteException myException = e;

         // RMI may wrap a server exception inside another RemoteException; one level of nesting is
         // unwrapped so a veto thrown on the server is still found.
         if (myException.detail != null &&  myException.detail instanceof RemoteException)
            myException=(RemoteException)myException.detail;

          
         // Only a veto is passed back to the caller; any other remote failure is reported and
         // swallowed, so the caller sees a normal return.
         if (myException.detail != null &&  myException.detail instanceof PropertyVetoException){
            // Report the veto as a warning and rethrow it
            Monitor.warning(myException.detail.getMessage());
            throw (PropertyVetoException) myException.detail;
         }
         Monitor.error(i18n.getString("connError") + " " + myException.toString());
      }      
   }

   /**
    * Initializes the data of the <I>group</I>s. This method is called when it is
    * necessary to initialize the information stored in the <I>Group</I>s which
    * are associated to the <I>Config</I>. Depending on the <I>Config</I>, the
    * source which will be used to initialize the <I>Group</I>s information can
    * be selected using the parameter <I>param</I>.
    *
    * @param param An object which contains information about where the
    *        information must be loaded.
    * @see dorvaza.config.Config#init
    */
   public void init(Object param) {
      try {
         config.init(param);
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
      }      
   }

   /**
    * Refresh configuration data.
    * This method calls <I>RemoteConfig.refresh</I> and updates the local data.
    *
    * @see dorvaza.config.Config#refresh
    */
   public void refresh() {
      try {
         // Refresh the config
         config.refresh();

         // Groups are matched by position, assuming the remote list has the same order and at
         // least as many local entries as the remote one; a shorter local list throws
         // ArrayIndexOutOfBoundsException.
         Vector rGroups=config.getGroups();
         int sizeGroups=rGroups.size();
         // Applies the remote groups data to the local groups
         try {
            // A veto on one group stops the loop, so groups after it keep their old local data.
            for (int i=0; i<sizeGroups; i++) {
               ((Group)groups.elementAt(i)).apply((Group)rGroups.elementAt(i));
            }
         } catch (PropertyVetoException e) {
            Log.error("PropertyVetoException occured: " + e.getMessage());            
         }
         
         Vector rChilds=config.getChilds();
         int sizeChilds=rChilds.size();

         // Initialize childs with a empty vector
         childs=new Vector(sizeChilds);
         // isRemoveable stays parallel to childs: entry i tells whether child i may be removed.
         isRemoveable=new boolean[sizeChilds];

         visibleLeaf=config.isVisibleLeaf();
         
         // Wrap each remote child in a LocalConfig
         for (int i=0; i<sizeChilds; i++) {
            RemoteConfig nextConfig=(RemoteConfig) rChilds.elementAt(i);
            Config newConfig=new LocalConfig(nextConfig);
            childs.addElement(newConfig);
            // If a remote call fails midway, childs and isRemoveable keep only the entries filled
            // so far, and the remaining flags stay false.
            isRemoveable[i]=config.isRemoveableChild(nextConfig.getId());
         }
         
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
      }      
   }

   /**
    * Gets the parent <I>Config</I>.
    *
    * <P><STRONG>Warning:</STRONG> This method isn't allowed to a
    * <I>LocalConfig</I>. This method will call DPT.abnormal and return
    * null.
    *
    * @return null
    */
   public Config getParent() {
      DPT.abnormal("LocalConfig: getParent not allowed");
      return null;
   }


   /**
    * Sets the parent <I>Config</I>.
    *
    * <P><STRONG>Warning:</STRONG> This method isn't allowed to a
    * <I>LocalConfig</I>. This method will call DPT.abnormal and have
    * no effect.
    *
    */
   public void setParent(Config parent){
      DPT.abnormal("LocalConfig: setParent is not allowed");
   }

   /**
    * Gets the String prefix wich identifies this <I>Config</I> in a complete
    * <I>Config</I> tree.
    *
    * <P>The prefix is string wich identifies this exact configuration. Will
    * be the result of concating the name of this <I>Config</I> and all of
    * it's parents names, using a "." as delimiter in between.<BR>
    * Example: MyParent.MyChild. etc.
    *
    * <P>Only the connected parents will be taken into account when building
    * this string.
    *
    * @return Returns the String prefix wich identifies this configuration.
    * 
    * @see RemoteConfig#getPrefix
    */
   public String getPrefix() {
      try {
         return config.getPrefix();
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
         return null;
      }      
   }

    /**
     * Insert a new group, both in the remote <I>Config</I> and in the
     * local groups list.
     */
    public void addGroup(Group group) {
       try {
           config.addGroup(group);
           groups.addElement(group);
       } catch (RemoteException e) {
           Monitor.error(i18n.getString("connError") + " " + e.toString());
       }  
   }

   /**
    * Finds a child <I>Config</I> using the given search string. This method
    * will search inside the tree branch going from where this method got
    * called: the branch starts in a child <I>Config</I> and will search
    * throw all child nodes indoor.
    *
    * This search string must be a path, identifying the target Config.
    * each level name must be separated from it's parent child and
    * children, by the "." character. For example: "MyParent.MyChild.Target".
    *
    * <P>If the given path is valid this method should return the
    * <I>Config</I> object attached to the path, else it returns null.
    *
    * @param path Will look for this path.
    *
    * @return Returns the <I>Config</I> attached to the implied path in the
    *         given search path, if any.
    *
    * @see RemoteConfig#getChild(String path)
    */
   public Config getChild(String path) {
      try {
         RemoteConfig rConfig=config.getChild(path);
         // A new wrapper is built on every call, so two lookups of the same path return different
         // objects.
         if (rConfig==null) return null;
         else return new LocalConfig(rConfig);
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
         return null;
      } 
   }

   /**
    * Gets a flag indicating if this <I>Config</I> is visible as a leaf, and
    * should not accept descendants <I>Config</I>; only linkable to a parent.
    *
    * @return Returns true if this is a <I>Config</I> and must not accept
    *         children.
    */
   public boolean isVisibleLeaf() {
      return visibleLeaf;
   }

   /**
    * Gets what kind of <I>Config</I> classes does this Config
    * support as children.
    *
    * <P>Obvious is that a <I>Config</I> must be able to return an
    * identifier for a family of posible childs.
    *
    * @return A list of <I>String</I>s with the names of the child class
    *         families supported.
    *
    * @see dorvaza.config.RemoteConfig#getSupportedChilds
    */
   public Vector getSupportedChilds() {
      try {
         return config.getSupportedChilds();
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
         return null;
      }       
   }

   /**
    * Gets what kind of <I>Config</I> classes is supported
    * as child, translated.
    *
    * <P>Obvious is that a <I>Config</I> must be able to return an
    * identifier for a family of posible childs.
    *
    * @return A list of <I>String</I>s with the names of the child class
    *         families supported translated.
    *
    * @see dorvaza.config.RemoteConfig#getSupportedChilds
    */
   public Vector getLocalizedSupportedChilds() {
      try {
         Vector supportedChilds =  config.getSupportedChilds();
         if(config.isInternationalizable()){
            Vector supC = new Vector(supportedChilds.size());
            // The I18N instance is created lazily once and shared by later calls through
            // resourcesHash.
            if(resource == null){
               resource = new I18N(resourcesHash,config.getResourceBase());
            }
            // The translated list keeps the order of the remote list; a missing translation
            // falls back to the untranslated class name.
            for(int i=0;i<supportedChilds.size();i++){
               String className = (String)supportedChilds.elementAt(i);
               String newName = resource.getString(className);
               supC.addElement((newName != null?newName:className));
            }
            return supC;
         } else {
            return supportedChilds;
         }
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
         return null;
      } 
   }

   /**
    * Gets what actions does this <I>Config</I> have.
    *
    * <P>These actions would be launched through some selectable
    *  menu or context menu. Obviously, will trigger some behaviour
    *  in this class.
    *
    * @return Returns a list of <I>String</I>s wich represent the names of
    *         all the action the user can execute from the <I>Config</I>
    *         editor menu/
    *
    * 
    * @see RemoteConfig#getActions()
    */
   public Vector getActions() {
   	   try {
   	   	  // The action list is fetched once and kept for the life of this object; later changes on
   	   	  // the server are not seen. A failed fetch leaves the cache empty so the next call
   	   	  // retries.
   	   	  if (cachedActions==null) {
   	   	  	 cachedActions = config.getActions();
   	   	  }
   	   	  return cachedActions;
   	   } catch (RemoteException e) {
   	   	   Monitor.error(i18n.getString("connError") + " " + e.toString());
   	   	   return null;
   	   }      
   }

   /**
    * Executes a compatible <I>Config</I> action identified by the
    * given number <I>action</I>.
    *
    * <P>The given <I>action</I> must identify a action of the ones given
    * in the <I>getActions()</I> method.
    *
    * @param action Indicates the number of the action to be executed.
    *
    * 
    * @see RemoteConfig#executeAction(int action)
    */
   public void executeAction(int action) {
      try {
      	config.executeAction(action);
      } catch (RemoteException e) {
      	Monitor.error(i18n.getString("connError") + " " + e.toString());
      }           	
   }

   /**
    * Creates a new <I>Config</I> through the given family index
    * and ad's it as a child of this config.
    *
    * <P>If the remote <I>Config</I> doesn't create the child,
    * returns null and and no change is done to this <I>Config</I>.
    *
    * @param familyIndex The index of the family of the config to be
    *               created and add as a child.
    *
    * @return Returns a reference to the created <I>Config</I> or null if
    *         couldn't be created because of any reason.
    * 
    * @see RemoteConfig#getNewChild(int family)
    */
   public Config getNewChild(int familyIndex) {
      try {
         RemoteConfig c = config.getNewChild(familyIndex);
         if(c == null) return null;
         Config newC = new LocalConfig(c); 
         // The child is appended locally before asking the server about removability, so a failure
         // on the next call leaves childs one longer than isRemoveable.
         childs.addElement(newC);

         // With no array yet the size is taken as 0, so the first child gets a one-element array.
         int lastSize = (isRemoveable == null ? 0:isRemoveable.length);
         
         // Make room for the new removeable element.
         boolean[] newRemoveables = new boolean[lastSize+1];
         if (lastSize > 0) {
            System.arraycopy(isRemoveable, 0, newRemoveables,
                             0, lastSize);
         }         
         
         // Example: with 3 existing flags the new array has 4 and the new child's flag goes at
         // index 3, matching its position in childs.
         newRemoveables[lastSize]=config.isRemoveableChild(c.getId());
         isRemoveable=newRemoveables;         
         return newC;
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
         return null;
      }      
   }


   /**
    * Inserts a child directly in the remote <I>Config</I>.
    *
    * @see RemoteConfig#addChild(Config child)
    */
   public void addChild(Config child) {
      try {
         config.addChild(child);
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
      }
   }



   /**
    * Gets a flag indicating wether or not the given child (identified
    * by the given <I>index</I>) can be deleted from the config.
    *
    * <P>The given numeric <I>index</I> must be a positive integer, and
    * number belonging to a child wich exists in config's children list,
    * else throws IndexOutOfBoundsException.
    *
    * <P>If the child is presente, and can be deleted, the flag is 'true',
    * else is 'false'.
    *
    * @param index The numeric index of the child to be checked.
    *
    */
   public boolean isRemoveableChild(int index) {
      return isRemoveable[index];

   }

   /**
    * Removes the given child Config.
    *
    * <P>If the child can't be deleted, this method does nothing, else
    * the child <I>Config</I> is removed from the remote <I>Config</I>
    * and from the local children list.
    *
    * @param index The numeric index belonging to the child wich must be
    *              deleted.
    *
    * @see dorvaza.config.BasicConfig#removeChild
    */
   public void removeChild(int index) {

      // A non-removable index does nothing; an index out of range throws
      // ArrayIndexOutOfBoundsException before any remote call.
      if (isRemoveable[index]) {
         BasicConfig Config=(LocalConfig) childs.elementAt(index);
         try {
            // The server is told first; the local lists change only if that call succeeds, so both
            // sides stay in step on failure.
            config.removeChild(Config.getId());
            childs.removeElementAt(index);
            int lastSize = isRemoveable.length;
            // Example: removing index 1 of 4 flags copies element 0, then elements 2 and 3 into
            // positions 1 and 2 of a 3-element array.
            boolean[] newRemoveables = new boolean[lastSize-1];
            if (index > 0) {
               System.arraycopy(isRemoveable, 0, newRemoveables,
                                0, index);
            }
            // Shorten the list and copy from the old list to the new.
            if (index < lastSize-1){
               System.arraycopy(isRemoveable, index+1, newRemoveables,
                                index, lastSize-1-index);
            }
            isRemoveable=newRemoveables;
         } catch (RemoteException e) {
            Monitor.error(i18n.getString("connError") + " " + e.toString());
         }
      }
   }


   /**
    * Get the <I>ConfigEditorInterface</I> that displays the current
    * <I>Config</I> to be customized. This method instantiate a class
    * on the local machine.
    *
    * @return the editor, a default editor if the editor class can't be
    *         loaded, or null on a connection error.
    * 
    * @see dorvaza.config.GUI.ConfigEditorInterface
    * @see RemoteConfig#getEditorClassName()
    */
   public ConfigEditorInterface getEditor() {    
      String className=null;
      try {
         className=config.getEditorClassName();
         // The editor class is loaded on this machine by the name the server gives, so it must be
         // on the local classpath; otherwise the default editor is used.
         ConfigEditorInterface editor=(ConfigEditorInterface) Class.forName(className).newInstance();
         editor.setConfig(this);
         return editor;
      }
      catch ( InstantiationException|IllegalAccessException|ClassNotFoundException e) {
         Log.error("Unable to load the class " + className + ". Using a default editor");
         return new ConfigDefaultEditor(this);
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
         return null;
      } 
   }

   /**
    * Gets the class name that knows how to edit this <I>Config</I>.
    *
    * @return the name of the class that does the edition work.
    */
   public String getEditorClassName(){
      try {
         return config.getEditorClassName();
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
         return null;
      }      
   }


   /**
    * Sets the <I>editor</I> to show the current <I>Config</I>.
    *
    * @param editor The editor that does the edition work.
    * 
    * @see RemoteConfig#setEditor(ConfigEditorInterface editor)
    */
   public void setEditor(ConfigEditorInterface editor){
      try {
         config.setEditor(editor);
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
      }      
   }




   /**
    * Gets the <I>ConfigDescriptor</I> of this config.
    *
    * @return the stored <I>ConfigDescriptor</I>.
    * 
    * @see ConfigDescriptor
    * @see RemoteConfig#getDescriptor()
    */
   public ConfigDescriptor getDescriptor() {
      ConfigDescriptor desc=null;
      try {
         desc=config.getDescriptor();
         // The descriptor is pointed back at this wrapper so the editor works through the local
         // proxy.
         if (desc!=null) desc.setConfig(this);
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
      }      
      return desc;         
   }

   /**
    * Sets the <I>descriptor</I> to descripes the current <I>Config</I>.
    *
    * @param descriptor the <I>ConfigDescriptor</I> of this config.
    */
   public void setDescriptor(ConfigDescriptor descriptor) {
      try {
         config.setDescriptor(descriptor);
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
      }      
   }



   /**
    * This method is used to save all the configuration
    * contained in this <I>Config</I>. Depending on the
    * Config, the target of this store operation must
    * be determined if possible, using the parameter
    * <I>param</I>.
    *
    * @param param An object reference used by the <I>Config</I>
    *              in order to find the target do store it's data,
    *              and all it's children configuration.
    * 
    * @see RemoteConfig#save(Object param)
    */
   public void save(Object param) {
       try {
           this.config.save(param);
       } catch (RemoteException e) {
           Monitor.error(i18n.getString("connError") + " " + e.toString());
       }         
   }



   /**
    * This method is used to save all the configuration
    * contained in this <I>Config</I>. All the data
    * contained in this <I>Config</I>'s groups must
    * be write in the given <I>Storage</I>, to together with
    * data contained in all it's child configurations.
    *
    * @param s The <I>Storage</I> in witch the data must be
    *          written.
    * 
    * @see RemoteConfig#saveTo(Storage s)
    */
   public void saveTo(Storage s) {
      try {
          config.saveTo(s);
      } catch (RemoteException e) {
          Monitor.error(i18n.getString("connError") + " " + e.toString());
      }   
   }

   /**
    * This method is used to load all the configuration
    * contained in this <I>Config</I>. All the data for this
    * <I>Config</I>'s groups must be read from the given
    * <I>Storage</I>, to together with data contained in
    * each child <I>Config</I>s.
    *
    * @param s The <I>Storage</I> which contains the data to
    *          be loaded to set-up default information.
    * @see RemoteConfig#loadFrom(Storage s)
    */
   public void loadFrom(Storage s) {
    
       try {
           config.loadFrom(s);
       } catch (RemoteException e) {
           Monitor.error(i18n.getString("connError") + " " + e.toString());
       }      
   }


   /**
    * Returns an Icon image data of the Config
    *
    * @return a byte[] object that represents the image.
    * @see RemoteConfig#getIconData()
    */
   public byte[] getIconData(){
      try {
         return config.getIconData();
      } catch (RemoteException e) {
         Monitor.error(i18n.getString("connError") + " " + e.toString());
         return null;
      }      
   }



   /**
    * Loads the remote groups and translates the field labels of the
    * internationalizable ones.
    */
   protected void initGroups() throws RemoteException {
       // The group vector received from the server becomes the local list, and field labels are
       // translated in place on it.
       groups=config.getGroups();

       for (int i=groups.size()-1; i>=0;i--){
           Group group=(Group) groups.elementAt(i);

           if (group instanceof Internationalizable) {
               I18N grpRes = new I18N(resourcesHash,((Internationalizable)group).getResourceBase());
               Enumeration fields = group.getSchema().getFields();
               while(fields.hasMoreElements()){
                    FieldSchema nextField = (FieldSchema)fields.nextElement();
                    // A label keyed as group name plus field name wins; the bare field name is the
                    // fallback, and with neither the label is left unchanged.
                    String fieldName = grpRes.getString(group.getName()+"."+
                                                           nextField.getName());
                    if(fieldName==null){
                       fieldName = grpRes.getString(nextField.getName());
                    }
                    if(fieldName!=null){
                       nextField.setLabel(fieldName);
                    }
               }
           }
       }       
   }


}
