/*
 * Keeps a context's cubes in a hash map and finds them again by catalog, schema and cube name.
 * addCube and removeCube change the map, and getCube reads it.
 */
package com.dorvaza.o3.engine.mdx.context.core;

import com.dorvaza.o3.engine.mdx.context.Context;
import com.dorvaza.o3.engine.mdx.context.Cube;
import com.dorvaza.o3.engine.mdx.context.CubeEntry;
import com.dorvaza.o3.engine.mdx.context.Dimension;

import dorvaza.util.DPT;

import java.util.HashMap;
import java.util.Iterator;

public class BasicContext implements Context {

  /**
   * Each cube is stored as both its own key and its value. getCube searches with a CubeEntry built
   * from the three names, so a cube is found only when that entry and the stored cube are equal
   * under equals and hashCode.
   */
  private HashMap cubes = new HashMap();

  static final boolean DEBUG = false;

  public Cube getCube(String catalog, String schema, String cube) {
    return (Cube) cubes.get(new CubeEntry(catalog, schema, cube));
  }

  public Dimension getDimension(String name) {
    DPT.abnormal("getDimension not implemented in BasicContext");
    return null;
  }

  public Dimension getDimensionUN(String uniqueName) {
    DPT.abnormal("getDimensionUN not implemented in BasicContext");
    return null;
  }

  public void addCube(Cube cube) {
    // If an equal cube is already held, the map keeps the existing key and swaps in the new value.
    cubes.put(cube, cube);
  }

  public void removeCube(Cube cube) {
    cubes.remove(cube);
  }

  private void showElements(String where) {
    System.out
        .println("---------------- ELEMENTS OF BASIC_CONTEXT ----------------");
    Iterator it = cubes.values().iterator();
    while (it.hasNext()) {
      System.out.println(((Cube) it.next()).getName());
    }
    System.out.println("---------------- END OF SHOW ----------------");
  }
}
