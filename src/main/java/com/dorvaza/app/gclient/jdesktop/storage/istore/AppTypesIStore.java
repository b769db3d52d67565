/*
 * Stores the application types as one UTF-8 XML document at `APPTYPES_FILE_LOCATION` in iStore.
 * Loading reads the bytes and unmarshals them, while saving validates, marshals into memory and
 * writes the bytes back in one `set` call. Every failure is wrapped into a StorageException after
 * debug logging.
 */
package com.dorvaza.app.gclient.jdesktop.storage.istore;

import com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationsTypes;
import com.dorvaza.app.gclient.jdesktop.storage.AppTypesStorage;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;

import dorvaza.util.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Utility class for access iStore data that manipulates the application
 * types only. Base methods for add/retrieve/find and handle the xml description
 * of application types.
 *
 */
public class AppTypesIStore extends AbstractIStore implements AppTypesStorage {

	/**
	 * Get the Application types
	 */
	public XmlApplicationsTypes getApplicationTypes() throws StorageException {
		ensureConnection();
		try {
			// A missing document is not an error; callers receive null and must handle it.
			if (!istoreServices.exists(APPTYPES_FILE_LOCATION))
				return null;  // If not exist, do nothing.

			ByteArrayInputStream in = new ByteArrayInputStream(istoreServices
					.get(APPTYPES_FILE_LOCATION));

			// The same encoding as `saveApplicationTypes` writes, so the two round-trip.
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
				
			XmlApplicationsTypes applicationTypes = XmlApplicationsTypes.unmarshal(reader);
			
			reader.close();
			return applicationTypes;
			
		} catch( Exception e) {
			Log.debug("Failed to load the application types", e);
			throw new StorageException(i18n.getString("AppTypesIStore.CanNotLoadAppTypes"), e);
		}
	}

	/**
	 * Save the application types
	 */
	public void saveApplicationTypes( XmlApplicationsTypes applicationTypes ) throws StorageException {
		ensureConnection();
		
		try {
			// An invalid object is rejected before anything is written, so the stored document is
			// left unchanged.
			applicationTypes.validate();

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
			applicationTypes.marshal(writer);
			// Closing flushes the encoder into the byte buffer; reading `out` before this could
			// miss trailing data.
			writer.close();
			
			istoreServices.set(APPTYPES_FILE_LOCATION, out.toByteArray());
			
		} catch( Exception e ) {
			Log.debug("Failed to save the application types", e);
			throw new StorageException(i18n.getString("AppTypesIStore.CanNotSaveAppTypes"), e);			
		}
	}
}
