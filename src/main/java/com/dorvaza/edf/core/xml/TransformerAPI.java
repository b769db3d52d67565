package com.dorvaza.edf.core.xml;

import java.io.FileOutputStream;
import java.io.IOException;

import org.w3c.dom.Document;

import com.dorvaza.xml.util.ParseUtilities;

import dorvaza.util.log.Log;

/**
 * Writes DOM documents out.
 */
public class TransformerAPI {

  /** Writes the document to a file, for looking at a model while debugging. */
  public static void dumpDocument(Document document, String fileName) {
    try {
      FileOutputStream out = new FileOutputStream(fileName);
      try {
        out.write(ParseUtilities.serialize(document));
      } finally {
        // Closed even when serializing or writing throws.
        out.close();
      }
    } catch (IOException e) {
      // Failures are only logged at debug level; the caller never sees them.
      Log.debug("Can't dump the document to " + fileName, e);
    }
  }
}
