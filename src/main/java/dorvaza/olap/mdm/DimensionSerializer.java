/*
 * Writes a dimension tree to an object stream and reads it back as a DefaultDimension. The layout
 * is a header (root offset, level count, related dimension, key name), then a node-id to color
 * table, four int arrays, the root's child count, and finally every node breadth-first as a flags
 * int followed by the node's own body. Reading mirrors the writer's FIFO queue, so each node's
 * children are read exactly where they were written. Values that nodes register through
 * addDeferredValue are handed back to them only after the whole tree exists.
 */
package dorvaza.olap.mdm;

import dorvaza.util.ArrayUtilities;
import dorvaza.util.DPT;
import dorvaza.util.Queue;
import dorvaza.util.log.Log;
import dorvaza.util.storage.Utilities;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class DimensionSerializer
{
  protected DimensionDef dimension;
  /**
   * Id of the dimension last read or written; -1 until the first call.
   */
  protected int currentId;
  protected int levelCount;
  protected DimensionLevelDef levelDefs[];

  /**
   * Parallel to pendingNodes: entry i is the value later passed to node i's onAttach. Both vectors
   * are null between reads.
   */
  protected Vector pendingValues;
  protected Vector pendingNodes;

  public DimensionSerializer ( DimensionDef d )
  {
    dimension = d;
    currentId= -1;
  }

  protected DefaultDimension newBranch( int id )
  {
    return new DefaultDimension(id,dimension.getName());
  }
  
  public int getCurrentId()
  {
    return currentId;
  }

  public DimensionDef getDimension()
  {
    return dimension;
  }

  /**
   * Reads the layout produced by writeDimensionTree and returns the rebuilt dimension with
   * dimensionId. rInfo only decides whether a color table is present.
   */
  public DefaultDimension readDimensionTree (
    ObjectInputStream ois, int dimensionId, ResourceInfo rInfo)
    throws IOException
  {
    currentId = dimensionId;
    loadLevelDefs();

    DefaultDimension rval=null;

    rval = newBranch( dimensionId );
    rval.rootOffset=ois.readInt();
    rval.levelCount=ois.readInt();
    rval.relatedDimension=ois.readInt();
    rval.keyName=ois.readUTF();

    boolean versionHasColors = true;
    if (rInfo instanceof CubeInfo)
    {
      // This is a String comparison, so versions are compared character by character: "3.0.010"
      // reads colors, while "3.0.004" itself and anything earlier do not, and then no color int is
      // consumed.
      versionHasColors = ((CubeInfo)rInfo).getVersion().compareTo("3.0.004") > 0;
      Log.debug("Cube built with version: " + ((CubeInfo)rInfo).getVersion() + ", must read colors: " + versionHasColors);
    }
    else
      Log.warning(
          "Can't verify backward compatibility for cube, the resource info is not " +
          "instance of CubeInfo (" + rInfo.getClass().getName() + ")");
    // When the version check fails the stream holds no count, so reading one here would misalign
    // every later field.
    int colorCount = versionHasColors ? ois.readInt() : 0;
    // Colors arrive keyed by node id and are matched to node objects as those nodes are created
    // below.
    HashMap hColors = null;
    if (colorCount > 0)
    {
      hColors = new HashMap();
      for (int i = 0; i < colorCount; i++)
      {
        int colorNodeId = ois.readInt();
        String color = ois.readUTF();
        hColors.put(new Integer(colorNodeId), color);
      }
    }
    rval.levelKeys=Utilities.readIntArray ( ois );
    rval.levelIndexes=Utilities.readIntArray( ois );

    rval.keyIndexes=Utilities.readIntArray ( ois );
    rval.keyCounts=Utilities.readIntArray( ois );

    /* Read main root */
    HierarchyNode root = (HierarchyNode)rval.getRoot();
    // The root itself is not in the node stream, only its child count, and that count seeds the
    // breadth-first loop.
    root.childCount=ois.readInt();

    /* The parents queue, keep a queue of parents for reading the rest */
    Queue parents = new Queue(1000,100);
    parents.addElement(root);
    HierarchyNode newNode=null;
    HashMap hNodeColor = new HashMap();

    while ( !parents.isEmpty() )
    {
      // FIFO order matches the writer's queue, so children come back in the exact order they were
      // written.
      HierarchyNode parent = (HierarchyNode)parents.removeFront();
      int childCount = parent.childCount;
      parent.childCount=0; //clean up for re-add
      for ( int i=0; i<childCount; i++ )
      {
        // Each node starts with a flags int that also carries its child count; the node
        // constructor then reads its own body from ois.
        int nodeFlags = ois.readInt();
        int childCount2 = HierarchyNode.decodeChildCount(nodeFlags);
        newNode = createNode(rval,ois,nodeFlags,childCount2);

        if (hColors != null)
        {
          String colorValue;
          if ((colorValue = (String)hColors.get(new Integer(newNode.getId()))) != null)
            hNodeColor.put(newNode, colorValue);
        }
        // Setting the decoded count here is what makes the node read its own children when it is
        // later dequeued. A node with 0 children is never queued.
        newNode.childCount=childCount2;
        parent.addChild(newNode);
        
        if (newNode.childCount>0)
          parents.addElement ( newNode );
      }//for
    }//while

    // The main root is the root's first child; the root itself only acts as a container.
    rval.mainRoot = (HierarchyNode)root.getChild(0);
    rval.colors = hNodeColor;

    // Runs only after every node is attached, so deferred values that refer to other nodes can
    // find them.
    applyDeferredValues();
    return ( rval );
  }  
  
  /* Save a dimension tree */
  public void writeDimensionTree (
    ObjectOutputStream oos, DefaultDimension dimension )
    throws IOException
  {
    currentId=dimension.getId();
    loadLevelDefs();

    /* Dimension header */
    oos.writeInt(dimension.rootOffset);
    oos.writeInt(dimension.levelCount);
    oos.writeInt(dimension.relatedDimension);
    oos.writeUTF(dimension.keyName);
    // A count is always written, even 0, so the output always matches the reader's layout for
    // cubes newer than 3.0.004. Each color is stored as a node id plus a string.
    int colorCount = dimension.colors != null ? dimension.colors.size() : 0;
    oos.writeInt(colorCount);
    if (colorCount > 0)
    {
      Iterator iter = dimension.colors.entrySet().iterator();
      while (iter.hasNext())
      {
        Map.Entry entry = (Map.Entry)iter.next();
        HierarchyNode colorNode = (HierarchyNode)entry.getKey();
        String colorValue = (String)entry.getValue();
        oos.writeInt(colorNode.getId());
        oos.writeUTF(colorValue);
      }
    }
    
    Utilities.saveIntArray(oos,dimension.levelKeys);
    Utilities.saveIntArray(oos,dimension.levelIndexes);
    Utilities.saveIntArray(oos,dimension.keyIndexes);
    Utilities.saveIntArray(oos,dimension.keyCounts);

    /* Write main root, this could have childs, writes them too */
    HierarchyNode root = (HierarchyNode)dimension.getRoot();
    // Only the root's child count is written, not the root. Each node's children are written when
    // that node leaves the queue, giving level-by-level order.
    oos.writeInt(root.childCount);

    Queue parents = new Queue(1000,100);
    
    parents.addElement(root);
    while ( !parents.isEmpty() )
    {
      HierarchyNode parent = (HierarchyNode)parents.removeFront();
      int childCount = parent.childCount;
      for ( int i=0; i<childCount; i++ )
      {
        HierarchyNode child = (HierarchyNode)parent.getChild(i);
        writeNode(oos,child);
        if(child.childCount>0)
          parents.addElement(child);
      }//for
    }//while

  }//writeDimensionTree

  /**
   * Builds the node named by the class code in nodeFlags, and the node constructor reads its own
   * body from ois. Codes 1 and 2 both give a DimensionTreeNode, and only ReferenceNode receives
   * this serializer. Any other code goes to DPT.abnormal and yields null.
   */
  protected HierarchyNode createNode(DefaultDimension newDim,
      ObjectInputStream ois, int nodeFlags, int childCount) throws IOException
  {
    /* The low four bits of the flags select the node class */
    switch(nodeFlags&HierarchyNode.CODE_MASK)
    {
      case 0:
        return new MeasuresBaseNode(newDim,ois,nodeFlags,childCount);
      case 1:
        return new DimensionTreeNode(newDim,ois,nodeFlags,childCount);
      case 2:
        return new DimensionTreeNode(newDim,ois,nodeFlags,childCount);
      case 3:
        return new ColorNode(newDim,ois,nodeFlags,childCount);
      case 4:
        return new LeafNode(newDim,ois,nodeFlags,childCount);
      case 5:
        return new LevelAlias(newDim,ois,nodeFlags,childCount);
      case 6:
        return new ReferenceNode(newDim,this,ois,nodeFlags,childCount);
      case 7:
        return new DateNode(newDim,ois,nodeFlags,childCount);
    }//switch
    DPT.abnormal("Unexpected node type: "+(nodeFlags&HierarchyNode.CODE_MASK));
    return (null);
  }//createNode

  /* Writes a path of ints, this path should be read later
     by readNodePath, takes a node and the new dimension and
     find a unique child number for the path */
  protected static void writeNodePath(
    DefaultDimension newDim, ObjectOutputStream oos,
    MemberNode source )
    throws IOException
  {
    // Stays null when source is null, so a null array is written for a missing node.
    Integer pairs[]=null;
      
    if ( source!=null )
    {
      MemberNode parent = (MemberNode)source.getParent();
        
      /* We need to store the path as the child number for each
         level down, create a vector then translate to array */
      Vector intPath = new Vector();
        
      /* Add the key value number */
      intPath.addElement( new Integer(source.getChildNumber()) );
      MemberNode current;
        
      MemberNode rootNode = (MemberNode)newDim.getMainRoot();
        
      // Climbs until it reaches the main root, so source must lie below it, and the main root's
      // own child number is not stored. Example: source is child 2 of a node that is child 1 of
      // the main root, giving [2, 1], which is reversed below to [1, 2].
      while ( parent!=rootNode )
      {
        current=parent;
        parent=(MemberNode)current.getParent();
        intPath.addElement(new Integer(current.getChildNumber()) );
      }//while
        
      /* Revert the int array */
      pairs = new Integer[intPath.size()];
      intPath.copyInto(pairs);
        
      ArrayUtilities.reverseObjectArray(pairs);
    }//if
      
    /* Write the path */
    Utilities.saveIntegerArrayToIntArray ( oos,pairs );
      
  }//writeNodePath

  /* Reads a node path from a stream, resolving it
     to a direct reference, see writeNodePath for more */
  protected static MemberNode readNodePath(
    DefaultDimension newDim,ObjectInputStream ois )
    throws IOException
  {
    int pairs[]=readIntPath(ois);
    return ( resolveNodePath(newDim,pairs) );
  }//readNodePath

  /** Read node path only, leaving resolution for after... */
  protected static int[] readIntPath ( ObjectInputStream ois )
    throws IOException
  {
    // Returns the raw path without resolving it, for callers that must wait until the target nodes
    // have been read.
    return ( Utilities.readIntArray(ois) );
  }//readIntPath

  /* Convert a pairs array to a node reference */
  protected static MemberNode resolveNodePath(
    DefaultDimension newDim, int pairs[] )
  {
    // Walks down from the main root, taking child pairs[i] at each step, so [1, 2] means child 2
    // of child 1. An index past a node's child count gives null, a null array gives null, and an
    // empty array gives the main root.
    MemberNode rval=null;
    if ( pairs!=null )
    {
      MemberNode current;
      rval = current = (MemberNode)newDim.getMainRoot();
      int size = pairs.length;
      for ( int i=0; i<size; i++ )
      {
        if (pairs[i]>=current.getChildsCount())
          return (null);
        current = (HierarchyNode)current.getChild(pairs[i]);
      }//for
      rval=current;
    }//if
    return ( rval );
  }//resolveNodePath

  /* Write a concrete node */
  protected void writeNode ( ObjectOutputStream oos, HierarchyNode hn )
    throws IOException
  {
    // The flags are written first so createNode can choose the class before reading the body,
    // which writeTo emits using the same flags.
    int nodeFlags = hn.encodeFlags();
    oos.writeInt(nodeFlags);
    hn.writeTo(oos,nodeFlags);
  }//writeNode

  protected void loadLevelDefs()
  {
    // Caches the level definitions in levelDefs; called at the start of each read and write.
    levelCount = dimension.numberOfLevels();
    levelDefs = new DimensionLevelDef[levelCount];
    for (int l=0; l<levelCount; l++)
      levelDefs[l]=dimension.getLevelDef(l);
  }//loadLevelDefs

  void addDeferredValue(HierarchyNode hn,Object deferred)
  {
    // Both vectors are created together and always grow together, so index i pairs a node with its
    // value.
    if (pendingNodes==null)
    {
      pendingNodes=new Vector();
      pendingValues=new Vector();
    }
    pendingNodes.addElement(hn);
    pendingValues.addElement(deferred);
  }//addDeferredValue

  private void applyDeferredValues()
  {
    // Values are applied in registration order, and both vectors are dropped afterwards so the
    // next read starts with no pending work.
    int pendingSize = pendingNodes==null?0:pendingNodes.size();
    for ( int i=0; i<pendingSize; i++ )
    {
      HierarchyNode node = (HierarchyNode)pendingNodes.elementAt(i);
      node.onAttach(pendingValues.elementAt(i));
    }//for
    pendingValues=null;
    pendingNodes=null;
  }//applyDeferredValues
}

/* EOF */
