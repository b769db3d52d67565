/*
 * Server-side RMI dispatcher for CommandableRemoteTreeExportImpl. dispatch maps an incoming call
 * to one of four operations. When opnum is negative it matches the method hash; otherwise it uses
 * the operation number after checking the interface hash. It then unmarshals the arguments,
 * invokes the server object and marshals the return value. The operations table must stay in the
 * same order as the stub's, because operation numbers index it.
 */
package dorvaza.olap.organizer;

import dorvaza.remotetree.ImportableTree;
import dorvaza.remotetree.RemoteTreeExportImpl;
import dorvaza.remotetree.TradeableNode;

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

public final class CommandableRemoteTreeExportImpl_Skel implements Skeleton {
  /**
   * An entry's position in this array is the operation number used by dispatch and by the stub's
   * older call path.
   */
  private static final Operation[] operations = {
    new Operation("dorvaza.olap.organizer.CommandResult execute(dorvaza.olap.organizer.Command)"),
    new Operation("dorvaza.remotetree.TradeableNode expandNode(int)[]"),
    new Operation("dorvaza.remotetree.TradeableNode getRoot()"),
    new Operation("dorvaza.remotetree.ImportableTree getTree()")
  };
  
  private static final long interfaceHash = 8349206818316319788L;
  
  public Operation[] getOperations() {
    return (Operation[]) operations.clone();
  }
  
  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
      throws Exception
  {
    // A negative opnum means the client identified the method by hash. A non-negative opnum means
    // the client sent an index plus the interface hash, which must match exactly.
    if (opnum < 0) {
      if (hash == -7194756045107565285L)
	opnum = 0;
      else if (hash == -2473040701285022935L)
	opnum = 1;
      else if (hash == -5859588902265911865L)
	opnum = 2;
      else if (hash == 103638247524976495L)
	opnum = 3;
      else
	throw new UnmarshalException("invalid method hash");
    } else {
      if (hash != interfaceHash)
	throw new SkeletonMismatchException("interface hash mismatch");
    }

    CommandableRemoteTreeExportImpl server = (CommandableRemoteTreeExportImpl) obj;
    switch (opnum) {
    case 0: // execute(Command)
      {
	Command command;
	dorvaza.olap.organizer.CommandResult result;
	try {
	  ObjectInput in = call.getInputStream();
	  // The finally block releases the input stream whether or not reading succeeds, and does so
	  // before the server method runs.
	  command = (Command) in.readObject();
	} catch (IOException e) {
	  throw new UnmarshalException("error unmarshalling arguments", e);
	} catch (ClassNotFoundException e) {
	  throw new UnmarshalException("error unmarshalling arguments", e);
	} finally {
	  call.releaseInputStream();
	}
	// Exceptions thrown by execute, including CommandException, propagate out of dispatch to the
	// RMI runtime.
	result = server.execute(command);
	try {
	  // Passing true marks the result stream as a normal return rather than an exception.
	  ObjectOutput out = call.getResultStream(true);
	  out.writeObject(result);
	} catch (IOException e) {
	  throw new MarshalException("error marshalling return", e);
	}
	break;
      }

    case 1: // expandNode(int)
      {
	int nodeId;
	dorvaza.remotetree.TradeableNode nodes[];
	try {
	  ObjectInput in = call.getInputStream();
	  nodeId = in.readInt();
	} catch (IOException e) {
	  throw new UnmarshalException("error unmarshalling arguments", e);
	} finally {
	  call.releaseInputStream();
	}
	// The cast reaches the inherited RemoteTreeExportImpl implementation of expandNode.
	nodes = ((RemoteTreeExportImpl)server).expandNode(nodeId);
	try {
	  ObjectOutput out = call.getResultStream(true);
	  out.writeObject(nodes);
	} catch (IOException e) {
	  throw new MarshalException("error marshalling return", e);
	}
	break;
      }

    case 2: // getRoot()
      {
	// getRoot takes no arguments, so the input stream is released at once.
	call.releaseInputStream();
	dorvaza.remotetree.TradeableNode root = ((RemoteTreeExportImpl)server).getRoot();
	try {
	  ObjectOutput out = call.getResultStream(true);
	  out.writeObject(root);
	} catch (IOException e) {
	  throw new MarshalException("error marshalling return", e);
	}
	break;
      }

    case 3: // getTree()
      {
	call.releaseInputStream();
	dorvaza.remotetree.ImportableTree tree = ((RemoteTreeExportImpl)server).getTree();
	try {
	  ObjectOutput out = call.getResultStream(true);
	  out.writeObject(tree);
	} catch (IOException e) {
	  throw new MarshalException("error marshalling return", e);
	}
	break;
      }

    default:
      // Reached when opnum is outside 0 to 3.
      throw new UnmarshalException("invalid method number");
    }
  }
}
