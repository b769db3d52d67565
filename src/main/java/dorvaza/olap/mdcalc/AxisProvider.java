/*
 * Declares the lookups an axis can delegate: swapping a schema member for an already resolved
 * node, tree and child iterators, child counts, and finding a member by dimension number and index
 * path.
 */
package dorvaza.olap.mdcalc;

import dorvaza.o3.schema.Member;
import dorvaza.olap.mdm.DimensionNodeIterator;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdm.MemberIterator;

/** <P>Proporciona nodos de MemberNodes ya resueltos.
 */

public interface AxisProvider {
  public Member getNode(Member node) throws MdmStateException;
  public DimensionNodeIterator getTreeCursor(Member node) throws MdmStateException;
  public MemberIterator getAxisIterator(Member node,boolean[] qList) throws MdmStateException;
  public int getAxisIteratorCount(Member node);
  public Member getMember(int dimNo, int[] iPath);
}
