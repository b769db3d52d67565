/*
 * Tree member whose label always comes from the shared MeasureMember2.measureLabel. Because
 * labelResolved is set back to false, the value is reread on every call.
 */
package dorvaza.olap.mdm;

import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Member;

public class SchemaLabel extends TreeMember {
    protected boolean labelResolved;

    public SchemaLabel(Measure m) {
        super(m);
    }

    public SchemaLabel(Member m) {
        super(m);
    }

    public String getLabel() {
        if (!labelResolved) {
            label = MeasureMember2.measureLabel;
            labelResolved = false;
        }
        return label;
    }
}
