/*
 * Groups arrays of member nodes, parent nodes and integer member ids.
 */
package dorvaza.olap.mdm;

public class MemberIndex {
  protected MemberNode[] members;

  protected MemberNode[] parents;

  protected int[] memberIds;

}
