/*
 * Change event for result-view changes that run no query, such as CubeQuery's axis swap.
 */
package dorvaza.olap.query;

public class CubeQueryMatrixEvent extends CubeQueryChangeEvent
{
    public CubeQueryMatrixEvent(Object source, int type )
    {
        super(source, type);
    }
}
