package com.dorvaza.app.gclient.jdesktop.storage.xml;

import com.dorvaza.app.gclient.jdesktop.persist.model.XmlModel;
import com.dorvaza.app.gclient.jdesktop.storage.DesktopStorage;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;

import dorvaza.util.Constants;
import dorvaza.util.log.Log;

import java.awt.Frame;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Implementación de persistencia de escritorios utilizando XML.
 * Si se elige esta implementación de persistencia, cada escritorio será almacenado
 * en un archivo, en el directoria <code>&lt;aplicación&gt;/jdesktop/desktops</code>.
 * El nombre de cada archivo será <code>&lt;escritorio&gt;.xml</code>, y su contenido será
 * la persistencia XML del escritorio.
 */
public class DesktopXMLStorage implements DesktopStorage {

	/**
	 * @see DesktopStorage#existsDesktop(java.lang.String)
	 */
	public boolean existsDesktop(String desktopName) throws StorageException {
		// This only checks that the resource can be located. It does not parse the file or check
		// that it is valid XML.
		return (com.dorvaza.app.ContextUtils.getInstallResource(desktopFilePath(desktopName)) != null);
	}

	/**
	 * @see DesktopStorage#getDesktop(java.lang.String)
	 */
	public XmlModel getDesktop(String desktopName) throws StorageException {
		try {
			InputStream in =
				com.dorvaza.app.ContextUtils.getInstallResourceAsStream(desktopFilePath(desktopName));
			if (in == null) {
				// Unlike app types, a missing desktop is an error. It is thrown here and then
				// wrapped again by the catch below.
				throw new StorageException("Desktop not found: " + desktopName);
			}
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			XmlModel desktop = XmlModel.unmarshal(reader);
			reader.close();
			return desktop;
		}
		catch (Exception ex) {
			Log.debug(ex);
			throw new StorageException("I/O error loading desktop "+ desktopName+": "+ex, ex);
		}
	}

	/**
	 * @see DesktopStorage#getDesktopNames()
	 */
	public String[] getDesktopNames() throws StorageException {
		String dirPath = com.dorvaza.app.ContextUtils.getFullPath("jdesktop/desktops");
		File dir = new File(dirPath);
		if (!dir.exists() || !dir.isDirectory()) {
			return new String[0];
		}
		File[] files = dir.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname == null) {
					return false;
				}
				String filename = pathname.getName();
				int dotPos = filename.lastIndexOf('.');
				// Rejects names with no dot, a leading dot (hidden files such as ".xml"), or a
				// trailing dot, so the extension is never empty.
				if ((dotPos <= 0) || (dotPos >= (filename.length() - 1))) {
					return false;
				}
				String ext = filename.substring(dotPos).toLowerCase();
				return (".xml".compareToIgnoreCase(ext) == 0);
			}
		});
		if ((files == null) || (files.length <= 0)) {
			return new String[0];
		}
		// Order follows File.listFiles, which gives no guaranteed order. Sort the result if
		// callers need a stable list.
		String[] desktopNames = new String[files.length];
		for (int i=0; i<files.length; i++) {
			String desktopName = removeExtension(files[i].getName());
			desktopNames[i] = desktopName;
		}
		return desktopNames;
	}

	/**
	 * @see DesktopStorage#saveDesktop(java.lang.String, com.dorvaza.app.gclient.jdesktop.persist.model.XmlModel)
	 */
	public void saveDesktop(String desktopName, XmlModel desktop)
		throws StorageException{
		try {
			// An invalid desktop is skipped silently: no file is written and no exception is
			// raised.
			if (desktop.isValid()) {
				// The directory must exist before FileOutputStream is created, or the open fails
				// with FileNotFoundException.
				ensureDesktopsDirectory();
				String pathname =
					com.dorvaza.app.ContextUtils.getFullPath(desktopFilePath(desktopName));
				FileOutputStream out = new FileOutputStream(pathname);
				OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
				desktop.marshal(writer);
				writer.close();
			}
		}
		catch (Exception ex) {
			throw new StorageException("Unable to store desktop "+ desktopName, ex);
		}
	}

	/**
	 * @see DesktopStorage#setFrame(java.awt.Frame)
	 */
	public void setFrame(Frame frame) {
		// We don't do anything...
	}
	
	/**
	 * Devuelve la ruta relativa del archivo XML del escritorio indicado.
	 * 
	 * @param desktopName El nombre del escritorio
	 * @return String
	 */
	private static String desktopFilePath(String desktopName) {
		// The name is used verbatim, so a name containing '/' or ".." resolves outside the
		// desktops directory.
		return "jdesktop/desktops/"+ desktopName +".xml";
	}
	
	/**
	 * Elimina la extensión '.xxx' de un nombre de archivo.
	 * El tratamiento es muy simple: si el nombre de archivo incluye un punto ('.'), se asume que éste
	 * es el separador entre el nombre y la extensión y se devuelve el substring desde el comienzo
	 * del nombre del archivo hasta la última ocurrencia del carácter '.'.
	 * 
	 * @param filename Cadena que contiene un nombre de archivo.
	 * @return String Nombre de archivo sin la extensión.
	 */	
	private static String removeExtension(String filename) {
		int dotPos = filename.lastIndexOf('.');
		// Uses the same dot rules as the listing filter, e.g. "work.xml" gives "work" and ".xml"
		// is returned unchanged.
		if ((dotPos <= 0) || (dotPos >= (filename.length() - 1))) {
			return filename;
		}
		return filename.substring(0, dotPos);
	}
	
	/**
	 * Garantiza que exista el directorio <code>%install%/jdesktop/desktops</code>. si no existe, se
	 * crea.
	 * @throws StorageException
	 */
	private static void ensureDesktopsDirectory() throws StorageException {
		String dirPath = com.dorvaza.app.ContextUtils.getFullPath("jdesktop/desktops");
		// Strings are immutable and the result is discarded, so dirPath keeps its original
		// separators.
		dirPath.replace('/', Constants.FILE_SEPARATOR.charAt(0));
		File dirFile = new File(dirPath);
		if (dirFile.exists()) {
			if (!dirFile.isDirectory()) {
				throw new StorageException(
					"Exists a file with the same name the desktops directory: "+ dirPath);
			}
		}
		else {
			boolean created = dirFile.mkdirs();
			if (created) {
				Log.debug("Desktops directory not found, created: "+ dirPath);
			}
			else {
				// A failed mkdirs is only logged. The caller goes on and the later file open
				// reports the failure.
				Log.warning("Desktops directory creation failed, path: "+ dirPath);
			}
		}
	}

}
