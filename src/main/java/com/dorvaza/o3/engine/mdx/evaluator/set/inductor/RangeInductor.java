/*
 * Covers one dimension with a range of members running from one member to another. The dimension
 * comes from the starting member's hierarchy, and the query spans both members' paths. The offset
 * given at construction is reported as axis use; -1 comes from the two-argument constructor.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set.inductor;

import com.dorvaza.o3.engine.mdx.context.Member;
import com.dorvaza.o3.engine.mdx.tuple.BasicDimensionsSchema;
import com.dorvaza.o3.engine.mdx.tuple.DimensionsSchema;

import dorvaza.o3.schema.BasicXDimension;
import dorvaza.o3.schema.BasicXMember;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.XDimension;
import dorvaza.util.DPT;

public class RangeInductor extends BasicInductor {
  protected Member from;
  protected Member to;
  /**
   * Returned by getResultMatrixAxisUse. -1 is the value the two-argument constructor stores.
   */
  protected int offset;
  protected DimensionsSchema schema;

  public RangeInductor(Member from, Member to, int offset) {
    this.from = from;
    this.to = to;
    this.offset = offset;
  }

  public RangeInductor(Member from, Member to) {
    this(from, to, -1);
  }

  public DimensionsSchema getCoveredDimensions() {
    if(schema == null) {
      // Built once from the starting member's level, hierarchy and dimension; the end member is
      // not consulted.
      schema = new BasicDimensionsSchema(from.getContextLevel().getHierarchy().getDimension());
    }

    return schema;
  }

  /**
   * Ignores i because a range covers only one dimension. Both members must also be
   * dorvaza.o3.schema.Member, or the casts fail.
   */
  public XDimension getDimensionQuery(int i) {
    dorvaza.o3.schema.Member ifrom = (dorvaza.o3.schema.Member)from;
    dorvaza.o3.schema.Member ito = (dorvaza.o3.schema.Member)to;

    BasicXDimension dim = new BasicXDimension(ifrom.getDimensionNumber());
    dim.setRangeMembers(
      new BasicXMember(QueryDefView.getIPath(null, ifrom)),
      new BasicXMember(QueryDefView.getIPath(null, ito))
    );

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

  public int getResultMatrixAxisUse() {
    if(offset == -1) {
      DPT.abnormal("Not implemented yet");
    }

    return offset;
  }

  public String toString() {
    return "rangeInductor[from=" + from.getName() + ", to=" + to.getName() + "]";
  }
}
