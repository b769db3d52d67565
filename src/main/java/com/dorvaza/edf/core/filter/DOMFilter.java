package com.dorvaza.edf.core.filter;

import org.w3c.dom.Document;

/**
 * Takes a document and gives it back filtered; with cloneNodes the given document is left as it
 * was and a filtered copy is returned.
 */
public interface DOMFilter {

  public Document filterDocument(Document document, boolean cloneNodes);

  /**
   * Settings for the filter; a filter may ignore them.
   */
  public void setParameter(DOMFilterParameter param);
}
