package com.dorvaza.istore.repository.api;

import com.dorvaza.app.IEnv;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.common.IStoreConstants;

import dorvaza.util.log.Log;

/**
 * Makes the repository named by the "istore.repository.class" property (the file repository by
 * default) and initializes it with the environment.
 */
public class RepositoryFactory implements IStoreConstants {

    public static IRepository getRepository(IEnv env) throws IStoreException {
        // The named class must implement IRepository and have a public no-argument constructor.
        String className = env.getProperty(REPOSITORY_PROP_NAME, DEFAULT_REPOSITORY_CLASS_NAME);
        IRepository repository;
        try {
            repository = (IRepository) Class.forName(className).newInstance();
        }
        catch (Exception e) {
            // Any failure to load, create or cast ends in IStoreException, with the cause kept.
            Log.debug(e);
            throw new IStoreException("Can't create the repository: " + className, e);
        }
        // Outside the try, so an IStoreException from init reaches the caller unwrapped.
        repository.init(env);
        return repository;
    }
}
