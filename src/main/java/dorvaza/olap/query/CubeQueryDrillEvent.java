/*
 * Calc event recording one drill: the dimension index and the nodes shown before and after.
 * CubeQuery reads the before node ahead of the change; drillTop without alternate roots can report
 * equal nodes.
 */
package dorvaza.olap.query;

import dorvaza.o3.schema.Member;

/**
 * Sent when the node shown for a dimension is changed by a drill.
 */
public class CubeQueryDrillEvent extends CubeQueryCalcEvent
{
    private Member previousNode;
    private Member nextNode;
    private int dimension;

    public CubeQueryDrillEvent( Object source, int type, Member previousNode,
        Member nextNode, int dimension )
    {
        super( source, type );
        this.previousNode = previousNode;
        this.nextNode = nextNode;
        this.dimension = dimension;
    }

    public Member getPreviousNode()
    {
        return previousNode;
    }

    public Member getNextNode()
    {
        return nextNode;
    }

    public int getDimension()
    {
        return dimension;
    }
}
