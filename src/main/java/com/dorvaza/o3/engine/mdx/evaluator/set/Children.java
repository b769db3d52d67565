/*
 * Represents the children of one member as a set with a single range inductor. The constructor
 * reads the parent's child count and builds a RangeInductor from its first to its last child. A
 * leaf parent instead yields a one-tuple set holding the parent itself. Tuple i is child i, always
 * under inductor 0 at offset i, and tuples are created lazily through BasicSet's cache.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set;

import com.dorvaza.o3.engine.mdx.context.Member;
import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.Inductor;
import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.RangeInductor;
import com.dorvaza.o3.engine.mdx.tuple.BasicTuple;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;

import dorvaza.olap.mdm.HierarchyNode;
import dorvaza.util.DPT;

public class Children extends BasicSet {

  protected Member parent;
  protected RangeInductor inductor;

  public Children(Member parent) {
    super(1, -1);
    this.parent=parent;
    // Assumes parent is an dorvaza.o3.schema.Member; any other Member type fails this cast.
    dorvaza.o3.schema.Member m = ((dorvaza.o3.schema.Member)parent);
    if (m.isLeaf()) {
      this.inductor = new RangeInductor(parent, parent, 1);
      this.tuplesCount = 1;
    } else {
      int mSize = m.getChildsCount();
      this.tuplesCount = mSize;
      this.inductor = new RangeInductor((HierarchyNode) m.getChild(0),
                                (HierarchyNode) m.getChild(mSize - 1),
                                mSize);
    }
  }

  /**
   * Returns the inductor built in the constructor instead of using BasicSet's lazy cache, so
   * createInductor is not reached through this path.
   */
  public Inductor getInductor(int idx) {
    DPT.assertion(idx==0);
    return inductor;
  }

  public int getInductorForTuple(int idx) {
    return 0;
  }

  public int getOffsetForTuple(int idx) {
    return idx;
  }

  public int[] getResultMatrixAxisSize() {
    return new int[]{tuplesCount};
  }

  public String toString() {
    return "children(" + parent.getName() + ")";
  }

  protected Tuple createTuple(int idx) {
    dorvaza.o3.schema.Member m = (dorvaza.o3.schema.Member)parent;
    if (m.isLeaf()) {
      return new BasicTuple ((HierarchyNode) m);
    }
    return new BasicTuple ((HierarchyNode) m.getChild(idx));
  }

  protected Inductor createInductor(int idx) {
    DPT.abnormal();
    return null;
  }

}
