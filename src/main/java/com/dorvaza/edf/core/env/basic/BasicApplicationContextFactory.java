package com.dorvaza.edf.core.env.basic;

import com.dorvaza.edf.core.env.ApplicationContext;

/**
 * Creates application contexts over a resources folder (the "edf.home" setting).
 */
public class BasicApplicationContextFactory {

  private static BasicApplicationContextFactory instance = new BasicApplicationContextFactory();

  public static BasicApplicationContextFactory getInstance() {
    return instance;
  }

  /**
   * Each call makes a new context with nothing shared, so each one has its own resolver and
   * provider table.
   */
  public ApplicationContext createApplicationContext(String baseDir) {
    return new ApplicationContext(baseDir);
  }
}
