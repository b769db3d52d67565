/*
 * Stores each desktop as a UTF-8 XML document under `DESKTOPS_BASE` in iStore, one entry per
 * desktop name. Names map to paths with `toDesktopPath` and listed paths map back with
 * `toDesktopName`, so "work" is stored at "jdesktop/desktops/work.xml". Each public method first
 * ensures the shared session exists, then reads, lists or writes through it, wrapping any failure
 * in a StorageException.
 */
package com.dorvaza.app.gclient.jdesktop.storage.istore;

import com.dorvaza.app.gclient.jdesktop.persist.model.XmlModel;
import com.dorvaza.app.gclient.jdesktop.storage.DesktopStorage;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;
import com.dorvaza.istore.repository.api.IRepositoryEntry;

import dorvaza.util.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Utility class for access iStore data that manipulates the desktops only.
 * Base methods for add/retrieve/find and handle the xml description of each
 * desktop.
 */
public class DesktopIStore extends AbstractIStore implements DesktopStorage {

  /**
   * Return if exists the desktopName
   */
  public boolean existsDesktop(String desktopName) throws StorageException {
    ensureConnection();
    try {
      // Checks the derived path, e.g. "work" becomes "jdesktop/desktops/work.xml".
      return istoreServices.exists(toDesktopPath(desktopName));
    } catch (Exception e) {
      Log.debug("Can't tests if exists the desktop "+desktopName, e);
      throw new StorageException(i18n.getString("DesktopISTore.CanNotTestIfExists", desktopName), e);
    }
  }

  /**
   * Get the desktope with the name
   */
  public XmlModel getDesktop(String desktopName) throws StorageException {
    ensureConnection();
    try {
      ByteArrayInputStream in = new ByteArrayInputStream(istoreServices.get(toDesktopPath(desktopName)));
      if (in != null) {
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        XmlModel model = XmlModel.unmarshal(reader);
        reader.close();
        return model;
      }
      throw new StorageException(i18n.getString("DesktopISTore.DesktopNotFound", desktopName));
    } catch (Exception e) {
      Log.debug("Can't get the desktop "+desktopName, e);
      throw new StorageException(i18n.getString("DesktopISTore.CanNotLoadDesktop", desktopName, e.getMessage()), e);
    }
  }
  
  public String[] getDesktopNames() throws StorageException {
    ensureConnection();
    try {
      // A null result from the listing is treated as no desktops and yields an empty array.
      IRepositoryEntry entries[] = istoreServices.list(DESKTOPS_BASE, null);
      int length = entries == null ? 0 : entries.length;
      String[] names = new String[length];
      // Example: entry path "jdesktop/desktops/work.xml" becomes "work".
      for (int i=0; i<length; i++) names[i] = toDesktopName(entries[i].getPath());
      return names;
    } catch (Exception e) {
      Log.debug("Can't list the desktops", e);
      throw new StorageException(i18n.getString("DesktopISTore.CanNotListDesktops"), e);
    }
  }


  public void saveDesktop(String desktopName, XmlModel model) throws StorageException {
    ensureConnection();
    try {
      // An invalid model is skipped without an exception, so callers get no signal that nothing
      // was stored.
      if (model.isValid()) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(baos, "UTF-8");
        model.marshal(writer);
        // The buffer must hold the complete encoded document before its bytes are taken below.
        writer.flush();
        writer.close();
        istoreServices.set(toDesktopPath(desktopName), baos.toByteArray());
      }
    } catch (Exception e) {
      Log.debug("Unable to store desktop "+desktopName, e);
      throw new StorageException(i18n.getString("DesktopISTore.CanNotStoreDesktop", desktopName), e);
    }
  }
  

  /**
   * The name is concatenated unchanged, so a name containing '/' produces a nested path under the
   * base.
   */
  private static String toDesktopPath(String name) {
    return DESKTOPS_BASE+"/"+name+FILE_EXT; 
  } 
 
  private static String toDesktopName(String path) {
    // Assumes the path starts with `DESKTOPS_BASE` followed by '/', and cuts exactly that prefix.
    return stripExtension(path.substring(DESKTOPS_BASE.length()+1));
  }

  private static String stripExtension(String str) {
    // Only a dot that is neither first nor last counts: "work.xml" gives "work", while ".xml" and
    // "work." are returned unchanged.
    int i = str.lastIndexOf('.');
    return 0 < i && i < (str.length()-1)
      ? str.substring(0, i)
      : str;
  }
}
