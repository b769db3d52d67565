/*
 * Serializable holder of a numeric from-to range and the action string tied to it.
 */
package dorvaza.olap.query;

import java.io.Serializable;

public class CheckRange implements Serializable
{
    protected double from;
    protected double to;
    protected String action;

    public CheckRange( double from, double to, String action )
    {
        this.from = from;
        this.to = to;
        this.action = action;
    }
}
