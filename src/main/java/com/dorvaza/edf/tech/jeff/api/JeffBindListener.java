package com.dorvaza.edf.tech.jeff.api;

/**
 * Told when the bind manager binds (first time) or rebinds (to another item) the controls
 * inside the component.
 */
public interface JeffBindListener {

  /**
   * The bind pair marks the first binding; a later item brings the rebind pair.
   */
  public void bindStarted();

  public void bindFinished();

  public void rebindStarted();

  public void rebindFinished();
}
