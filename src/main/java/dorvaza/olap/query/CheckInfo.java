/*
 * Describes a check by passing the label "Check" and the rule, optionally with an expression, to
 * ObjectInfo, and holds the CheckException list it produced. getResultStr prints a header and one
 * line per result, or "Null results" when none were set.
 */
package dorvaza.olap.query;

import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.SName;

import java.util.Vector;

public class CheckInfo extends ObjectInfo
{
    protected Vector result;

    public CheckInfo( SName rule )
    {
        super( "Check", rule );
    }

    public CheckInfo( SName rule, SName expression )
    {
        super( "Check", rule, expression );
    }

    public void setResult( Vector result )
    {
        this.result = result;
    }

    public String getResultStr()
    {
        if (result != null)
        {
            StringBuffer sb = new StringBuffer( "Check Results:\n" );
            for( int i = 0; i < result.size(); i ++ )
            {
                // Every element must be a CheckException, otherwise the cast throws
                // ClassCastException.
                CheckException e = (CheckException) result.elementAt( i );
                sb.append( e.toString() ).append( "\n" );
            }
            return sb.toString();
        }
        return "Null results";
    }
}
