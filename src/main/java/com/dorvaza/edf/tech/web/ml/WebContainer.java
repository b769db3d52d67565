/*
 * Holds a task's web elements by key in a Hashtable. Adding under a key already in use replaces
 * the element and disposes the old one.
 */
package com.dorvaza.edf.tech.web.ml;

import java.util.Hashtable;

/**
 * The web elements of a task's pages, by key.
 */
public class WebContainer {

  private Hashtable elements = new Hashtable();

  public boolean containsWebElement(String key) {
    return elements.containsKey(key);
  }

  public WebElement getWebElement(String key) {
    return (WebElement) elements.get(key);
  }

  public void addWebElement(String key, WebElement element) {
    WebElement old = (WebElement) elements.put(key, element);
    // Re-adding the same instance leaves it undisposed.
    if (old != null && old != element)
      old.dispose();
  }
}
