/*
 * Direction codes for sorting: ASC for ascending, DSC for descending.
 */
package com.dorvaza.o3.engine.mdx.evaluator.core;

public interface SortConstants {
  public static final int ASC = 0;
  public static final int DSC = 1;

}
