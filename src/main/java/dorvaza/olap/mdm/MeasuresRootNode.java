/*
 * Measures node that always carries the shared measure label, whether created directly or read
 * from a stream. It is exposed to remote trees as a SchemaLabel.
 */
package dorvaza.olap.mdm;

import dorvaza.remotetree.TradeableNode;

import java.io.IOException;
import java.io.ObjectInputStream;

public class MeasuresRootNode extends MeasuresBaseNode
{
  
  /**
   * Returns a label node implementation
   */
  public TradeableNode getTradeableNode() 
  {
    return new SchemaLabel(this);
  }
  
  MeasuresRootNode ( DefaultDimension embedding )
  {
    super(embedding);
    setLabel(MetaCube.measureLabel);
  }

  MeasuresRootNode (
    DefaultDimension embedding,
    ObjectInputStream ois,int clsFlags,int childCount)
    throws IOException
  {
    super(embedding,ois,clsFlags,childCount);
    setLabel(MetaCube.measureLabel);
  }

}//MeasuresrootNode
