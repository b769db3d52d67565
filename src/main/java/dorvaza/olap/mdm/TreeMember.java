/*
 * Serializable tree member that copies its data from another Member and can load its children
 * lazily. While handlerId is nonzero the children are not yet present. The first getChildNode call
 * asks the TreeImport handler to expand the node and then clears the id, so expansion happens
 * once. childsCount is the expected number of children and sizes the child array.
 */
package dorvaza.olap.mdm;

import dorvaza.o3.schema.Member;
import dorvaza.remotetree.TradeableNode;
import dorvaza.remotetree.TreeImport;
import dorvaza.remotetree.TreeNode;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TreeMember implements Serializable, Member, TradeableNode
{
  protected String name;
  protected String uniqueName;
  protected String label;
  protected String description;
  protected String longDescription;
  protected int    dimensionNumber;
  /**
   * Expected child count. It sizes the children array on the first addChild, so it must be set
   * before that call.
   */
  protected int    childsCount;
  protected Member parent;
  protected TreeMember children[];
  protected int childNumber;
  protected int level;
  protected boolean leaf;

  protected TreeImport handler;
  /**
   * Nonzero while the children still have to be fetched through handler.
   */
  protected int handlerId;
  
  private int reserved;

  /**
   * Next free slot in children.
   */
  private int childIndex = 0;
  /**
   * Stays null when the source member had no user data.
   */
  private Map userData = null;
  
  final static boolean verbose=false;
  static final long serialVersionUID=-3759540089030874442L;

  public TreeMember()
  {
  }

  /**
   * Copies the descriptive fields and user data; handler, parent and children are not taken over.
   */
  public TreeMember (Member member)
  {
    name = member.getName();
    label = member.getLabel();
    description = member.getDescription();
    longDescription = member.getLongDescription();
    level = member.getLevel();
    dimensionNumber = member.getDimensionNumber();
    childsCount = member.getChildsCount();
    childNumber = member.getChildNumber();
    uniqueName = member.getUniqueName();
    leaf = member.isLeaf();
    copyUserData(member);
  }

  /**
   * Also takes handler, handlerId and childIndex, so an unexpanded copy can still expand later.
   * Children and parent are not copied.
   */
  public TreeMember(TreeMember member)
  {
    name = member.getName();
    label = member.getLabel();
    description=member.getDescription();
    longDescription=member.getLongDescription();
    level=member.getLevel();
    dimensionNumber=member.getDimensionNumber();
    childsCount=member.getChildsCount();
    childNumber=member.getChildNumber();
    uniqueName=member.getUniqueName();
    handlerId=member.handlerId;
    handler=member.handler;
    childIndex = member.childIndex;
    leaf = member.isLeaf();
    copyUserData(member);
  }

  /* Node interface properties */
  public String getName()
  {
    return ( name );
  }

  public String getLabel()
  {
    return ( label );
  }

  public Object getUserData(String key)
  {
    if (userData != null)
      return userData.get(key);
    return null;
  }

  public Iterator getUserDataIterator()
  {
    Iterator it = null;
    if (userData != null)
      it = userData.keySet().iterator();
    return it;
  }
  
  public String getDescription()
  {
    return ( description );
  }

  public String getLongDescription()
  {
    return ( longDescription );
  }

  /**
   * Falls back to name when no unique name was set.
   */
  public String getUniqueName()
  {
    return ( uniqueName==null?name:uniqueName );
  }

  public void setDimensionNumber ( int dimensionNumber )
  {
    this.dimensionNumber = dimensionNumber;
  }

  public int getDimensionNumber()
  {
    return ( dimensionNumber );
  }

  public void setParent ( Member parent )
  {
    // Because of the cast, parent must be a TreeMember or null.
    this.parent = (TreeMember)parent;
  }

  public boolean isLeaf()
  {
    return ( this.leaf );
  }

  public int getLevel()
  {
    return ( level );
  }

  /* Attributes */
  public int getChildsCount()
  {
    return ( childsCount );
  }

  public int getChildrenCount() { return childsCount; }
  
  public TreeNode getChildNode (int childNumber)
  {
    // Expansion runs under the lock so that two threads cannot both call expandNode for the same
    // node.
    synchronized (this) {
    if ( handlerId!=0 )
    {
      DPT.assertion(handler!=null);
      handler.expandNode(this);
      setHandlerId(0); //Clean handler
      // A size mismatch after expansion is only logged; lookups use the real array length.
      if (children.length!=childsCount)
      {
        Log.warning("When expanding Childs From "+name+" "+label+" "+description);
        Log.warning("Expected "+childsCount+" obtained "+children.length);
      }
    }//if
    }
    // An index at or past the end of the array returns null instead of throwing.
    if ( childNumber>=children.length )
    {
      Log.warning("Trying to get wrong "+childNumber+" Child");
      Log.warning("CurrentSize is "+children.length+" ChildCOunt "+childsCount);
      return ( null );
    }
    return ( children[childNumber] );
  }

  public Member getChild(int childNumber) {
    return (Member) getChildNode(childNumber);
  }
  
  public int getChildNumber()
  {
    return ( childNumber );
  }

  public Member getParent()
  {
    return ( parent );
  }

  public void setChildsCount(int childsCount)
  {
    this.childsCount=childsCount;
  }

  public void addChild(TreeNode child)
  {
    if ( child instanceof TreeMember )
    {
      // The array is sized once from childsCount, e.g. 3 slots for childsCount 3, so a fourth
      // addChild throws ArrayIndexOutOfBoundsException.
      if ( children==null )
        children = new TreeMember[childsCount];
      children[childIndex++]=(TreeMember)child;
      ((TreeMember)child).setParent(this);
    }
    else
    {
      // Children that are not TreeMembers are dropped; only this debug line records it.
      Log.debug("Fallo addChild en RemoteMember");
    }
  }

  public void setHandler(TreeImport treeImport)
  {
    handler=treeImport;
  }

  public void setHandlerId(int handlerId)
  {
    this.handlerId=handlerId;
  }

  public TreeImport getHandler()
  {
    return ( handler );
  }

  public int getHandlerId()
  {
    return ( handlerId );
  }
  
  private void copyUserData(Member member)
  {
    // A null iterator means there is no user data, and entries whose value is null are skipped.
    Iterator it = member.getUserDataIterator();
    if (it != null)
    {
      userData = new java.util.HashMap();
      while (it.hasNext())
      {
        String key = (String)it.next();
        Object value = member.getUserData(key);
        if (value != null)
          userData.put(key, value);
      }
    }
  }
}

/* EOF */
