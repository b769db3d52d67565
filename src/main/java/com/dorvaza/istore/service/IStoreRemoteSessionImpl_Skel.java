/*
 * RMI skeleton that receives calls for IStoreRemoteSessionImpl on the server. dispatch first
 * resolves the request to an index into the operations table, either from a per-method hash or
 * from the given number after checking the interface hash. It then unmarshals the arguments, calls
 * the server object and marshals the result back. The order of the operations array defines those
 * indexes, so it must stay aligned with both the hash table and the switch cases in dispatch.
 */
package com.dorvaza.istore.service;

import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.istore.repository.api.IRepositoryFilter;

import dorvaza.util.env.AccessInfo;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.List;

public final class IStoreRemoteSessionImpl_Skel
  implements Skeleton
{
  /**
   * Signatures in the order dispatch numbers them, from cancel at index 0 to set at index 11.
   */
  private static final Operation[] operations = {
    new Operation("void cancel()"), 
    new Operation("void close()"), 
    new Operation("boolean exists(java.lang.String)"), 
    new Operation("byte get(java.lang.String)[]"), 
    new Operation("java.util.List getSecurityEnabledComponents()"), 
    new Operation("int getSessionID()"), 
    new Operation("void holdConnection(long)"), 
    new Operation("boolean isLoginOk()"), 
    new Operation("com.dorvaza.istore.repository.api.IRepositoryEntry list(java.lang.String, com.dorvaza.istore.repository.api.IRepositoryFilter)[]"), 
    new Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"), 
    new Operation("boolean resumeConnection()"), 
    new Operation("void set(java.lang.String, byte[])") };
  /**
   * Compared in dispatch whenever a non-negative operation number is requested; the same value
   * also appears there inline.
   */
  private static final long interfaceHash = 3727376383012901934L;

  /**
   * The unchecked cast to the type parameter lets any Throwable, checked or not, be thrown without
   * a throws clause. The RuntimeException return type only lets callers write throw rethrow$(...).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown)
    throws T
  {
    throw (T) thrown;
  }
  
  public Operation[] getOperations()
  {
    try
    {
      // A copy is returned so callers cannot reorder the shared table that dispatch relies on.
      return (Operation[])operations.clone();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }
  
  public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash) throws Exception
  {
    // a negative operation number means the method is identified by its hash
    if (opnum < 0) {
      // Each known method hash maps to its position in operations; a hash matching none of the
      // twelve is rejected before the server object is touched.
      if (hash == -5791435866744698102L) {
        opnum = 0;
      }
      else if (hash == -4742752445160157748L) {
        opnum = 1;
      }
      else if (hash == -6879686744876122901L) {
        opnum = 2;
      }
      else if (hash == 1915206386743686057L) {
        opnum = 3;
      }
      else if (hash == -2430390727661471909L) {
        opnum = 4;
      }
      else if (hash == -2266248140138358649L) {
        opnum = 5;
      }
      else if (hash == 2910544703784629649L) {
        opnum = 6;
      }
      else if (hash == 4740946378208139250L) {
        opnum = 7;
      }
      else if (hash == -7322532519769052613L) {
        opnum = 8;
      }
      else if (hash == 1401242353314211500L) {
        opnum = 9;
      }
      else if (hash == -2868096886321855706L) {
        opnum = 10;
      }
      else if (hash == -938208862801759729L) {
        opnum = 11;
      }
      else {
        throw new UnmarshalException("invalid method hash");
      }
    }
    else {
      // With an explicit number the caller must use the same interface hash as this skeleton;
      // otherwise SkeletonMismatchException is thrown.
      if (hash != 3727376383012901934L) {
        throw new SkeletonMismatchException("interface hash mismatch");
      }

    }

    // The cast throws ClassCastException if this skeleton is asked to dispatch to any other kind
    // of object.
    IStoreRemoteSessionImpl server = (IStoreRemoteSessionImpl)obj;
    switch (opnum)
    {
    case 0:
      // These methods take no arguments, so the input stream is released before the server method
      // runs.
      theCall.releaseInputStream();
      server.cancel();
      try
      {
        // Requests the reply stream with the success flag set to true; a void method writes
        // nothing further to it.
        theCall.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 1:
      theCall.releaseInputStream();
      server.close();
      try
      {
        theCall.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 2:
    {
      String path;
      try {
        ObjectInput in = theCall.getInputStream();
        path = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        // Releasing in finally frees the input stream even when reading the argument fails.
        theCall.releaseInputStream();
      }
      // Exceptions thrown by the server method propagate out of dispatch for the RMI runtime to
      // report to the caller.
      boolean exists = server.exists(path);
      try
      {
        theCall.getResultStream(true).writeBoolean(exists);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 3:
    {
      String path;
      try {
        ObjectInput in = theCall.getInputStream();
        path = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        theCall.releaseInputStream();
      }
      byte[] value = server.get(path);
      try
      {
        // Arrays and lists are written as objects, while boolean and int results in other cases
        // use the primitive write methods.
        theCall.getResultStream(true).writeObject(value);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 4:
    {
      theCall.releaseInputStream();
      List components = server.getSecurityEnabledComponents();
      try
      {
        theCall.getResultStream(true).writeObject(components);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 5:
    {
      theCall.releaseInputStream();
      int sessionId = server.getSessionID();
      try
      {
        theCall.getResultStream(true).writeInt(sessionId);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 6:
    {
      long time;
      try {
        ObjectInput in = theCall.getInputStream();
        // The long is read as a primitive, so no ClassNotFoundException can arise and only
        // IOException is caught.
        time = in.readLong();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        theCall.releaseInputStream();
      }
      server.holdConnection(time);
      try
      {
        theCall.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 7:
    {
      theCall.releaseInputStream();
      boolean loginOk = server.isLoginOk();
      try
      {
        theCall.getResultStream(true).writeBoolean(loginOk);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 8:
    {
      String dir;
      IRepositoryFilter filter;
      try {
        ObjectInput in = theCall.getInputStream();
        dir = (String)in.readObject();
        // Arguments must be read in declaration order, dir then filter; swapping the reads would
        // fail the casts.
        filter = (IRepositoryFilter)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        theCall.releaseInputStream();
      }
      IRepositoryEntry[] entries = server.list(dir, filter);
      try
      {
        theCall.getResultStream(true).writeObject(entries);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 9:
    {
      AccessInfo info;
      try {
        ObjectInput in = theCall.getInputStream();
        info = (AccessInfo)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        theCall.releaseInputStream();
      }
      // The AccessInfo returned by login is sent back to the caller as a serialized object.
      AccessInfo loginInfo = server.login(info);
      try
      {
        theCall.getResultStream(true).writeObject(loginInfo);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 10:
    {
      theCall.releaseInputStream();
      boolean resumed = server.resumeConnection();
      try
      {
        theCall.getResultStream(true).writeBoolean(resumed);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 11:
    {
      String path;
      byte[] newVal;
      try {
        ObjectInput in = theCall.getInputStream();
        path = (String)in.readObject();
        // path then newVal, matching the parameter order of set in the operations table.
        newVal = (byte[])in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        theCall.releaseInputStream();
      }
      server.set(path, newVal);
      try
      {
        theCall.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    default:
      // Only a non-negative number outside 0 to 11 reaches here, since a hash lookup either yields
      // one of those indexes or throws earlier.
      throw new UnmarshalException("invalid method number");
    }
  }
}
