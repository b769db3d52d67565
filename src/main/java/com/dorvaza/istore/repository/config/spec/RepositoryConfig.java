/*
 * Castor-bound bean holding the repository root and its ordered module list. unmarshal reads it
 * from XML. Lookups in RepositoryConfigUtilities walk getRepositoryModule, where the first
 * matching module in add order wins.
 */
package com.dorvaza.istore.repository.config.spec;

import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * XML-bound bean for the repository-config element: the repository root and its modules
 * (repository-module elements). Bound by Castor introspection.
 */
public class RepositoryConfig
    implements Serializable
{

    private String _root;

    private ArrayList _repositoryModuleList;

    public RepositoryConfig()
    {
        _repositoryModuleList = new ArrayList();
    }

    public void addRepositoryModule(RepositoryModule vRepositoryModule)
        throws IndexOutOfBoundsException
    {
        _repositoryModuleList.add(vRepositoryModule);
    }

    /**
     * Builds a fresh array in add order on each call, so changing the array leaves the list
     * untouched.
     */
    public RepositoryModule[] getRepositoryModule()
    {
        int size = _repositoryModuleList.size();
        RepositoryModule mArray[] = new RepositoryModule[size];
        for(int index = 0; index < size; index++)
            mArray[index] = (RepositoryModule)_repositoryModuleList.get(index);

        return mArray;
    }

    public int getRepositoryModuleCount()
    {
        return _repositoryModuleList.size();
    }

    public String getRoot()
    {
        return _root;
    }

    public void setRoot(String _root)
    {
        this._root = _root;
    }

    public static Object unmarshal(Reader reader)
        throws MarshalException, ValidationException
    {
        // The cast throws if Castor produced another type, yet callers still receive an Object and
        // must cast it again.
        return (RepositoryConfig)Unmarshaller.unmarshal(RepositoryConfig.class, reader);
    }
}
