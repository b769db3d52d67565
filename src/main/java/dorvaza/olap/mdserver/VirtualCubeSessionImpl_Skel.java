/*
 * Receives remote calls for a VirtualCubeSessionImpl and turns each one into a local method call
 * on it. dispatch first settles which of the sixteen operations is meant. When the operation
 * number is negative it uses a per-method hash; otherwise it uses the number itself after checking
 * the whole-interface hash. It then reads that operation's arguments from the call's input stream
 * in declared order, releases the input, invokes the matching server method, and writes any return
 * value to a result stream opened for a normal return. Stream read failures become
 * UnmarshalException and write failures become MarshalException, while exceptions thrown by the
 * server methods pass out of dispatch unchanged.
 */
package dorvaza.olap.mdserver;

// skeleton class generated for dorvaza.olap.mdserver.VirtualCubeSessionImpl
public final class VirtualCubeSessionImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * Signatures are listed in the same order as the case numbers in dispatch, so index n here
     * describes case n. Inserting or reordering an entry without renumbering the hash mapping and
     * the cases would make the two disagree.
     */
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("void cancel()"),
        new java.rmi.server.Operation("void close()"),
        new java.rmi.server.Operation("com.dorvaza.o3.plugin.O3ViewModelExtension createExtension(java.lang.String, java.lang.Object)"),
        new java.rmi.server.Operation("dorvaza.olap.mdserver.CubeSessionInfo getCubeSessionInfo(int)"),
        new java.rmi.server.Operation("dorvaza.olap.mdserver.rules.CubeInfo getFailedRules()[]"),
        new java.rmi.server.Operation("java.lang.String getHelpURL()"),
        new java.rmi.server.Operation("dorvaza.o3.schema.Metadata getMetadata()"),
        new java.rmi.server.Operation("dorvaza.util.io.RemoteInputStream getResourceAsStream(java.lang.String)"),
        new java.rmi.server.Operation("int getSessionID()"),
        new java.rmi.server.Operation("void holdConnection(long)"),
        new java.rmi.server.Operation("boolean isLoginOk()"),
        new java.rmi.server.Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"),
        new java.rmi.server.Operation("boolean resumeConnection()"),
        new java.rmi.server.Operation("dorvaza.o3.schema.QueryResult run(dorvaza.o3.schema.QueryDefView)"),
        new java.rmi.server.Operation("dorvaza.o3.schema.QueryResult run(dorvaza.o3.schema.XQuery, boolean)"),
        new java.rmi.server.Operation("java.lang.String run(java.lang.String)")
    };
    
    /**
     * Compared with the incoming hash only when the caller passes a non-negative operation number.
     * A mismatch means the caller's view of the method set differs from this one, so the call is
     * refused before anything is read.
     */
    private static final long interfaceHash = 398729731144279985L;
    
    public java.rmi.server.Operation[] getOperations() {
        // Returns a copy so that no caller can replace entries in the static array shared by every
        // instance.
        return (java.rmi.server.Operation[]) operations.clone();
    }
    
    /**
     * objParam must be a VirtualCubeSessionImpl, or the cast below fails with ClassCastException.
     * Whether hash names a single method or the whole interface depends on the sign of opnum.
     */
    public void dispatch(java.rmi.Remote objParam, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws java.lang.Exception {
        // A negative opnum means the method is named by its own hash, and each known hash is
        // mapped to the index of its entry in operations. For example, opnum -1 with hash
        // -2266248140138358649L becomes 8, which reaches getSessionID and replies with an int.
        if (opnum < 0) {
            if (hash == -5791435866744698102L) {
                opnum = 0;
            } else if (hash == -4742752445160157748L) {
                opnum = 1;
            } else if (hash == -5991108110953197775L) {
                opnum = 2;
            } else if (hash == -6670958395733875281L) {
                opnum = 3;
            } else if (hash == 5351290944488986546L) {
                opnum = 4;
            } else if (hash == 2700812193442347229L) {
                opnum = 5;
            } else if (hash == -5430730912943177622L) {
                opnum = 6;
            } else if (hash == -8492289483432164923L) {
                opnum = 7;
            } else if (hash == -2266248140138358649L) {
                opnum = 8;
            } else if (hash == 2910544703784629649L) {
                opnum = 9;
            } else if (hash == 4740946378208139250L) {
                opnum = 10;
            } else if (hash == 1401242353314211500L) {
                opnum = 11;
            } else if (hash == -2868096886321855706L) {
                opnum = 12;
            } else if (hash == -1428482758492152079L) {
                opnum = 13;
            } else if (hash == 1348975738750529552L) {
                opnum = 14;
            } else if (hash == -4699724476772883012L) {
                opnum = 15;
            } else {
                // An unknown method hash is rejected here, before the input stream is read or the
                // server object is cast.
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else {
            // With a non-negative opnum the index is used as given, so this hash is the only check
            // that both sides agree on the numbering.
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }
        
        // Cast once, after the operation is settled, so every case below calls the same server
        // instance.
        dorvaza.olap.mdserver.VirtualCubeSessionImpl server = (dorvaza.olap.mdserver.VirtualCubeSessionImpl) objParam;
        switch (opnum) {
        case 0: // cancel()
        {
            // cancel takes no arguments, so the input is released at once, before the server
            // method runs.
            call.releaseInputStream();
            server.cancel();
            try {
                // Opening the result stream with true marks a normal return. For a void method
                // nothing more is written, and the returned stream is not used.
                java.io.ObjectOutput out = call.getResultStream(true);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 1: // close()
        {
            call.releaseInputStream();
            // If close throws, the exception leaves dispatch before any result stream is opened.
            server.close();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 2: // createExtension(java.lang.String, java.lang.Object)
        {
            // Arguments are read in parameter order, String then Object. The caller must have
            // written them in the same order, or the casts below fail with ClassCastException.
            java.lang.String $param_String_1;
            java.lang.Object $param_Object_2;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $param_String_1 = (java.lang.String) in.readObject();
                $param_Object_2 = (java.lang.Object) in.readObject();
            } catch (java.io.IOException ex) {
                // Both read failures and unknown classes in the stream are reported the same way,
                // as UnmarshalException carrying the cause.
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                // Released in finally, so the input stream is freed even when unmarshalling fails.
                // It is also freed before the server method runs rather than held during it.
                call.releaseInputStream();
            }
            // Any exception from createExtension propagates out of dispatch, and no result is
            // written.
            com.dorvaza.o3.plugin.O3ViewModelExtension $result = server.createExtension($param_String_1, $param_Object_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 3: // getCubeSessionInfo(int)
        {
            int $param_int_1;
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The int is read as a raw primitive rather than an object, so only IOException
                // can occur and there is no ClassNotFoundException branch.
                $param_int_1 = in.readInt();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                call.releaseInputStream();
            }
            dorvaza.olap.mdserver.CubeSessionInfo $result = server.getCubeSessionInfo($param_int_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 4: // getFailedRules()
        {
            call.releaseInputStream();
            // The whole array is written as one object; a null return is written as null.
            dorvaza.olap.mdserver.rules.CubeInfo[] $result = server.getFailedRules();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 5: // getHelpURL()
        {
            call.releaseInputStream();
            // A String result goes through writeObject like any object, so a null help URL is
            // written as null.
            java.lang.String $result = server.getHelpURL();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 6: // getMetadata()
        {
            call.releaseInputStream();
            dorvaza.o3.schema.Metadata $result = server.getMetadata();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 7: // getResourceAsStream(java.lang.String)
        {
            java.lang.String $param_String_1;
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The resource name may arrive as null; it is handed to the server unchecked.
                $param_String_1 = (java.lang.String) in.readObject();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                call.releaseInputStream();
            }
            // Only one resource is requested per call, and the returned RemoteInputStream is
            // written like any other result.
            dorvaza.util.io.RemoteInputStream $result = server.getResourceAsStream($param_String_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 8: // getSessionID()
        {
            call.releaseInputStream();
            // No arguments are read for getSessionID, and the session id comes back as a
            // primitive.
            int $result = server.getSessionID();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                // Primitive results use the matching typed write, so the caller must read an int
                // here, not an object.
                out.writeInt($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 9: // holdConnection(long)
        {
            long $param_long_1;
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The long argument is read with readLong, matching the eight bytes the caller
                // writes for it.
                $param_long_1 = in.readLong();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                call.releaseInputStream();
            }
            // holdConnection is void, so the reply consists only of the normal-return marker
            // below.
            server.holdConnection($param_long_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 10: // isLoginOk()
        {
            call.releaseInputStream();
            boolean $result = server.isLoginOk();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                // Written with writeBoolean, so the reply is a single primitive rather than a
                // Boolean object.
                out.writeBoolean($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 11: // login(dorvaza.util.env.AccessInfo)
        {
            dorvaza.util.env.AccessInfo $param_AccessInfo_1;
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The AccessInfo arrives as a deserialized copy. Changes the server makes to it
                // reach the caller only through the object written back as the result.
                $param_AccessInfo_1 = (dorvaza.util.env.AccessInfo) in.readObject();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                call.releaseInputStream();
            }
            // login returns its own AccessInfo, which may differ from the one passed in; the
            // caller sees only what is written below.
            dorvaza.util.env.AccessInfo $result = server.login($param_AccessInfo_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 12: // resumeConnection()
        {
            call.releaseInputStream();
            // resumeConnection's outcome goes back as a plain boolean, just as isLoginOk's does.
            boolean $result = server.resumeConnection();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 13: // run(dorvaza.o3.schema.QueryDefView)
        {
            dorvaza.o3.schema.QueryDefView $param_QueryDefView_1;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $param_QueryDefView_1 = (dorvaza.o3.schema.QueryDefView) in.readObject();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                call.releaseInputStream();
            }
            // The three run overloads are told apart only by opnum or method hash, never by
            // inspecting the arguments. Cases 13, 14 and 15 therefore each read exactly the layout
            // their own signature fixes.
            dorvaza.o3.schema.QueryResult $result = server.run($param_QueryDefView_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 14: // run(dorvaza.o3.schema.XQuery, boolean)
        {
            dorvaza.o3.schema.XQuery $param_XQuery_1;
            boolean $param_boolean_2;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $param_XQuery_1 = (dorvaza.o3.schema.XQuery) in.readObject();
                // The boolean follows the XQuery object in the stream and must be read after it.
                // Reading them in the other order would misinterpret the bytes.
                $param_boolean_2 = in.readBoolean();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                call.releaseInputStream();
            }
            // The flag is passed through unchanged; its meaning is settled inside the server's run
            // method.
            dorvaza.o3.schema.QueryResult $result = server.run($param_XQuery_1, $param_boolean_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        case 15: // run(java.lang.String)
        {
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
            // This overload takes and returns plain strings, so both directions use readObject and
            // writeObject with String casts.
            java.lang.String $result = server.run($param_String_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }
        
        default:
            // Reached only when a non-negative opnum above 15 has passed the interface hash check,
            // since every mapped hash yields a value from 0 to 15.
            throw new java.rmi.UnmarshalException("invalid method number");
        }
        
    }
}
