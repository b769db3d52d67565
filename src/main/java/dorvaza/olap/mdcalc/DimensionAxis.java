/*
 * Builds the ordered member nodes shown along one dimension of a cell set, from a single member
 * optionally expanded to its children, a given node list, or an XDimension definition (single
 * member, ranged node, range or list), plus any summary expressions attached to that definition.
 * The public constructors go through the private one and then one init method, which sets the mode
 * and fills members, nodeCount, queryLevel and either rootNode, fromNode/toNode or spans. The
 * query accessors then dispatch on mode to those fields. When an AxisProvider is given, member
 * resolution and tree walking go through it; otherwise nodes are resolved from the schema and
 * walked with plain iterators.
 */
package dorvaza.olap.mdcalc;

import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.XDimension;
import dorvaza.o3.schema.XMember;
import dorvaza.olap.mdm.DefaultDimension;
import dorvaza.olap.mdm.DimensionNodeIterator;
import dorvaza.olap.mdm.HierarchyNode;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdm.MemberIterator;
import dorvaza.olap.mdm.MemberNode;
import dorvaza.olap.mdm.PairedLevel;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;

public class DimensionAxis {
  //
  // Axis operation modes
  //
  public static final int OP_SUM   = 0;
  /**
   * Operation codes written into exprOps by parseExpressions, one per expression string; OP_SUM is
   * also stored for any text that matches no known prefix.
   */
  public static final int OP_DIFF  = 1;
  public static final int OP_PDIFF = 2;
  public static final int OP_ADD  = 3;
  public static final int OP_MULT  = 4;
  public static final int OP_DIV   = 5;
  //
  public static final int MODE_SINGLE = 1;
  public static final int MODE_RANGE  = 2;
  public static final int MODE_LIST   = 3;
  //
  private int         dimensionNumber;
  private CellSetLayout      context;
  private int         mode;
  private MemberNode  rootNode;
  private MemberNode  axisNode;
  /**
   * The array passed to the list constructor; members refers to the same array.
   */
  private MemberNode[] rawNodes;
  private MemberNode  fromNode;
  private MemberNode  toNode;
  private XDimension  dimension;
  /**
   * Per-entry from/to pairs used in MODE_LIST. In the XDimension list form it has one slot per
   * XMember, so slots for types other than single or ranged node stay null.
   */
  private NodeSpan[]  spans;
  private boolean     expandChildren;
  private boolean     suppressNulls;
  /**
   * nodeCount plus expressionCount; equals nodeCount when there are no expressions.
   */
  private int         totalCount;
  private int         nodeCount;
  private MemberNode[] members;
  private int         expressionCount;
  private Member[]    memberArray;
  /**
   * exprOps and exprArgs are parallel to the expression strings; exprArgs holds two integers per
   * entry, or null for sums.
   */
  private int[]       exprOps;
  private int[][]     exprArgs;
  private int         queryLevel;
  /**
   * Set only by the XDimension list form; the list constructor leaves it at 0, so getQueryCount
   * returns 0 there.
   */
  private int queryCount;
  /**
   * Stays null for the two constructors that take nodes directly, so their init code iterates
   * nodes itself.
   */
  private AxisProvider provider;
  //
  public DimensionAxis(CellSetLayout context, int dimensionNumber,
                        boolean expandChildren,
                        MemberNode member, boolean suppressNulls) {
    this(context, dimensionNumber, expandChildren,suppressNulls);
    try {
      // Failures from initSingle are logged and reported through DPT.abnormal rather than thrown
      // to the caller.
      initSingle(member);
    } catch (MdmStateException ex) {
      Log.debug(ex);
      DPT.abnormal("Unexpected exception occured: " + ex);
    }
  }
  //
  public DimensionAxis(CellSetLayout context, int dimensionNumber,
            boolean expandChildren,
            MemberNode[] members, boolean suppressNulls) {
    this(context, dimensionNumber, expandChildren,suppressNulls);
    initList(members);
  }
  public DimensionAxis(CellSetLayout context, XDimension dimension,
                        boolean expandChildren, AxisProvider provider) throws MdmStateException {
    // The private constructor resets provider to null, so it has to be assigned after this call
    // and before initFromDimension, which consults it for every lookup.
    this(context, dimension.getDimensionNumber(), expandChildren, dimension.getSuppressNulls());
    this.provider = provider;
    initFromDimension(dimension);
  }
  //
  public int getNodeCount(){
    return this.nodeCount;
  }
  public MemberNode[] getNodes() {
    return this.members;
  }
  public int getQueryLevel2() {
    return queryLevel;
  }
  public boolean isExpandChildren() {
    return expandChildren;
  }
  public boolean isSuppressNulls(){
    return suppressNulls;
  }
  //
  public int getMode() {
    return this.mode;
  }
  public MemberNode getRootNode() {
    return rootNode;
  }
  public int getQueryCount() {
    switch (this.mode) {
    // SINGLE and RANGE take the count from the root or first node; LIST uses the number of list
    // entries counted in initFromDimension.
    case MODE_SINGLE: return rootNode.getQueriesCount();
    case MODE_RANGE: return fromNode.getQueriesCount();
    case MODE_LIST: return this.queryCount;
    default: return -1;
    }
  }
  public int getFromValue(int nodeNo, int qNo) {
    switch (this.mode) {
    case MODE_SINGLE: return rootNode.getFromQueryValue(nodeNo, qNo);
    case MODE_RANGE: return fromNode.getFromQueryValue(nodeNo, qNo);
    // In LIST mode nodeNo picks the span and the span's node is queried at position 0.
    case MODE_LIST: return  spans[nodeNo].from.getFromQueryValue(0, qNo);
    default: return -1;
    }
  }
  public int getFromIndex(int nodeNo, int qNo) {
    switch (this.mode) {
    // The casts assume the nodes are HierarchyNode instances; any other MemberNode type makes
    // these accessors throw ClassCastException.
    case MODE_SINGLE: return ((HierarchyNode)rootNode).getQueryValue(nodeNo, qNo);
    case MODE_RANGE: return ((HierarchyNode)fromNode).getQueryValue(nodeNo, qNo);
    case MODE_LIST: return  ((HierarchyNode)spans[nodeNo].from).getQueryValue(0, qNo);
    default: return -1;
    }
  }
  public int getToIndex(int nodeNo, int qNo) {
    switch (this.mode) {
    case MODE_SINGLE: return ((HierarchyNode)rootNode).getDescendantQueryValue(nodeNo, qNo);
    case MODE_RANGE: return ((HierarchyNode)toNode).getDescendantQueryValue(nodeNo, qNo);
    case MODE_LIST: return  ((HierarchyNode)spans[nodeNo].to).getDescendantQueryValue(0, qNo);
    default: return -1;
    }
  }
  public int getToValue(int nodeNo, int qNo) {
    switch (this.mode) {
    case MODE_SINGLE: return rootNode.getToQueryValue(nodeNo, qNo);
    case MODE_RANGE: return toNode.getToQueryValue(nodeNo, qNo);
    case MODE_LIST: return  spans[nodeNo].to.getToQueryValue(0, qNo);
    default: return -1;
    }
  }
  public HierarchyNode getFromNode(int nodeNo, int qNo) {
      switch (this.mode) {
    case MODE_SINGLE: return ((HierarchyNode)rootNode).findAncestor(nodeNo, qNo);
    case MODE_RANGE: return ((HierarchyNode)fromNode).findAncestor(nodeNo, qNo);
    // In LIST mode the first span's start and the last span's end are used, so the result spans
    // the whole list whatever nodeNo is.
    case MODE_LIST: return  ((HierarchyNode)spans[0].from).findAncestor(0, qNo);
    default: return null;
    }
  }
  public HierarchyNode getToNode(int nodeNo, int qNo) {
    switch (this.mode) {
    case MODE_SINGLE: return ((HierarchyNode)rootNode).findDescendant(nodeNo, qNo);
    case MODE_RANGE: return ((HierarchyNode)toNode).findDescendant(nodeNo, qNo);
    case MODE_LIST: return  ((HierarchyNode)spans[spans.length - 1].to).findDescendant(0, qNo);
    default: return null;
    }
  }
  public DefaultDimension getSlice() {
    switch (this.mode) {
    case MODE_SINGLE: return ((HierarchyNode)rootNode).getDimension();
    case MODE_RANGE: return ((HierarchyNode)toNode).getDimension();
    case MODE_LIST: return  ((HierarchyNode)spans[spans.length - 1].from).getDimension();
    default: return null;
    }
  }
  //
  public boolean[] getIdMask(int dimSize){
    // Flags each axis node's id within a dimSize array, skipping ids outside 0..dimSize-1; for
    // example ids 2 and 7 with dimSize 5 set only res[2].
    boolean[] res = new boolean[dimSize];
    for (int i = nodeCount; --i >= 0;){
      int id = members[i].getId();
      if (id >= 0 && id < dimSize){
        res[id] = true;
      }
    }
    return res;
  }
  //
  public int getExpressionCount() {
    return expressionCount;
  }
  public int getExprOp(int no) {
    return this.exprOps[no];
  }
  public int[] getExprArgs(int no) {
    return this.exprArgs[no];
  }
  //
  private DimensionAxis(CellSetLayout context, int dimensionNumber,
                        boolean expandChildren, boolean suppressNulls) {
    this.context = context;
    this.dimensionNumber = dimensionNumber;
    this.expandChildren = expandChildren;
    this.suppressNulls = suppressNulls;
    // Only the configuration flags are set here; the mode and node fields are filled by the init
    // method each public constructor calls next.
    provider = null;
  }
  private void initSingle(MemberNode member) throws MdmStateException {
    mode = MODE_SINGLE;
    this.axisNode = member;
    // initRoot must run first because it reads expandChildren to pick the query level.
    initRoot(member);
    if (expandChildren) {
      if (!member.isLeaf()) {
        // The array is sized from the child count, or the provider's count, before iterating, so
        // that count and the iterator must agree on how many children are produced.
        nodeCount = provider == null ? member.getChildsCount() : provider.getAxisIteratorCount(member);
        this.members = new MemberNode[nodeCount];
        MemberIterator itr =
            provider == null ?
            new MemberIterator(member) :
            provider.getAxisIterator(member, null);
        int idx = 0;
        while (itr.next()) {
          this.members[idx++] = (MemberNode)itr.getCurrent();
        }
      }
      else {
        // A leaf has no children to expand, so the axis shows the member itself, the same as when
        // expansion is off.
        nodeCount = 1;
        this.members = new MemberNode[]{
            member};
      }
    }
    else {
      nodeCount = 1;
      this.members = new MemberNode[]{
          member};
    }
    this.totalCount = this.nodeCount;
    expressionCount = 0;
  }
  private void initList(MemberNode[] members) {
    mode = MODE_LIST;
    rawNodes = members;
    // One NodeSpan per node with from and to both set to that node; queryLevel is left unset in
    // this form.
    nodeCount = rawNodes.length;
    spans = new NodeSpan[nodeCount];
    for (int i = 0; i < nodeCount; i++){
      spans[i] = new NodeSpan(this, rawNodes[i]);
    }
    this.members = members;
    this.totalCount = this.nodeCount;
    this.expressionCount = 0;
  }
  private void initRange(MemberNode from, MemberNode to) {
    mode = MODE_RANGE;
    this.fromNode = from;
    this.toNode = to;
    initRoot(from);
  }
  private void initFromDimension(XDimension dimension) throws MdmStateException {
    Metadata schema = context.getMetadata();
    this.dimension = dimension;
    int type = this.dimension.getType();
    switch (type) {
      case XDimension.SINGLE_TYPE:{ // single member
        XMember member = this.dimension.getSingleMember();
        int rtype = member.getType();
        if (rtype == XMember.SINGLE_TYPE) {
          // A plain single member is swapped for the provider's node when a provider is present,
          // then handled exactly like the single-member constructor.
          MemberNode node = (MemberNode)resolveMember(schema, dimensionNumber, member);
          initSingle(provider == null ? node : (MemberNode)provider.getNode(node));
        }
        else if (rtype == XMember.RANGED_NODE_TYPE) { // ranged node
          int cnt = member.getRangeCount();
          MemberNode[] members = resolveRange(schema,
                                              provider, dimensionNumber, resolveMember(schema, dimensionNumber, member), cnt);
          // A ranged node collapses a run of siblings into one PairedLevel spanning the first and
          // last resolved nodes, so the axis holds a single node.
          int rango = members.length;
          String lbl = member.getRangedNodeLabel();
          if (lbl == null)
            lbl =  members[0].getName() + " - " + members[rango - 1].getName();
          PairedLevel l = new PairedLevel((HierarchyNode)members[0],
                                          (HierarchyNode)members[rango - 1], lbl);
          this.members = new MemberNode[]{ l};
          mode = MODE_RANGE;
          toNode = fromNode = l;
          queryLevel = members[0].getQueryLevel();
          nodeCount = 1;
        }
        else { //range type
          mode = MODE_RANGE;
          int cnt = member.getRangeCount();
          this.members = resolveRange(schema, provider, dimensionNumber, resolveMember(schema, dimensionNumber, member), cnt);
          // The sign of cnt only sets the walking direction in resolveRange, so the node count is
          // its absolute value; cnt -3 gives 3 nodes ending at the member.
          nodeCount = Math.abs(cnt);
          queryLevel = this.members[0].getQueryLevel();
          fromNode = this.members[0];
          toNode = this.members[nodeCount - 1];
        }
      }
      break;
      case XDimension.LIST_TYPE:{ // member list
        mode = MODE_LIST;
        XMember[] members = this.dimension.getMembers();
        int maxI;
        maxI = members.length;

        // First pass counts the entries that will produce an axis node, so members can be sized
        // before the nodes are resolved.
        nodeCount = 0;
        for (int i = 0; i < maxI; i++) {
          switch (members[i].getType()) {
            case XMember.SINGLE_TYPE:
              nodeCount++;
              break;
            case XMember.RANGE_TYPE:
              DPT.abnormal("RANGE_TYPE IN LIST's not implemented yet");
              break;
            case XMember.RANGED_NODE_TYPE:
              nodeCount++;
              break;
            default:
              break;
          }
        }
        queryCount = nodeCount;
        this.members = new MemberNode[nodeCount];
        // spans is indexed by XMember position i while members is filled densely through img, so
        // the two indexes drift apart whenever an entry produces no node.
        spans = new NodeSpan[maxI];
        int img = 0;
        queryLevel = -1;
        for (int i = 0; i < maxI; i++) {
          switch (members[i].getType()) {
            case XMember.SINGLE_TYPE:{
              MemberNode n = (MemberNode)resolveMember(schema, dimensionNumber, members[i]);
              if (provider!= null)
                n = (MemberNode)provider.getNode(n);
              // Each list entry must map to a single query, and every entry must share one query
              // level; the first entry sets queryLevel and later ones are checked against it.
              if (n.getQueriesCount() > 1){
                DPT.abnormal("Unsupported multiple queries in XDimension.LIST_TYPE");
              }
              if (queryLevel == -1)
                queryLevel = n.getQueryLevel();
              else if (queryLevel != n.getQueryLevel()) {
                Log.error("Different query levels in XDimension.LIST_TYPE");
                Log.error("Query Level = " + queryLevel + " node.getQueryLevel = " +
                          n.getQueryLevel());
                Log.error("In Dimension " + dimension.getDimensionNumber());
                if (dimension.getType() == XDimension.LIST_TYPE) {
                  XMember[] mbs = dimension.getMembers();
                  for (int k = 0; k < mbs.length; k++) {
                    Log.error("Member " + k + " " + mbs[k].getKey());
                  }
                }
                DPT.abnormal("Different query levels in XDimension.LIST_TYPE");
              }
              this.members[img++] = n;
              // A single member spans only itself.
              spans[i] = new NodeSpan(this, n);
            }
            break;
            case XMember.RANGE_TYPE:
                DPT.abnormal("RANGE_TYPE IN LIST's not implemented yet");
              //no debe ser puesto en la tabla
              break;
            case XMember.RANGED_NODE_TYPE:{
              int cnt = members[i].getRangeCount();
              MemberNode n = (MemberNode)resolveMember(schema, dimensionNumber, members[i]);
              if (n.getQueriesCount() > 1){
                DPT.abnormal("Unsupported multiple queries in XDimension.LIST_TYPE");
              }
              if (queryLevel == -1)
                queryLevel = n.getQueryLevel();
              else if (queryLevel != n.getQueryLevel()) {
                Log.error("Different query levels in XDimension.LIST_TYPE");
                Log.error("Query Level = " + queryLevel + " node.getQueryLevel = " +
                          n.getQueryLevel());
                Log.error("In Dimension " + dimension.getDimensionNumber());
                if (dimension.getType() == XDimension.LIST_TYPE) {
                  XMember[] mbs = dimension.getMembers();
                  for (int k = 0; k < mbs.length; k++) {
                    Log.error("Member " + k + " " + mbs[k].getKey());
                  }
                }
                DPT.abnormal("Different query levels in XDimension.LIST_TYPE");
              }
              // The span keeps the real first and last nodes of the range, while members gets one
              // PairedLevel standing for the whole run.
              MemberNode[] mns = resolveRange(schema, provider, dimensionNumber, n, cnt);
              int rng = mns.length;
              spans[i] = new NodeSpan(this, mns[0], mns[rng - 1]);
              String lbl = members[i].getRangedNodeLabel();
              if (lbl == null)
                lbl = mns[0].getName() + " - " + mns[rng - 1].getName();
              PairedLevel l = new PairedLevel((HierarchyNode)mns[0],
                                              (HierarchyNode)mns[rng - 1], lbl);
              this.members[img++]  = l;
            }
            break;
            default:
              break;
          }
        }
        break;
      }
      case XDimension.RANGE_TYPE:{ // range
        mode = MODE_RANGE;
        XMember f = this.dimension.getRangeFrom();
        XMember t = this.dimension.getRangeTo();
        this.fromNode = (MemberNode)resolveMember(schema, dimensionNumber, f);
        this.toNode = (MemberNode)resolveMember(schema, dimensionNumber, t);
        // Both ends must sit on the same level so the walk from fromNode can reach toNode by
        // moving right.
        DPT.assertion(fromNode.getLevel() == toNode.getLevel(),
                      "Different levels in range query");
        DimensionNodeIterator itr = provider == null ?
                                    new DimensionNodeIterator(fromNode) :
                                    provider.getTreeCursor(fromNode);
        int lastNode = toNode.getNodeValue();
        int firstNode = fromNode.getNodeValue();
        // The count comes from node values; fromNode value 4 and toNode value 9 give 6 nodes.
        this.nodeCount = lastNode - firstNode + 1;
        this.members = new MemberNode[nodeCount];
        int idx = 0;
        MemberNode n = null;
        // Each step stores the current node before moving, so the loop stops after storing toNode
        // or when the cursor cannot move right; the assertion then checks the count matched.
        do {
          n = (MemberNode)itr.getActualNode();
          this.members[idx++] = n;
        }
        while (itr.moveRight() && n != this.toNode);
        queryLevel = this.fromNode.getQueryLevel();
        DPT.assertion(idx == nodeCount, "Less elements than expected in range");
      }
      break;
      default:
          DPT.abnormal("Unknown XDimension type: " + type);
    }
    String[] expressions = this.dimension.getExpressions();
    // Expressions come after the nodes on the axis, which is why totalCount adds them to
    // nodeCount.
    expressionCount = expressions == null ? 0 : expressions.length;
    if (expressions != null)
      parseExpressions(expressions);
    this.totalCount = this.nodeCount + this.expressionCount;
  }
  //
  private void initRoot(MemberNode root) {
    rootNode = root;
    int qLev = root.getQueryLevel();
    int lOs = HierarchyNode.getLevelOffset(root);
    // When children are expanded the query level drops by one, unless it is already 0, the root is
    // a security leaf, or it is below the level offset; qLev 3 with offset 2 and expansion gives
    // 2.
    queryLevel =  expandChildren && qLev != 0 && !root.isSecurityLeaf() && qLev >= lOs ?
                             qLev - 1 :
                             qLev;
  }
  //
  private void parseExpressions(String[] exprs) {
    // Each string is matched by its prefix only; sum( takes no arguments, the other operators take
    // two integers read by parseArgs.
    int sz = exprs.length;
    exprArgs = new int[sz][];
    exprOps = new int[sz];
    for (int i = 0; i < sz; i++) {
      String e = exprs[i];
      if (e.startsWith("sum(")) {
        exprOps[i] = OP_SUM;
        exprArgs[i] = null;
      }
      else if (e.startsWith("add(")) {
          exprOps[i] = OP_ADD;
          exprArgs[i] = parseArgs(e);
        }
      else if (e.startsWith("div(")) {
        exprOps[i] = OP_DIV;
        exprArgs[i] = parseArgs(e);
      }
      else if (e.startsWith("mult(")) {
        exprOps[i] = OP_MULT;
        exprArgs[i] = parseArgs(e);
      }
      else if (e.startsWith("diff(")) {
        exprOps[i] = OP_DIFF;
        exprArgs[i] = parseArgs(e);
      }
      else if (e.startsWith("pdiff(")) {
        exprOps[i] = OP_PDIFF;
        exprArgs[i] = parseArgs(e);
      }
      else {
        exprOps[i] = OP_SUM;
        exprArgs[i] = null;
        Log.warning("Expression " + i + " not valid. Assuming SUM.\n (EXPR='" +
                    e + "')");
      }
    }
  }
  //
  private int[] parseArgs(String e) {
    // Reads the two integers between the first parenthesis, the following comma and the closing
    // parenthesis: "add(1,3)" gives p 3, c1 5, p1 7 and args {1,3}. Text without a comma or with
    // non-numeric arguments makes substring or parseInt throw.
    int[] args = new int[2];
    int p = e.indexOf("(");
    int c1 = e.indexOf(",", p);
    int p1 = e.indexOf(")", c1);
    args[0] = Integer.parseInt(e.substring(p + 1, c1));
    args[1] = Integer.parseInt(e.substring(c1 + 1, p1));
    return args;
  }
  //
  private Member resolveMember(Metadata schema, int dimNo, XMember mbr) {
    int[] iPath = mbr.getIPath();
    // The provider is used only when the member carries an index path; otherwise the member is
    // looked up in the schema through QueryDefView.
    if (provider != null && iPath != null)
      return provider.getMember(dimNo, iPath);
    return QueryDefView.getMember(schema, dimNo, mbr);
  }
  //
  private static MemberNode[] resolveRange(Metadata schema,
                                           AxisProvider provider,
                                           int dimNo,
                                           Member root, int size) throws
      MdmStateException {
    // a negative size walks to the left of root
    int num = Math.abs(size);
    // The provider's resolved node replaces the root before walking, so the cursor starts from the
    // node the provider knows.
    MemberNode node = (MemberNode)root;
    if (provider != null)
      node = (MemberNode)provider.getNode(node);
    MemberNode[] members = new MemberNode[num];
    DimensionNodeIterator itr =
        provider == null ?
        new DimensionNodeIterator(node) : provider.getTreeCursor(node);
    int idx = 0;
    // A positive size stores root first and then nodes to its right, so size 3 gives root and its
    // next two siblings. A negative size stores root last and fills leftwards, so size -3 gives
    // the two left siblings in order, then root. The assertions check that the walk found enough
    // nodes.
    if (size > 0) {
      members[idx++] = node;
      while (idx < num && itr.moveRight())
        members[idx++] = (MemberNode)itr.getActualNode();
      DPT.assertion(idx == num, "Range not complete");
    }
    else {
      idx = num;
      members[--idx] = node;
      while (idx > 0 && itr.moveLeft())
        members[--idx] = (MemberNode)itr.getActualNode();
      DPT.assertion(idx == 0, "Range not complete " + idx + " " +  node.getName());
    }
    return members;
  }
}
