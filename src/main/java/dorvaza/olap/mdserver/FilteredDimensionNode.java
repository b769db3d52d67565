/*
 * Wraps a MemberNode so that it looks like a leaf. Identity, labels, levels and query values are
 * delegated to the wrapped node, while the child count is always 0 and both isLeaf and
 * isSecurityLeaf return true. getChild still delegates, so children stay reachable by index even
 * though none are reported.
 */
package dorvaza.olap.mdserver;

import dorvaza.o3.schema.Member;
import dorvaza.olap.mdm.HierarchyNode;
import dorvaza.olap.mdm.MemberNode;
import dorvaza.util.log.Log;

public class FilteredDimensionNode
  extends HierarchyNode implements MemberNode
{ 
	MemberNode wrapped;
  /**
   * The wrapped node must also be a HierarchyNode, whose dimension is passed to the superclass;
   * any other MemberNode makes this cast throw.
   */
  public FilteredDimensionNode(MemberNode wrapped)
  {
	//el wrapped debe ser un HierarchyNode
    super(((HierarchyNode) wrapped).getDimension());
    this.wrapped = wrapped;
  }

  public int getId()
  {
    return wrapped.getId();
  }

  public int getNodeValue()
  {
    return wrapped.getNodeValue();
  }

  public String getName()
  {
    return wrapped.getName();
  }

  public String getLabel()
  {
    return wrapped.getLabel();
  }

  public String getUniqueName()
  {
    return wrapped.getUniqueName();
  }

  public String getDescription()
  {
    return wrapped.getDescription();
  }
  
  public String getLongDescription()
  {
    return wrapped.getLongDescription();
  }

  public int getDimensionNumber()
  {
    return wrapped.getDimensionNumber();
  }

  /**
   * Reports no children whatever the wrapped node holds, and logs each call at debug level.
   */
  public int getChildsCount()
  {
    Log.debug("ChildsCount asked");
    return 0;
  }

  public Member getChild(int childIndex)
  {
    return wrapped.getChild(childIndex);
  }

  public Member getParent()
  {
    return wrapped.getParent();
  }

  public boolean isLeaf()
  {
    return true;
  }

  public int getLevel()
  {
    return wrapped.getLevel();
  }

  public int getChildNumber()
  {
    return wrapped.getChildNumber();
  }

  public int getQueriesCount()
  {
    return wrapped.getQueriesCount();
  }

  public int getQueryLevel()
  {
    return wrapped.getQueryLevel();
  }

  public int getChildsQueryLevel()
  {
    return wrapped.getChildsQueryLevel();
  }

  public int getFromQueryValue(int queryIndex)
  {
    return wrapped.getFromQueryValue(queryIndex);
  }
    
  public int getFromQueryValue(int level, int qn)
  {
    return wrapped.getFromQueryValue(level, qn);
  }
    
  public int getToQueryValue(int queryIndex)
  {
    return wrapped.getToQueryValue(queryIndex);
  }
    
  public int getToQueryValue(int level, int qn)
  {
    return wrapped.getToQueryValue(level, qn);
  }
  
  public boolean isSecurityLeaf()
  {
    return true;
  }
    
  public int getClassCode()
  {
    return 8;
  }  
}
