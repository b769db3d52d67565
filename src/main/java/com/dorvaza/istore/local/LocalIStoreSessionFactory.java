/*
 * Hands out one shared in-process IStoreLocalSession. The first request builds the repository from
 * the environment and the session around it, and each later request returns that cached session.
 */
package com.dorvaza.istore.local;

import com.dorvaza.app.IEnv;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.istore.api.IStoreSessionFactory;
import com.dorvaza.istore.repository.api.IRepository;
import com.dorvaza.istore.repository.api.RepositoryFactory;

import java.awt.Frame;

/**
 * <code>LocalIStoreSessionFactory</code> class.
 * 
 */
public class LocalIStoreSessionFactory extends IStoreSessionFactory {
    /** IRepository implementation */
    private IRepository repository;
    /** Local IstoreSession*/
    private IStoreLocalSession localSession;

    /** Constructor for LocalIStoreSessionFactory */
    public LocalIStoreSessionFactory() {
        super();
    }
    /**
     * @see com.dorvaza.istore.api.IStoreSessionFactory#getNewIStoreSession(Frame, ClientManager, IEnv)
     */
    public IStoreSession getNewIStoreSession(
        Frame paent,
        ClientManager clm,
        IEnv env)
        throws IStoreException {

        // Once a session exists it is returned for every call, and the frame, client manager and
        // env arguments are ignored.
        if (localSession != null)
            return localSession;

        if (repository == null) {
            // Only env is used to build the repository; the frame and client manager arguments
            // play no part in this factory.
            repository = RepositoryFactory.getRepository(env);
        }

        localSession = new IStoreLocalSession(repository);
        return localSession;
    }

}
