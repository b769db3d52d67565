package com.dorvaza.app.gclient.jdesktop.storage.xml;

import com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationsTypes;
import com.dorvaza.app.gclient.jdesktop.storage.AppTypesStorage;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;

import dorvaza.util.log.Log;

import java.awt.Frame;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Implementación de persistencia de definiciones de tipos de aplicación utilizando XML.
 * Si se elige esta implementación de persistencia, el repositorio de definiciones
 * de tipos de aplicación será un archivo <code>appTypes.xml</code> que deberá estar ubicado
 * en el directoria <code>&lt;aplicación&gt;/jdesktop</code>.
 */
public class AppTypesXMLStorage implements AppTypesStorage {

	/**
	 * Recupera la definición de tipos de aplicación mediante persistencia XML
	 * 
	 * @return XmlApplicationsTypes La definición de tipos de aplicación
	 * @throws StorageException Si ocurre un error accediendo los datos ó si el archivo XML
	 * 		que contiene la deifnición no es válido. 
	 */
	public XmlApplicationsTypes getApplicationTypes() throws StorageException {
		try {
			InputStream in =
				com.dorvaza.app.ContextUtils.getInstallResourceAsStream("jdesktop/appTypes.xml");
			if (in == null) {
				// A missing file is not an error: callers get null and must handle the case of no
				// application types being defined.
				return null;
			}
			// The file is read as UTF-8 on every platform, matching the encoding used by
			// saveApplicationTypes.
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			XmlApplicationsTypes appTypes = XmlApplicationsTypes.unmarshal(reader);
			// Closing the reader also closes the underlying stream. If unmarshal throws, this line
			// is skipped and the stream stays open.
			reader.close();
			return appTypes;
		}
		catch (FileNotFoundException fileEx) {
			// Some resource lookups report a missing file by throwing instead of returning null,
			// so this is treated the same as the null check above.
			return null;
		}
		catch (Exception ex) {
			Log.debug(ex);
			throw new StorageException("Failed to load the application types definition", ex);
		}
	}
    
	/**
	 * Graba la definición de tipos de aplicación mediante persistencia XML
	 * 
	 * @param applicationTypes La definición de tipos de aplicación a grabar.
	 * @throws StorageException Si ocurre un error accediendo los datos.
	 */
	public void saveApplicationTypes(XmlApplicationsTypes applicationTypes)
		throws StorageException {
		try {
			// Validation runs before the file is opened, so an invalid definition fails without
			// truncating the existing file.
			applicationTypes.validate();
			String pathname =
				com.dorvaza.app.ContextUtils.getFullPath("jdesktop/appTypes.xml");
			// Opening the stream truncates any previous file, so a failure during marshal can
			// leave a partial file.
			FileOutputStream out = new FileOutputStream(pathname);
			OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
			applicationTypes.marshal(writer);
			writer.close();
		}
		catch (Exception ex) {
			throw new StorageException("Failed to save the application types definition", ex);
		}
	}

	/**
	 * @see AppTypesStorage#setFrame(java.awt.Frame)
	 */
	public void setFrame(Frame frame) {
		// We don't do anything
	}
}
