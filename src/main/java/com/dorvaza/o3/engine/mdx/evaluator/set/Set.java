/*
 * Indexed MDX set: tuples are counted and fetched by position, and each tuple position maps to an
 * inductor index plus an offset.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set;

import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.Inductor;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;

public interface Set {

  public int getInductorsCount();

  public Inductor getInductor(int idx);

  public int[] getResultMatrixAxisSize();

  public int getTuplesCount();

  public Tuple getTuple(int idx);

  public int getInductorForTuple(int idx);

  public int getOffsetForTuple(int idx);

}
