/*
 * Contract for a byte store addressed by path. RepositoryFactory creates an implementation by
 * class name and calls init with the environment once before handing it out, so callers get an
 * initialized repository.
 */
package com.dorvaza.istore.repository.api;

import com.dorvaza.app.IEnv;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.repository.config.spec.RepositoryConfig;

/**
 * A store of byte entries addressed by path, relative to the repository root.
 */
public interface IRepository {

    public void init(IEnv env) throws IStoreException;

    public IRepositoryEntry getEntry(String path);

    public boolean exists(String path) throws IStoreException;

    public byte[] getBytes(String path) throws IStoreException;

    public void saveBytes(String path, byte[] bytes) throws IStoreException;

    public IRepositoryEntry[] list(String path, IRepositoryFilter filter) throws IStoreException;

    public RepositoryConfig getRepositoryConfig() throws IStoreException;
}
