package dorvaza.olap.mdm;

import dorvaza.o3.schema.Member;
import dorvaza.util.Iterator;

/**
 * Iterates over the children of a member, optionally restricted by a mask
 * of child positions, or over the member itself only.<br>
 */
public class MemberIterator implements Iterator {

  /**
   * The member whose children are iterated.
   */ 
  protected Member root;
  /**
   * Specifies whether a self-only iterator has already returned its member.
   */ 
  protected boolean visited;
  protected int state;
  protected int childIndex;
  protected int childCount;
  protected Member current;
  protected boolean selfOnly;
  private boolean[] mask;
  private int maskLength;

  public MemberIterator(Member root) {
    this(root,false);
  }

  public MemberIterator(Member root, boolean selfOnly) {
    this(root,selfOnly,null);
  }

  public MemberIterator(Member root, boolean[] mask) {
    this(root,false,mask);
  }

  public MemberIterator(Member root, boolean selfOnly,boolean[] mask) {
    this.selfOnly = selfOnly;
    this.mask = mask;
    this.maskLength = mask != null ? mask.length : 0;
    visited = false;
    this.root = root;
    this.current = root;
  }

  /**
   * A self-only iterator returns true exactly once and current stays at root.
   */
  public boolean next() {
    if(selfOnly) {
      if(!visited) {
        visited = true;
        return true;
      }
      return false;
    }
    // State 0 starts the scan, 1 is scanning, 2 and 3 mean finished, so calls after the end keep
    // returning false.
    switch(state) {
    case 0:
      childIndex = 0;
      // The child count is read once at the start; children added later are not visited.
      childCount = root.getChildsCount();
      state = 1;
      break;
    case 2:
    case 3:
      state = 3;
      return false;
    }
    while(true) {
      if(childIndex>=childCount) break;
      // With a mask, positions at or beyond the mask length are skipped, so a short mask excludes
      // the trailing children.
      if(mask==null || childIndex<maskLength && mask[childIndex]) {
        current = root.getChild(childIndex++);
        return true;
      } else childIndex++;
    }
    state = 2;
    return false;
  }

  public Object actual() {
    return current;
  }
  
  public Member currentMember() {
    return getCurrent();
  }
  
  public Member getCurrent() {
    return current;
  }
}
