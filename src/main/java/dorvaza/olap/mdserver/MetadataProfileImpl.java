/*
 * Restricts metadata access for one cube profile. applyProfile turns the profile's dimension
 * filters and measure list into per-dimension level ranges and into bit sets of allowed nodes at
 * the first restricted level. getNode checks a member against these, walking up to that level when
 * needed, and the cursor, axis and member lookup methods apply the same arrays. The arrays are
 * indexed by dimension number, and allowedValues, fromLevels, toLevels and nodeOffsets are
 * allocated only once some dimension is restricted.
 */
package dorvaza.olap.mdserver;

import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.olap.mdcalc.AxisProvider;
import dorvaza.olap.mdm.DefaultDimension;
import dorvaza.olap.mdm.DimensionNodeIterator;
import dorvaza.olap.mdm.MdmRuntimeException;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdm.MemberIterator;
import dorvaza.olap.mdm.MemberNode;

import java.util.BitSet;
import java.util.Vector;

// privilege filtering for metadata
public class MetadataProfileImpl implements AxisProvider{
  /**
   * Per-dimension first and last allowed level, and the node value that maps to bit 0 in
   * allowedValues; these are read only for dimensions marked in restricted.
   */
  private int[] fromLevels, toLevels, nodeOffsets;
  // allowed nodes per dimension, indexed by node value minus the dimension's node offset
  private BitSet[] allowedValues;
  private Metadata metadata;
  /**
   * selectedMeasures is indexed by measure child number and stays null unless the selected measure
   * count differs from the cube's.
   */
  private boolean[] restricted, selectedMeasures;
  private int measureDimension, measureCount;

  public MetadataProfileImpl(CubeProfile p, Metadata metadata) {
    applyProfile(p, metadata);
  }

  public Member getNode(Member node) throws MdmStateException {
    MemberNode mn=(MemberNode) node;
    int dim=mn.getDimensionNumber();
    if (restricted[dim]) {
      int lev=mn.getLevel(), levFrom=fromLevels[dim], levTo=toLevels[dim];
      if (lev==levFrom) {
        // directly requested node
        checkAccess(mn, dim);
      }
      else if (lev>levFrom && lev<=levTo) {
        // a child node of the one accessible
        // we should get down to levFrom to check access
        MemberNode n=mn;
        // Example: lev 3 with levFrom 1 climbs two parents to reach the level-1 ancestor, whose
        // bit decides access.
        int up=lev;
        while (up>levFrom) {
          n=(MemberNode) n.getParent();
          up--;
        }
        checkAccess(n, dim);
        // check if we're at the end of allowed tree
        if (lev==levTo && !mn.isLeaf()) return new FilteredDimensionNode(mn);
      }
      else if (lev>levTo || lev<levFrom) {
        // anomalous level
        if (dim!=measureDimension)
          throw new MdmStateException("Your profile doesn't allow the access to the level "+lev+" in the dimension "+dim);
      }
    }
    // Unrestricted dimensions, and the measure dimension at levels outside its range, get the
    // member itself back.
    return mn;
  }

  public DimensionNodeIterator getTreeCursor(Member node) throws MdmStateException {
    MemberNode mn=(MemberNode) node;
    // Called only for its access check, which throws if the member is not allowed.
    getNode(mn);
    int dim=mn.getDimensionNumber(), lev=mn.getLevel();
    if (restricted[dim]) {
      // dimension filtering
      boolean base=lev==fromLevels[dim] && allowedValues[dim]!=null, leaf=lev==toLevels[dim];
      // A cursor at the first restricted level checks each sibling it moves to; a cursor at the
      // last level returns wrapped nodes instead.
      if (base || leaf) return new ProfileTreeCursor(mn, base, dim);
    }
    return new DimensionNodeIterator(mn);
  }

  public MemberIterator getAxisIterator(Member node, boolean[] allowedMeasures) throws MdmStateException {
    MemberNode mn=(MemberNode) node;
    int dim=mn.getDimensionNumber(), lev=mn.getLevel();
    if (dim!=measureDimension) {
      // axis iteration basic credential check
      if (restricted[dim] && (lev<fromLevels[dim] || lev>toLevels[dim]))
        throw new MdmStateException("Your profile does not allow the access to the requested member in the dimension "+dim);
      return new MemberIterator(mn, mn.isLeaf()||(restricted[dim] && lev==toLevels[dim]), allowedMeasures);
    }
    else if (lev==0 && selectedMeasures!=null)
      // iterate the measure root over the selected measures only
      return new MemberIterator(mn, selectedMeasures);
    // Other measure members pass through getNode, which lets the measure dimension skip the level
    // range error.
    Member areal=getNode(mn);
    return new MemberIterator(areal, true);
  }

  public int getAxisIteratorCount(Member node) {
    MemberNode mn=(MemberNode) node;
    int dim=mn.getDimensionNumber();
    // Example: the measure root with 3 of 5 measures selected reports 3, and a restricted member
    // at its last level counts as 1 because its children are hidden.
    if (dim==measureDimension && !mn.isLeaf()) return measureCount;
    else if (restricted[dim] && mn.getLevel()==toLevels[dim]) return 1;
    else return mn.getChildsCount();
  }

  public Member getMember(int dim, int[] labels) {
    // Without node bits, a plain path lookup is enough.
    if (!restricted[dim] || allowedValues[dim]==null)
      return QueryDefView.getMember(metadata, dim, labels);
    int tlevco=fromLevels[dim];
    Member n=metadata.getDimension(dim).getRoot();
    // gets member metadata locator out of the compound path
    if (labels==null) return n.getChild(0);
    MemberNode targ=null;
    for (int level=0; level<labels.length; level++) {
      Member child=null;
      if (level!=tlevco) {
        int ind=labels[level];
        if (ind<n.getChildsCount()) child=n.getChild(ind);
      }
      else {
        // filtered part: the label counts allowed nodes only
        int ind=labels[level], c=-1;
        // Example: with an allowed pattern of no, yes, no, yes and label 1, c reaches 0 at child 1
        // and 1 at child 3, so child 3 is chosen; if too few children are allowed, c stays below
        // the label and the walk stops.
        for (int loci=0, s=n.getChildsCount(); loci<s && c!=ind; loci++) {
          targ=(MemberNode) n.getChild(loci);
          if (allowedValues[dim].get(targ.getNodeValue()-nodeOffsets[dim])) c++;
        }
        if (c==ind) child=targ;
      }
      // A label with no matching child ends the walk, and the deepest member reached is returned.
      if (child==null) break;
      else n=child;
    }
    return n;
  }

  private void applyProfile(CubeProfile p, Metadata metadata) {
    this.metadata=metadata;
    Vector filters=p.getDimensionFilters();
    int num=filters.size();
    // One slot more than the dimension count, so ids from 0 up to that count fit.
    int dims=metadata.getDimensionsCount()+1;
    restricted=new boolean[dims];
    while (--num>=0) {
      ProfileDimensionFilter filter=(ProfileDimensionFilter) filters.elementAt(num);
      int id=filter.getId();
      // The assignment inside the condition records the flag, and the block runs only for
      // restricted filters.
      if (restricted[id]=filter.isRestricted()) {
        // The arrays are allocated on the first restricted filter and shared by later ones.
        if (allowedValues==null) {
          allowedValues=new BitSet[dims];
          nodeOffsets=new int[dims];
          fromLevels=new int[dims];
          toLevels=new int[dims];
        }
        fromLevels[id]=filter.getLevelFrom();
        toLevels[id]=filter.getLevelTo();
        allowedValues[id]=buildDimensionBits(filter, (DefaultDimension) metadata.getDimension(id),
          fromLevels[id]);
      }
    }
    // Must be set before resolveMeasures, which reads measureDimension.
    measureDimension=metadata.getMeasureDimension();
    Measure[] m=resolveMeasures(metadata, p);
    measureCount=m.length;
    int measc=metadata.getMeasuresCount();
    // The measure dimension counts as restricted only when the selected count differs from the
    // cube's measure count; the arrays are allocated here if no filter did so.
    if (restricted[measureDimension]=measureCount!=measc) {
      if (allowedValues==null) {
        allowedValues=new BitSet[dims];
        nodeOffsets=new int[dims];
        fromLevels=new int[dims];
        toLevels=new int[dims];
      }
      // single-level special treatment of measures
      fromLevels[measureDimension]=toLevels[measureDimension]=1;
      MemberNode meas=(MemberNode) metadata.getDimension(measureDimension).getMainRoot().getChild(0);
      // Bits are offset by the first measure's node value, so with an offset of 40 a measure whose
      // node value is 42 sets bit 2.
      int t=meas.getNodeValue();
      nodeOffsets[measureDimension]=t;
      BitSet bs=new BitSet(measc);
      selectedMeasures=new boolean[measc];
      for (num=measureCount; --num>=0;) {
        bs.set(((MemberNode) m[num]).getNodeValue()-t);
        selectedMeasures[m[num].getChildNumber()]=true;
      }
      allowedValues[measureDimension]=bs;
    }
  }

  private BitSet buildDimensionBits(ProfileDimensionFilter filter, DefaultDimension d, int tlevco) {
    // Null means no node restriction, and checkAccess then allows every node at that level.
    if (filter.getFromNodeRestriction()==null) return null;
    // The bit count is the level key of level count minus tlevco, and the walk below visits that
    // many nodes.
    int lkey=d.getLevelKey(d.getLevelCount()-tlevco);
    BitSet bits=new BitSet(lkey);
    // first tree level
    MemberNode fnode=(MemberNode) d.getMainRoot();
    // Descends along first children to the leftmost node of level tlevco, whose node value becomes
    // the offset.
    for (int level=1; level<=tlevco; level++)
      fnode=(MemberNode) fnode.getChild(0);
    nodeOffsets[d.getId()]=fnode.getNodeValue();
    DimensionNodeIterator cursor=new DimensionNodeIterator(fnode);
    // Bit loci marks the loci-th node from the left, while lookups use node value minus offset, so
    // the two agree as long as node values rise by one along the level.
    for (int loci=0; loci<lkey; loci++) {
      if (filter.evalRestriction(cursor.getActualNode())) bits.set(loci);
      cursor.moveRight();
    }
    return bits;
  }

  private Measure[] resolveMeasures(Metadata metadata, CubeProfile p) {
    Measure[] m=p.getMeasures();
    if (m==null) {
      // figure out actual measure array
      Vector sp=p.getMeasureList();
      int measc=sp.size(), metac=metadata.getMeasuresCount();
      DefaultDimension d=(DefaultDimension) metadata.getDimension(measureDimension);
      m=new Measure[measc];
      while (--measc>=0) {
        ProfileMeasure pm=(ProfileMeasure) sp.elementAt(measc);
        m[measc]=findMeasure(d, pm.getName(), metac);
      }
      // cache resolved measure list in the profile
      p.setMeasures(m);
    }
    return m;
  }

  private Measure findMeasure(DefaultDimension d, String name, int metac) {
    Member measRoot=d.getMainRoot();
    // Compares names exactly, and returns null when none of the first metac children matches.
    for (int i=0; i<metac; i++) {
      Measure m=(Measure) measRoot.getChild(i);
      if (m.getName().equals(name)) return m;
    }
    return null;
  }

  private final void checkAccess(MemberNode mn, int dim) throws MdmStateException {
    // With no bit set for the dimension, only the level range applies.
    if (allowedValues[dim]==null) return;
    int pos=mn.getNodeValue()-nodeOffsets[dim];
    if (allowedValues[dim].get(pos)) return;
    else
      throw new
        MdmStateException("Your profile does not allow the access to the requested member in the dimension "+dim);
  }

  /**
   * Cursor over the siblings of a restricted member. With restrict true, each move checks the new
   * node's bit and throws MdmRuntimeException when the node is not allowed, so callers see the
   * failure as an unchecked exception.
   */
  public class ProfileTreeCursor extends DimensionNodeIterator {
    public ProfileTreeCursor(MemberNode start, boolean restrict, int dim) {
      super(start);
      restrictedNodes=restrict;
      this.dimension=dim;
    }

    public boolean moveRight() {
      if (!restrictedNodes) return super.moveRight();
      if (!super.moveRight()) return false;
      MemberNode node=(MemberNode) super.getActualNode();
      if (MetadataProfileImpl.this.allowedValues[dimension]
        .get(node.getNodeValue()-MetadataProfileImpl.this.nodeOffsets[dimension]))
        return true;
      else
        throw new MdmRuntimeException(new MdmStateException("Your profile doesn't allow the access to the required node in the dimension "+dimension));
    }

    public boolean moveLeft() {
      if (!restrictedNodes) return super.moveLeft();
      if (!super.moveLeft()) return false;
      MemberNode node=(MemberNode) super.getActualNode();
      if (MetadataProfileImpl.this.allowedValues[dimension]
        .get(node.getNodeValue()-MetadataProfileImpl.this.nodeOffsets[dimension]))
        return true;
      else
        throw new MdmRuntimeException(new MdmStateException("Your profile doesn't allow the access to the required node in the dimension "+dimension));
    }

    public Member getActualNode() {
      // Only the unrestricted, last-level cursor wraps nodes in FilteredDimensionNode.
      if (restrictedNodes) return super.getActualNode();
      return new FilteredDimensionNode((MemberNode) super.getActualNode());
    }

    // private data
    private boolean restrictedNodes;
    private int dimension;
  }

}
