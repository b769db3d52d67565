/*
 * Receives incoming remote calls for a browser session on the server side under the skeleton-based
 * RMI protocol and routes each one to the matching method of a BrowserSessionImpl. dispatch first
 * settles the operation number, either from a per-method hash when opnum is negative or by
 * checking the interface hash otherwise. For each operation it reads the arguments, releases the
 * input stream, runs the server method and writes the result to the result stream. The numbers 0
 * to 10 follow the order of the operations array, and the client stub uses the same order, so the
 * two must be kept in step. A failure while reading becomes an UnmarshalException and a failure
 * while writing becomes a MarshalException.
 */
package dorvaza.o3.browser.impl;

import com.dorvaza.cs.server.SessionImpl;
import com.dorvaza.o3.olapserver.matrix.MatrixProvider;

import dorvaza.o3.schema.Metadata;
import dorvaza.util.env.AccessInfo;
import dorvaza.wt.grid.remote.Commander;
import dorvaza.wt.grid.remote.CommanderResult;
import dorvaza.wt.grid.remote.GridSessionImpl;
import dorvaza.wt.grid.remote.RmtGridModel;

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

/**
 * Has no instance fields; dispatch depends only on its arguments and on the static tables below.
 */
public final class BrowserSessionImpl_Skel
    implements Skeleton
{

    /**
     * Called once for each incoming call with the exported object, the open call, and either an
     * operation number or a negative number together with a method hash. The input stream is
     * always released before the server method runs, and the result stream is requested only after
     * it returns. An exception thrown by the server method propagates out of dispatch.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
    	// A negative opnum means the caller named the method by its method hash. Each known hash
    	// is turned into its index in operations, so the applyCommand hash gives 0 and the
    	// resumeConnection hash gives 10. An unknown hash is rejected before any argument is read.
    	if (opnum<0) {
    		if(hash==4213102375118655787L) {opnum=0;} else
    		if(hash==-5791435866744698102L) {opnum=1;} else
    		if(hash==-4742752445160157748L) {opnum=2;} else
    		if(hash==1250722334482368109L) {opnum=3;} else
    		if(hash==-3184779819072108193L) {opnum=4;} else
    		if(hash==-5430730912943177622L) {opnum=5;} else
    		if(hash==-2266248140138358649L) {opnum=6;} else
    		if(hash==2910544703784629649L) {opnum=7;} else
    		if(hash==4740946378208139250L) {opnum=8;} else
    		if(hash==1401242353314211500L) {opnum=9;} else
    		if(hash==-2868096886321855706L) {opnum=10;} else
    		throw new UnmarshalException("invalid method hash");
    		} else {
    			// A non-negative opnum is accepted as an index only when the caller's interface
    			// hash equals this value, which is the same one held in interfaceHash.
    			if(hash!=-8578714344482938971L)
    			throw new SkeletonMismatchException("interface hash mismatch");
    		}
        // Throws ClassCastException if the exported object is not a BrowserSessionImpl.
        BrowserSessionImpl server = (BrowserSessionImpl)obj;
        switch(opnum) {
        	case 0: // applyCommand(Commander)
            	{	
            		Commander arg1;
                	// The argument is read inside try/finally, so the input stream is released
                	// even when deserializing fails.
                	try {
                		ObjectInput in = call.getInputStream();
                		arg1 = (Commander)in.readObject();
                		} catch(IOException e) {
                			throw new UnmarshalException("error unmarshalling arguments", e);
                		} catch(ClassNotFoundException e) {
                			throw new UnmarshalException("error unmarshalling arguments", e);
                		} finally {
                		call.releaseInputStream();
                		}
                	// The method runs only after the input stream has been released, and its
                	// result is sent back as a serialized object.
                	CommanderResult $result = ((GridSessionImpl)server).applyCommand(arg1);
                try {
                	// Passing true marks the reply as a normal return rather than a thrown
                	// exception.
                	ObjectOutput out = call.getResultStream(true);
                	out.writeObject($result);
                } catch(IOException e) {
                	throw new MarshalException("error marshalling return", e);
                }
            	}
        	break;
        	case 1: // cancel()
                    {

        // There are no arguments, so the input stream is released at once.
        call.releaseInputStream();
        ((SessionImpl)server).cancel();
                    try {
                // The result stream is requested even though nothing is written, because that step
                // tells the client that the void call returned normally.
                ObjectOutput out = call.getResultStream(true);
            } catch(IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
                                        }
                                    break;
        	case 2: // close()
                    {

        call.releaseInputStream();
        server.close();
                    try {
                ObjectOutput out = call.getResultStream(true);
            } catch(IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
                                        }
                                    break;
        	case 3: // getGridModel()
            	{	
                	call.releaseInputStream();
            		RmtGridModel $result = ((GridSessionImpl)server).getGridModel();
                try {
                	ObjectOutput out = call.getResultStream(true);
                	out.writeObject($result);
                } catch(IOException e) {
                	throw new MarshalException("error marshalling return", e);
                }
            	}
            break;
        	case 4: // getMatrixProvider()
            	{	
                	call.releaseInputStream();
            		MatrixProvider $result = ((GridSessionImpl)server).getMatrixProvider();
                try {
                	ObjectOutput out = call.getResultStream(true);
                	out.writeObject($result);
                } catch(IOException e) {
                	throw new MarshalException("error marshalling return", e);
                }
            	}
            break;
        	case 5: // getMetadata()
            	{	
                	call.releaseInputStream();
            		Metadata $result = server.getMetadata();
                try {
                	ObjectOutput out = call.getResultStream(true);
                	out.writeObject($result);
                } catch(IOException e) {
                	throw new MarshalException("error marshalling return", e);
                }
            	}
            break;
        	case 6: // getSessionID()
                    {

        call.releaseInputStream();
        // The int is written as a raw primitive with writeInt, so the stub has to read it back
        // with readInt.
        int $result = ((SessionImpl)server).getSessionID();
                    try {
                ObjectOutput out = call.getResultStream(true);
                out.writeInt($result);
            } catch(IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
                                        }
                                    break;
        	case 7: // holdConnection(long)
                    {
                    long arg1;

        try {
            ObjectInput in = call.getInputStream();
            // The long is read as a primitive, which cannot raise ClassNotFoundException, so only
            // IOException needs mapping here.
            arg1 = in.readLong();
        } catch(IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
            call.releaseInputStream();
        }

        ((SessionImpl)server).holdConnection(arg1);
                    try {
                ObjectOutput out = call.getResultStream(true);
            } catch(IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
                                        }
                                    break;
        	case 8: // isLoginOk()
                    {

        call.releaseInputStream();
        // The boolean is written with writeBoolean and is read back on the client with
        // readBoolean.
        boolean $result = ((SessionImpl)server).isLoginOk();
                    try {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch(IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
                                        }
                                    break;
        	case 9: // login(AccessInfo)
            	{	
            		AccessInfo arg1;
                	try {
                		ObjectInput in = call.getInputStream();
                		arg1 = (AccessInfo)in.readObject();
                		} catch(IOException e) {
                			throw new UnmarshalException("error unmarshalling arguments", e);
                		} catch(ClassNotFoundException e) {
                			throw new UnmarshalException("error unmarshalling arguments", e);
                		} finally {
                		call.releaseInputStream();
                		}
                	// The AccessInfo returned by login is serialized back to the caller in full.
                	AccessInfo $result = ((SessionImpl)server).login(arg1);
                try {
                	ObjectOutput out = call.getResultStream(true);
                	out.writeObject($result);
                } catch(IOException e) {
                	throw new MarshalException("error marshalling return", e);
                }
            	}
        	break;
        	case 10: // resumeConnection()
                    {

        call.releaseInputStream();
        boolean $result = ((SessionImpl)server).resumeConnection();
                    try {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch(IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
                                        }
                                    break;
            default:
                // Reached only when the caller sends a non-negative opnum outside the range 0 to
                // 10.
                throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * The same value also appears as a literal in dispatch and in the stub's interfaceHash, so all
     * three must change together.
     */
    private static final long interfaceHash = -8578714344482938971L;

    /**
     * Entry i describes operation number i as dispatch uses it, and the order must match the
     * stub's operations array.
     */
    private static final Operation operations[] = {
		new Operation("dorvaza.wt.grid.remote.CommanderResult applyCommand(dorvaza.wt.grid.remote.Commander)"),
		new Operation("void cancel()"),
		new Operation("void close()"),
		new Operation("dorvaza.wt.grid.remote.RmtGridModel getGridModel()"),
		new Operation("com.dorvaza.o3.olapserver.matrix.MatrixProvider getMatrixProvider()"),
		new Operation("dorvaza.o3.schema.Metadata getMetadata()"),
		new Operation("int getSessionID()"),
		new Operation("void holdConnection(long)"),
		new Operation("boolean isLoginOk()"),
		new Operation("dorvaza.util.env.AccessInfo login(dorvaza.util.env.AccessInfo)"),
		new Operation("boolean resumeConnection()")
        };

    public BrowserSessionImpl_Skel()
    {
    }

    public Operation[] getOperations() {
		// Returns a copy of the array, so callers cannot reorder or replace entries in the shared
		// static table.
		return (Operation[]) operations.clone();
	}
}
