/*
 * Implements IStoreSession in-process by handing each call straight to the IRepository given to
 * the constructor, with no caching or checks of its own. close only drops that reference, so once
 * it has run every other method throws NullPointerException.
 */
package com.dorvaza.istore.local;

import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.istore.repository.api.IRepository;
import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.istore.repository.api.IRepositoryFilter;
import com.dorvaza.istore.repository.config.RepositoryConfigUtilities;

import java.util.List;

public class IStoreLocalSession implements IStoreSession {

    /** IRepository implementation */
    private IRepository repository;

    /** Constructor for IStoreLocalSession */
    public IStoreLocalSession(IRepository repository) {
        super();
        // Not null-checked; a null repository makes every later call fail with
        // NullPointerException.
        this.repository = repository;
    }

    /** @see com.dorvaza.istore.api.IStoreSession#get(String)*/
    public byte[] get(String entryName) throws IStoreException {
        // Entry names go to the repository unchanged, so what a missing entry gives depends on the
        // repository.
        return repository.getBytes(entryName);
    }

    /** @see com.dorvaza.istore.api.IStoreSession#set(String, byte[])*/
    public void set(String entryName, byte[] bytes) throws IStoreException {
        repository.saveBytes(entryName, bytes);
    }

    /** @see com.dorvaza.istore.api.IStoreSession#exists(String)*/
    public boolean exists(String entryName) throws IStoreException {
        return repository.exists(entryName);
    }
    /** 
     * 
     * @see com.dorvaza.istore.api.IStoreSession#list(java.lang.String, com.dorvaza.istore.repository.api.IRepositoryFilter)
     */
    public IRepositoryEntry[] list(String path, IRepositoryFilter filter) throws IStoreException {
        return  repository.list(path, filter);
    }
    /** @see com.dorvaza.istore.api.IStoreSession#close()*/
    public void close() throws IStoreException {
        // Nothing is released on the repository itself. LocalIStoreSessionFactory keeps this same
        // instance cached.
        repository = null;

    }
   
    /**
     * Returns the permission enabled components of the repository configuration.
     *  @see com.dorvaza.istore.api.IStoreSession#getSecurityEnabledComponents()
     */
    public List getSecurityEnabledComponents() throws IStoreException {
        // The repository config is read again on each call and then filtered by
        // RepositoryConfigUtilities.
        return RepositoryConfigUtilities.getPermissionEnabledComponenetList(
            repository.getRepositoryConfig());
    }

}
