/*
 * Carries what is needed to open a strategy map: a store resolver and map URI, set by the
 * constructor, plus a mode and task id set separately.
 */
package com.dorvaza.scorecard.map.messages;

import com.dorvaza.scorecard.istore.BSIStoreResolver;

public class OpenMapMessageData {
  private String bsURI;
  private BSIStoreResolver bsResolver;

  /**
   * Neither constructor sets the mode or task id, so they stay 0 and null until their setters are
   * called.
   */
  private int mode;
  private String taskId;

  public OpenMapMessageData() {
    // Leaves the resolver, URI and task id null.
    this(null, null);
  }

  public OpenMapMessageData(BSIStoreResolver resolver, String uri) {
    bsURI = uri;
    bsResolver = resolver;
  }

  public BSIStoreResolver getBsResolver() {
    return bsResolver;
  }

  public String getBsURI() {
    return bsURI;
  }

  public void setBsResolver(BSIStoreResolver resolver) {
    bsResolver = resolver;
  }

  public void setBsURI(String uri) {
    bsURI = uri;
  }

  public int getMode() {
    return mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public String getTaskId() {
    return taskId;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }
}
