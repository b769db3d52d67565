package com.dorvaza.edf.tech.web.ml;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.jsp.PageContext;

/**
 * Something a tag writes into a page.
 */
public interface WebElement {

  public void setProperties(Properties properties);

  public void display(PageContext context) throws IOException;

  /**
   * WebContainer calls this when another element takes the same key.
   */
  public void dispose();
}
