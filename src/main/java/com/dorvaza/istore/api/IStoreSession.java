package com.dorvaza.istore.api;

import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.istore.repository.api.IRepositoryFilter;

import java.util.List;

/**
 * Defines the operations which can be performed over an IStore Session.
 * <p>
 * Most operations are path based, i.e. the entries in the underlying
 * repository are accessed based on a unique path string.
 * 
 */
public interface IStoreSession {


	/**
	 * Loads the entry in the path that points to the IStoreSession and returns its contents in &lt;code&gt;byte[]&lt;/code&gt; form.
	 * 
	 * @param path the path to access the entry to be loaded
	 * 
	 * @return the obtained entry in byte array form
	 * 
	 * @throws IStoreException if any error arises loading the entry
	 */
	public byte[] get(String path) throws IStoreException;

	/**
	 * Saves the entry identified with the provided path in the underlying repository
	 * 
	 * @param path the path of the entry to be saved
	 * @param contents a byte array representing the contents of the entry to store.
	 * 
	 * @throws IStoreException if any error arises saving the entry
	 */
	public void set(String path, byte[] contents) throws IStoreException;
	
	/**
	 * Tells if the entry pointed by the provided path exists in the underlying repository.
	 * 
	 * @param path the path of the entry to check.
	 * 
	 * @return a boolean value indicating if the entry exists (true) or does not exist (false).
	 * 
	 * @throws IStoreException if any error is raised checking the entry.
	 */
	public boolean exists (String path) throws IStoreException;
	
	/**
	 * Returns the list of entries contained in a directory, given its path.
	 * Filtering is provided by means of a proper implementation of IRepositoryFilter.
	 * 
	 * @param path the path identifying the directory to be listed
	 * @param filter an IRepositoryFilter implementation to be used in filtering the entries
	 * taken into account.
	 * 
	 * @return an array of IRepositoryEntry objects.
	 * @throws IStoreException if any error arises loading the entry.
	 * 
	 * @see com.dorvaza.istore.repository.api.IRepositoryFilter
	 */
	public IRepositoryEntry [] list (String path, IRepositoryFilter filter) throws IStoreException;
	
    /**
     * Returns the list of available security enabled services for this session.
	 * 
	 * @return a java.util.List object
	 * 
	 * @throws IStoreException if any error arises listing the components.
     */
    public List getSecurityEnabledComponents () throws IStoreException;
	
	/**
	 * This operation closes the session 
	 */
	public void close () throws IStoreException;
}
