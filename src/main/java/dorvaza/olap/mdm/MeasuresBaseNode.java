/*
 * Field-reference node with class code 0, which createNode maps back to this class when reading.
 */
package dorvaza.olap.mdm;

import java.io.IOException;
import java.io.ObjectInputStream;

class MeasuresBaseNode extends FieldReference 
{
  
  public void addChild(HierarchyNode child) {
    super.addChild(child);

    // Forces level 0 on every child of the unparented top node, and on measures-base or leaf
    // children anywhere.
    if(parent == null || (child instanceof MeasuresBaseNode) || 
        (child instanceof LeafNode))
      child.level = 0;
  }

  MeasuresBaseNode ( DefaultDimension embedding )
  {
    super(embedding,0,embedding.getName());
  }

  MeasuresBaseNode (DefaultDimension embedding,
                    ObjectInputStream ois,int clsFlags,int childCount)
    throws IOException
  {
    super(embedding,ois,clsFlags,childCount);
  }

  public int getClassCode()
  {
    return ( 0 );
  }

  void clearChildren()
  {
    // Removes children from the end down to index 1, so child 0 stays and the count becomes 1.
    for ( int i=childCount-1; i>=1; i-- )
      removeChildAt(i);
    childCount=1;
  }
}
