/*
 * Ordered members of a tuple, one per dimension of its covered schema, indexed alike.
 */
package com.dorvaza.o3.engine.mdx.tuple;

import com.dorvaza.o3.engine.mdx.context.Member;

public interface Tuple {

public DimensionsSchema getCoveredDimensions();
public int getDimensionsCount();
public Member getMember(int dimension);

}
