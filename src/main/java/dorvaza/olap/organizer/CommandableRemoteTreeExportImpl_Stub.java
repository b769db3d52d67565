/*
 * Client-side proxy for CommandableRemoteTreeExportImpl; each method forwards to the remote object
 * through its RemoteRef. The static initializer checks whether RemoteRef offers invoke(Remote,
 * Method, Object[], long). If it does, calls go through that method with the cached Method and a
 * method hash. Otherwise they use the older newCall, invoke and done sequence with operation
 * numbers and the interface hash. Exceptions are filtered so that only runtime, remote and
 * declared checked exceptions reach the caller; any other exception is wrapped in
 * UnexpectedException.
 */
package dorvaza.olap.organizer;

import dorvaza.remotetree.ImportableTree;
import dorvaza.remotetree.RemoteTreeExport;
import dorvaza.remotetree.TradeableNode;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class CommandableRemoteTreeExportImpl_Stub
  extends RemoteStub
  implements CommandableRemoteTreeExport, RemoteTreeExport, Remote
{
  /**
   * The order must match the skeleton's table, because on the older path an entry's position is
   * the operation number sent to the server.
   */
  private static final Operation[] operations = {
    new Operation("dorvaza.olap.organizer.CommandResult execute(dorvaza.olap.organizer.Command)"),
    new Operation("dorvaza.remotetree.TradeableNode expandNode(int)[]"),
    new Operation("dorvaza.remotetree.TradeableNode getRoot()"),
    new Operation("dorvaza.remotetree.ImportableTree getTree()")
  };
  
  /**
   * Sent with the operation number on the older path; the skeleton rejects any call whose hash
   * differs.
   */
  private static final long interfaceHash = 8349206818316319788L;

  // constructors
  public CommandableRemoteTreeExportImpl_Stub() { super(); }
  /**
   * Used by the RMI runtime to bind the stub to the reference of the exported object.
   */
  public CommandableRemoteTreeExportImpl_Stub(RemoteRef ref) { super(ref); }

  private static final long serialVersionUID = 2;
  
  /**
   * Set once in the static initializer; it picks the call path for every method of the stub.
   */
  private static boolean useNewInvoke;
  private static Method executeMethod;
  private static Method expandNodeMethod;
  private static Method getRootMethod;
  private static Method getTreeMethod;
  
  static {
    try {
      Class<?> cl = RemoteRef.class;
      Class<?>[] types = new Class<?>[] {
        Remote.class, Method.class, Object[].class, long.class
      };
      // getMethod throws NoSuchMethodException when this invoke variant is absent, and the catch
      // then selects the older path.
      cl.getMethod("invoke", types);
      useNewInvoke = true;

      executeMethod = CommandableRemoteTreeExport.class.getMethod("execute", new Class<?>[] {Command.class});
      expandNodeMethod = RemoteTreeExport.class.getMethod("expandNode", new Class<?>[] {int.class});
      getRootMethod = RemoteTreeExport.class.getMethod("getRoot", new Class<?>[] {});
      getTreeMethod = RemoteTreeExport.class.getMethod("getTree", new Class<?>[] {});
    } catch (java.lang.NoSuchMethodException e) {
      useNewInvoke = false;
    }
  }
  

  // implementation of execute(Command)
  public CommandResult execute(Command command)
      throws CommandException, RemoteException
  {
    try {
      // On the newer path, the cached Method, the arguments and the method hash identify the call,
      // with no operation table.
      if (useNewInvoke) {
        Object result = ref.invoke(this, executeMethod, new Object[] {command}, -7194756045107565285L);
        return ((CommandResult) result);
      } else {
        // On the older path, operation 0 is sent with the interface hash. The argument is written,
        // invoke sends the call and the result is read back. done runs in finally, so the call is
        // released even when unmarshalling fails.
        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(command);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return ((CommandResult) result);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (dorvaza.olap.organizer.CommandException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  // implementation of expandNode(int)
  public TradeableNode[] expandNode(int nodeId)
      throws RemoteException
  {
    try {
      if (useNewInvoke) {
        // The int is boxed because invoke takes the arguments as an Object array.
        Object result = ref.invoke(this, expandNodeMethod, new Object[] {new Integer(nodeId)}, -2473040701285022935L);
        return ((TradeableNode[]) result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          // Writes a raw int, which matches the skeleton's readInt for operation 1.
          out.writeInt(nodeId);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return ((TradeableNode[]) result);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  // implementation of getRoot()
  public TradeableNode getRoot()
      throws RemoteException
  {
    try {
      if (useNewInvoke) {
        // getRoot has no arguments, so a null argument array is passed.
        Object result = ref.invoke(this, getRootMethod, null, -5859588902265911865L);
        return ((TradeableNode) result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
        // With no arguments to write, the call is sent immediately after it is created.
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return ((TradeableNode) result);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  // implementation of getTree()
  public ImportableTree getTree()
      throws RemoteException
  {
    try {
      if (useNewInvoke) {
        // Like getRoot, getTree has no arguments, so a null argument array is passed.
        Object result = ref.invoke(this, getTreeMethod, null, 103638247524976495L);
        return ((ImportableTree) result);
      } else {
        RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return ((ImportableTree) result);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
