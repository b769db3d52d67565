/*
 * Covers the dimensions of one tuple. Each dimension query selects exactly one member of the
 * tuple, and the axis use is always 1.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set.inductor;

import com.dorvaza.o3.engine.mdx.tuple.DimensionsSchema;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;

import dorvaza.o3.schema.BasicXDimension;
import dorvaza.o3.schema.BasicXMember;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.XDimension;
import dorvaza.util.DPT;

public class TupleInductor extends BasicInductor {
  protected Tuple tuple;

  public TupleInductor(Tuple t) {
    super();
    this.tuple = t;
  }

  public DimensionsSchema getCoveredDimensions() {
    return tuple.getCoveredDimensions();
  }

  /**
   * i indexes the tuple's members. Using the same member as both ends of the range restricts the
   * dimension to that single member.
   */
  public XDimension getDimensionQuery(int i) {
    Member member = (Member)tuple.getMember(i);
    BasicXDimension dim = new BasicXDimension(member.getDimensionNumber());
    BasicXMember xm = new BasicXMember(QueryDefView.getIPath(null, member));
    dim.setRangeMembers(xm, xm);

    return dim;
  }

  public int getResultMatrixAxis() {
    DPT.abnormal("Not implemented yet");

    return -1;
  }

  public int getResultMatrixAxisStart() {
    DPT.abnormal("Not implemented yet");

    return -1;
  }

  /**
   * Always 1, so as one part of a CompoundInductor it leaves the product equal to the other part's
   * value.
   */
  public int getResultMatrixAxisUse() {
    return 1;
  }

  public String toString() {
    return "tupleInductor(" + tuple + ")";
  }
}
