/*
 * Exports a dimension tree to a remote client one node at a time. Each TreeNode becomes a
 * TradeableNode with a numeric handler id, which the client later passes to expandNode. When a
 * ProfileDimensionFilter is set, converting a member applies the profile's restrictions: it may
 * hide children, put the main root under a restricted root, or precompute only the allowed
 * children. Every public read is bracketed by the cache entry control and returns null once the
 * entry is inactive.
 */
package dorvaza.olap.mdserver;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.olap.mdm.TreeMember;
import dorvaza.remotetree.ExportableNode;
import dorvaza.remotetree.ExportableTree;
import dorvaza.remotetree.ImportableTree;
import dorvaza.remotetree.TradeableNode;
import dorvaza.remotetree.TreeExport;
import dorvaza.remotetree.TreeNode;
import dorvaza.util.DPT;
import dorvaza.util.Deactivable;
import dorvaza.util.log.Log;

import java.util.Hashtable;

class DimensionExportImpl
  implements TreeExport
{
  ProfileDimensionFilter filter;
  private ExportableTree tree;
  private Dimension dimension;
  private int dimensionNumber;
  /**
   * Maps each issued handler id (Integer) to the TreeNode it was exported from; expandNode reads
   * children live from that node.
   */
  private Hashtable handlerNodes;
  /**
   * Maps a handler id to a child array built during export; expandNode returns it instead of the
   * node's real children.
   */
  private Hashtable pendingNodes;
  /**
   * Starts at 1 and grows by one for each exported node, so the same TreeNode exported twice gets
   * two ids.
   */
  private int nextHandlerId;
  
  private CacheEntryRWControl entryControl; 

  public DimensionExportImpl(CacheEntry cacheEntry, ExportableTree aTree, ProfileDimensionFilter aFilter, int dimensionNumber){
    
	  this.entryControl = new CacheEntryRWControl(cacheEntry);
	  	  
	  tree = aTree;
    // The tree passed in must also be a Dimension, or this cast throws.
    this.dimension = (Dimension) tree;
    this.dimensionNumber = dimensionNumber;
    handlerNodes = new Hashtable();
    pendingNodes = new Hashtable();
    nextHandlerId = 1;
    this.filter = aFilter;
    
  }

  public Deactivable getStatus() {
	return null;
  }
  
  public ImportableTree getTree()
  {
	  // afterEntryRead sits in finally, so the bracket is closed even when the body returns early
	  // or throws.
	  entryControl.beforeEntryRead();
	  try
	  {	  	
		if(!entryControl.isEntryActive()){
			return null;
		}
		else
		{
	    	return tree.getTree();
	    }
	  }
	  finally
	  {
		  entryControl.afterEntryRead();
	  }
    
  }

  public TradeableNode getRoot()
  {
	  
	  entryControl.beforeEntryRead();
	  try
	  {
		  
		if(!entryControl.isEntryActive()){
			return null;
		}
		else
		{
	    	TreeNode nodeRoot = (TreeNode)tree.getTreeRoot();
	    	return toTradeableNode(nodeRoot);
	    }
	    
	  }
	  finally
	  {	 
		  entryControl.afterEntryRead();
	  }
	  
  }

  /**
   * Children prepared earlier while filtering are kept, so every expand of the same handler
   * returns them.
   */
  public TradeableNode[] expandNode(int handlerId)
  {
	  
	  entryControl.beforeEntryRead();
	  try
	  {
		  
		if(!entryControl.isEntryActive()){
			return null;
		}
		else
		{	  
		    Integer iHandler = new Integer(handlerId);
		    TreeNode nodeToExpand = (TreeNode)handlerNodes.get(iHandler);		    
		    TradeableNode[] result = 
		      (TradeableNode[]) pendingNodes.get(iHandler);
	
		    if (result != null)
		    {
		      return result;
		    }
	    	
			// With no pending list, children are read live and each is converted and registered
			// again, so every expand issues fresh ids.
			int size = nodeToExpand.getChildrenCount();		
		    result = new TradeableNode[size];

		    for (int i = 0; i < size; i ++) 
		    {
		      TreeNode memberChild = nodeToExpand.getChildNode(i);
		      result[i] = toTradeableNode(memberChild);
		    }
	
		    return result;
		    
		}
	  }
	  finally
	  {
		  entryControl.afterEntryRead();
	  }


  }

  /**
   * The pending children are stored under nextHandlerId only after the recursive child conversions
   * have advanced it, so that key equals the id registerHandler gives this node next. Example: the
   * main root is converted and gets id 5, the array is stored under 6, and this root then becomes
   * handler 6.
   */
  private TradeableNode toTradeableNode(TreeNode n)
  {
	 DPT.assertion(n instanceof ExportableNode, "Node don't supports ExportableNode interface."); 
	 
	// Get "Member n" as TradeableNode
    TradeableNode result = ((ExportableNode)n).getTradeableNode();

    if (filter != null && n instanceof Member)
    {
      Member m = (Member) n;
      TreeMember tm = (TreeMember) result;
      tm.setDimensionNumber(dimensionNumber);
      int level = m.getLevel();

      //special case:
      //the user does not has access to the root member and the
      //dimension has alternate roots. So, load the main root inside
      if (level == 0 && 
        filter.isRestricted() &&
        n == dimension.getRoot() && dimension.getAlternateRootsCount() > 0)
      {
        // The restricted root shows exactly one child, the main root, as its pending list.
        tm.setChildsCount(1);
 
        TradeableNode children[] = new TradeableNode[1];
        
        TreeNode child = 
        	(TreeNode)dimension.getMainRoot();
        children[0] = toTradeableNode(child);
        
        pendingNodes.put(new Integer(nextHandlerId), children);
        
        registerHandler(result,n);
        return result;        
      } 

      // special case: the user has access to some members of the next level,
      // so, keep only the allowed childs of this member as its pending childs
      Log.debug("In test with level: " + level+", member: " + m.getName());
      // Filters only at the level just above the first allowed level, skipping a parentless
      // level-0 root. Example: 5 children of which 2 pass give a compacted array of 2 and a child
      // count of 2.
      if (filter.getFromNodeRestriction() != null && 
        level == filter.getLevelFrom() - 1 && 
        !(level == 0 && m.getParent() == null)) 
      {
        int childsCount = m.getChildsCount();
        int c =0;
        TradeableNode[] children = new TradeableNode[childsCount];

        for (int i = 0; i < childsCount; i++)
        {
          Member child = m.getChild(i);
          if (passesFilter(child))
            children[c++] = toTradeableNode((TreeNode) child);
        }

        tm.setChildsCount(c);

        TradeableNode[] children2 = new TradeableNode[c];
        System.arraycopy(children, 0, children2, 0, c);
        
        pendingNodes.put(new Integer(nextHandlerId), children2);
      }

      // special case: the user does not has access to some levels. 
      // So, filter the members in levels not allowed
      int lastLevelShown = filter.getLevelTo();
      // Members at or past the last shown level are exported childless; a dimension root is exempt
      // when that level is 0. Example: with levelTo 2, a level-2 member shows no children.
      if ( level >= lastLevelShown && 
        !(lastLevelShown == 0 && 
        dimension.getRoot() == n))
      {        
        Log.debug("Filtering member "+ m.getName());
        tm.setChildsCount(0);
      }
      registerHandler(result,n);
      return result;      
    }
    // Non-member nodes, or any node when no filter is set, are exported unchanged.
    registerHandler(result,n);
    return result;
  }  
  
  private boolean passesFilter(Member member)
  {
    return filter.evalRestriction(member);
  } 
  
  private void registerHandler(TradeableNode node,TreeNode treeNode)
  {
	  node.setHandlerId(nextHandlerId);	  
	  handlerNodes.put(new Integer(nextHandlerId),treeNode);
	  nextHandlerId++;
  }
  
}
