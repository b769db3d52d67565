/*
 * A serializable named value, read through its name and an untyped value.
 */
package dorvaza.olap.mdserver.organization;

import java.io.Serializable;

public interface AttrAssignment extends Serializable {
    public Object getValue ();
    public String getName();
}
