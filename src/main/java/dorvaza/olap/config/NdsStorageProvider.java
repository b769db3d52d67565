package dorvaza.olap.config;

import dorvaza.config.Storage;
import dorvaza.config.StorageProvider;

/**
 * <p>Title: NdsStorageProvider</p>
 * <p>Description: Finds the correct NdsStorage instance according to
 * the type of the group.</p>
 * 
 */
public class NdsStorageProvider implements StorageProvider
{
	/**
	 * Return the correct NdsStorage for the group.
	 * @param storageType the identifier of the storage
	 * @param parameters parameters required by the instance creator
	 */
	public Storage getStorage(String storageType, Object parameters)
	{

		/* Check if we are responsible for handling this type of groups */
		if (storageType.equals(NdsStorage.NDS_TYPE)) {			
			// The cast assumes parameters is an NdsConfiguration whenever the type is NDS;
			// anything else throws ClassCastException.
			return new NdsStorage((NdsConfiguration) parameters);
		}
		else {
			// null signals that this provider does not handle the type.
			return null;
		}
	}
}
