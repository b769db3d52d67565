/*
 * Combines two sets into their Cartesian product, with the second set varying fastest. Tuple and
 * inductor indices are split by division and remainder into one index per side, and the parts are
 * rebuilt as compound tuples and inductors. Result axis sizes are the two sides' sizes
 * concatenated.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set;

import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.CompoundInductor;
import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.Inductor;
import com.dorvaza.o3.engine.mdx.tuple.CompoundTuple;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;

import java.io.PrintWriter;

public class CrossJoin extends BasicSet {
  protected Set set1;
  protected Set set2;
  protected int size2;
  protected int tuples2;

  public CrossJoin(Set set1, Set set2) {
    this.set1=set1;
    this.set2=set2;
    int ic1 = set1.getInductorsCount();
    this.size2=set2.getInductorsCount();
    this.inductorsCount=ic1*size2;
    // Reading the counts here forces any lazy count on the inputs, such as a Filter's, to be
    // computed during construction.
    int tc1 = set1.getTuplesCount();
    this.tuples2=set2.getTuplesCount();
    this.tuplesCount=tc1*tuples2;
  }

  public int[] getResultMatrixAxisSize() {
    int[] s1 = set1.getResultMatrixAxisSize();
    int[] s2 = set2.getResultMatrixAxisSize();
    int l1 = s1.length;
    int l2 = s2.length;
    int[] result = new int[l1+l2];
    System.arraycopy(s1, 0, result, 0, l1);
    System.arraycopy(s2, 0, result, l1, l2);
    return result;
  }

  public int getInductorForTuple(int idx) {
    // Example: with 3 tuples in set2, tuple 7 is set1 tuple 2 paired with set2 tuple 1; with 2
    // set2 inductors, their inductor indices combine as i1*2+i2.
    int i1 = set1.getInductorForTuple(idx/tuples2);
    int i2 = set2.getInductorForTuple(idx % tuples2);
    return i1*size2 + i2;
  }

  public int getOffsetForTuple(int idx) {
    int i1 = set1.getOffsetForTuple(idx/tuples2);
    int i2 = set2.getOffsetForTuple(idx % tuples2);
    // The multiplier c comes from the set2 inductor that covers this tuple's set2 half, not from a
    // fixed width, so it can differ from tuple to tuple.
    int c = set2.getInductor(
                      set2.getInductorForTuple(idx%tuples2)
                      ).getResultMatrixAxisUse();
    return i1*c + i2;
  }

  public String toString() {
    return "crossjoin("+set1.toString()+","+set2.toString() +")";
  }

  public void display(PrintWriter ps) {
    super.display(ps);
    ps.println("Set 1:");
    if (set1 instanceof BasicSet) {
      ((BasicSet)set1).display(ps);
    } else {
      ps.println(set1);
    }
    ps.println("Set 2:");
    if (set2 instanceof BasicSet) {
      ((BasicSet)set2).display(ps);
    } else {
      ps.println(set2);
    }
  }

  protected Inductor createInductor(int idx) {
    return new CompoundInductor(
                             set1.getInductor(idx/size2),
                             set2.getInductor(idx % size2));

  }

  protected Tuple createTuple(int idx) {
    return new CompoundTuple(
                             set1.getTuple(idx/tuples2),
                             set2.getTuple(idx % tuples2));
  }

}
