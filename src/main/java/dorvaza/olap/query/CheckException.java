/*
 * Serializable record of one check finding: a cell position as x and y indexes plus an action
 * string, printed as (x,y) --> action, for example (3,5) --> flag.
 */
package dorvaza.olap.query;

import java.io.Serializable;

public class CheckException implements Serializable
{
    protected int xIndex;
    protected int yIndex;
    protected String action;

    public CheckException( int xIndex, int yIndex, String action )
    {
        this.xIndex = xIndex;
        this.yIndex = yIndex;
        this.action = action;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "(" ).append( String.valueOf( xIndex ) ).append( "," ).append( String.valueOf( yIndex ) ).append( ")" ).append( " --> " ).append( action );
        return sb.toString();
    }
}
