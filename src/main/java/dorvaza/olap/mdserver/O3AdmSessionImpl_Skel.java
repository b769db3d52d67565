/*
 * Receives remote calls for an administrative session and routes them to an O3AdmSessionImpl,
 * acting as the server side of the Java RMI skeleton protocol. dispatch first turns an incoming
 * method hash into an index into the operations table, or checks the interface hash when an index
 * is sent directly. It then reads the arguments for that index from the call's input stream,
 * releases the stream, invokes the matching server method and writes any return value to the
 * result stream. The order in which arguments are read and the way results are encoded must mirror
 * the calling side for the same interface, or the streams fall out of step.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.stats.ServerStats;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.config.Group;
import dorvaza.config.RemoteConfig;
import dorvaza.util.env.AccessInfo;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.RemoteLogListener;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.List;

public final class O3AdmSessionImpl_Skel implements Skeleton {
  /**
   * Signatures are listed in the same order as the op indexes used by dispatch, so position 0 is
   * cancel and position 29 is validateClient; the hash table and the switch cases rely on these
   * positions, so entries cannot be reordered or inserted without renumbering both.
   */
  private static final Operation[] operations = {
    new Operation("void cancel()"),
    new Operation("void close()"),
    new Operation("java.util.List getAvailableCubes(java.lang.String[])"),
    new Operation("com.dorvaza.cs.server.stats.StatsSet getClientStats()"),
    new Operation("dorvaza.config.RemoteConfig getConfig(java.lang.String)"),
    new Operation("java.lang.String getCubeProfFileName(java.lang.String)"),
    new Operation("java.lang.String getCubeURL(java.lang.String)"),
    new Operation("int getCurrentClientsCount()"),
    new Operation("dorvaza.config.Group getParams(java.lang.String, java.lang.String)"),
    new Operation("com.dorvaza.cs.server.stats.ServerStats getServerStats()"),
    new Operation("com.dorvaza.cs.server.stats.StatsSet getServiceStats(java.lang.String)"),
    new Operation("int getSessionID()"),
    new Operation("java.lang.String getSrvAuditFileName()"),
    new Operation("java.lang.String getSrvCubesFileName()"),
    new Operation("java.lang.String getSrvO3CubeServiceFileName()"),
    new Operation("java.lang.String getSrvSessionsFileName()"),
    new Operation("java.lang.Object getValue(java.lang.String, java.lang.String, java.lang.String)"),
    new Operation("void holdConnection(long)"),
    new Operation("boolean isCubeAvailable(java.lang.String)"),
    new Operation("boolean isLoginOk()"),
    new Operation("void logToClients(dorvaza.util.log.LogEvent)"),
    new Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"),
    new Operation("boolean resumeConnection()"),
    new Operation("void setCubeAvailable(java.lang.String, boolean)"),
    new Operation("void setCubeProfSuspend(boolean, java.lang.String)"),
    new Operation("void setLogListener(dorvaza.util.log.RemoteLogListener)"),
    new Operation("void setServerProfSuspend(boolean)"),
    new Operation("void setValue(java.lang.String, java.lang.String, java.lang.String, java.lang.Object)"),
    new Operation("void shutDown(int)"),
    new Operation("java.lang.String validateClient(dorvaza.util.env.AccessInfo)[]")
  };
  
  private static final long interfaceHash = 6437551744776999417L;
  
  /**
   * Returns a copy of the array, so a caller that replaces elements cannot alter the shared static
   * table; the Operation objects themselves stay shared, since an array clone is shallow.
   */
  public Operation[] getOperations() {
    return (Operation[]) operations.clone();
  }
  
  /**
   * Runs one remote invocation: op is either a method index or negative, and hash is either the
   * interface hash or a per-method hash. Exceptions thrown by the server method are not caught
   * here and leave dispatch as they are, while stream failures are wrapped as UnmarshalException
   * for arguments and MarshalException for the return.
   */
  public void dispatch(Remote remote, RemoteCall call, int op, long hash) throws Exception {
    // A negative op means the caller identified the method by hash alone, and each known hash maps
    // to the matching index of operations. For example, a call carrying hash -2563568883068029335L
    // becomes op 6 and is served by case 6 as getCubeURL. An unknown hash is rejected before any
    // argument is read.
    if (op < 0) {
      if (hash == -5791435866744698102L)
        op = 0; 
      else if (hash == -4742752445160157748L)
        op = 1; 
      else if (hash == -4733770145814844385L)
        op = 2; 
      else if (hash == -2966724913384067240L)
        op = 3; 
      else if (hash == -2608759334731363884L)
        op = 4; 
      else if (hash == -3224475432732220872L)
        op = 5; 
      else if (hash == -2563568883068029335L)
        op = 6; 
      else if (hash == -6942544005176981599L)
        op = 7; 
      else if (hash == -7230862752183480458L)
        op = 8; 
      else if (hash == 6805626092074540260L)
        op = 9; 
      else if (hash == -8034272315153003142L)
        op = 10; 
      else if (hash == -2266248140138358649L)
        op = 11; 
      else if (hash == 3812412394967308058L)
        op = 12; 
      else if (hash == -3267828170974303691L)
        op = 13; 
      else if (hash == -943156972646110387L)
        op = 14; 
      else if (hash == -5045743931114761921L)
        op = 15; 
      else if (hash == -761462231696240892L)
        op = 16; 
      else if (hash == 2910544703784629649L)
        op = 17; 
      else if (hash == 7192583459253791276L)
        op = 18; 
      else if (hash == 4740946378208139250L)
        op = 19; 
      else if (hash == -3656633496553248788L)
        op = 20; 
      else if (hash == 1401242353314211500L)
        op = 21; 
      else if (hash == -2868096886321855706L)
        op = 22; 
      else if (hash == -7509687400432041564L)
        op = 23; 
      else if (hash == 1613903933065475802L)
        op = 24; 
      else if (hash == -955333746243857935L)
        op = 25; 
      else if (hash == -154338753273907862L)
        op = 26; 
      else if (hash == -2226354674299589000L)
        op = 27; 
      else if (hash == 1128034211908671709L)
        op = 28; 
      else if (hash == 2746545866757923953L)
        op = 29; 
      else
        throw new UnmarshalException("invalid method hash"); 
    } else if (hash != 6437551744776999417L) {
      // A non-negative op is accepted as an index only when the accompanying hash equals the
      // interface hash, so a caller built against a different interface is refused rather than
      // dispatched to the wrong method.
      throw new SkeletonMismatchException("interface hash mismatch");
    } 
    // The cast throws ClassCastException unless the exported object is an O3AdmSessionImpl;
    // because it comes after the hash checks, a bad hash is reported first.
    O3AdmSessionImpl server = (O3AdmSessionImpl) remote;
    switch (op) {
    
      case 0:
        // cancel takes no arguments, so the input stream is released at once; every case releases
        // the input stream before calling the server.
        call.releaseInputStream();
        server.cancel();
        try {
          // Void methods still request the result stream with true, which tells the caller the
          // call returned normally; nothing further is written.
          call.getResultStream(true);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      
      case 1:
        call.releaseInputStream();
        // close follows the same pattern as cancel: no arguments, no result, only the
        // normal-return header.
        server.close();
        try {
          call.getResultStream(true);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      
      case 2: {
        String cubes[];
        try {
          ObjectInput in = call.getInputStream();
          // The String array is read as one serialized object, and a null array arrives as null
          // and is passed on unchanged. A value of another type fails the cast with
          // ClassCastException, which the catches do not wrap, so it leaves dispatch as it is.
          cubes = (String[]) in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          // The finally releases the input stream whether reading succeeded or failed, so the
          // stream is freed both before the server runs and before a read error propagates.
          call.releaseInputStream();
        } 
        // The server method runs only after the arguments are fully read and the input is
        // released; if it throws, no result is written.
        List result = server.getAvailableCubes(cubes);
        try {
          // Passing true marks a normal return, and the List is then written as a single object,
          // so its contents must be writable by the result stream for marshalling to succeed.
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(result);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 3: {
        call.releaseInputStream();
        // Statistics are computed before the result stream is opened, so a failure in
        // getClientStats sends no partial result.
        StatsSet statsSet = server.getClientStats();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(statsSet);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 4: {
        String nodePath;
        try {
          ObjectInput in = call.getInputStream();
          // nodePath is the only argument and is cast to String after being read as an object.
          nodePath = (String) in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        RemoteConfig result = server.getConfig(nodePath);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(result);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 5: {
        String cubeName;
        try {
          ObjectInput in = call.getInputStream();
          cubeName = (String) in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        String result = server.getCubeProfFileName(cubeName);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(result);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 6: {
        String cName;
        try {
          ObjectInput in = call.getInputStream();
          cName = (String) in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        String str = server.getCubeURL(cName);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(str);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 7: {
        call.releaseInputStream();
        int sessionsCount = server.getCurrentClientsCount();
        try {
          ObjectOutput out = call.getResultStream(true);
          // int results are written with writeInt rather than writeObject, so the caller must read
          // a primitive int, not an Integer.
          out.writeInt(sessionsCount);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 8: {
        String parName;
        String groupName;
        try {
          ObjectInput in = call.getInputStream();
          // Arguments are read in declaration order, parName then groupName, matching
          // getParams(String, String); reading them the other way round would hand each value to
          // the other parameter.
          parName = (String) in.readObject();
          groupName = (String) in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        Group group = server.getParams(parName, groupName);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(group);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 9: {
        call.releaseInputStream();
        ServerStats serverStats = server.getServerStats();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(serverStats);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 10: {
        String sName;
        try {
          ObjectInput in = call.getInputStream();
          sName = (String) in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        StatsSet serviceStats = server.getServiceStats(sName);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(serviceStats);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 11: {
        call.releaseInputStream();
        int sessionID = server.getSessionID();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeInt(sessionID);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      // Cases 12 to 15 each take no arguments and return one file name String, differing only in
      // which server method supplies it.
      case 12: {
        call.releaseInputStream();
        String srvAuditFileName = server.getSrvAuditFileName();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(srvAuditFileName);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 13: {
        call.releaseInputStream();
        String srvCubesFileName = server.getSrvCubesFileName();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(srvCubesFileName);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 14: {
        call.releaseInputStream();
        String srvO3CubeServiceFileName = server.getSrvO3CubeServiceFileName();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(srvO3CubeServiceFileName);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 15: {
        call.releaseInputStream();
        String srvSessionsFileName = server.getSrvSessionsFileName();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(srvSessionsFileName);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 16: {
        String parName;
        String groupName;
        String keyName;
        try {
          ObjectInput in = call.getInputStream();
          parName = (String) in.readObject();
          groupName = (String) in.readObject();
          // The three Strings are read in the order parName, groupName, keyName, matching
          // getValue's parameters.
          keyName = (String) in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        // The result is declared as Object, so whatever the server returns, null included, is
        // written with writeObject.
        Object result = server.getValue(parName, groupName, keyName);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(result);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
       
      case 17: {
        long holdTime;
        try {
          ObjectInput in = call.getInputStream();
          // The hold time is a primitive long read with readLong, so only IOException can arise
          // and there is no ClassNotFoundException catch.
          holdTime = in.readLong();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } finally {
          call.releaseInputStream();
        } 
        server.holdConnection(holdTime);
        try {
          // The stream obtained here is not written to; requesting it alone completes the void
          // return.
          ObjectOutput out = call.getResultStream(true);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 18: {
        String cubeName;
        try {
          ObjectInput in = call.getInputStream();
          cubeName = (String) in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        boolean result = server.isCubeAvailable(cubeName);
        try {
          ObjectOutput out = call.getResultStream(true);
          // writeBoolean sends a primitive boolean, which the caller must read with readBoolean.
          out.writeBoolean(result);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 19: {
        call.releaseInputStream();
        boolean loginOk = server.isLoginOk();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeBoolean(loginOk);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 20: {
        LogEvent rlogEntry;
        try {
          ObjectInput in = call.getInputStream();
          // The LogEvent class must be loadable on this side; otherwise ClassNotFoundException
          // becomes an UnmarshalException and logToClients is never called.
          rlogEntry = (LogEvent) in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        server.logToClients(rlogEntry);
        try {
          ObjectOutput out = call.getResultStream(true);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 21: {
        AccessInfo accInfo;
        try {
          ObjectInput in = call.getInputStream();
          accInfo = (AccessInfo) in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        // Only the AccessInfo that login returns is written back; the argument read above is not
        // sent back on its own.
        AccessInfo accessInfo = server.login(accInfo);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(accessInfo);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 22: {
        call.releaseInputStream();
        // resumeConnection takes no arguments and its boolean outcome is written as a primitive.
        boolean resumeOk = server.resumeConnection();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeBoolean(resumeOk);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 23: {
        boolean available;
        String cbName;
        try {
          ObjectInput in = call.getInputStream();
          // For setCubeAvailable the cube name String comes before the boolean, the reverse of
          // case 24, because each case follows its own method's parameter order.
          cbName = (String) in.readObject();
          available = in.readBoolean();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        server.setCubeAvailable(cbName, available);
        try {
          ObjectOutput out = call.getResultStream(true);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 24: {
        String fName;
        boolean doSuspend;
        try {
          ObjectInput in = call.getInputStream();
          // setCubeProfSuspend declares the boolean first, so here the boolean is read before the
          // file name.
          doSuspend = in.readBoolean();
          fName = (String) in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        server.setCubeProfSuspend(doSuspend, fName);
        try {
          ObjectOutput out = call.getResultStream(true);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 25: {
        RemoteLogListener rlListener;
        try {
          ObjectInput in = call.getInputStream();
          // The listener arrives through the same object stream as the other arguments and is
          // handed to setLogListener only after the input is released.
          rlListener = (RemoteLogListener) in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        server.setLogListener(rlListener);
        try {
          ObjectOutput out = call.getResultStream(true);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 26: {
        boolean suspend;
        try {
          ObjectInput in = call.getInputStream();
          // A single primitive boolean is read, so only IOException needs catching.
          suspend = in.readBoolean();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } finally {
          call.releaseInputStream();
        } 
        server.setServerProfSuspend(suspend);
        try {
          ObjectOutput out = call.getResultStream(true);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 27: {
        String parName;
        String groupName;
        String keyName;
        Object value;
        try {
          ObjectInput in = call.getInputStream();
          parName = (String) in.readObject();
          groupName = (String) in.readObject();
          keyName = (String) in.readObject();
          // The fourth argument is read without a cast, so any object that can be deserialized
          // reaches setValue, null included.
          value = in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        server.setValue(parName, groupName, keyName, value);
        try {
          ObjectOutput out = call.getResultStream(true);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 28: {
        int delaySec;
        try {
          ObjectInput in = call.getInputStream();
          // delaySec is a primitive int; the reply is sent only after shutDown returns, so the
          // caller waits for that call to complete.
          delaySec = in.readInt();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } finally {
          call.releaseInputStream();
        } 
        server.shutDown(delaySec);
        try {
          ObjectOutput out = call.getResultStream(true);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
      
      case 29: {
        AccessInfo accessInfo;
        try {
          ObjectInput in = call.getInputStream();
          accessInfo = (AccessInfo) in.readObject();
        } catch (IOException io) {
          throw new UnmarshalException("error unmarshalling arguments", io);
        } catch (ClassNotFoundException cnf) {
          throw new UnmarshalException("error unmarshalling arguments", cnf);
        } finally {
          call.releaseInputStream();
        } 
        // The String array from validateClient is written as one object, null included.
        String[] result = server.validateClient(accessInfo);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(result);
        } catch (IOException io) {
          throw new MarshalException("error marshalling return", io);
        } 
        return;
      }
    } 
    // Reached only when op is non-negative and outside 0 to 29, since every matching case returns
    // before this point.
    throw new UnmarshalException("invalid method number");
  }
}
