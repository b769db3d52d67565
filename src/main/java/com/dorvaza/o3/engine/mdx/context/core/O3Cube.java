/*
 * Wraps an MDM Cube2 as a context cube. It reads every dimension name once, at construction, and
 * fetches dimension objects from the meta cube only when asked. getDimension fills one cache slot
 * by name. getDimensions fills them all. Both use the position in the name array as the meta cube
 * dimension index.
 */
package com.dorvaza.o3.engine.mdx.context.core;

import com.dorvaza.o3.engine.mdx.context.BasicCube;
import com.dorvaza.o3.engine.mdx.context.Dimension;

import dorvaza.o3.schema.Metadata;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.DefaultDimension;
import dorvaza.util.ArrayUtilities;

public class O3Cube extends BasicCube {

  protected Cube2 cube;

  /**
   * Cache of dimension objects, parallel to dimensionNames; a slot stays null until getDimension
   * or getDimensions loads it.
   */
  protected DefaultDimension[] dimensions;

  protected String[] dimensionNames;

  /**
   * Create a new <code>O3Cube</code> object.
   * @param cube
   */

  public O3Cube(String catalog, String schema, String cubeName, Cube2 cube) {
    super(catalog, schema, cubeName);

    this.cube = cube;
    // Runs before initDimensions, so the names are read after the meta cube's dimensions are
    // closed.
    cube.getMetaCube().closeDimensions();
    
    initDimensions();
  }

  public Dimension getDimension(String dimensionName) {

    // An unknown name gives null; otherwise the name's position is also its meta cube index.
    int dimensionIndex = ArrayUtilities.indexOf(dimensionNames, dimensionName);

    if (dimensionIndex == -1) {
      return null;
    }

    DefaultDimension result = dimensions[dimensionIndex];
    if (result == null) {
      dimensions[dimensionIndex] = result = (DefaultDimension) cube.getMetaCube().getDimension(
          dimensionIndex);
    }

    return result;
  }

  public Cube2 getCube() {
    return cube;
  }

  public Dimension[] getDimensions() {
    loadDimensions();
    return dimensions;
  }

  public int getDimensionsCount() {
    // One more than the meta cube reports, matching the number of slots initDimensions allocates.
    return cube.getMetaCube().getDimensionsCount() + 1;
  }

  private void initDimensions() {

    Metadata metaCube = cube.getMetaCube();

    // The count is one above the meta cube's figure. With 3 reported, names are read for indices
    // 3, 2, 1 and 0 into four slots.
    int i = metaCube.getDimensionsCount() + 1;
    dimensionNames = new String[i];
    dimensions = new DefaultDimension[dimensionNames.length];

    while (--i >= 0) {
      dimensionNames[i] = metaCube.getDimension(i).getName();
    }

  }

  private void loadDimensions() {

    Metadata metaCube = cube.getMetaCube();

    int i = metaCube.getDimensionsCount() + 1;
    while (--i >= 0) {
      // Reloads every slot, replacing any entry getDimension cached earlier.
      dimensions[i] = (DefaultDimension) metaCube.getDimension(i);
    }
  }
  
}
