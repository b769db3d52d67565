/*
 * A serializable lookup that returns an attribute assignment by its name.
 */
package dorvaza.olap.mdserver.organization;

import java.io.Serializable;

public interface AttrAssignmentSet extends Serializable {
    public AttrAssignment getAttrAssignment (String name);
}
