/*
 * Client-side proxy for a remote browser session: each method forwards its call over RMI to the
 * server object and returns the decoded result. A static initializer decides, when the class
 * loads, whether RemoteRef offers the reflective invoke that takes a Method and a method hash. If
 * it does, every call goes through that single invoke. If it does not, each method opens a
 * RemoteCall by operation number with interfaceHash, writes its arguments, invokes, reads the
 * result and calls done. The operation numbers and method hashes must match the ones that the
 * server skeleton's dispatch recognises.
 */
package dorvaza.o3.browser.impl;

import com.dorvaza.cs.Session;
import com.dorvaza.o3.olapserver.matrix.MatrixProvider;

import dorvaza.o3.schema.Metadata;
import dorvaza.util.env.AccessInfo;
import dorvaza.util.env.RemoteLoginRequestor;
import dorvaza.wt.grid.remote.Commander;
import dorvaza.wt.grid.remote.CommanderResult;
import dorvaza.wt.grid.remote.GridSession;
import dorvaza.wt.grid.remote.RmtGridModel;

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

/**
 * Implements BrowserSession, GridSession and Session, so one proxy serves all of these remote
 * interfaces through the ref it inherits from RemoteStub.
 */
public final class BrowserSessionImpl_Stub extends RemoteStub
    implements BrowserSession, GridSession, Session, Remote
{
    // RMI specific static fields.
    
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



	/**
	 * Sent with every call on the RemoteCall path, where the skeleton requires it to equal its own
	 * interface hash.
	 */
	private static final long interfaceHash = -8578714344482938971L;
	/**
	 * Fixes the serialization version of the stub class for when the stub is sent between JVMs.
	 */
	private static final long serialVersionUID = 2L;

	/**
	 * Set once in the static initializer, and true only when the reflective invoke exists and
	 * every Method lookup below has succeeded.
	 */
	private static boolean useNewInvoke;

	/**
	 * Method handles for the reflective path; if any one lookup fails, that path is turned off for
	 * every method.
	 */
	private static java.lang.reflect.Method applyCommandMethod;

	private static java.lang.reflect.Method cancelMethod;

	private static java.lang.reflect.Method closeMethod;

	private static java.lang.reflect.Method getGridModelMethod;

	private static java.lang.reflect.Method getMatrixProviderMethod;

	private static java.lang.reflect.Method getMetadataMethod;

	private static java.lang.reflect.Method getSessionIDMethod;

	private static java.lang.reflect.Method holdConnectionMethod;

	private static java.lang.reflect.Method isLoginOkMethod;

	private static java.lang.reflect.Method loginMethod;

	private static java.lang.reflect.Method resumeConnectionMethod;

	static
	{
		try
		{
			// Probes for the four-argument invoke to decide which calling protocol the RMI runtime
			// in use supports.
			java.rmi.server.RemoteRef.class.getMethod("invoke", new Class[] {
				java.rmi.Remote.class,
				java.lang.reflect.Method.class,
				java.lang.Object[].class,
				long.class
			});
			// This is set to true before the lookups run, so a later NoSuchMethodException can
			// still turn it back to false.
			useNewInvoke = true;
			// applyCommand is looked up on GridSession, login on RemoteLoginRequestor, getMetadata
			// on BrowserSession, and the rest on Session.
			applyCommandMethod = GridSession.class.getMethod("applyCommand", new Class[] {
				dorvaza.wt.grid.remote.Commander.class
			});
			BrowserSessionImpl_Stub.cancelMethod = Session.class.getMethod("cancel", new Class[] {});
			closeMethod = Session.class.getMethod("close", new Class[] {});
			getGridModelMethod = GridSession.class.getMethod("getGridModel", new Class[] {});
			getMatrixProviderMethod = GridSession.class.getMethod("getMatrixProvider", new Class[] {});
			getMetadataMethod = BrowserSession.class.getMethod("getMetadata", new Class[] {});
			getSessionIDMethod = Session.class.getMethod("getSessionID", new Class[] {});
			holdConnectionMethod = Session.class.getMethod("holdConnection", new Class[] {
				long.class
			});
			isLoginOkMethod = Session.class.getMethod("isLoginOk", new Class[] {});
			loginMethod = RemoteLoginRequestor.class.getMethod("login", new Class[] {
				dorvaza.util.env.AccessInfo.class
			});
			resumeConnectionMethod = Session.class.getMethod("resumeConnection", new Class[] {});
		}
		catch(NoSuchMethodException e)
		{
			// Any missing method, whether it is invoke or one of the interface methods, leaves
			// every call on the RemoteCall path.
			useNewInvoke = false;
		}
	}

    public BrowserSessionImpl_Stub()
    {
    }

    /**
     * Binds the proxy to the remote reference that every method below uses.
     */
    public BrowserSessionImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

    // java.rmi.Remote methods (implementation of dorvaza.o3.browser.impl.BrowserSession)
    public CommanderResult applyCommand(Commander arg0)
        throws RemoteException
    {
		try {
			if (useNewInvoke) {
				// On the reflective path the runtime marshals the argument array, and the long
				// literal is the method hash that the skeleton maps to operation 0.
				Object $result = ref.invoke(this, applyCommandMethod, new Object[] {arg0}, 4213102375118655787L);
				return ((dorvaza.wt.grid.remote.CommanderResult) $result);
			}
			// On the RemoteCall path the skeleton receives operation number 0 and checks
			// interfaceHash instead of a method hash.
			RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
			try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (IOException e) {
						throw new MarshalException("error marshalling arguments", e);
				}
			// Sends the call and waits for the reply; an exception thrown on the server surfaces
			// from this call.
			ref.invoke(call);
			try {
					ObjectInput in = call.getInputStream();
					Object $result = in.readObject();
					return ((CommanderResult) $result);
				} catch (IOException e) {
							throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
							throw new UnmarshalException("error unmarshalling return", e);					
				} finally {
							// done is called even when reading or casting the result fails.
							ref.done(call);
				}
			} catch (RuntimeException e) {
							// Runtime and remote exceptions, including the MarshalException and
							// UnmarshalException raised above, are rethrown unchanged. Only other
							// checked exceptions get wrapped in UnexpectedException.
							throw e;
			} catch (RemoteException e) {
						throw e;
			} catch (Exception e) {
						throw new UnexpectedException("undeclared checked exception", e);
			}
    }

    public void cancel()
        throws RemoteException
    {
		try {
			if (useNewInvoke) {
				// Passes null for the argument array because cancel takes no arguments.
				ref.invoke(this, BrowserSessionImpl_Stub.cancelMethod, null, -5791435866744698102L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
			ref.invoke(call);
			// With no result to read, the call is finished straight after invoke.
			ref.done(call);
		} catch (RuntimeException e) {
				throw e;
		} catch (RemoteException e) {
				throw e;
		} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    public void close()
        throws RemoteException
    {
		try {
			if (useNewInvoke) {
				ref.invoke(this, closeMethod, null, -4742752445160157748L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException e) {
				throw e;
		} catch (RemoteException e) {
				throw e;
		} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
		}
    }
    
    public RmtGridModel getGridModel()
        throws RemoteException
    {
		try {
			if (useNewInvoke) {
				// The reflective invoke returns an Object, which is cast to RmtGridModel; a result
				// of the wrong type throws ClassCastException, a runtime exception that is
				// rethrown as is.
				Object $result = ref.invoke(this, getGridModelMethod, null, 1250722334482368109L);
				return ((dorvaza.wt.grid.remote.RmtGridModel) $result);
			}
			RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				Object $result = in.readObject();
				return ((RmtGridModel) $result);
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    public MatrixProvider getMatrixProvider()
        throws RemoteException
    {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, getMatrixProviderMethod, null, -3184779819072108193L);
				return ((com.dorvaza.o3.olapserver.matrix.MatrixProvider) $result);
			}
			// Operation 4 must be getMatrixProvider in both operations arrays.
			RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				Object $result = in.readObject();
				return ((MatrixProvider) $result);
			} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
			} finally {
					ref.done(call);
			}
		} catch (RuntimeException e) {
				throw e;
		} catch (RemoteException e) {
				throw e;
		} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    public Metadata getMetadata()
        throws RemoteException
    {
		try {
			if (useNewInvoke) {
				// getMetadata is declared on BrowserSession itself, unlike most of the other
				// methods.
				Object $result = ref.invoke(this, getMetadataMethod, null, -5430730912943177622L);
				return ((dorvaza.o3.schema.Metadata) $result);
			}
			RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				Object $result = in.readObject();
				return ((Metadata) $result);
			} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
			} finally {
					ref.done(call);
			}
		} catch (RuntimeException e) {
				throw e;
		} catch (RemoteException e) {
				throw e;
		} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    public int getSessionID()
        throws RemoteException
    {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, getSessionIDMethod, null, -2266248140138358649L);
				// The reflective invoke returns primitives boxed, so the int arrives as an Integer
				// and is unboxed here. The RemoteCall path instead reads the raw int that the
				// skeleton writes.
				return ((Integer) $result).intValue();
			}
			RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				int $result = in.readInt();
				return $result;
			} catch (IOException e) {
				// Reading an int cannot raise ClassNotFoundException, so only IOException is
				// mapped.
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    public void holdConnection(long arg0)
        throws RemoteException
    {
		try {
			if (useNewInvoke) {
				// The long is boxed for the argument array here; on the RemoteCall path it is
				// written as a raw long, which the skeleton reads with readLong.
				ref.invoke(this, holdConnectionMethod, new Object[] {new Long(arg0)}, 2910544703784629649L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeLong(arg0);
			} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException e) {
				throw e;
		} catch (RemoteException e) {
				throw e;
		} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    public boolean isLoginOk()
        throws RemoteException
    {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, isLoginOkMethod, null, 4740946378208139250L);
				// A boxed Boolean is unboxed; a null result would throw NullPointerException at
				// this point.
				return ((Boolean) $result).booleanValue();
			}
			RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				boolean $result = in.readBoolean();
				return $result;
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
				throw e;
		} catch (RemoteException e) {
				throw e;
		} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    public AccessInfo login(AccessInfo arg0)
        throws RemoteException
    {
		try {
			if (useNewInvoke) {
				// On the reflective path the AccessInfo argument goes into the argument array, and
				// the returned AccessInfo is cast back.
				Object $result = ref.invoke(this, loginMethod, new Object[] {arg0}, 1401242353314211500L);
				return ((dorvaza.util.env.AccessInfo) $result);
			}
			RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				// The AccessInfo is serialized as an object, and any IOException here becomes a
				// MarshalException before invoke runs.
				out.writeObject(arg0);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				Object $result = in.readObject();
				return ((AccessInfo) $result);
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    public boolean resumeConnection()
        throws RemoteException
    {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, resumeConnectionMethod, null, -2868096886321855706L);
				return ((Boolean) $result).booleanValue();
			}
			// Operation 10 is the last entry and must stay at the same index in both operations
			// arrays.
			RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				// The boolean is read raw, matching the skeleton's writeBoolean.
				boolean $result = in.readBoolean();
				return $result;
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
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
