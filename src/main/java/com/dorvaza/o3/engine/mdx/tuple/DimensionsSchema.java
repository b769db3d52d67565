/*
 * Ordered, zero-indexed list of the dimensions a tuple covers, with an overlap test.
 */
package com.dorvaza.o3.engine.mdx.tuple;

import com.dorvaza.o3.engine.mdx.context.Dimension;

public interface DimensionsSchema {

public int getDimensionsCount();
public Dimension getDimension(int dimension);
public boolean conflicts(DimensionsSchema dimensionsSchema);

}
