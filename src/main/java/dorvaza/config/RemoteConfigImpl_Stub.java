/*
 * Client-side proxy for a remote configuration node: each RemoteConfig call goes through the
 * RemoteRef held by the RemoteStub superclass, and the reply is turned back into the declared
 * return type. Class initialization checks whether RemoteRef has a four-argument invoke that takes
 * a java.lang.reflect.Method. If it does, useReflection is set, the Method fields are filled, and
 * each call passes its Method, boxed arguments and a long constant. Otherwise each call uses the
 * older sequence: newCall picks an entry of the operations table by index together with
 * interfaceHash, arguments are written to the call's stream in declaration order, invoke sends the
 * call, any result is read back, and done releases the call. Both paths end in the same catch
 * sequence, which lets runtime and remote exceptions through and wraps every other checked
 * exception.
 */
package dorvaza.config;

import dorvaza.config.GUI.ConfigEditorInterface;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

/**
 * Implements RemoteConfig so callers can hold it through that interface. Every field is static, so
 * apart from the ref inherited from RemoteStub all instances share the tables and the path choice
 * made at class initialization.
 */
public final class RemoteConfigImpl_Stub extends RemoteStub implements RemoteConfig, Remote {
  /**
   * Order is part of the contract on the fallback path: each method passes its own fixed index
   * into this array to newCall, so inserting, removing or reordering an entry shifts every later
   * index and sends calls to the wrong signature. Entries run alphabetically by method name, with
   * getChild(int) at 5 ahead of getChild(String) at 6, and the table holds 38 operations, indices
   * 0 through 37.
   */
  private static final Operation[] operations = {
    new Operation("void addChild(dorvaza.config.Config)"),
    new Operation("void addGroup(dorvaza.config.Group)"),
    new Operation("void apply(dorvaza.config.Group)"),
    new Operation("void executeAction(int)"),
    new Operation("java.util.Vector getActions()"),
    new Operation("dorvaza.config.RemoteConfig getChild(int)"),
    new Operation("dorvaza.config.RemoteConfig getChild(java.lang.String)"),
    new Operation("int getChildIndex(java.lang.String)"),
    new Operation("java.util.Vector getChilds()"),
    new Operation("int getChildsCount()"),
    new Operation("dorvaza.config.ConfigDescriptor getDescriptor()"),
    new Operation("dorvaza.config.GUI.ConfigEditorInterface getEditor()"),
    new Operation("java.lang.String getEditorClassName()"),
    new Operation("dorvaza.config.Group getGroup(java.lang.String)"),
    new Operation("java.util.Vector getGroups()"),
    new Operation("byte getIconData()[]"),
    new Operation("int getId()"),
    new Operation("java.lang.String getLabel()"),
    new Operation("java.util.Vector getLocalizedSupportedChilds()"),
    new Operation("java.lang.String getName()"),
    new Operation("dorvaza.config.RemoteConfig getNewChild(int)"),
    new Operation("java.lang.String getPrefix()"),
    new Operation("java.lang.String getResourceBase()"),
    new Operation("java.util.Vector getSupportedChilds()"),
    new Operation("void init(java.lang.Object)"),
    new Operation("boolean isInternationalizable()"),
    new Operation("boolean isRemoveableChild(int)"),
    new Operation("boolean isVisibleLeaf()"),
    new Operation("void loadFrom(dorvaza.config.Storage)"),
    new Operation("void refresh()"),
    new Operation("void removeChild(int)"),
    new Operation("void save(java.lang.Object)"),
    new Operation("void saveTo(dorvaza.config.Storage)"),
    new Operation("void setDescriptor(dorvaza.config.ConfigDescriptor)"),
    new Operation("void setEditor(dorvaza.config.GUI.ConfigEditorInterface)"),
    new Operation("void setId(int)"),
    new Operation("void setLabel(java.lang.String)"),
    new Operation("void setName(java.lang.String)")
  };
  
  /**
   * Passed unchanged to every newCall on the fallback path together with the operation index; the
   * reflective path never reads it and instead sends a per-method long constant.
   */
  private static final long interfaceHash = 1515243708291197005L;
  
  /**
   * Fixed serialization version for the stub, which is itself serialized whenever a RemoteConfig
   * reference crosses the wire, for example as the result of getChild; both ends need the same
   * value to read it.
   */
  private static final long serialVersionUID = 2;
  
  /**
   * Starts false and becomes true only once the static block finds the four-argument
   * RemoteRef.invoke. Every method branches on it, so it decides once per class load which of the
   * two call paths all instances use.
   */
  private static boolean useReflection = false;
  /**
   * The Method handles in this group are looked up on the RemoteConfig interface in the static
   * block and handed to ref.invoke. Every use sits inside an if on useReflection, so they are read
   * only while that flag is true.
   */
  private static java.lang.reflect.Method addChildMethod;
  private static java.lang.reflect.Method addGroupMethod;
  private static java.lang.reflect.Method applyMethod;
  private static java.lang.reflect.Method executeActionMethod;
  private static java.lang.reflect.Method getActionsMethod;
  /**
   * getChild is overloaded, so this handle and the next differ only in the parameter type given to
   * getMethod: Integer.TYPE here, String for getChildByNameMethod.
   */
  private static java.lang.reflect.Method getChildByIndexMethod;
  private static java.lang.reflect.Method getChildByNameMethod;
  private static java.lang.reflect.Method getChildIndexMethod;
  private static java.lang.reflect.Method getChildsMethod;
  private static java.lang.reflect.Method getChildsCountMethod;
  private static java.lang.reflect.Method getDescriptorMethod;
  private static java.lang.reflect.Method getEditorMethod;
  private static java.lang.reflect.Method getEditorClassNameMethod;
  private static java.lang.reflect.Method getGroupMethod;
  private static java.lang.reflect.Method getGroupsMethod;
  private static java.lang.reflect.Method getIconDataMethod;
  private static java.lang.reflect.Method getIdMethod;
  private static java.lang.reflect.Method getLabelMethod;
  private static java.lang.reflect.Method getLocalizedSupportedChildsMethod;
  private static java.lang.reflect.Method getNameMethod;
  private static java.lang.reflect.Method getNewChildMethod;
  private static java.lang.reflect.Method getPrefixMethod;
  private static java.lang.reflect.Method getResourceBaseMethod;
  private static java.lang.reflect.Method getSupportedChildsMethod;
  private static java.lang.reflect.Method initMethod;
  private static java.lang.reflect.Method isInternationalizableMethod;
  private static java.lang.reflect.Method isRemoveableChildMethod;
  private static java.lang.reflect.Method isVisibleLeafMethod;
  private static java.lang.reflect.Method loadFromMethod;
  private static java.lang.reflect.Method refreshMethod;
  private static java.lang.reflect.Method removeChildMethod;
  private static java.lang.reflect.Method saveMethod;
  private static java.lang.reflect.Method saveToMethod;
  private static java.lang.reflect.Method setDescriptorMethod;
  private static java.lang.reflect.Method setEditorMethod;
  private static java.lang.reflect.Method setIdMethod;
  private static java.lang.reflect.Method setLabelMethod;
  private static java.lang.reflect.Method setNameMethod;

  /**
   * Class caches for the static block. Each lookup there uses the pattern cached != null ? cached
   * : (cached = classForName(...)), so a name is resolved at most once even though
   * remoteConfigClass, for example, is requested for each of the 38 getMethod calls.
   */
  static java.lang.Class remoteRefClass;
  static java.lang.Class remoteClass;
  static java.lang.Class methodClass;
  /**
   * Holds Object[].class, resolved from the JVM binary name "[Ljava.lang.Object;" that
   * Class.forName expects for an array; it is the third parameter type of the probed invoke.
   */
  static java.lang.Class objectArrayClass;
  static java.lang.Class remoteConfigClass;
  static java.lang.Class configClass;
  static java.lang.Class groupClass;
  static java.lang.Class stringClass;
  static java.lang.Class objectClass;
  static java.lang.Class storageClass;
  static java.lang.Class configDescriptorClass;
  /**
   * Resolved from the GUI subpackage, so that package must be loadable by this class's loader for
   * class initialization to complete.
   */
  static java.lang.Class configEditorInterfaceClass;
  
  // Use the reflective RemoteRef.invoke when the runtime provides it, otherwise fall back to the operation table
  static {
    // The probe: getMethod throws NoSuchMethodException if RemoteRef has no invoke(Remote, Method,
    // Object[], long). That exception skips every assignment below, including useReflection =
    // true, and lands in the catch that keeps the fallback path.
    try {
      Class cl = (Class) remoteRefClass;
      if (cl == null) {
        remoteRefClass = cl = classForName("java.rmi.server.RemoteRef");
      }
      // The returned Method is discarded; only whether this lookup throws matters.
      cl.getMethod("invoke", new Class[] {
            remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote")), 
            methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method")), 
            objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;")), 
            Long.TYPE
      });
      // Set as soon as the probe succeeds. The catch at the end resets it to false if any of the
      // later getMethod lookups on RemoteConfig also throws NoSuchMethodException, so one failed
      // lookup moves every method to the fallback path.
      useReflection = true;
      // Each handle is found by method name plus exact parameter types. A parameter change in
      // RemoteConfig must be mirrored here, in the operations table and in the stub method;
      // otherwise getMethod throws and the catch below sends every call down the fallback path.
      addChildMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("addChild", new Class[] {
           configClass != null ? configClass : (configClass = classForName("dorvaza.config.Config"))
       });
      RemoteConfigImpl_Stub.addGroupMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("addGroup", new Class[] {
           groupClass != null ? groupClass : (groupClass = classForName("dorvaza.config.Group"))
       });
      applyMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("apply", new Class[] {
           groupClass != null ? groupClass : (groupClass = classForName("dorvaza.config.Group"))
       });
      // Primitive int parameters are matched with Integer.TYPE, which is int.class, not
      // Integer.class. Using the wrapper class would make getMethod find no such method.
      executeActionMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("executeAction", new Class[] {
           Integer.TYPE
       });
      // An empty Class array selects the no-argument method; the same pattern recurs for every
      // getter below that takes nothing.
      getActionsMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getActions", new Class[] {});
      getChildByIndexMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getChild", new Class[] {
           Integer.TYPE
       });
      getChildByNameMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getChild", new Class[] {
           stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
       });
      getChildIndexMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getChildIndex", new Class[] {
           stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
       });
      getChildsMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getChilds", new Class[] {});
      getChildsCountMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getChildsCount", new Class[] {});
      getDescriptorMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getDescriptor", new Class[] {});
      getEditorMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getEditor", new Class[] {});
      getEditorClassNameMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getEditorClassName", new Class[] {});
      getGroupMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getGroup", new Class[] {
           stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
       });
      getGroupsMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getGroups", new Class[] {});
      // getIconData returns byte[], which the operations table spells "byte getIconData()[]".
      // getMethod matches only on the name and parameter types, so the return type plays no part
      // in this lookup.
      getIconDataMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getIconData", new Class[] {});
      getIdMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getId", new Class[] {});
      getLabelMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getLabel", new Class[] {});
      getLocalizedSupportedChildsMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getLocalizedSupportedChilds", new Class[] {});
      getNameMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getName", new Class[] {});
      getNewChildMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getNewChild", new Class[] {
           Integer.TYPE
       });
      getPrefixMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getPrefix", new Class[] {});
      getResourceBaseMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getResourceBase", new Class[] {});
      getSupportedChildsMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("getSupportedChilds", new Class[] {});
      // init and save both declare a java.lang.Object parameter, so their lookups use Object.class
      // and would not match a narrower parameter type.
      initMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("init", new Class[] {
           objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))
       });
      isInternationalizableMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("isInternationalizable", new Class[] {});
      isRemoveableChildMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("isRemoveableChild", new Class[] {
           Integer.TYPE
       });
      isVisibleLeafMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("isVisibleLeaf", new Class[] {});
      loadFromMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("loadFrom", new Class[] {
           storageClass != null ? storageClass : (storageClass = classForName("dorvaza.config.Storage"))
       });
      refreshMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("refresh", new Class[] {});
      removeChildMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("removeChild", new Class[] {
           Integer.TYPE
       });
      saveMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("save", new Class[] {
           objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))
       });
      saveToMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("saveTo", new Class[] {
           storageClass != null ? storageClass : (storageClass = classForName("dorvaza.config.Storage"))
       });
      setDescriptorMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("setDescriptor", new Class[] {
           configDescriptorClass != null ? configDescriptorClass : (configDescriptorClass = classForName("dorvaza.config.ConfigDescriptor"))
       });
      // ConfigEditorInterface is resolved with this class's own loader through classForName. If it
      // cannot be found, class initialization of the stub fails before any call can be made.
      setEditorMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("setEditor", new Class[] {
           configEditorInterfaceClass != null ? configEditorInterfaceClass : (configEditorInterfaceClass = classForName("dorvaza.config.GUI.ConfigEditorInterface"))
       });
      setIdMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("setId", new Class[] {
           Integer.TYPE
       });
      setLabelMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("setLabel", new Class[] {
           stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
       });
      setNameMethod 
       = (remoteConfigClass != null ? remoteConfigClass : (remoteConfigClass = classForName("dorvaza.config.RemoteConfig"))).getMethod("setName", new Class[] {
           stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
       });
    } catch (NoSuchMethodException e) {
      // Reached only for NoSuchMethodException. A class that cannot be found surfaces instead as
      // the NoClassDefFoundError thrown by classForName, which this catch does not handle, so
      // class initialization fails outright.
      useReflection = false;
    }
  }

  /**
   * Leaves the inherited ref null. Any method called before a ref is in place fails with a
   * NullPointerException, which the RuntimeException catch passes on unchanged.
   */
  public RemoteConfigImpl_Stub() {
    super();
  }

  /**
   * Every call on the instance goes through this ref; the stub adds no buffering, caching or retry
   * of its own.
   */
  public RemoteConfigImpl_Stub(RemoteRef ref) {
    super(ref);
  }

  /**
   * The reflective path hands the Config argument to ref.invoke inside a one-element array. The
   * long constant that follows identifies this method to the receiving side and is different in
   * each method, so it must never be copied from one method to another.
   */
  public void addChild(Config config)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, addChildMethod, new Object[] {config}, -2471122270826648991L);
      } else {
        // Operation 0 must stay the index of "void addChild(dorvaza.config.Config)" in the
        // operations table.
        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          // The argument is written with writeObject, so the Config value must be serializable for
          // marshalling to work. An IOException here becomes MarshalException before invoke is
          // ever called.
          out.writeObject(config);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        // invoke sends the call and waits for the reply; an exception raised by the remote
        // implementation comes back out of this call.
        ref.invoke(call);
        // For a void method nothing is read back, so done follows invoke directly; it runs only
        // when invoke returns normally.
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      // These catches must stay in this order. RuntimeException and RemoteException, which
      // includes MarshalException and UnmarshalException, are caught before Exception so they
      // reach the caller unchanged instead of being wrapped.
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      // Anything left is a checked exception the method does not declare, such as one from the
      // reflective ref.invoke, which is declared to throw Exception. Wrapping it in
      // UnexpectedException, itself a RemoteException, keeps the throws clause true.
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Same shape as addChild, with a Group argument. Only the Method handle, the operation index and
   * the long constant differ, and all three must refer to addGroup.
   */
  public void addGroup(Group group)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, RemoteConfigImpl_Stub.addGroupMethod, new Object[] {group}, 226421124056824234L);
      } else {
        // Operation 1 must match "void addGroup(dorvaza.config.Group)" in the table.
        RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(group);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * apply and addGroup take the same Group argument. Swapping their handles or operation indices
   * would still marshal without error, but the other method would run remotely.
   */
  public void apply(Group group)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, applyMethod, new Object[] {group}, 5798119560163310408L);
      } else {
        // Operation 2 must match "void apply(dorvaza.config.Group)" in the table.
        RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(group);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Converts the checked ClassNotFoundException into NoClassDefFoundError. The static block's
   * expressions therefore need no handler for it, and only the message text is kept, not the
   * original exception as a cause.
   */
  static java.lang.Class classForName(String name) {
    try {
        // Class.forName uses the loader of this class, so every name looked up here must be
        // visible to that loader.
        return Class.forName(name);
    } catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * The int is boxed into an Integer for the reflective path, while the fallback path writes it
   * raw with writeInt. For index 3 the reflective argument array is {Integer(3)}, and the fallback
   * stream carries the four bytes of a Java int, 0,0,0,3.
   */
  public void executeAction(int index)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, executeActionMethod, new Object[] {new Integer(index)}, -9167598685144650598L);
      } else {
        // The write below uses writeInt to match the int parameter in this operation's signature,
        // not writeObject, which would send a boxed Integer instead.
        RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeInt(index);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Takes no arguments, so the reflective path passes null rather than an argument array, and the
   * fallback writes nothing before invoke. The reply is read with readObject and cast to Vector; a
   * reply of another type throws ClassCastException, which passes through as a RuntimeException.
   */
  public Vector getActions()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getActionsMethod, null, -8262465212318062767L);
        return ((Vector) $result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
        // Reading the reply requires invoke to have run first; getInputStream is only called
        // afterwards.
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((Vector) $result);
        } catch (IOException ex) {
          // A reply whose class cannot be loaded on this side produces ClassNotFoundException.
          // Both it and an IOException become UnmarshalException, which the caller sees as a
          // RemoteException.
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          // Placed in finally so the call is released whether the result reads cleanly, fails to
          // unmarshal or fails the cast.
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The reply is whatever the receiving side serializes for a RemoteConfig. If the child is an
   * exported remote object it arrives as another stub of this kind, so calls on the child also
   * travel through a RemoteRef.
   */
  public RemoteConfig getChild(int index)
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getChildByIndexMethod, new Object[] {new Integer(index)}, 1424231140737468143L);
        return ((RemoteConfig) $result);
      } else {
        // Index 5 rather than 6 because the int overload comes first in the operations table; the
        // String overload below uses 6.
        RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeInt(index);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((RemoteConfig) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Same reply handling as the int overload. A null name is sent as null on both paths, inside the
   * argument array or through writeObject, and the result is decided remotely.
   */
  public RemoteConfig getChild(String name)
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getChildByNameMethod, new Object[] {name}, -2959984715665042790L);
        return ((RemoteConfig) $result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(name);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((RemoteConfig) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The int result comes back boxed on the reflective path and is unboxed with intValue. The
   * fallback reads a raw int with readInt, which cannot throw ClassNotFoundException, so only
   * IOException is mapped to UnmarshalException.
   */
  public int getChildIndex(String name)
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getChildIndexMethod, new Object[] {name}, -8517035371042015457L);
        return ((Integer) $result).intValue();
      } else {
        // The String argument is written as an object and the int result is read back as a
        // primitive, following the "int getChildIndex(java.lang.String)" signature at index 7.
        RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(name);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          int $result = in.readInt();
          return $result;
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Follows the same steps as getActions, using index 8. Every element of the returned Vector must
   * have a class loadable here, or reading the reply fails with UnmarshalException.
   */
  public Vector getChilds()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getChildsMethod, null, 6732707762936473485L);
        return ((Vector) $result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((Vector) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Paired with getChild(int) when walking children by position. Counting and then fetching are
   * separate remote calls, and the stub keeps nothing that links them.
   */
  public int getChildsCount()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getChildsCountMethod, null, -3292128973740622521L);
        return ((Integer) $result).intValue();
      } else {
        // The result is read with readInt to match the primitive int in operation 9, so no cast or
        // ClassNotFoundException handling is needed.
        RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          int $result = in.readInt();
          return $result;
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * If the reply is not a ConfigDescriptor, the ClassCastException is thrown inside the inner try,
   * so the finally still calls done before the exception propagates.
   */
  public ConfigDescriptor getDescriptor()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getDescriptorMethod, null, 3238555808059921761L);
        return ((ConfigDescriptor) $result);
      } else {
        // Operation 10 must match "dorvaza.config.ConfigDescriptor getDescriptor()".
        RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((ConfigDescriptor) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Counterpart of setEditor, which sends an editor the other way through operation 34. Here the
   * editor object is read with readObject and cast to ConfigEditorInterface.
   */
  public ConfigEditorInterface getEditor()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getEditorMethod, null, 7632242057055662598L);
        return ((ConfigEditorInterface) $result);
      } else {
        // Operation 11 must match "dorvaza.config.GUI.ConfigEditorInterface getEditor()". The
        // editor class has to be loadable on this side for the reply to be read.
        RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((ConfigEditorInterface) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Unlike getEditor, the reply is only a String, so reading it needs no project class on this
   * side; the call uses index 12.
   */
  public String getEditorClassName()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getEditorClassNameMethod, null, -5566915945762750354L);
        return ((String) $result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((String) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Uses both halves of the fallback sequence: the name is written before invoke and the Group is
   * read after it. MarshalException covers failures in the first half and UnmarshalException
   * failures in the second.
   */
  public Group getGroup(String name)
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getGroupMethod, new Object[] {name}, -7158187427631203892L);
        return ((Group) $result);
      } else {
        // Operation 13 must match "dorvaza.config.Group getGroup(java.lang.String)".
        RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(name);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((Group) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Index 14. The raw Vector is returned uncast element by element; callers cast what it holds.
   */
  public Vector getGroups()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getGroupsMethod, null, 2140826370116275069L);
        return ((Vector) $result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((Vector) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * A byte array is itself a serializable object, so it is read with readObject and cast, not
   * through a primitive read method. A null reply casts cleanly and is returned as null.
   */
  public byte[] getIconData()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getIconDataMethod, null, -6987022569667077099L);
        return ((byte[]) $result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((byte[]) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The result is unboxed from an Integer on the reflective path and read raw with readInt on the
   * fallback path at index 16. setId sends the value the other way with writeInt.
   */
  public int getId()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getIdMethod, null, -5755782352518317201L);
        return ((Integer) $result).intValue();
      } else {
        RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          int $result = in.readInt();
          return $result;
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Index 17. Paired with setLabel at index 36, which sends a String with writeObject.
   */
  public String getLabel()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getLabelMethod, null, 7969654704971878519L);
        return ((String) $result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((String) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Reads a Vector like getSupportedChilds, but the two are separate operations, 18 and 23, each
   * with its own handle and long constant.
   */
  public Vector getLocalizedSupportedChilds()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getLocalizedSupportedChildsMethod, null, 1468758356854065102L);
        return ((Vector) $result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((Vector) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Index 19. Paired with setName at 37; both carry the value as a serialized String.
   */
  public String getName()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getNameMethod, null, 6317137956467216454L);
        return ((String) $result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((String) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Writes the int with writeInt before invoke and reads a RemoteConfig with readObject
   * afterwards, like getChild(int) but on a different operation with its own constant.
   */
  public RemoteConfig getNewChild(int index)
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getNewChildMethod, new Object[] {new Integer(index)}, 8657107861055929075L);
        return ((RemoteConfig) $result);
      } else {
        // Operation 20 must match "dorvaza.config.RemoteConfig getNewChild(int)".
        RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeInt(index);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((RemoteConfig) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Index 21. Returns a String read with readObject and cast; a reply of any other type throws
   * ClassCastException inside the finally-guarded block.
   */
  public String getPrefix()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getPrefixMethod, null, 7717056340528359922L);
        return ((String) $result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((String) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Index 22. Same single-String reply handling as getPrefix.
   */
  public String getResourceBase()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getResourceBaseMethod, null, -4070781759012499453L);
        return ((String) $result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((String) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Index 23. The unlocalized counterpart of getLocalizedSupportedChilds; both return a Vector
   * read with readObject.
   */
  public Vector getSupportedChilds()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, getSupportedChildsMethod, null, 4898917366739965985L);
        return ((Vector) $result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((Vector) $result);
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } catch (ClassNotFoundException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The Object parameter accepts any value. On the fallback path, writeObject throws an
   * IOException for a value that cannot be serialized, and that surfaces as MarshalException.
   */
  public void init(Object object)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, initMethod, new Object[] {object}, -5959005821997279769L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(object);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Boolean results are unboxed from a Boolean on the reflective path and read with readBoolean on
   * the fallback path at index 25. As with int results, only IOException needs mapping.
   */
  public boolean isInternationalizable()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, isInternationalizableMethod, null, -3118580787455509725L);
        return ((Boolean) $result).booleanValue();
      } else {
        RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          boolean $result = in.readBoolean();
          return $result;
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Takes an int and returns a boolean, so both halves use primitive stream calls, writeInt out
   * and readBoolean back, and only IOException is mapped to UnmarshalException.
   */
  public boolean isRemoveableChild(int index)
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, isRemoveableChildMethod, new Object[] {new Integer(index)}, -8939240722116882214L);
        return ((Boolean) $result).booleanValue();
      } else {
        RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeInt(index);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          boolean $result = in.readBoolean();
          return $result;
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Index 27. No argument is written, and the single boolean reply is read with readBoolean.
   */
  public boolean isVisibleLeaf()
      throws RemoteException {
    try {
      if (useReflection) {
        Object $result = ref.invoke(this, isVisibleLeafMethod, null, 1572202279058291149L);
        return ((Boolean) $result).booleanValue();
      } else {
        RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          boolean $result = in.readBoolean();
          return $result;
        } catch (IOException ex) {
          throw new UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Paired with saveTo, which sends the same Storage argument type through operation 32. Neither
   * reads a reply.
   */
  public void loadFrom(Storage storage)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, loadFromMethod, new Object[] {storage}, 2605862669626373220L);
      } else {
        // Operation 28 must match "void loadFrom(dorvaza.config.Storage)". The Storage argument
        // is serialized to the server.
        RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(storage);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Has neither argument nor result. The reflective call passes null as the argument array and
   * ignores what invoke returns, and the fallback goes straight from newCall to invoke and done.
   */
  public void refresh()
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, refreshMethod, null, -1839555486148286050L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Uses the same int marshalling as executeAction, at operation 30. The index is sent as given,
   * with no range check on this side.
   */
  public void removeChild(int index)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, removeChildMethod, new Object[] {new Integer(index)}, 7754272497280519051L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeInt(index);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Like init, the Object argument must be serializable on the fallback path, or marshalling fails
   * with MarshalException; save is operation 31.
   */
  public void save(Object object)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, saveMethod, new Object[] {object}, -659391821198858777L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(object);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Writes the Storage argument with writeObject and reads nothing back; done follows invoke only
   * when invoke returns normally.
   */
  public void saveTo(Storage storage)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, saveToMethod, new Object[] {storage}, 8057677887641711281L);
      } else {
        // Operation 32 must match "void saveTo(dorvaza.config.Storage)".
        RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(storage);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The descriptor is sent with writeObject, and getDescriptor reads one back through operation
   * 10, so its class must be loadable on both sides.
   */
  public void setDescriptor(ConfigDescriptor descriptor)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, setDescriptorMethod, new Object[] {descriptor}, -3596536104653519036L);
      } else {
        // Operation 33 must match "void setDescriptor(dorvaza.config.ConfigDescriptor)".
        RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(descriptor);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Sends the editor with writeObject; getEditor returns one through operation 11.
   */
  public void setEditor(ConfigEditorInterface editor)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, setEditorMethod, new Object[] {editor}, 6303428011481048500L);
      } else {
        // Operation 34 must match "void setEditor(dorvaza.config.GUI.ConfigEditorInterface)".
        RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(editor);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The id is boxed as an Integer for the reflective path and written with writeInt for operation
   * 35; getId reads it back the same way.
   */
  public void setId(int id)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, setIdMethod, new Object[] {new Integer(id)}, 3383135689147019544L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeInt(id);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Sends the label as a String through operation 36; a null label is written as null.
   */
  public void setLabel(String label)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, setLabelMethod, new Object[] {label}, -3250532117956092411L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(label);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Operation 37, the last table entry. Adding an operation after setName in alphabetical order
   * would go at index 38 without shifting any existing index.
   */
  public void setName(String name)
      throws RemoteException {
    try {
      if (useReflection) {
        ref.invoke(this, setNameMethod, new Object[] {name}, 1344297395548290975L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(name);
        } catch (IOException ex) {
          throw new MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }
}
