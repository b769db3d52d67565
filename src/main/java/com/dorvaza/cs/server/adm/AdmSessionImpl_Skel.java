/*
 * Receives incoming remote calls for an AdmSessionImpl object and turns each one into a direct
 * call on that object. dispatch first settles which operation is meant. If opnum is negative it
 * uses the per-method hash; otherwise it uses opnum itself after checking the interface hash. It
 * then casts the target, reads the arguments from the call's input stream, invokes the matching
 * session method and writes any return value to the result stream. The operations table and the
 * switch share one index scheme, so table position 0 is case 0, and so on through 18. The skeleton
 * keeps no per-call state; everything lives in the RemoteCall and the target.
 */
package com.dorvaza.cs.server.adm;

/**
 * Implements the java.rmi.server.Skeleton contract, so the RMI runtime can ask it for its
 * operation list and hand it calls to dispatch.
 */
public final class AdmSessionImpl_Skel
    implements java.rmi.server.Skeleton {
  /**
   * Signatures of the 19 remote operations, ordered by method name. An operation's index here is
   * the opnum handled by the matching case in dispatch, so inserting or reordering entries means
   * renumbering both the hash mapping and the switch.
   */
  private static final java.rmi.server.Operation[] operations = {
    new java.rmi.server.Operation("void cancel()"),
    new java.rmi.server.Operation("void close()"),
    new java.rmi.server.Operation(
        "com.dorvaza.cs.server.stats.StatsSet getClientStats()"),
    new java.rmi.server.Operation("dorvaza.config.RemoteConfig " +
      "getConfig(java.lang.String)"),
    new java.rmi.server.Operation("int getCurrentClientsCount()"),
    new java.rmi.server.Operation(
        "dorvaza.config.Group getParams(java.lang.String, java.lang.String)"),
    new java.rmi.server.Operation(
        "com.dorvaza.cs.server.stats.ServerStats getServerStats()"),
    new java.rmi.server.Operation("com.dorvaza.cs.server.stats.StatsSet " +
      "getServiceStats(java.lang.String)"),
    new java.rmi.server.Operation("int getSessionID()"),
    new java.rmi.server.Operation("java.lang.Object " +
      "getValue(java.lang.String, java.lang.String, java.lang.String)"),
    new java.rmi.server.Operation("void holdConnection(long)"),
    new java.rmi.server.Operation("boolean isLoginOk()"),
    new java.rmi.server.Operation(
        "void logToClients(dorvaza.util.log.LogEvent)"),
    new java.rmi.server.Operation(
        "dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"),
    new java.rmi.server.Operation("boolean resumeConnection()"),
    new java.rmi.server.Operation(
        "void setLogListener(dorvaza.util.log.RemoteLogListener)"),
    new java.rmi.server.Operation("void setValue(java.lang.String, " +
      "java.lang.String, java.lang.String, java.lang.Object)"),
    new java.rmi.server.Operation("void shutDown(int)"),
    new java.rmi.server.Operation(
        "java.lang.String validateClient(dorvaza.util.env.AccessInfo)[]")
  };
  /**
   * Compared against the hash sent with calls that carry a non-negative opnum; a different value
   * refuses the call because the caller expects a different interface.
   */
  private static final long interfaceHash =  -3994693751650551884L;

  public java.rmi.server.Operation[] getOperations() {
    // Returns a copy of the array so callers cannot replace entries in the shared static table;
    // the Operation objects themselves are still shared.
    return (java.rmi.server.Operation[]) operations.clone();
  }

  /**
   * Entry point for one remote call: obj is the exported target, call carries the marshalled
   * arguments and receives the result, and opnum with hash identify the method. Exceptions from
   * unmarshalling, from the session method or from marshalling the result all leave through the
   * declared throws clause.
   */
  public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
      throws java.lang.Exception {
    // A negative opnum means the method is named only by its hash. Each known value below is
    // translated to the index the switch uses; for example, the first value becomes 0, the cancel
    // operation.
    if (opnum < 0) {
      if (hash == -5791435866744698102L) {
        opnum = 0;
      } else if (hash == -4742752445160157748L) {
        opnum = 1;
      } else if (hash == -2966724913384067240L) {
        opnum = 2;
      } else if (hash == -2608759334731363884L) {
        opnum = 3;
      } else if (hash == -6942544005176981599L) {
        opnum = 4;
      } else if (hash == -7230862752183480458L) {
        opnum = 5;
      } else if (hash == 6805626092074540260L) {
        opnum = 6;
      } else if (hash == -8034272315153003142L) {
        opnum = 7;
      } else if (hash == -2266248140138358649L) {
        opnum = 8;
      } else if (hash == -761462231696240892L) {
        opnum = 9;
      } else if (hash == 2910544703784629649L) {
        opnum = 10;
      } else if (hash == 4740946378208139250L) {
        opnum = 11;
      } else if (hash == -3656633496553248788L) {
        opnum = 12;
      } else if (hash == 1401242353314211500L) {
        opnum = 13;
      } else if (hash == -2868096886321855706L) {
        opnum = 14;
      } else if (hash == -955333746243857935L) {
        opnum = 15;
      } else if (hash == -2226354674299589000L) {
        opnum = 16;
      } else if (hash == 1128034211908671709L) {
        opnum = 17;
      } else if (hash == 2746545866757923953L) {
        opnum = 18;
      } else {
        // An unknown hash ends the call before the target is touched, so no session method runs.
        throw new java.rmi.UnmarshalException("invalid method hash");
      }
    } else {
      // With an explicit opnum the per-method hash is not consulted; instead the whole-interface
      // hash must match.
      if (hash != interfaceHash)
        throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
    }

    // Throws ClassCastException if the exported object is not an AdmSessionImpl; the variable name
    // refers to the session, not to the ServerImpl it wraps.
    AdmSessionImpl server = (AdmSessionImpl) obj;
    switch (opnum) {
      case 0: { // cancel()V
        // Operations without arguments release the input stream before invoking the method,
        // freeing the incoming data as early as possible.
        call.releaseInputStream();
        server.cancel();
        try {
          // Opening the result stream with true marks a normal return. A void method writes
          // nothing further, but the stream must still be obtained so the caller receives the
          // completion.
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 1: { // close()V
        call.releaseInputStream();
        server.close();
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 2: { // getClientStats()Lcom/dorvaza/cs/server/stats/StatsSet;
        call.releaseInputStream();
        // Any RemoteException or runtime exception from the session method propagates out of
        // dispatch before a result stream is opened.
        com.dorvaza.cs.server.stats.StatsSet $result = server.getClientStats();
        try {
          java.io.ObjectOutput out = call.getResultStream(true);
          out.writeObject($result);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 3: { // getConfig(Ljava/lang/String;)Lideasoft/config/RemoteConfig;
        // (java.lang.String)
        java.lang.String $param_String_1;
        // Argument reads sit in a try whose IOException and ClassNotFoundException become
        // UnmarshalException, so an unreadable or unloadable argument never reaches the session.
        try {
          java.io.ObjectInput in = call.getInputStream();
          $param_String_1 = (java.lang.String) in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } finally {
          // The finally block releases the input stream on both success and failure, and it does
          // so before the session method runs.
          call.releaseInputStream();
        }
        // getConfig returns null when the server has no such config and otherwise a
        // RemoteConfigImpl wrapper; either result is written with writeObject.
        dorvaza.config.RemoteConfig $result = server.getConfig($param_String_1);
        try {
          java.io.ObjectOutput out = call.getResultStream(true);
          out.writeObject($result);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 4: { // getCurrentClientsCount()I
        call.releaseInputStream();
        int $result = server.getCurrentClientsCount();
        try {
          java.io.ObjectOutput out = call.getResultStream(true);
          // Primitive results are written with the matching primitive call, so the caller must
          // read an int here, not an object.
          out.writeInt($result);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 5: { // getParams(Ljava/lang/String;Ljava/lang/String;)Lideasoft/config/Group;
        // (java.lang.String, java.lang.String)
        java.lang.String $param_String_1;
        java.lang.String $param_String_2;
        try {
          java.io.ObjectInput in = call.getInputStream();
          $param_String_1 = (java.lang.String) in.readObject();
          // Arguments are read in declaration order; swapping these reads would pass the group
          // name as the config name.
          $param_String_2 = (java.lang.String) in.readObject();

        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } finally {
          call.releaseInputStream();
        }
        dorvaza.config.Group $result = server.getParams($param_String_1, $param_String_2);
        try {
          java.io.ObjectOutput out = call.getResultStream(true);
          out.writeObject($result);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 6: { // getServerStats()Lcom/dorvaza/cs/server/stats/ServerStats;
        call.releaseInputStream();
        com.dorvaza.cs.server.stats.ServerStats $result = server.getServerStats();
        try {
          java.io.ObjectOutput out = call.getResultStream(true);
          out.writeObject($result);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 7: { // getServiceStats(Ljava/lang/String;)Lcom/dorvaza/cs/server/stats/StatsSet;
        // (java.lang.String)
        java.lang.String $param_String_1;
        try {
          java.io.ObjectInput in = call.getInputStream();
          $param_String_1 = (java.lang.String) in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } finally {
          call.releaseInputStream();
        }
        // An unknown service name surfaces here as a RemoteException thrown by getServiceStats,
        // which wraps the UnavailableServiceException.
        com.dorvaza.cs.server.stats.StatsSet $result = server.getServiceStats($param_String_1);
        try {
          java.io.ObjectOutput out = call.getResultStream(true);
          out.writeObject($result);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 8: { // getSessionID()I
        call.releaseInputStream();
        // getSessionID, holdConnection, isLoginOk, login and resumeConnection are not declared in
        // AdmSessionImpl itself; they are reached on it through its superclass chain.
        int $result = server.getSessionID();
        try {
          java.io.ObjectOutput out = call.getResultStream(true);
          out.writeInt($result);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 9: { // getValue(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/Object;
        // (java.lang.String, java.lang.String, java.lang.String)
        java.lang.String $param_String_1;
        java.lang.String $param_String_2;
        java.lang.String $param_String_3;
        try {
          java.io.ObjectInput in = call.getInputStream();
          $param_String_1 = (java.lang.String) in.readObject();
          $param_String_2 = (java.lang.String) in.readObject();
          $param_String_3 = (java.lang.String) in.readObject();

        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } finally {
          call.releaseInputStream();
        }
        java.lang.Object $result = server.getValue($param_String_1, $param_String_2, $param_String_3);
        try {
          java.io.ObjectOutput out = call.getResultStream(true);
          out.writeObject($result);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 10: { // holdConnection(J)V
        // (long)
        long $param_long_1;
        try {
          java.io.ObjectInput in = call.getInputStream();
          // A long argument is read with readLong, which loads no classes, so only IOException
          // needs handling here.
          $param_long_1 = in.readLong();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } finally {
          call.releaseInputStream();
        }
        server.holdConnection($param_long_1);
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 11: { // isLoginOk()Z
        call.releaseInputStream();
        boolean $result = server.isLoginOk();
        try {
          java.io.ObjectOutput out = call.getResultStream(true);
          // Boolean results go out through writeBoolean, matching the primitive return type.
          out.writeBoolean($result);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 12: { // logToClients(Lideasoft/util/log/LogEvent;)V
        // (dorvaza.util.log.LogEvent)
        dorvaza.util.log.LogEvent $param_LogEvent_1;
        try {
          java.io.ObjectInput in = call.getInputStream();
          $param_LogEvent_1 = (dorvaza.util.log.LogEvent) in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } finally {
          call.releaseInputStream();
        }
        // The deserialized event is passed straight to the session, which forwards it to the
        // server's logToClients.
        server.logToClients($param_LogEvent_1);
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 13: { // login(Lideasoft/util/env/AccessInfo;)Lideasoft/util/env/AccessInfo;
        // (dorvaza.util.env.AccessInfo)
        dorvaza.util.env.AccessInfo $param_AccessInfo_1;
        try {
          java.io.ObjectInput in = call.getInputStream();
          $param_AccessInfo_1 = (dorvaza.util.env.AccessInfo) in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } finally {
          call.releaseInputStream();
        }
        // The AccessInfo produced by login is serialized back to the caller with writeObject.
        dorvaza.util.env.AccessInfo $result = server.login($param_AccessInfo_1);
        try {
          java.io.ObjectOutput out = call.getResultStream(true);
          out.writeObject($result);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 14: { // resumeConnection()Z
        call.releaseInputStream();
        boolean $result = server.resumeConnection();
        try {
          java.io.ObjectOutput out = call.getResultStream(true);
          out.writeBoolean($result);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 15: { // setLogListener(Lideasoft/util/log/RemoteLogListener;)V
        // (dorvaza.util.log.RemoteLogListener)
        dorvaza.util.log.RemoteLogListener $param_RemoteLogListener_1;
        try {
          java.io.ObjectInput in = call.getInputStream();
          // The listener argument may arrive as null. AdmSessionImpl.setLogListener treats null as
          // switching remote logging off, but only when the remotelog property is enabled.
          $param_RemoteLogListener_1 = (dorvaza.util.log.RemoteLogListener) in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } finally {
          call.releaseInputStream();
        }
        server.setLogListener($param_RemoteLogListener_1);
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 16: { // setValue(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V
        // (java.lang.String, java.lang.String, java.lang.String, java.lang.Object)
        java.lang.String $param_String_1;
        java.lang.String $param_String_2;
        java.lang.String $param_String_3;
        java.lang.Object $param_Object_4;
        try {
          java.io.ObjectInput in = call.getInputStream();
          $param_String_1 = (java.lang.String) in.readObject();
          $param_String_2 = (java.lang.String) in.readObject();
          $param_String_3 = (java.lang.String) in.readObject();
          // The value is read as a plain Object with no cast, so whatever type the caller sends is
          // handed to setValue unchanged.
          $param_Object_4 = in.readObject();

        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } finally {
          call.releaseInputStream();
        }
        // A PropertyVetoException from setValue is not caught here and leaves dispatch like the
        // other checked exceptions.
        server.setValue($param_String_1, $param_String_2, $param_String_3, $param_Object_4);
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 17: { // shutDown(I)V
        // (int)
        int $param_int_1;
        try {
          java.io.ObjectInput in = call.getInputStream();
          // The graceful timeout is read as a primitive int and passed to shutDown, which detaches
          // the log listener and has AdmService start a ShutDownTask.
          $param_int_1 = in.readInt();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } finally {
          call.releaseInputStream();
        }
        server.shutDown($param_int_1);
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      case 18: { // validateClient(Lideasoft/util/env/AccessInfo;)[Ljava/lang/String;
        // (dorvaza.util.env.AccessInfo)
        dorvaza.util.env.AccessInfo $param_AccessInfo_1;
        try {
          java.io.ObjectInput in = call.getInputStream();
          $param_AccessInfo_1 = (dorvaza.util.env.AccessInfo) in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
        } finally {
          call.releaseInputStream();
        }
        // The String array from validateClient is written as a single serialized object.
        java.lang.String[] $result = server.validateClient($param_AccessInfo_1);
        try {
          java.io.ObjectOutput out = call.getResultStream(true);
          out.writeObject($result);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;
      }
      default:
        // Reached only when a non-negative opnum outside 0 to 18 passes the interface hash check,
        // since every hash branch above assigns a value from 0 to 18.
        throw new java.rmi.UnmarshalException("invalid method number");
    }

  }
}
