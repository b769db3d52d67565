package dorvaza.olap.query;

/**
 * Sent when calc matrix is executed or a set query change is done.
 */

public class CubeQueryCalcEvent extends CubeQueryChangeEvent
{
    public CubeQueryCalcEvent(Object source, int type)
    {
        super(source, type);
    }
}
