/*
 * Shared base for the iStore-backed storages: it holds the frame, client manager and environment,
 * and opens one iStore session lazily on first use. Subclasses call `ensureConnection` at the
 * start of every operation and then use `istoreServices`. The frame and client manager are
 * captured when the session is created, so setters called after the first connection do not affect
 * it.
 */
package com.dorvaza.app.gclient.jdesktop.storage.istore;

import com.dorvaza.app.Context;
import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;
import com.dorvaza.app.gclient.jdesktop.storage.StorageFactory;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.istore.api.IStoreSessionFactory;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.awt.Frame;

public abstract class AbstractIStore {
	/**
	 * Created once by `ensureConnection` and reused for every later call on this object.
	 */
	protected IStoreSession istoreServices = null;
    protected Frame frame = null;
	protected ClientManager clientManager;
	protected IEnv iEnv;
    static final I18N i18n = StorageFactory.i18n;
    
	/**
	 * Make sure we have a valid iStore connection.
	 * @throws StorageException
	 */
	protected void ensureConnection() throws StorageException {
		try {
			// Get a hold of the environment.
			if (iEnv == null) {
				// Falls back to the global context environment when `setIEnv` was not called.
				iEnv = Context.getIEnv();
			}

			if (istoreServices != null) {
				return;
			}
      
      istoreServices = IStoreSessionFactory.getInstance(iEnv).getNewIStoreSession(frame,clientManager,iEnv);
		} catch (Exception e) {
      Log.error(i18n.getString("AbstractIStore.CanNotGetSession", e.getMessage()));
			Log.debug(e);
			String message = e.getMessage();
			// Guarantees the wrapped message never shows "null".
			if (message == null) {
				message = "<unknown>";
			}
      throw new StorageException(i18n.getString("AbstractIStore.CanNotConnectToIstore", message), e);
		}

		// Outside the try, so a factory that returns null is reported as not connected rather than
		// as a connection error.
		if (istoreServices == null) {
			throw new StorageException(i18n.getString("AbstractIStore.IStoreNotConnected"));
		}
	}

  public void setFrame(Frame frame) throws StorageException{
    this.frame = frame;
  }

	public void setClientManager(ClientManager clientManager){
    this.clientManager = clientManager;
  }

	public void setIEnv(IEnv iEnv){
    this.iEnv = iEnv;
  }
}
