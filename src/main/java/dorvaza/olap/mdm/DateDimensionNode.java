/*
 * Tree member for date dimensions whose label is built by DateLabels.format from the node's name
 * on the first getLabel call and then cached; it copies no user data.
 */
package dorvaza.olap.mdm;

import dorvaza.o3.schema.Member;

public class DateDimensionNode extends TreeMember {
    protected boolean labelComputed;

    public DateDimensionNode(Member node) {
        super(node);
    }

    public DateDimensionNode(TreeMember node) {
        super(node);
    }

    public String getLabel() {
        if (!labelComputed) {
            super.label = DateLabels.format(super.getName());
            labelComputed = true;
        }

        return super.getLabel();
    }

    protected String copyUserData(Member node) {
        return null;
    }
}
