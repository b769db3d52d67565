/*
 * Groups the panes of one window by pane id and holds an optional redirect target for after a pane
 * changes. Adding a pane whose id is already present replaces the earlier one.
 */
package com.dorvaza.web.taglibs.windows.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Window {

  private String id;
  private Map panes = new HashMap();
  private String redirect;
  
  public Window(String id) {
    super();
    this.id = id;
  }
  
  public Pane getPane(String id) {
    // Returns null when no pane has this id.
    return (Pane) panes.get(id);
  }
  
  public void addPane(Pane pane) {
    panes.put(pane.getId(),pane);
  }
  
  public String getId() {
    return id;
  }
  
  public Collection getPanes() {
    // Returns a view backed by the map, in HashMap order rather than the order panes were added.
    return panes.values();
  }

  public String getRedirect() {
    return redirect;
  }

  public void setRedirect(String redirect) {
    this.redirect = redirect;
  }

  
  
}
