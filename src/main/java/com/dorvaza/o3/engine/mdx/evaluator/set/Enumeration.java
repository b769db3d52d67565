/*
 * Wraps a caller-supplied tuple array as a set in which each tuple is its own TupleInductor, so
 * tuple i maps to inductor i at offset 0. The array is held as given, not copied. getTuple reads
 * it directly, so createTuple is never reached through this class's getTuple.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set;

import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.Inductor;
import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.TupleInductor;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;

import dorvaza.util.DPT;

public class Enumeration extends BasicSet {

  public Enumeration(Tuple[] tuples) {
    super(tuples.length, tuples.length);
    this.tuples=tuples;
  }

  public int[] getResultMatrixAxisSize() {
    return new int[]{tuplesCount};
  }

  public Tuple getTuple(int idx) {
    return tuples[idx];
  }

  public int getInductorForTuple(int idx) {
    return idx;
  }

  public int getOffsetForTuple(int idx) {
    return 0;
  }

  /**
   * Lists the tuples separated by commas; an empty array gives enumeration().
   */
  public String toString() {
    StringBuffer sb = new StringBuffer("enumeration(");
    if (tuplesCount>0) {
      for (int i=0;i<tuplesCount-1;i++) {
        sb.append(tuples[i]).append(",");
      }
      sb.append(tuples[tuplesCount-1]);
    }
    sb.append(")");
    return sb.toString();
  }

  protected Inductor createInductor(int idx) {
    return new TupleInductor(tuples[idx]);
  }

  protected Tuple createTuple(int idx) {
    DPT.abnormal();
    return null;
  }

}
